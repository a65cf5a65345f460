/*
 * Formats millisecond durations as clock text and millisecond timestamps as dates, and parses such
 * dates back. Durations use integer arithmetic only. Dates go through a new SimpleDateFormat on
 * every call, so no formatter instance is shared between threads, and they are read and written in
 * the device's default time zone.
 */
package com.pelvovik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the lists, players and drafts.
 */
public class DateTimeUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * @param ms 毫秒
     * @return mm:ss, or h:mm:ss from one hour on
     */
    public static String stringForTime(int ms) {
        // With hidden zero hours, 75000 ms gives 01:15 and 3725000 ms gives 1:02:05.
        return stringForMillisecondTime(ms, false, true);
    }

    /**
     * @param ms               毫秒
     * @param showMillisecond  append the tenths of a second (mm:ss.S)
     * @param hideZeroHour     leave the hours out while they are 0
     */
    public static String stringForMillisecondTime(int ms, boolean showMillisecond, boolean hideZeroHour) {
        // Integer division drops the part below a second, and hours are not wrapped at a day, so
        // 90000000 ms shows 25:00:00.
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        String text;
        if (hours > 0 || !hideZeroHour) {
            text = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            text = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        if (showMillisecond) {
            // Only the tenths digit is kept: 1234 ms gives 00:01.2 when hours are hidden.
            text += "." + (ms % 1000) / 100;
        }
        return text;
    }

    /**
     * @param time 毫秒时间戳
     * @return yyyy-MM-dd
     */
    public static String stringForTime2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * @param time 毫秒时间戳
     * @return yyyy-MM-dd HH:mm
     */
    public static String getDate(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(time));
    }

    /**
     * Reads a date written as {@link #getDate(long)} writes it (seconds allowed).
     *
     * @return 毫秒时间戳, 0 if the text is no such date
     */
    public static long pare(String text) {
        if (text == null) {
            return 0;
        }
        // The pattern with seconds is tried first because parse reads only a prefix of the text;
        // the shorter pattern alone would accept a value with seconds but drop them.
        String[] formats = {"yyyy-MM-dd HH:mm:ss", DATE_FORMAT};
        for (String format : formats) {
            try {
                Date date = new SimpleDateFormat(format, Locale.US).parse(text);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        // Text that matches neither pattern gives 0, which callers cannot tell apart from the
        // epoch.
        return 0;
    }
}
