/*
 * Converts between Date and text and shifts dates by calendar fields. Each call builds its own
 * SimpleDateFormat or Calendar, so nothing is shared between threads. All methods use the default
 * time zone and locale.
 */
package com.brinerio.privater.shop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date parsing, formatting ("yyyy-MM-dd") and calendar arithmetic.
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parse(String text, String pattern) {
        try {
            // The default lenient parser rolls values over, so "2020-13-01" with the default
            // pattern gives 2021-01-01. It also reads only a matching prefix, so trailing text is
            // ignored.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DEFAULT_PATTERN).format(date);
    }

    public static Date addYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * Calendar clamps the day to the target month's length. For example, 31 January plus one month
     * gives the last day of February, and 29 February 2020 plus one year gives 28 February 2021.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
