/*
 * Parses a string to a double, returning 0.0 for null or unparseable input instead of throwing.
 */
package com.ex.huigou.util;

public class VariableUtil {

    /**
     * 字符串转换为浮点数
     *
     * @param s 要转换的字符串（在字符串中间不能有任何的空格）
     * @return 转换失败为0.0，成功为转换后的数据
     */
    public static double stringToDouble(String s) {
        try {
            return new Double(s);
        } catch (Exception e) {
            return 0.0;
        }
    }
}
