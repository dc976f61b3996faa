/*
 * Pins the output of DbUtils.convertDateFormat and DateFormatter for fixed inputs, including how
 * the default locale changes the AM/PM marker. restore() puts back the locale captured when the
 * test instance was created, so a locale set in one test does not leak into others.
 */
package com.renbevo.base.util;

import static org.junit.Assert.assertEquals;

import com.renbevo.base.database.DbUtils;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    @Test
    public void convertDateFormatShowsTheTimeTodayAndTheDateOtherwise() {
        // A time of 0 yields an empty string.
        assertEquals("", DbUtils.convertDateFormat(0));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 15);
        today.set(Calendar.MINUTE, 5);
        Locale.setDefault(Locale.US);
        // A time today shows only the time, with the marker in front: PM under Locale.US and the
        // Korean marker under Locale.KOREA.
        assertEquals("PM 03:05", DbUtils.convertDateFormat(today.getTimeInMillis()));
        Locale.setDefault(Locale.KOREA);
        assertEquals("오후 03:05", DbUtils.convertDateFormat(today.getTimeInMillis()));

        Calendar other = Calendar.getInstance();
        other.set(2018, Calendar.APRIL, 7, 9, 30);
        // A day other than today puts month/day on a line of its own before the time; the locale
        // is still KOREA here, and under FRANCE the marker becomes AM.
        assertEquals("04/07\n오전 09:30", DbUtils.convertDateFormat(other.getTimeInMillis()));
        Locale.setDefault(Locale.FRANCE);
        assertEquals("04/07\nAM 09:30", DbUtils.convertDateFormat(other.getTimeInMillis()));
    }

    @Test
    public void dateFormatterReformatsAndTellsHowLongAgo() {
        // Seconds are dropped and dashes become dots; input that does not match the pattern comes
        // back unchanged.
        assertEquals("2018.03.04 05:06", DateFormatter.formatTimeDefault("2018-03-04 05:06:07"));
        assertEquals("yesterday", DateFormatter.formatTimeDefault("yesterday"));

        SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Under a minute gives the "just now" text; the extra 1000 ms in the checks below keeps
        // the elapsed time safely past each whole minute or hour.
        assertEquals("방금 전", DateFormatter.formatTimeString(source.format(new Date(now - 30000))));
        assertEquals("5분 전", DateFormatter.formatTimeString(source.format(new Date(now - 5 * 60000 - 1000))));
        assertEquals("3시간 전", DateFormatter.formatTimeString(source.format(new Date(now - 3 * 3600000 - 1000))));
        Date old = new Date(now - 3 * 24 * 3600000L);
        // Three days back falls back to a yyyy.MM.dd date computed in the same time zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(old), DateFormatter.formatTimeString(source.format(old)));
        assertEquals("soon", DateFormatter.formatTimeString("soon"));
        // A time one hour in the future is also treated as just now; a non-date string is returned
        // as is.
        assertEquals("방금 전", DateFormatter.formatTimeString(source.format(new Date(now + 3600000))));
    }
}
