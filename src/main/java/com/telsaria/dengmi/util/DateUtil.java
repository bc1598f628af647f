package com.telsaria.dengmi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Whole days between two dates, whichever comes first. Returns 0 if either does not match
     * the pattern.
     */
    public static long dateDiffDayAbs(String date1, String date2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // UTC has no daylight-saving shifts, so a day is always 24 hours.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diff = format.parse(date1).getTime() - format.parse(date2).getTime();
            return Math.abs(diff) / (24 * 60 * 60 * 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
