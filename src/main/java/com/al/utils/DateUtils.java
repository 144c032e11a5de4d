package com.al.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Return difference in seconds between two dates
     * Be careful as it can return negative value.
     *
     * @param pastD   Date in past
     * @param futureD Date in future
     * @return difference in seconds
     */
    public static long getDiffSecond (Date pastD, Date futureD) {
        long d = getDiffMili (pastD,futureD);
        return d / 1000;
    }


    public static long  getDiffSecondAbs (Date pastD, Date futureD) {
        long d = getDiffMiliAbs (pastD,futureD);
        return d / 1000;
    }

    public static long  getDiffMinutes (Date pastD, Date futureD) {
        long d = getDiffMili (pastD,futureD);
        return d / 1000 / 60;
    }

    public static long  getDiffMinutesAbs (Date pastD, Date futureD) {
        long d = getDiffMiliAbs (pastD,futureD);
        return d / 1000 / 60;
    }
    /**
     * Return difference in milliseconds between two dates
     * Be careful as it can return negative value.
     *
     * @param pastD   Date in past
     * @param futureD Date in future
     * @return difference in miliseconds
     */
    public static long  getDiffMili (Date pastD, Date futureD) {
        long ld1 = pastD.getTime ();
        long ld2 = futureD.getTime ();
        return (ld2 - ld1);
    }

    public static long  getDiffMiliAbs(Date pastD, Date futureD) {
        long ld1 = pastD.getTime ();
        long ld2 = futureD.getTime ();
        return Math.abs(ld2 - ld1);
    }

    /**
     * Return Date object for given future date Date() + t
     *
     * @param t milliseconds span
     * @return Date object
     */
    public static Date getFutureFromNowTimeInNMili (long t) {
        Calendar r = Calendar.getInstance ();
        r.setTimeInMillis (r.getTimeInMillis () + t);
        return (r.getTime ());
    }

    /**
     * Return the earlier one of two dates
     *
     * @param t1 Date1
     * @param t2 Date2
     * @return earlier one of two dates
     */
    public static Date getMinDateFutureToNow (Date t1, Date t2) {
        if (t1 != null && t2 != null) {
            long f1 = DateUtils.getDiffMili (new Date (), t1);
            long f2 = DateUtils.getDiffMili (new Date (), t2);
            if (f2 < f1) {
                return t2; // t2 before t1
            } else {
                return t1; // t1 before t2 or same.
            }
        } else {
            return null;
        }
    }

    /**
     * Return true if d1 is in the past or equal now, false if in the future.
     * If parameter is null, true is returned.
     *
     * @param d1
     * @return
     */
    public static boolean isTimePastOrEqualToNow (Date d1) {
        if (d1 == null) {
            return true;
        }
        final Date now = new Date ();
        if (now.compareTo (d1) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return unused maximum date.
     *
     * @return maximum date Date(Long.MAX_VALUE)
     */
    public static Date getMaxDate () {

        return new Date (Long.MAX_VALUE);
    }

    /**
     * Test if time has time out
     *
     * @param tm time to test
     * @param t  timeout value in mili
     * @return true if time out occured.
     */
    public static boolean isTimeOutFromNowMili (Date tm, long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffMili (tm, new Date ()) > t) {
            return true;
        }
        return false;
    }
    /**
     * Test if time has time out
     *
     * @param tm time to test
     * @param t  timeout value in mili
     * @return true if time out occured.
     */
    public static boolean isTimeOutFromNowMiliAbs (Date tm, long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffMiliAbs (tm, new Date ()) > t) {
            return true;
        }
        return false;
    }
    /**
     * Test if time has time out
     *
     * @param tm time to test
     * @param t  timeout value in seconds
     * @return true if time out occured.
     */
    public static boolean isTimeOutFromNowSeconds (Date tm, long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffSecond (tm, new Date ()) > t) {
            return true;
        }
        return false;
    }
    /**
     * Test if time has time out
     *
     * @param tm time to test
     * @param t  timeout value in seconds
     * @return true if time out occured.
     */
    public static boolean isTimeOutFromNowSecondsAbs (Date tm, long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffSecondAbs (tm, new Date ()) > t) {
            return true;
        }
        return false;
    }

    /**
     * Test if time has time out
     *
     * @param tm time to test
     * @param t  timeout value in minutes
     * @return true if time out occured.
     */
    public static boolean isTimeOutFromNowMinutes (Date tm, long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffMinutes (tm, new Date ()) > t) {
            return true;
        }
        return false;
    }
    /**
     * Test if time has time out
     *
     * @param tm time to test
     * @param t  timeout value in minutes
     * @return true if time out occured.
     */
    public static boolean isTimeOutFromNowMinutesAbs (Date tm, long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffMinutesAbs (tm, new Date ()) > t) {
            return true;
        }
        return false;
    }
    /**
     * Test if time has time out
     *
     * @param now timer origin
     * @param tm  time to test
     * @param t   timeout value in mili
     * @return true if time out occured.
     */
    public static boolean isTimeOutMili (Date now, Date tm,  long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffMili (tm, now) > t) {
            return true;
        }
        return false;
    }
    /**
     * Test if time has time out
     *
     * @param now timer origin
     * @param tm  time to test
     * @param t   timeout value in mili
     * @return true if time out occured.
     */
    public static boolean isTimeOutMiliAbs (Date now, Date tm,  long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffMiliAbs (tm, now) > t) {
            return true;
        }
        return false;
    }

    /**
     * Test if time has time out
     *
     * @param now timer origin
     * @param tm  time to test
     * @param t   timeout value in seconds
     * @return true if time out occured.
     */
    public static boolean isTimeOutSeconds (Date now, Date tm,  long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffSecond (tm, now) > t) {
            return true;
        }
        return false;
    }

    /**
     * Test if time has time out
     *
     * @param now timer origin
     * @param tm  time to test
     * @param t   timeout value in seconds
     * @return true if time out occured.
     */
    public static boolean isTimeOutSecondsAbs (Date now, Date tm,  long t) {
        if (tm == null) {
            return true;
        }
        if (getDiffSecondAbs (tm, now) > t) {
            return true;
        }
        return false;
    }
    /**
     * zwraca future - Date.now w milisekundach, 0 gdy future jest null
     *
     * @param future
     * @return bedzie zero gdy roznica ujemna
     */
    public static long getDiffBetweenFutureNow (Date future) {
        if (future == null) {
            return 0;
        }
        final long t = getDiffMili (new Date (), future);
        if (t < 0) {
            return 0;
        } else {
            return t;
        }
    }

    /**
     * Add the given number of seconds to the date
     *
     * @param time
     * @param sec
     * @return new Object Date()
     */
    public static Date addToDateNumberSeconds (Date time, int sec) {

        Calendar cal = Calendar.getInstance ();
        cal.setTime (time);
        cal.add (Calendar.SECOND, sec);
        return cal.getTime ();
    }
    public static Date addToDateNumberMiliSeconds (Date time, int mili) {

        Calendar cal = Calendar.getInstance ();
        cal.setTime (time);
        cal.add (Calendar.MILLISECOND, mili);
        return cal.getTime ();
    }

    public static Date addToDateNumberMinutes (Date time, int min) {

        Calendar cal = Calendar.getInstance ();
        cal.setTime (time);
        cal.add (Calendar.MINUTE, min);
        return cal.getTime ();
    }
    /**
     *
     * zwraca 12:00 dla 12:40 dla daty podanej w parametrze
     * @param time
     * @return
     */
    public static Date getFirstInHourTimeForTime(Date time) {
        Calendar cal = Calendar.getInstance ();
        cal.setTime (time);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND,0);
        return cal.getTime();
    }
    /**
     *
     * zwraca 01:59:59.0 dla 01:02
     * @param time
     * @return
     */
    public static Date getLastInHourForTime(Date time) {
        Calendar cal = Calendar.getInstance ();
        cal.setTime (time);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND,0);
        return cal.getTime();
    }
    /**
     *
     * zwraca 00:00:00.0 dla daty podanej w parametrze
     * @param time
     * @return
     */
    public static Date getFirstTimeInDayForTime(Date time) {
        Calendar cal = Calendar.getInstance ();
        cal.setTime (time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND,0);
        return cal.getTime();
    }
    /**
     * Zwroci 23:59:59 i 0 mili
     * jest dla daty 2018 - 11 - 27 08:00:00.00 zwroci 2018 - 11 - 27 23:59:59.0
     * @param time
     * @return
     */
    public static Date getLastTimeInDayForTime(Date time) {
        Calendar cal = Calendar.getInstance ();
        cal.setTime (time);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND,0);
        return cal.getTime();
    }
    /**
     *
     * zwraca 01.mm.rrrr dla daty podanej w parametrze, godzina pozostaje bez zmian
     * @param time
     * @return
     */
    public static Date getFirstDayOfMonthForDate(Date time) {
        Date firstDayMonth=null;

        Calendar rightNow = Calendar.getInstance();
        rightNow.setFirstDayOfWeek(Calendar.MONDAY);
        rightNow.setTime(time);

        int day = rightNow.get(Calendar.DAY_OF_MONTH)-1;        // 0-based

        if(day == 0) {
            firstDayMonth=rightNow.getTime();
        } else {
            rightNow.add(Calendar.DAY_OF_MONTH, -day);
            firstDayMonth=rightNow.getTime();
        }
        return firstDayMonth;
    }
    /**
     * zwraca 01.01.rrrr dla daty podanej w parametrze, godzina pozostaje bez zmian
     * @param time
     * @return
     */
    public static Date getFirstDayOfYearForDate(Date time) {
        Date firstDayMonth=null;

        Calendar rightNow = Calendar.getInstance();
        rightNow.setFirstDayOfWeek(Calendar.MONDAY);
        rightNow.setTime(time);

        int day = rightNow.get(Calendar.DAY_OF_YEAR)-1;        // 0-based

        if(day == 0) {
            firstDayMonth=rightNow.getTime();
        } else {
            rightNow.add(Calendar.DAY_OF_YEAR, -day);
            firstDayMonth=rightNow.getTime();
        }
        return firstDayMonth;
    }

    /**
     *  Zwraca pierwszy dzien tygodnia dla daty podanej w parametrze, godzina pozostaje bez zmian
     *   Dzien pierwszy w tygodniu = poniedzialek
     * @param time
     * @return
     */
    static public Date getFirstDayOfWeekOfDateFirstDayMonday(Date time) {
        return getFirstDayOfWeek(time, Calendar.MONDAY);
    }
    static public Date getFirstDayOfWeekOfDateFirstDaySunday(Date time) {
        return getFirstDayOfWeek(time, Calendar.SUNDAY);
    }
    static public Date getFirstDayOfWeek(Date time, int firstDayWeekLocale) {
        Date firstDayWeek=null;
        Calendar rightNow = Calendar.getInstance();
        rightNow.setFirstDayOfWeek(Calendar.MONDAY);
        rightNow.setTime(time);

        int day = rightNow.get(Calendar.DAY_OF_WEEK);
        if(day==firstDayWeekLocale) {
            firstDayWeek=rightNow.getTime();    // It's already the 1st day of the week.
        } else {                          // get the number of days since the first day of the week.
            int distance=day-firstDayWeekLocale;
            distance=distance<0?7+distance:distance;
            rightNow.add(Calendar.DAY_OF_MONTH, -distance);
            firstDayWeek = rightNow.getTime();       // get the shifted datetime
        }
        return firstDayWeek;
    }
    //KALENDARZ

    /**
     * Return Calendar object
     *
     * @return Calendar object
     */
    public static Calendar getCalendar () {
        Calendar c = Calendar.getInstance ();
        c.setFirstDayOfWeek (Calendar.MONDAY);
        return c;
    }

    /**
     * Return Calendar object with date set
     *
     * @param time date Date object
     * @return Calendar object
     */
    public static Calendar getCalendar (Date time) {
        Calendar c = Calendar.getInstance ();
        c.setFirstDayOfWeek (Calendar.MONDAY);
        c.setTime (time);
        return c;
    }

    /**
     * Return UTC Calendar object
     *
     * @return Calendar object
     */
    public static Calendar getCalendarGMT () {
        Calendar c = Calendar.getInstance (TimeZone.getTimeZone ("GMT"));
        c.setFirstDayOfWeek (Calendar.MONDAY);
        return c;
    }

    /**
     * Return timezone Calendar object
     *
     * @return Calendar object
     */
    public static Calendar getCalendarTimeZone (TimeZone tmz) {
        Calendar c = Calendar.getInstance (tmz);
        c.setFirstDayOfWeek (Calendar.MONDAY);
        return c;
    }

    /**
     * Return UTC Calendar object with date set
     *
     * @param time date Date object
     * @return Calendar object
     */
    public static Calendar getCalendarGMT (Date time) {
        Calendar c = Calendar.getInstance (TimeZone.getTimeZone ("GMT"));
        c.setFirstDayOfWeek (Calendar.MONDAY);
        c.setTime (time);
        return c;
    }

    /**
     * Return timezone Calendar object with date set
     *
     * @param time date Date object
     * @return Calendar object
     */
    public static Calendar getCalendarTimeZone (TimeZone tmz, Date time) {
        Calendar c = Calendar.getInstance (tmz);
        c.setFirstDayOfWeek (Calendar.MONDAY);
        c.setTime (time);
        return c;
    }

    /**
     * Returns date from epoch local offset based (local offset + daylight saving)
     */
    public static Date getDateFromEpochLocalOffset (long d) {
        Calendar g = Calendar.getInstance ();
        return new Date (d * 1000 - g.getTimeZone ().getOffset (d * 1000 - g.getTimeZone ().getOffset (d * 1000)));
    }

    /**
     * Returns date from epoch based on given timezone offset (offset + daylight saving)
     */
    public static Date getDateFromEpochLocalOffset (long d, TimeZone timezone) {
        return new Date (d * 1000 - timezone.getOffset (d * 1000 - timezone.getOffset (d * 1000)));
    }

    /**
     * Return epoch from date shifted by local offset
     */
    public static long getEpochFromDateLocalOffset (Date d) {
        Calendar g = Calendar.getInstance ();
        return (d.getTime () + g.getTimeZone ().getOffset (d.getTime ())) / 1000;
    }

    /**
     * Return epoch from date timezone
     */
    public static long getEpochFromDateLocalOffset (Date d, TimeZone timezone) {
        return (d.getTime () + timezone.getOffset (d.getTime ())) / 1000;
    }

    /**
     * Returns date from epoch UTC based (seconds)
     */
    public static Date getDateFromEpochWithGMTSeconds (long d) {
        return new Date (d * 1000);
    }

    /**
     * Return epoch from date UTC (seconds)
     */
    public static long getEpochFromDateWithGMTSeconds (Date d) {
        return d.getTime () / 1000;
    }

    /**
     * Return date as UTC date basing on local time offset.
     * Method should be applied on date of local timezone.
     */
    public static Date getDateAsVirtualGmt (Date t) {
        Calendar g = Calendar.getInstance ();
        return new Date (t.getTime () - g.getTimeZone ().getOffset (t.getTime ()));
    }

    /**
     * Return date as UTC date basing on given timezone
     */
    public static Date getDateAsVirtualGmt (Date t, TimeZone timezone) {
        return new Date (t.getTime () - timezone.getOffset (t.getTime ()));
    }

    /**
     * Return date as local(daylight sav) date basing on local time offset.
     * Method should be applied on date of UTC timezone.
     */
    public static Date getDateAsVirtualLocal (Date t) {
        Calendar g = Calendar.getInstance ();
        return new Date (t.getTime () + g.getTimeZone ().getOffset (t.getTime ()));
    }

    /**
     * Return date as local date basing on given timezone
     */
    public static Date getDateAsVirtualLocal (Date t, TimeZone timezone) {
        return new Date (t.getTime () + timezone.getOffset (t.getTime ()));
    }

    /**
     * Returns string with date in UTC zone
     */
    public static String getDateAsGMTString (Date t) {
        SimpleDateFormat spd_gmt = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        spd_gmt.setTimeZone (TimeZone.getTimeZone ("GMT"));
        return spd_gmt.format (t);
    }

    /**
     * Returns string with date in local zone
     */
    public static String getDateAsLocalString (Date t) {
        SimpleDateFormat spd = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        spd.setTimeZone (TimeZone.getDefault ());
        return spd.format (t);
    }

    /**
     * Returns string with date in given timezone
     */
    public static String getDateAsLocalString (Date t, TimeZone tmz) {
        SimpleDateFormat spd = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        spd.setTimeZone (tmz);
        return spd.format (t);
    }

    /**
     * Return date for string given in local zone
     */
    public static Date getDateFromLocalString (String t) {
        SimpleDateFormat spd = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        spd.setTimeZone (TimeZone.getDefault ());
        try {
            return spd.parse (t);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Return date for given string in given timezone
     */
    public static Date getDateFromLocalString (String t, TimeZone tmz) {
        SimpleDateFormat spd = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        spd.setTimeZone (tmz);
        try {
            return spd.parse (t);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Return date for given GMT string
     */
    public static Date getDateFromGMTString (String t) {
        SimpleDateFormat spd_gmt = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        spd_gmt.setTimeZone (TimeZone.getTimeZone ("GMT"));
        try {
            return spd_gmt.parse (t);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Forces the calendar to recompute its time from the set fields.
     */
    public static void updateCalendar (Calendar c) {
        c.getTime ();
    }
    /**
     * Return day of week in ISO format, i.e. Monday=1..Sunday=7
     */
    public static int getDayOfWeekISO (Calendar c) {
        int w = c.get (Calendar.DAY_OF_WEEK);
        if (w == Calendar.SUNDAY) {
            w = 7;
        } else {
            w = w - 1;
        }
        return w;
    }
}
