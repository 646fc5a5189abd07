/*
 * Checks phone number strings against three fixed patterns after trimming surrounding whitespace.
 * Null or empty input is rejected before any matching.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 电话号码格式检查
 */
public class PhoneFormatCheckUtils {
    // 大陆手机号：11位，1开头，第二位3-9
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 香港手机号：8位，5、6、8、9开头
    private static final Pattern HONG_KONG_MOBILE = Pattern.compile("^[5689]\\d{7}$");
    // 固定电话：区号0开头3-4位，可带“-”，号码7-8位
    private static final Pattern FIXED_LINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    /**
     * 是否为大陆手机号码
     */
    public static boolean isChinaPhoneLegal(String str) {
        return !TextUtils.isEmpty(str) && CHINA_MOBILE.matcher(str.trim()).matches();
    }

    /**
     * 是否为合法的联系电话：大陆手机号、香港手机号或固定电话
     */
    public static boolean isPhoneLegal(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String phone = str.trim();
        // Any one pattern is enough, so an 8-digit number starting with 9 passes as a Hong Kong
        // mobile even though it fits no mainland form.
        return CHINA_MOBILE.matcher(phone).matches()
                || HONG_KONG_MOBILE.matcher(phone).matches()
                || FIXED_LINE.matcher(phone).matches();
    }
}
