/*
 * Stateless helper whose one static method encrypts a byte array and returns text ready to send.
 * Each call draws a fresh IV, so equal inputs give different outputs. The receiver takes the IV
 * from the first 16 decoded bytes.
 */
package com.evnomex.hormones.support;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies as the server expects (stubs/README.md): AES/CBC/PKCS5Padding with the
 * shared key, a random 16-byte IV before the cipher text, all in Base64 without line breaks.
 */
public class Encryptor {
    /**
     * The key length chooses the AES variant. Cipher.init fails for key lengths other than 16, 24
     * or 32 bytes.
     */
    private static final byte[] KEY = "Evnomex#Hormones".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(byte[] data) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            // Example: 20 input bytes pad to 32 cipher bytes, so out is 48 bytes and the Base64
            // text is 64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps checked crypto failures, such as an unavailable algorithm or a bad key, in an
            // unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
