/*
 * Formats epoch milliseconds, and parses text, with a pattern in the default locale, building a
 * new formatter for each call.
 */
package com.lorvilix.image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static String formatDate(long time, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return formatter.format(new Date(time));
    }

    public static Date parseDate(String text, String dateFormat) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // On a parse failure the stack trace is printed and null is returned.
        try {
            date = formatter.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
