// Stand-in for the single-row calendar com.michalsvec.singlerowcalendar, which no registry here
// serves. Date parts as text, in the device's language.
package com.michalsvec.singlerowcalendar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** Day of the month, such as "7". */
    public static String getDayNumber(Date date) {
        return format("d", date);
    }

    /** Short day name, such as "Mon". */
    public static String getDay3LettersName(Date date) {
        return format("EEE", date);
    }

    /** Full month name, such as "January". */
    public static String getMonthName(Date date) {
        return format("MMMM", date);
    }

    /** Four-digit year, such as "2024". */
    public static String getYear(Date date) {
        return format("yyyy", date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
