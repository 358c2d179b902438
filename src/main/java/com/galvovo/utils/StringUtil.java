/*
 * Stateless string checks and formatters: blank and digit tests, phone and card masking, numeric
 * version comparison and an MD5 hex digest.
 */
package com.galvovo.utils;

import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或只含空白字符
     */
    public static boolean isBlank(String str) {
        // trim() strips every character up to U+0020, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 输入框内容是否为空
     */
    public static boolean isBlankEdit(TextView view) {
        return isBlank(view.getText().toString());
    }

    /**
     * 大陆手机号：11 位，以 13-19 开头
     */
    public static boolean isMobileNO(String mobile) {
        // matches() needs the whole string to match, so spaces or a +86 prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 隐藏手机号中间 4 位：138****0000
     */
    public static String changeMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        // Keeps the first 3 and last 4 digits: 13812345678 becomes 138****5678.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 服务器版本比当前版本新时返回 true（按点分隔的数字逐段比较）
     */
    public static boolean compareAppVersion(String current, String server) {
        if (isBlank(current) || isBlank(server)) {
            return false;
        }
        String[] cur = current.trim().split("\\.");
        String[] ser = server.trim().split("\\.");
        // Missing segments count as 0, so 1.2 and 1.2.0 are equal and give false.
        for (int i = 0; i < Math.max(cur.length, ser.length); i++) {
            long c = i < cur.length ? versionPart(cur[i]) : 0;
            long s = i < ser.length ? versionPart(ser[i]) : 0;
            // The first differing segment decides: 1.2.10 against 1.10 compares 2 with 10, so the
            // result is true.
            if (s != c) {
                return s > c;
            }
        }
        return false;
    }

    private static long versionPart(String part) {
        // Non-digits are dropped, so 3-beta counts as 3 and a segment with no digits counts as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * 银行卡号只显示后 4 位：**** **** **** 1234
     */
    public static String formatBankCard(String cardNo) {
        if (cardNo == null || cardNo.length() < 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 32 位小写 MD5
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff stops negative bytes from sign-extending, and %02x pads each byte to
                // two hex digits, so 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 是否全是数字
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }
}
