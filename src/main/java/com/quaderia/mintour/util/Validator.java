/*
 * Checks login input: one method matches an email pattern and the other tests a password length
 * window, and both return false on null.
 */
package com.quaderia.mintour.util;

import android.util.Patterns;

/**
 * 登录输入校验
 */
public class Validator {

    /**
     * 是否为邮箱地址
     */
    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * 密码长度6-12位
     */
    public static boolean isPasswordValid(String password) {
        // Counts UTF-16 chars, so "123456" passes and a 13-char password fails.
        return password != null && password.length() >= 6 && password.length() <= 12;
    }
}
