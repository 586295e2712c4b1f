/*
 * Format checks for 11-digit mobile numbers that start with 1 and have 3 to 9 as their second
 * digit, and for email addresses; null fails both.
 */
package com.syraria.jiayihui.utils;

import java.util.regex.Pattern;

public class MobileNO {

    /** 手机号：1开头的11位数字 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
