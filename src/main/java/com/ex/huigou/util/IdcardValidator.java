package com.ex.huigou.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验：15 位和 18 位（地区、出生日期、18 位的校验码）
 */
public class IdcardValidator {

    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63",
            "64", "65", "71", "81", "82", "91"};
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) return false;
        if (idcard.length() == 15) {
            return idcard.matches("\\d{15}") && isValidArea(idcard) && isValidDate("19" + idcard.substring(6, 12));
        }
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[0-9Xx]")) return false;
        if (!isValidArea(idcard) || !isValidDate(idcard.substring(6, 14))) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private boolean isValidArea(String idcard) {
        String area = idcard.substring(0, 2);
        for (String code : AREA_CODES) {
            if (code.equals(area)) return true;
        }
        return false;
    }

    // yyyyMMdd，必须是真实存在且不晚于今天的日期
    private boolean isValidDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(date);
            return birth.getTime() <= System.currentTimeMillis() && date.compareTo("1900") >= 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
