/*
 * Turns millisecond-epoch strings into text in several fixed patterns, counts minutes since an
 * epoch-seconds value, and compares two yyyy-MM-dd strings. Each formatter method builds a fresh
 * pattern into the shared field before formatting.
 */
package com.kz.zhlproject.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

     /**
      * Each method overwrites this field with a new instance before use, so a previous value is
      * never read.
      */
     private static SimpleDateFormat sf = null;
    /** 将毫秒时间戳转换为 yyyy-MM-dd 格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateToString(String time) {
        // Long.parseLong throws NumberFormatException on null or non-numeric input, and Date
        // formats in the default time zone; the same holds for the sibling methods.
        long timee = Long.parseLong(time);
        Date d = new Date(timee);
        sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }
    public static String getDateToStringLong(String time) {
        long timee = Long.parseLong(time);
        Date d = new Date(timee);
        sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(d);
    }

    public static String getDate(String time) {
        long timee = Long.parseLong(time);
        Date d = new Date(timee);
        sf = new SimpleDateFormat("MM-dd HH:mm");
        return sf.format(d);
    }
    public static String get(String time) {
        long timee = Long.parseLong(time);
        Date d = new Date(timee);
        sf = new SimpleDateFormat("MM月dd日");
        return sf.format(d);
    }

    public static String gettime(String time) {
        long timee = Long.parseLong(time);
        Date d = new Date(timee);
        sf = new SimpleDateFormat("HH:mm");
        return sf.format(d);
    }
    @SuppressLint("SimpleDateFormat")
    public static String getDateTotime(String time) {
        long timee = Long.parseLong(time);
        Date d = new Date(timee);
        sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(d);
    }
    /** Minutes since time, an epoch time in seconds. */
    public static int compareTime(int time) {
        // The input is in seconds, unlike the millisecond strings above; 150 seconds ago gives
        // 150/60 = 2 after truncation.
        int s = (int) ((System.currentTimeMillis() / 1000 - time) / 60);
        return s;
    }
    /*
     * 判断时间大小
     */
    public static boolean isDateOneBigger(String str1, String str2) {
        // Stays false for equal dates and after a parse failure, so true means strictly later.
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
            return isBigger;
        }
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }
}
