package unnamed;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Options;

public abstract class BufferUtils {

    public static final byte[] hexDigits;

    static {
        byte[] digits = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        hexDigits = digits;
    }

    public static final byte[] getHexDigits() {
        return hexDigits;
    }

    public static final String readLineCrlf(Buffer buffer, long lineLength) throws java.io.EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");

        if (lineLength <= 0 || buffer.getByte(lineLength - 1) != 13) {
            String line = buffer.readUtf8(lineLength);
            buffer.skip(1L);
            return line;
        }

        String line = buffer.readUtf8(lineLength - 1);
        buffer.skip(2L);
        return line;
    }

    public static final int selectFromOptions(Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        var bufferSegment = buffer.head;
        if (bufferSegment == null) {
            return selectTruncated ? -2 : -1;
        }

        var data = bufferSegment.data;
        var pos = bufferSegment.pos;
        var limit = bufferSegment.limit;
        int[] trie = options.getTrie$okio();
        var segment = bufferSegment;
        int triePos = 0;
        int result = -1;
        l1:
        while (true) {
            int count = trie[triePos];
            int match = trie[triePos + 1];
            triePos += 2;
            if (match != -1) {
                result = match;
            }
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (count < 0) {
                // a run of bytes that must all match in order
                int scanEnd = triePos + (count * -1);
                while (true) {
                    nextPos = pos + 1;
                    int byteB = data[pos] & 0xff;
                    int triePos2 = triePos + 1;
                    if (byteB != trie[triePos]) {
                        return result;
                    }
                    boolean scanComplete = triePos2 == scanEnd;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        if (segment == bufferSegment) {
                            if (!scanComplete) {
                                break l1;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[triePos2];
                        break;
                    }
                    pos = nextPos;
                    triePos = triePos2;
                }
            } else {
                // one byte chosen from a list of candidates
                nextPos = pos + 1;
                int byteA = data[pos] & 0xff;
                int selectEnd = triePos + count;
                while (true) {
                    if (triePos == selectEnd) {
                        return result;
                    }
                    if (byteA == trie[triePos]) {
                        nextStep = trie[triePos + count];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == bufferSegment) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated)
            return -2;
        return result;
    }

    public static /* synthetic */ int selectFromOptions$default(Buffer buffer, Options options, boolean bool, int i, Object obj) {
        if ((i & 2) != 0) {
            bool = false;
        }
        return selectFromOptions(buffer, options, bool);
    }
}
