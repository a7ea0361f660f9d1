package cc.easyto.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of the app's data, with the app's 16-byte key.
 */
public class AESUtil {
    private static final String KEY = "YOUR_AES_KEY_128";

    /**
     * Decrypts Base64 text; null when it is not text encrypted with the key.
     */
    public static String decrypt(String data) {
        // Any failure ends in null rather than an exception: bad Base64, a wrong length, a wrong
        // key, bad padding or null input.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key text's UTF-8 bytes are the AES key, so they must number 16, 24 or 32.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
