/*
 * Static date helpers that build year and month label arrays, take differences between times and
 * format times with SimpleDateFormat. Most methods take epoch milliseconds, but getDateStr(long,
 * String) takes seconds.
 */
package com.ex.huigou.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间帮助类
 */
public class DateUtil {

    public static int getLastYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * Returns 70 labels, oldest first, ending at the current year. If the current year is Y,
     * firstYear is Y - 70 + 1 = Y - 69, so entry 0 is Y - 69 and entry 69 is Y.
     */
    public static String[] getLast70YearsArray() {
        String[] years = new String[70];
        int lastYear = DateUtil.getLastYear();
        int firstYear = lastYear - years.length + 1;
        for (int i = 0; i < years.length; i++) {
            years[i] = (firstYear + i) + " 年";
        }
        return years;
    }

    public static String[] getMonthsArray() {
        String[] months = new String[]{"1 月", "2 月", "3 月", "4 月", "5 月", "6 月", "7 月", "8 月", "9 月", "10 月", "11 月", "12 月",};
        return months;
    }

    //获取两个时间的差值
    public static long timeMillsDifference(String time1, String time2) {
        // Each string is parsed as a long, so a non-numeric string throws NumberFormatException.
        return new Long(time1) - new Long(time2);
    }

    //获取两个时间的差值
    public static long timeMillsDifference(long time1, long time2) {
        return time1 - time2;
    }

    /**
     * 判断两个日期相差的分钟数
     *
     * @param time1 日期1
     * @param time2 日期2
     * @return 相差的分钟数
     */

    public static int minutesDifference(long time1, long time2) {
        // Integer division truncates toward zero. For example, 119999 ms gives 119 s and then 1
        // minute, and -90000 ms gives -90 s and then -1.
        return (int) ((time1 - time2) / 1000 / 60);
    }

    public static String getDateStr(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

    //获取格式化后的时间
    public static String getDateStr(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // The argument is in seconds, unlike the argument of timedate. A value of 1 becomes 1000
        // ms, which is then formatted by the Date overload.
        return getDateStr(new Date(time * 1000), pattern);
    }

    public static String timedate(long currentTime) {
        // Uses the device's default locale and time zone, not Locale.CHINA as getDateStr does.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(currentTime);
        return formatter.format(curDate);
    }

    /**
     *  判断时间差是超过24小时
     * @param time1 时间1
     * @param time2 时间2
     * @return true 超过24小时
     */
    public static boolean isDiff24H(long time1, long time2) {
        long diff = time1 - time2;

        // Exactly 24 hours counts as not exceeding.
        double hours  = diff*1.0/(1000*60*60);
        if(hours <= 24) {
            return false;
        }
        return true;
    }
}
