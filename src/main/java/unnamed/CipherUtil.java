package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (javax.crypto default mode, so one text always gives one cipher text, as the callers compare
 * them) under the SHA-256 of the key material; cipher texts are Base64.
 */
public final class CipherUtil {
    /** The app's key material: a hidden string of its own. */
    public static final String KEY = StringDecoder.decode("", "");
    /**
     * These are aliases of KEY and all hold the same key material.
     */
    public static final String key = KEY;
    public static final String SECRET = KEY;
    public static final String secretKey = KEY;
    /** The same kind of key material, Base64-coded, for {@link Codec#decodeKey}. */
    public static final String ENCODED_KEY = StringDecoder.decode("", "");

    /**
     * These are the raw UTF-8 bytes; crypt hashes them into the AES key.
     */
    public static byte[] deriveKey(String material) {
        return Codec.toBytes(material);
    }

    /**
     * Key material of any length works, since crypt hashes it to 32 bytes.
     */
    public static String encrypt(String text, byte[] keyMaterial) {
        byte[] out = crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), keyMaterial);
        return Base64.getEncoder().encodeToString(out);
    }

    /** Decrypts a cipher text made with {@link #KEY}; throws IllegalArgumentException when it is none. */
    public static String decrypt(String cipherText) {
        // This always uses KEY, so only texts encrypted with Codec.toBytes(KEY) decrypt. Malformed
        // Base64 also throws IllegalArgumentException.
        byte[] out = crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(cipherText), Codec.toBytes(KEY));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String decode(String cipherText) {
        return decrypt(cipherText);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] keyMaterial) {
        try {
            // SHA-256 gives 32 bytes, so any key material yields an AES-256 key.
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(keyMaterial);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Every crypto failure, including the padding error from a wrong key, becomes one
            // unchecked error.
            throw new IllegalArgumentException(e);
        }
    }
}
