/*
 * Static checks on form input: whether common object types are empty, integer parsing, 11-digit
 * mobile numbers, Chinese names and identity card numbers, plus an MD5 hex digest helper. isIDcard
 * rejects empty or short input before handing off to IdcardValidator; the other methods stand
 * alone.
 */
package com.ex.huigou.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验各种前端数据,手机号,身份证,姓名
 */
public class ValidateUtil {

    public static boolean isEmpty(final Object obj) {

        if (obj == null) {
            return true;
        }

        if (obj instanceof String) {
            // A string counts as empty only when its length is zero; whitespace-only strings are
            // not empty.
            return "".equals(obj);
        }

        if (obj instanceof List) {
            return ((List<?>) obj).size() == 0 ? true : false;
        }

        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).size() == 0 ? true : false;
        }

        if (obj instanceof String[]) {
            return ((String[]) obj).length == 0 ? true : false;
        }

        if (obj instanceof int[]) {
            return ((int[]) obj).length == 0 ? true : false;
        }
        if (obj instanceof Set<?>) {
            return ((Set<?>) obj).size() == 0 ? true : false;
        }
        // Any other type counts as non-empty, including arrays other than String[] and int[].
        return false;
    }

    public static boolean isNotEmpty(final Object str) {
        return !isEmpty(str);
    }

    public static boolean isInt(String str) {
        try {
            // Parsing is done by the Integer constructor. Non-decimal text, values outside the int
            // range and null all throw, so each of them yields false.
            @SuppressWarnings("unused")
            Integer i = new Integer(str);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 有效手机号校验
     *
     * @param mobileNumber
     * @return
     */
    public static boolean isMobileNumber(final String mobileNumber) {
        // Matches exactly eleven digits starting with 1, for example "13812345678".
        Pattern pattern = Pattern.compile("^((1[0-9][0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(mobileNumber);
        return matcher.matches();
    }

    public static String getMD5(final String password) {
        String s = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes("UTF-8"));
            byte[] md5Byte = md.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Byte.length; i++) {
                // Each byte is masked to 0..255 and left-padded to two hex digits, which gives a
                // 32-character lowercase string. If an exception is caught, the empty string is
                // returned.
                if (Integer.toHexString(md5Byte[i] & 0xff).length() == 1) {
                    hexValue.append("0").append(Integer.toHexString(md5Byte[i] & 0xff));
                } else {
                    hexValue.append(Integer.toHexString(md5Byte[i] & 0xff));
                }
            }
            s = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    /**
     * 校验身份证合法性
     *
     * @param idCard
     * @return
     */
    public static boolean isIDcard(final String idCard) {
        if (isEmpty(idCard)) {
            return false;
        }
        if (idCard.length() < 15) {
            return false;
        }

        IdcardValidator idcardValidator = new IdcardValidator();
        return idcardValidator.isValidatedAllIdcard(idCard);
    }

    /**
     * 验证姓名
     */
    public static boolean verifyName(String name) {
        if (name.contains("·") || name.contains("•")) {
            // A name with a middle dot must be Chinese characters, one dot, then Chinese
            // characters. Otherwise the whole name must be characters in the U+4E00..U+9FA5 range.
            if (name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                return true;
            } else {
                return false;
            }
        } else if (name.matches("^[\\u4e00-\\u9fa5]+$")) {
            return true;
        } else {
            return false;
        }
    }
}
