/*
 * Gives the whole-day gap between two date strings by parsing both with one pattern and rounding
 * the millisecond difference.
 */
package com.quaderia.mintour.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期计算
 */
public class DateUtil {

    /**
     * 两个日期（"yyyy-M-d"，月日可不补零）相差的天数：date 比 from 晚几天，date 在前为负。
     * 例：daysBetween("2015-6-20", "2015-6-17") 为 3。
     */
    public static long daysBetween(String date, String from) throws ParseException {
        // Unparseable text makes parse throw ParseException to the caller, and Locale.US keeps how
        // digits are read the same on every device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        // Both dates parse to local midnight in the default time zone, so the gap is a whole
        // number of days give or take a daylight-saving hour.
        long millis = format.parse(date).getTime() - format.parse(from).getTime();
        // 四舍五入，夏令时切换日不差一天
        return Math.round(millis / (24 * 60 * 60 * 1000.0));
    }
}
