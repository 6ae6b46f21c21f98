package app.text;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Provide useful functions to work with 'Date' objects.
 */
public class DateHelper {

    public final static String DEFAULT_PATTERN = StringDecoder.decode("", 0, 19,
            61);
    public final static String PATTERN_ONE = StringDecoder.decode("", 19, 24, 32);
    public final static String PATTERN_TWO = StringDecoder.decode("", 43, 26,
            21);
    public final static String PATTERN_THREE = StringDecoder.decode("", 69, 19,
            35);
    public final static String PATTERN_FOUR = StringDecoder.decode("", 88, 21,
            50);
    public final static String PATTERN_LAST = StringDecoder.decode("", 109, 20, 42);

    static {
        // Decoded for their side effects only; the results are not kept.
        StringDecoder.decode("", 129, 18,
                69);
        StringDecoder.decode("",
                147, 24, 111);
    }

    /**
     * Patterns supported by the parser, order is important to avoid incorrect
     * parsing.
     */
    public final static String[] parseFormats = { PATTERN_ONE, PATTERN_TWO, PATTERN_THREE,
            PATTERN_FOUR, DEFAULT_PATTERN,
            StringDecoder.decode("", 171, 29, 24),
            StringDecoder.decode("", 200, 29, 65),
            StringDecoder.decode("",
                    229, 30, 17),
            StringDecoder.decode("", 259, 19, 27),
            StringDecoder.decode("", 278, 16, 92),
            StringDecoder.decode("",
                    294, 29, 30),
            StringDecoder.decode("", 323, 25, 81),
            StringDecoder.decode("", 348, 13, 10),
            StringDecoder.decode("", 361, 15, 3),
            StringDecoder.decode("", 376, 17, 16),
            StringDecoder.decode("", 393, 15, 118),
            StringDecoder.decode("", 408, 16, 40),
            StringDecoder.decode("", 424, 18, 64),
            StringDecoder.decode("", 442, 18, 37), PATTERN_LAST
    };

    public static Locale loc = Locale.US;

    public Calendar calendar = null;

    public DateHelper(final long ut) {
        final Calendar calendar = Calendar.getInstance();
        final TimeZone originalTimeZone = calendar.getTimeZone();
        calendar.setTimeZone(TimeZone.getTimeZone(ZoneDecoder.decode(545, 3, 9)));
        calendar.setTime(new Date(ut));
        calendar.setTimeZone(originalTimeZone);
        this.calendar = calendar;
    }

    // Choose proper matching pattern from the 'results'.
    public static Date findMatchingDate(final Vector formats, final Vector dates, final String str) {

        if (formats.size() == 0)
            return null;

        for (int i = formats.size() - 1; i >= 0; i--) {
            final String format = (String) formats.get(i);
            if (format.endsWith(StringDecoder.decode("", 466, 3, 11))
                    && str.endsWith("")) {
                final String format1 = format.substring(0, format.length() - 3);
                final String str1 = str.substring(0, str.length() - 1);
                if (format1.length() == str1.length()) {
                    return (Date) dates.get(i);
                }
            }
        }
        return (Date) dates.get(0);
    }

    @Override
    public String toString() {
        final String pattern = DEFAULT_PATTERN;
        return formatDate(calendar.getTime(), pattern);
    }

    /**
     * Return the parse result for the given pattern list. Will throw
     * 'DateException' if the argument is unparsable.
     * The order of the formats is important, because it is possible to match
     * a wrong pattern in some obscure case of ambiguity.
     * 
     * @param part a string represents date/time.
     * @param formats array of the patterns may describe a date/time part.
     * @return a Date represents the same date as the 'part'
     */
    public static Date parseDate(final String part, final String[] formats) {
        try {
            final Vector results = new Vector();
            final Vector resultDates = new Vector();
            for (int i = 0; i < formats.length; i++) {
                final String pattern = formats[i];
                Date jdate = null;
                try {
                    final SimpleDateFormat tmpformat = new SimpleDateFormat(pattern, loc);
                    if (pattern.endsWith(StringDecoder.decode("", 460, 3, 36)))
                        tmpformat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("",
                                463, 3, 88)));
                    jdate = tmpformat.parse(part);
                } catch (final Exception ex) {
                    // naughty but necessary
                }
                if (jdate != null) {
                    results.add(formats[i]);
                    resultDates.add(jdate);
                }
            }
            final Date date = DateHelper.findMatchingDate(results, resultDates, part);
            if (date != null)
                return date;
        } catch (final Exception ex) {
            // naughty but necessary
        }
        throw new DateException(null, 202, StringDecoder.decode("",
                469, 36, 22));
    }

    /**
     * Return string representation of the date, format string accepted by
     * SimpleDateFormat class.
     */
    public static String formatDate(final Date value, final String pattern) {
        try {
            return new SimpleDateFormat(pattern, loc).format(value);
        } catch (final Exception ex) {
            throw new DateException(null, 202,
                    StringDecoder.decode("", 505, 40, 12));
        }
    }
}
