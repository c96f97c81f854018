/*
 * Adds pattern formatting to GregorianCalendar; the plain toString uses yyyy-MM-dd HH:mm:ss.
 */
package Util;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * GregorianCalendar (0-based month, lenient) with pattern formatting.
 */
public class Calendar extends GregorianCalendar {

    public Calendar() {
    }

    public Calendar(int year, int month, int day, int hour, int min, int sec) {
        super(year, month, day, hour, min, sec);
    }

    public String toString(String pattern) {
        // A new SimpleDateFormat on each call uses the default time zone and locale, and no
        // formatter is shared between threads.
        return new SimpleDateFormat(pattern).format(getTime());
    }

    @Override
    public String toString() {
        return toString("yyyy-MM-dd HH:mm:ss");
    }
}
