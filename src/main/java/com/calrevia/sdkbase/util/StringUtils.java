/*
 * Computes the MD5 digest of a string and renders it as 32 lowercase hex characters.
 */
package com.calrevia.sdkbase.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {

    private StringUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static String getMD5(String info) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // getBytes() encodes with the platform default charset, which fixes the hashed bytes for
        // non-ASCII input.
        md5.update(info.getBytes());
        byte[] digest = md5.digest();

        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking gives 0..255; a byte below 16, such as 0x0a, prints as the single digit "a",
            // so a "0" is prepended to keep two digits per byte.
            if (Integer.toHexString(0xff & digest[i]).length() == 1) {
                strBuf.append("0").append(Integer.toHexString(0xff & digest[i]));
            } else {
                strBuf.append(Integer.toHexString(0xff & digest[i]));
            }
        }
        return strBuf.toString();
    }
}
