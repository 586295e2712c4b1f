/*
 * Formats second or millisecond timestamps as yyyy-MM-dd HH:mm:ss in the default time zone, and
 * measures the gap between two such strings.
 */
package com.syraria.jiayihui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 秒级时间戳转日期 */
    public static String stampToDate(long seconds) {
        return new SimpleDateFormat(PATTERN).format(new Date(seconds * 1000));
    }

    /** 毫秒级时间戳转日期 */
    public static String stampToDate2(long millis) {
        return new SimpleDateFormat(PATTERN).format(new Date(millis));
    }

    /** 两个时间相差的分钟数 */
    public static long getDistanceTime(String end, String start) {
        return distance(end, start) / 60000;
    }

    /** 两个时间相差的秒数（不足一分钟的部分） */
    public static long getDistanceTime2(String end, String start) {
        // These are the seconds left after whole minutes: a gap of 125 s gives 2 from
        // getDistanceTime and 5 here, and a negative gap gives negative results in both.
        return distance(end, start) / 1000 % 60;
    }

    private static long distance(String end, String start) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        try {
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException e) {
            // If either string does not parse, both helpers return 0.
            return 0;
        }
    }
}
