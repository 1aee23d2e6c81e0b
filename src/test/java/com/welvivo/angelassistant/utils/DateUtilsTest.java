/*
 * Fixes the date helpers' conventions. Compare functions answer 1 when the first value is earlier,
 * 0 when the values are equal or unreadable, and −1 when it is later. Day counts run from the
 * first argument to the second, and a time part does not add a day. Month steps roll over the
 * year, and the week runs Monday to Sunday. The tests also check millisecond formatting and
 * parsing, and that the distance helper answers in metres.
 */
package com.welvivo.angelassistant.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void compareAnswersOneWhenTheFirstIsEarlier() {
        // The leave form accepts a range when compareDate(start, end) >= 0.
        assertEquals(1, DateUtils.compareDate("2024-05-01", "2024-05-03"));
        assertEquals(0, DateUtils.compareDate("2024-05-03", "2024-05-03"));
        assertEquals(-1, DateUtils.compareDate("2024-05-04", "2024-05-03"));
        // Clock times from the time picker are read although the format names a day.
        assertEquals(1, DateUtils.compareTime("08:00", "10:30", DateUtils.DATE_FORMAT));
        // Sign-in window: start 08:30:00 is before the "HH:mm" of now.
        assertEquals(1, DateUtils.compareTime("08:30:00", "09:05", DateUtils.CLOCK_TIME_FORMAT));
        // Unreadable text compares as equal.
        assertEquals(0, DateUtils.compareDate("", "2024-05-03"));
    }

    @Test
    public void daysAreCountedFromTheFirstDayToTheSecond() {
        // Five days, because the span crosses a leap day; the 18:20 time on the second argument
        // adds nothing.
        assertEquals(5, DateUtils.daysBetween("2024-02-27", "2024-03-03 18:20:00"));
        // A later first argument gives a negative count.
        assertEquals(-2, DateUtils.daysBetween("2024-03-03", "2024-03-01"));
        // Going back 15 days crosses the leap day into February, and the result has no time part.
        assertEquals("2024-02-26", DateUtils.addDays("2024-03-12 09:00:00", -15));
        // Adding 7 days rolls over into the next year.
        assertEquals("2025-01-05", DateUtils.shiftDate("2024-12-29", 7));
    }

    @Test
    public void monthsStepAcrossTheYear() {
        assertEquals("2023-12", DateUtils.getPreviousMonth("2024-01"));
        assertEquals("2025-01", DateUtils.getNextMonth("2024-12"));
    }

    @Test
    public void millisecondTextIsFormattedAsADay() throws Exception {
        // The millis are computed in the default time zone, which is the zone the helpers format
        // in for these checks to hold.
        long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-03 14:07:00").getTime();
        assertEquals("2024-05-03", DateUtils.formatDate(String.valueOf(millis)));
        assertEquals("14:07", DateUtils.formatTime(millis));
        // parseTime reads the full date-time even though it is given the clock format.
        assertEquals(millis, DateUtils.parseTime("2024-05-03 14:07:00", DateUtils.CLOCK_TIME_FORMAT));
    }

    @Test
    public void theWeekRunsFromMondayToSunday() throws Exception {
        String[] week = DateUtils.getWeekDates();
        Calendar monday = Calendar.getInstance();
        monday.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(week[0]));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(6, DateUtils.daysBetween(week[0], week[6]));
        // (DAY_OF_WEEK + 5) % 7 maps Calendar's Sunday=1…Saturday=7 to Monday-first slots, so
        // Monday (2) gives 0 and Sunday (1) gives 6. Today's slot must hold today's date.
        assertEquals(0, DateUtils.daysBetween(week[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7],
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void distanceIsInMetres() {
        // One thousandth of a degree of latitude is about 111 m.
        assertEquals(111, DateUtils.getDistance(117.2, 31.8, 117.2, 31.801), 1);
    }
}
