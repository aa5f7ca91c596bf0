/*
 * Converts between epoch milliseconds and the date strings the app receives and displays. The
 * SimpleDateFormat-based parsers return 0 when parsing fails. Most formatters return an empty
 * string for 0 or negative input. readableTimeDifference builds the relative labels for news
 * items, and supportInfoTimeInterval compares the current time with the support-info stamp kept in
 * Pref. Patterns without an explicit locale or zone use the device defaults.
 */
package am730.legato.com.am730.utility;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtility {

    /**
     * DateUtils format flags.
     */
    private static final int FULL_DATE_FLAGS = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
    private static final int SHORT_DATE_FLAGS = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;

    public static String getNewsTimeStamp(Context context, NewsItem newsItem) {
        return getNewsTimeStamp(context, newsItem, false, "");
    }

    /**
     * A search result keeps the timestamp passed in. Other stamped items get a relative label from
     * their publish date, and items that hide the stamp return their advertorial text instead.
     */
    public static String getNewsTimeStamp(Context context, NewsItem newsItem,
                                          boolean isSearchResult, String timestamp) {
        if (newsItem.showTimeStamp()) {
            if (!isSearchResult) {
                timestamp = TimeUtility.readableTimeDifference(context, TimeUtility.getLongFromDateStringY_M_D___H_M_S(newsItem.getPublish_date()));
            }
        } else {
            timestamp = newsItem.getAdvertorial_text();
        }
        return timestamp;
    }

    /**
     * 0, the value the parsers return on failure, reads as "just now". Otherwise the label depends
     * on elapsed seconds: under 60 gives "just now", under 120 gives one minute, and under 3600
     * gives whole minutes (150 s gives 2). On the same calendar day it gives whole hours (10,000 s
     * gives 2), and after that a yyyy-MM-dd date. A future time gives a negative difference and
     * also reads as "just now".
     */
    public static String readableTimeDifference(Context context, long timestamp) {
        if (timestamp == 0)
            return context.getString(R.string.just_now);
        Date d = new Date(timestamp);
        long diffSeconds = (System.currentTimeMillis() - timestamp) / 1000;

        if (diffSeconds < 60) {
            return context.getString(R.string.just_now);
        } else if (diffSeconds < 60 * 2) {
            return context.getString(R.string.minute_ago);
        } else if (diffSeconds < 60 * 60) {
            return context.getString(R.string.minutes_ago, (int) (Math.floor(diffSeconds / (double) 60)));
        } else if (today(d)) {
            return context.getString(R.string.hours_ago,
                    (int) (Math.floor((diffSeconds / (double) 60) / (double) 60)));
        } else {
            return longToY_M_D(timestamp);
        }
    }

    private static boolean today(Date date) {
        return sameDay(date, new Date(System.currentTimeMillis()));
    }

    public static boolean sameDay(long a, long b) {
        return sameDay(new Date(a), new Date(b));
    }

    /**
     * Compares year and day of year in the default time zone, so two times on either side of local
     * midnight count as different days even if only minutes apart.
     */
    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        Calendar cb = Calendar.getInstance();
        ca.setTime(a);
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) &&
                ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Unlike most formatters below, this one has no zero guard, so 0 formats as the epoch instant
     * in the local zone.
     */
    public static String longToY_M_D_T_H_M_S(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(timeStamp);
    }

    public static String longToY_M_D_H_M_S(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp);
    }

    public static String longToD_M_Y(long timeStamp) {
        if (timeStamp > 0)
            return DateFormat.format("dd-MM-yyyy", timeStamp).toString();
        else
            return "";
    }

    public static String longToY_M_D(long timeStamp) {
        if (timeStamp > 0)
            return DateFormat.format("yyyy-MM-dd", timeStamp).toString();
        else
            return "";
    }

    public static String longToH_M(long timeStamp) {
        if (timeStamp > 0)
            return DateFormat.format("HH:mm", timeStamp).toString();
        else
            return "";
    }

    public static String longToSlashD_M_Y_H_M(long timeStamp) {
        if (timeStamp > 0)
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(timeStamp);
        else
            return "";
    }

    public static String longToSlashD_M_Y(long timeStamp) {
        if (timeStamp > 0)
            return DateFormat.format("dd/MM/yyyy", timeStamp).toString();
        else
            return "";
    }

    /**
     * Produces dd-MM-yyyy HH:mm:ss, with dashes in the date.
     */
    public static String longToSlashD_M_Y_H_M_S(long timeStamp) {
        if (timeStamp > 0)
            return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(timeStamp);
        else
            return "";
    }

    /**
     * Parses the colon-separated yyyy:MM:dd HH:mm:ss form used in EXIF data; returns 0 on failure.
     */
    public static long getLongFromExifDateTIme(String ut_string) {
        try {
            return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(ut_string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * month is 1-based and is converted to Calendar's 0-based month. The calendar starts at the
     * current time, so the hour, minute, second and millisecond of now remain in the result.
     */
    public static long getLongFromDate(int year, int month, int date) {
        Calendar c = new GregorianCalendar();
        c.set(Calendar.DATE, date);
        c.set(Calendar.MONTH, (month - 1));
        c.set(Calendar.YEAR, year);
        return c.getTimeInMillis();
    }

    public static long getLongFromDateStringY_M_D___H_M_S(String ut_string) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ut_string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getLongFromDateStringY_M_D_T_H_M_S(String ut_string) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(ut_string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The regex leaves a fraction of fewer than seven digits unchanged. Any parse failure returns
     * 0.
     */
    public static long getLongFromDateStringY_M_D_T_H_M_S_Z(String ut_string) {
        try {
            // Of the seven fraction digits only the first three (the milliseconds) are parsed.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ").parse(ut_string.replaceFirst("(\\.\\d{3})\\d{4}", "$1")).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Expects dd-MM-yyyy, then 'T', then HH:mm, and splits the parts by hand, so day-first order
     * matters. Strings of length 0 or 1 return 0, while other malformed input throws from split
     * indexing or parseInt. Seconds and milliseconds come from the current time, because the
     * calendar starts at now.
     */
    public static long getLongFromDateStringDD_MM_YYYY_T_HH_MM(String ut_string) {
        if (ut_string.length() > 1) {
            String date = ut_string.split("T")[0];
            String time = ut_string.split("T")[1];

            String[] dateList = date.split("-");
            String[] timeList = time.split(":");

            int day = 0;
            int month = 0;
            int year = 0;
            int hour = 0;
            int minute = 0;

            day = Integer.parseInt(dateList[0].trim());
            month = Integer.parseInt(dateList[1].trim());
            year = Integer.parseInt(dateList[2].trim());
            hour = Integer.parseInt(timeList[0].trim());
            minute = Integer.parseInt(timeList[1].trim());

            Calendar c = new GregorianCalendar();
            c.set(Calendar.DATE, day);
            c.set(Calendar.MONTH, (month - 1));
            c.set(Calendar.YEAR, year);
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            return c.getTimeInMillis();

        } else
            return 0;
    }

    public static long getLongFromDateStringYYYY_MM_DD(String ut_string) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(ut_string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getCurrentLong() {
        Calendar ca = Calendar.getInstance();
        return ca.getTimeInMillis();
    }

    /**
     * Turns yyyy-MM-dd into dd MMM yyyy with English month abbreviations, so month 03 becomes
     * "Mar". Strings of length 0 or 1 give an empty string.
     */
    public static String reBuildDateString(String dateString) {
        if (dateString.length() > 1) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            return sf2.format(date);
        } else
            return "";
    }

    /**
     * Returns true when the expiry day falls in the current year and is today or up to three days
     * before it. With today at day 100, expiry days 97 to 100 match and day 101 does not.
     */
    public static boolean isExpiring(String dateString) {
        long longDate = getLongFromDateStringYYYY_MM_DD(dateString);
        Date expire = new Date(longDate);
        Date today = new Date(System.currentTimeMillis());

        Calendar ca = Calendar.getInstance();
        ca.setTime(expire);

        Calendar cb = Calendar.getInstance();
        cb.setTime(today);

        int year_expire = ca.get(Calendar.YEAR);
        int year_today = cb.get(Calendar.YEAR);

        int day_expire = ca.get(Calendar.DAY_OF_YEAR);
        int day_today = cb.get(Calendar.DAY_OF_YEAR);

        return (year_expire == year_today &&
                day_expire <= day_today &&
                day_expire >= day_today - 3);
    }

    /**
     * Pref returns the stamp with 'T' in place of the space, so it is converted back before
     * parsing with the spaced pattern. Returns true once a minute or more has passed; an
     * unparseable stamp parses to 0 and so counts as long ago.
     */
    public static boolean supportInfoTimeInterval(Context c) {
        long interval = getCurrentLong() -
                TimeUtility.getLongFromDateStringY_M_D___H_M_S(
                        Pref.getSupportInfoUT(c)
                                .replace("T", " ")
                                .replace("t", " "));
        long minute = 60 * 1000;
        return interval >= minute;
    }

    /**
     * Parses dateString with fromPattern and writes it out with toPattern, both in the default
     * locale; returns an empty string on parse failure.
     */
    public static String changeStringFormat(String fromPattern, String dateString, String toPattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern);
            Date date = simpleDateFormat.parse(dateString);

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(toPattern);
            return simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
