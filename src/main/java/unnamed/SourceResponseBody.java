package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class SourceResponseBody extends ResponseBody {
    public final String contentTypeString;
    public final long contentLength;
    public final BufferedSource source;

    public SourceResponseBody(String contentType, long contentLength, BufferedSource source) {
        super();
        Intrinsics.checkNotNullParameter(source, "source");
        this.contentTypeString = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }
    
    @Override
    public long contentLength() {
        return contentLength;
    }
    
    @Override
    public MediaType contentType() {
        String contentType = contentTypeString;
        if (contentType != null) {
            return MediaType.parse(contentType);
        }
        return null;
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
