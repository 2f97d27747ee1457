/*
 * Converts date strings given in a caller-chosen SimpleDateFormat pattern, always parsed in the US
 * locale, either into a phrase relative to now or into another pattern; on a parse failure each
 * method prints the stack trace and returns an empty string.
 */
package com.alnovia.tuscombisdriver.utils;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {


    /**
     * Parses time with format and passes the epoch milliseconds to Android's DateUtils, which
     * phrases the gap from the current clock, e.g. an input three hours in the past yields
     * something like "3 hours ago".
     */
    public static String getRelativeTimeSpan(String time, String format) {

        DateFormat sdf = new SimpleDateFormat(format, Locale.US);
        String result = "";

        try {
            Date d = sdf.parse(time);
            result = DateUtils.getRelativeTimeSpanString(
                    d.getTime()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Reformats time from pattern to outputPattern. Returns an empty string when time does not
     * match pattern.
     */
    public static String parseDateTime(String time, String pattern, String outputPattern) {
        DateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        String result = "";
        try {
            Date d = sdf.parse(time);
            // The parser is replaced by a formatter for outputPattern, e.g. "2024-05-01" with
            // pattern "yyyy-MM-dd" and outputPattern "dd/MM" gives "01/05".
            sdf = new SimpleDateFormat(outputPattern, Locale.US);
            result = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
