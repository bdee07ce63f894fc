/*
 * Hashes strings to MD5 hex, and shifts each character up or down by one, where shiftCharsDown
 * undoes shiftCharsUp.
 */
package com.quaderia.mintour.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * I am a tool class for encoding and decoding the string.
 *
 */
public class StringCodec {

    /**
     * 获取md5加密字符串。
     *
     * @param source String 待加密数据
     * @return String MD5加密后的字符串
     */
    public static String md5(String source) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes("UTF-8"));
            byte b[] = md.digest();

            // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters.
            // The 0xFF mask widens the signed byte to 0..255.
            for (int i = 0; i < b.length; i++) {
                // A byte below 16, such as 0x0a, gives a single digit "a", so a leading "0" is
                // added to make "0a".
                if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString((0xFF & b[i])));
                } else {
                    sb.append(Integer.toHexString(0xFF & b[i]));
                }
            }

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignore) {
        }
        return sb.toString();
    }

    public static String shiftCharsUp(String source) {
        char[] chars = new char[source.length()];
        char[] old = source.toCharArray();
        for (int i = 0; i < source.length(); i++) {
            // The char cast wraps around, so char 65535 becomes 0. For example, "abc" gives "bcd".
            chars[i] = (char) (old[i] + 1);
        }
        return String.copyValueOf(chars);
    }

    public static String shiftCharsDown(String source) {
        char[] chars = new char[source.length()];
        char[] old = source.toCharArray();
        for (int i = 0; i < source.length(); i++) {
            // Subtracts one with the same wraparound, so char 0 becomes 65535 and
            // shiftCharsDown(shiftCharsUp(s)) equals s.
            chars[i] = (char) (old[i] - 1);
        }
        return String.copyValueOf(chars);
    }
}
