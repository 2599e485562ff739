// Stands in for the app server's side of support.Encryptor: it opens each request's "data" field.
package hormones.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key "Evnomex#Hormones"; the text is Base64 of IV + cipher text.
 */
final class StubCrypto {
    private static final byte[] KEY = "Evnomex#Hormones".getBytes(StandardCharsets.UTF_8);

    private StubCrypto() {
    }

    /** Returns the plain UTF-8 text of an encrypted field. */
    static String decrypt(String text) throws GeneralSecurityException {
        byte[] all;
        try {
            all = Base64.getDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        if (all.length < 32) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }
}
