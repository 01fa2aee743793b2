/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes, 32 characters long; any failure,
 * including a null string, is rethrown as a RuntimeException.
 */
package com.ez.go.utils;

import java.security.MessageDigest;

public class SecureUtils {

    public static String getMD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // "ff" and 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
