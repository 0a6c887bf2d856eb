/*
 * Both public methods go through digest(), which encodes the text as UTF-8, runs the named
 * MessageDigest and hex-encodes each byte, giving 32 characters for MD5 and 40 for SHA-1.
 */
package com.lorlanex.android.platform.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex digests of UTF-8 text: MD5 and SHA-1.
 */
public class Hash {

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking gives an int from 0 to 255, so a byte of -1 prints as ff, and %02x pads
                // small values, 10 becoming 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
