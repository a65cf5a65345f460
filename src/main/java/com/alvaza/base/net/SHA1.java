/*
 * Hashes a string's UTF-8 bytes with SHA-1 and spells the 20-byte digest as 40 lower-case hex
 * digits; null input gives an empty string.
 */
package com.alvaza.base.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests, used to sign requests.
 */
public class SHA1 {
    /**
     * @return the SHA-1 of the text's UTF-8 bytes as 40 lower-case hex digits ("" for null)
     */
    public static String toSHA1(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xf undoes sign extension: byte -1 (0xff) shifts to -1, and -1 &
                // 0xf is 15, which gives "f" for each half.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this branch is not expected; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
