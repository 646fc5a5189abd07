/*
 * Validates identity card and bank card numbers by format and checksum only. isIDCard checks an
 * 18-character layout, asks isValidBirthday about the embedded date, then compares the weighted
 * check character. checkBankCard checks the length and the Luhn sum.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号、银行卡号校验
 */
public class ValidatorCheckUtils {
    // 18位身份证前17位的加权因子
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和对11取余后对应的校验码
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验18位居民身份证号：17位数字加1位校验码（数字或X），出生日期须为有效日期，末位须与加权校验码一致
     */
    public static boolean isIDCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // Upper-casing lets a lowercase x pass as the check character.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (!id.matches("^[1-9]\\d{16}[0-9X]$")) {
            return false;
        }
        // Characters 7 to 14 (indexes 6 to 13) hold the birth date as yyyyMMdd.
        if (!isValidBirthday(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The remainder picks the expected last character. For example, a weighted sum of 35 gives
        // 35 % 11 = 2, which requires 'X'.
        return id.charAt(17) == ID_CARD_CHECK_CODES[sum % 11];
    }

    private static boolean isValidBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects a date like 19990231 instead of rolling it into March.
        // Future dates and years before 1900 are refused below.
        format.setLenient(false);
        try {
            Date birthday = format.parse(yyyyMMdd);
            return birthday != null && !birthday.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 校验银行卡号：12-19位数字，并通过Luhn校验
     */
    public static boolean checkBankCard(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }
        String card = cardId.trim();
        if (!card.matches("^\\d{12,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubleDigit = false;
        // 从最右一位（校验位）开始，偶数位乘2，大于9减9
        for (int i = card.length() - 1; i >= 0; i--) {
            int digit = card.charAt(i) - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }
}
