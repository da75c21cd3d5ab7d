/*
 * Checks that the Codec chain stored fields pass through is lossless for non-ASCII text. It also
 * checks that CipherUtil encryption is deterministic, reverses only with the app key, and throws
 * IllegalArgumentException on foreign input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CodecCipherTest {

    @Test
    public void storedFieldsComeBackAsTyped() {
        // The umlauts and the check mark make the round trip cover multi-byte UTF-8.
        String typed = "pässwörd ✓ 42";
        // ProfileEditor stores encode(transform(prepare(s))) and loads it back with decode
        assertEquals(typed, Codec.decode(Codec.encode(Codec.transform(Codec.prepare(typed)))));
        // mask gives one asterisk per character, so five for host1.
        assertEquals("*****", Codec.mask("host1"));
    }

    @Test
    public void encryptedSlotDecryptsWithTheAppKeyOnly() {
        String secret = Codec.encode("profile secret");
        String stored = CipherUtil.encrypt(secret, Codec.toBytes(CipherUtil.KEY));
        // callers compare cipher texts, so one text gives one cipher text
        assertEquals(stored, CipherUtil.encrypt(secret, Codec.toKey(CipherUtil.secretKey)));
        assertEquals(secret, CipherUtil.decrypt(stored));
        assertEquals(secret, CipherUtil.decode(stored));

        String otherKey = CipherUtil.encrypt(secret, Codec.toBytes("another key"));
        assertNotEquals(stored, otherKey);
        // Text encrypted under any other key throws instead of decrypting to wrong text.
        assertThrows(IllegalArgumentException.class, () -> CipherUtil.decrypt(otherKey));
        assertThrows(IllegalArgumentException.class, () -> CipherUtil.decrypt("not a cipher text"));
    }
}
