package com.fenvero.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The request time stamp (the "t" value of every command URL) and the date conversions.
 * Time stamps are unix seconds as decimal strings, except format(), which takes milliseconds.
 */
public class CommonParams {

    /** The current time in unix seconds. Every getter below is this one value under the callers' names. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String get() { return getTimestamp(); }

    public static String getHeaders() { return getTimestamp(); }

    public static String getParams() { return getTimestamp(); }

    public static String getCommonParams() { return getTimestamp(); }

    public static String getCommonParam() { return getTimestamp(); }

    public static String getSign() { return getTimestamp(); }

    public static String getToken() { return getTimestamp(); }

    public static String build() { return getTimestamp(); }

    public static String getCommonHeaders() { return getTimestamp(); }

    public static String getChannel() { return getTimestamp(); }

    /** Unix seconds to text in the given pattern. */
    public static String formatTime(String seconds, String pattern) {
        return format(String.valueOf(Long.parseLong(seconds.trim()) * 1000), pattern);
    }

    public static String formatDate(String seconds, String pattern) {
        return formatTime(seconds, pattern);
    }

    public static String timestampToDate(String seconds, String pattern) {
        return formatTime(seconds, pattern);
    }

    /** Milliseconds to text in the given pattern. */
    public static String format(String millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
    }

    /** Text in the given pattern to unix seconds; "0" when it does not parse. */
    public static String dateToTimestamp(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }
}
