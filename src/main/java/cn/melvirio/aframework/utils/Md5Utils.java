/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the 16-byte digest as hex text, two
 * characters per byte.
 */
package cn.melvirio.aframework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as text.
 */
public class Md5Utils {

    /**
     * The 32-character lower-case hex MD5 of text; "" for null.
     */
    public static String GetMD5Code32(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, so byte -1 prints as "ff"
                // with two digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
