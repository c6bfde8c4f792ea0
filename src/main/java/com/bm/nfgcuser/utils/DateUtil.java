/*
 * Converts between date strings, epoch milliseconds and duration text, and checks the clock
 * against cut-off times, mostly in the Asia/Shanghai zone. Many conversions share static
 * SimpleDateFormat instances, and each method sets their zone through getShangHaiArea just before
 * use. That call also makes Shanghai the default zone for the whole process. Parse failures are
 * printed rather than thrown, and each method turns them into null, 0 or the unchanged input.
 * getDate is the "yyyy-MM-dd HH:mm" parser reused by getDateHHmm and getSecond.
 */
package com.bm.nfgcuser.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private static final String TAG = DateUtil.class.getSimpleName();
    /**
     * These formatters are shared with callers outside the class, so they carry whatever zone a
     * method last set on them.
     */
    public static final SimpleDateFormat STRING_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 2013-12-04 23:30:12
    public static final SimpleDateFormat STRING_DATE_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd");  //2014-08-19
    public static final SimpleDateFormat DATE_STRING_FORMAT = new SimpleDateFormat("yyyy/MM/dd");  // 2013/12/04
    public static final SimpleDateFormat DATE_POINT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 2013-12-04 23:30
    public static final SimpleDateFormat DATE_STR_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm"); // 2013年12月04日 23:30
    public static final SimpleDateFormat DATA_MAT = new SimpleDateFormat("yyyy年MM月dd日"); // 2013年12月04日
    private static final SimpleDateFormat DATE_MM_SS_FORMAT = new SimpleDateFormat("mm:ss"); // 分:秒

    private static final SimpleDateFormat DATE_HH_MM_FORMAT = new SimpleDateFormat("HH:mm"); // 时:分
    private static final long SECOND_IN_MILLISECOND = 1000;// 1秒
    private static final long TEN_SECOND_IN_MILLISECOND = 10000;// 10秒
    private static final long MINUTE_IN_MILLISECOND = 60000;// 一分
    public static final long DAY_IN_MILLISECOND = 86400000;
    private static final long HOUR_IN_MILLISECOND = 3600000;

    /**
     * 得到当前时间字符串 格式（yyyy/MM/dd）
     */
    public static String getCurrentDateStr() {
        // Sets the zone on every call, so the formatted day is the Shanghai calendar day of the
        // current instant.
        DATE_STRING_FORMAT.setTimeZone(getShangHaiArea());
        Date date = new Date();
        return DATE_STRING_FORMAT.format(date);
    }

    /**
     * 得到当前时间字符串 格式（yyyy-MM-dd
     * ）
     */
    public static String getCurrentDate() {
        STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
        Date date = new Date();
        return STRING_DATE_FORMAT2.format(date);
    }

    /**
     * 传入毫秒时间戳，返回（yyyy/MM/dd）
     *
     * @param  str
     *            格式（1378888280000）
     */
    public static String getDateStr(String str) {
        DATE_STRING_FORMAT.setTimeZone(getShangHaiArea());
        // Long.parseLong throws NumberFormatException for null or non-numeric text, and nothing
        // here catches it.
        Date date = new Date(Long.parseLong(str));
        return DATE_STRING_FORMAT.format(date);
    }

    /**
     * 传入时间格式（yyyy-MM-dd HH:mm）
     *
     * @param str
     * @return（ HH:mm）
     */
    public static String getDateHHmm(String str) {
        DATE_HH_MM_FORMAT.setTimeZone(getShangHaiArea());
        // Input getDate cannot parse gives null, as getStrByStrDate does.
        Date date = getDate(str);
        return date == null ? null : DATE_HH_MM_FORMAT.format(date.getTime());
    }

    /**
     * 传入时间格式（yyyy/MM/dd） 输出为传入时间（yyyy/MM/dd）
     *
     * @param str
     * @return
     */
    public static String getFormatStr(String str) {
        String str1 = str;
        // TextUtils.isEmpty covers both null and "", and either is returned as is. A successful
        // round trip pads the parts, so a one-digit month such as "/1/" comes back as "/01/".
        if (!TextUtils.isEmpty(str)) {
            DATE_STRING_FORMAT.setTimeZone(getShangHaiArea());
            Date date = null;
            try {
                date = DATE_STRING_FORMAT.parse(str);
                str1 = DATE_STRING_FORMAT.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A failed parse, like empty input, returns the input unchanged.
        }

        return str1;
    }

    /**
     * 根据传入的时间判断是否可以选择
     *
     * @param date
     * @return true是能选择，false不能选择
     */
    public static boolean isSelect(String date) {

        // Selectable unless the time is already past: selectTime2 - now < 30 min reduces to parsed
        // < now. With now at 10:00, "09:59" gives false and "10:00" gives true. Text that cannot
        // be parsed stays true.
        boolean isSelect = true;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 设置时间格式
            simpleDateFormat.setTimeZone(getShangHaiArea());
            Date date1=simpleDateFormat.parse(date);
            long selectTime2 = date1
                    .getTime() + (HOUR_IN_MILLISECOND / 2);
            long currentTime = new Date().getTime();

            if (selectTime2 - currentTime < HOUR_IN_MILLISECOND / 2) {
                isSelect = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isSelect;

    }

    /* 日期加上d天，返回 MM月dd日 */
    public static String getWeekdayAfterDate(Date date, int d) {
        // The pattern has month and day only, so moving past a year end drops the year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        formatter.setTimeZone(getShangHaiArea());

        // Adds d whole 24-hour days in seconds; e.g. d=2 adds 172800 s. The caller's Date is left
        // unchanged.
        long dd = date.getTime() / 1000 + 60 * 60 * 24 * d;// 单位秒
        date = new Date(dd * 1000);// 跳转到新的日期
        return formatter.format(date);
    }

    // 在当前日期的基础上增加几天，add为增加的天数
    public static String StringDataAdd(int add){
        // Adds in the GMT+8 calendar, so the Calendar handles month and year rollover.
        Calendar c=Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        c.add(Calendar.DATE, add);
        String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取年份
        // Calendar.MONTH counts from 0, hence the +1. Neither month nor day is zero-padded, so
        // month 8 day 9 yields "-8-9".
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份
        String mDay = String.valueOf(c.get(Calendar.DATE));// 获取日
        return mYear + "-" + mMonth + "-" + mDay;
    }
    /**
     * 传入 yyyy-MM-dd HH:mm， 返回 yyyy-MM-dd EEEE HH:mm
     *
     * @param strDate
     * @return
     */
    public static String getStrByStrDate(String strDate) {

        Date date;
        String str = null;
        try {
            DATE_POINT_FORMAT.setTimeZone(getShangHaiArea());
            date = DATE_POINT_FORMAT.parse(strDate);
            // EEEE writes the full weekday name in the default locale.
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm");
            dateFm.setTimeZone(getShangHaiArea());
            str = dateFm.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }


    /**
     * 传入 yyyy-MM-dd HH:mm:ss， 返回 yyyy/MM/dd
     *
     * @param strDate
     * @return
     */
    public static String getStrByStrDate2(String strDate) {

        Date date;
        String str = null;
        try {
            STRING_DATE_FORMAT.setTimeZone(getShangHaiArea());
            // Only ParseException is caught, so a null strDate throws from trim(). The trim lets
            // surrounding spaces through.
            date = STRING_DATE_FORMAT.parse(strDate.trim());
            DATE_STRING_FORMAT.setTimeZone(getShangHaiArea());
            str = DATE_STRING_FORMAT.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 传入 yyyy-MM-dd， 返回 yyyy/MM/dd
     *
     */
    public static String getStrByStrDate3(String strDate) {

        Date date;
        String str = null;
        try {
            STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
            date = STRING_DATE_FORMAT2.parse(strDate.trim());
            DATE_STRING_FORMAT.setTimeZone(getShangHaiArea());
            str = DATE_STRING_FORMAT.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 传入 yyyy-MM-dd， 返回毫秒时间戳，空串返回0
     */
    public static long getSecondByStrDate3(String strDate) {

        Date date;
        long second = 0;
        try {
            // Returns 0 for null or "" before any parse. Text that cannot be parsed also ends as
            // 0.
            if(TextUtils.isEmpty(strDate))return second;
            STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
            date = STRING_DATE_FORMAT2.parse(strDate.trim());
            second = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * 上海所在地区
     *
     * @return
     */
    public static TimeZone getShangHaiArea() {
        // Besides returning the zone, setDefault changes the zone for every later default-zone
        // date code in the process. That includes the formatters built without a zone in
        // isPastEveningCutoff and isTimeAfter, once any other method here has run.
        TimeZone bjTimeZone_new = null;
        String newTimeZoneID_new = "Asia/Shanghai";
        // 获取指定时区的实例
        bjTimeZone_new = TimeZone.getTimeZone(newTimeZoneID_new);
        // 设置默认时区
        TimeZone.setDefault(bjTimeZone_new);
        return bjTimeZone_new;
    }
    /**
     * 时间格式为00：00：00
     *
     * @param ms
     * @return
     */
    public synchronized static String formatTime(Long ms) {

        // Splits the milliseconds by whole hours, then minutes, then seconds, truncating the rest.
        // For example, 3725000 ms gives 1 h, 2 min and 5 s, which prints as "01：02：05" with
        // full-width colons.
        StringBuffer sb = new StringBuffer();

        Integer ss = 1000;//每秒毫秒数
        Integer mi = ss * 60;//每分钟毫秒数
        Integer hh = mi * 60;//每小时毫秒数

        Long hour = ms / hh;//多少小时
        Long minute = (ms - hour * hh) / mi;//分钟数
        Long second = (ms - hour * hh - minute * mi) / ss;//秒数

        // Each part under 10 gets a leading zero, larger values are printed whole (100 hours gives
        // "100"), and a negative part prints "00". For -5000 ms, truncation gives 0 h, 0 min and
        // -5 s, so the result is "00：00：00".
        if (hour >= 0) {
            if (hour < 10) {
                sb.append("0" + hour + "：");
            } else {
                sb.append(hour + "：");
            }
        } else {
            sb.append("00：");
        }
        if (minute >= 0) {
            if (minute < 10) {
                sb.append("0" + minute + "：");
            } else {
                sb.append(minute + "：");
            }
        } else {
            sb.append("00：");
        }

        if (second >= 0) {
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } else {
            sb.append("00");
        }

        return sb.toString();
    }


    /**
     * 传入的时间格式是：2012-10-03 23:41:00
     *
     * @param time
     * @return 获取精确到秒的时间戳
     */
    public synchronized static Long getSecond(String time) {
        Date date = null;
        try {
            // This method uses its own formatter with Locale.CHINA instead of a shared one, so
            // changing the static formats does not affect it.
            SimpleDateFormat foamat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            foamat.setTimeZone(getShangHaiArea());
            date = foamat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Falls back to "yyyy-MM-dd HH:mm"; if that also fails, date is null and 0 is
            // returned, as getSecondByStrDate3 does.
            date = getDate(time);
        }

        return date == null ? 0 : date.getTime();
    }

    /**
     * 返回当前时间，格式：2012-10-03 23:41:00
     *
     * @return
     */
    public synchronized static String getStrDate() {
        String str = "";
        Date date = new Date();
        try {
            STRING_DATE_FORMAT.setTimeZone(getShangHaiArea());
            str = STRING_DATE_FORMAT.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 传入：2012-10-03 23:41
     *
     * @param time
     * @return Date
     */
    public synchronized static Date getDate(String time) {
        // Returns null when the text does not match "yyyy-MM-dd HH:mm", and getDateHHmm, getSecond
        // and getDateM each check for that.
        Date date = null;
        try {
            DATE_POINT_FORMAT.setTimeZone(getShangHaiArea());
            date = DATE_POINT_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public synchronized static long getDateM(String time) {
        Date date = null;
        try {
            DATE_POINT_FORMAT.setTimeZone(getShangHaiArea());
            date = DATE_POINT_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns epoch ms; unparseable input returns 0, as getDateM(long, String) does.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Keeps the Shanghai calendar day of timeLong and replaces its clock with times given as
     * "HH:mm". For example, any instant on a given day plus "18:00" returns that day's 18:00 in
     * ms. Times that cannot be parsed give 0.
     */
    public synchronized static long getDateM(long timeLong, String times) {
        Date date = new Date(timeLong);
        long ms = 0;
        String strdate = "";
        try {
            DATE_POINT_FORMAT.setTimeZone(getShangHaiArea());
            STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
            strdate = STRING_DATE_FORMAT2.format(date) + " " + times;
            date = DATE_POINT_FORMAT.parse(strdate);
            ms = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * Same as getDateM(long, String), but times must include seconds, such as "18:00:00". A value
     * like "18:00" fails to parse and returns 0.
     */
    public synchronized static long getDateM2(long timeLong, String times) {
        Date date = new Date(timeLong);
        long ms = 0;
        String strdate = "";
        try {
            STRING_DATE_FORMAT.setTimeZone(getShangHaiArea());
            STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
            strdate = STRING_DATE_FORMAT2.format(date) + " " + times;
            date = STRING_DATE_FORMAT.parse(strdate);
            ms = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 把秒转成毫秒
     * @param timeSecond
     * @return
     */
    public synchronized static long getlongMillis(String timeSecond) {
        long ms = 0;
        try {
            // For example, "90" becomes 90000. Null or non-numeric text throws inside the try, and
            // the catch of Exception turns that into 0.
            ms = Long.parseLong(timeSecond) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;
    }


    /**
     * 传入：2012年10月03日 23:41 或 2012年10月03日
     *
     * @param time
     * @return Date
     */
    public synchronized static Date getDateByStrDate(String time) {
        // Tries the full date-and-time form first, then the date-only form. Returns null if no
        // attempt parses.
        Date date = null;
        try {
            DATE_STR_FORMAT.setTimeZone(getShangHaiArea());
            date = DATE_STR_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                DATA_MAT.setTimeZone(getShangHaiArea());
                date = DATA_MAT.parse(time);
            } catch (ParseException e1) {
                e1.printStackTrace();
                try {
                    DATE_STR_FORMAT.setTimeZone(getShangHaiArea());
                    date = DATE_STR_FORMAT.parse(time);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * 传入：minute:second
     *
     * @param time
     * @return 毫秒数
     */
    public synchronized static Long getSS(String time) {
        Date date = null;
        try {
            DATE_MM_SS_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Parses as a time on 1970-01-01 in GMT, so the result is the plain duration of mm:ss.
            date = DATE_MM_SS_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, "02:30" gives 150000 ms. Text that cannot be parsed gives 0.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 传入：YYYY-MM-DD
     *
     * @param time
     * @return 毫秒时间戳
     */
    public synchronized static Long getSends(String time) {
        Date date = null;
        try {
            STRING_DATE_FORMAT2.setTimeZone(getShangHaiArea());
            date = STRING_DATE_FORMAT2.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date == null ? 0 : date.getTime();
    }


    /**
     * 时间格式为{时, 分, 秒}
     *
     * @param ms
     * @return
     */
    synchronized public static String[] formatTimeArray(Long ms) {
        // Uses the same hour, minute and second split and padding as formatTime, but returns the
        // three parts without separators. For example, 3725000 ms gives {"01","02","05"}.
        String[] str = new String[3];

        Integer ss = 1000;//每秒毫秒数
        Integer mi = ss * 60;//每分钟毫秒数
        Integer hh = mi * 60;//每小时毫秒数

        Long hour = ms / hh;//多少小时
        Long minute = (ms - hour * hh) / mi;//分钟数
        Long second = (ms - hour * hh - minute * mi) / ss;//秒数

        if (hour >= 0) {
            if (hour < 10) {
                str[0] = "0" + hour;
            } else {
                str[0] = hour + "";
            }
        } else {
            str[0] = "00";
        }
        if (minute >= 0) {
            if (minute < 10) {
                str[1] = "0" + minute;
            } else {
                str[1] = minute + "";
            }
        } else {
            str[1] = "00";
        }

        if (second >= 0) {
            if (second < 10) {
                str[2] = "0" + second;
            } else {
                str[2] = String.valueOf(second);
            }
        } else {
            str[2] = "00";
        }

        return str;
    }

    public synchronized static String[] formatTimeDay(Long ms) {
        // Takes whole days off first, then hours, minutes and seconds from the remainder. For
        // example, 90061000 ms is 1 day plus 3661000 ms, which gives {"01","01","01","01"}.
        String[] str = new String[4];

        Integer ss = 1000;//每秒毫秒数
        Integer mi = ss * 60;//每分钟毫秒数
        Integer hh = mi * 60;//每小时毫秒数
        Integer dd = hh * 24;//每天毫秒数

        Long day = ms / dd;//天
        Long hour = (ms - day * dd) / hh;//多少小时
        Long minute = (ms - day * dd - hour * hh) / mi;//分钟数
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;//秒数

        if (day >= 0) {
            if (day < 10) {
                str[0] = "0" + day;
            } else {
                str[0] = day + "";
            }
        } else {
            str[0] = "00";
        }

        if (hour >= 0) {

            if (hour < 10) {
                str[1] = "0" + hour;
            } else {
                str[1] = hour + "";
            }
        } else {
            str[1] = "00";
        }

        if (minute >= 0) {
            if (minute < 10) {
                str[2] = "0" + minute;
            } else {
                str[2] = minute + "";
            }
        } else {
            str[2] = "00";
        }

        if (second >= 0) {
            if (second < 10) {
                str[3] = "0" + second;
            } else {
                str[3] = String.valueOf(second);
            }
        } else {
            str[3] = "00";
        }

        return str;
    }

    /**
     * 当前时间是否已过今天19:00，过了返回1，否则返回0
     */
    public static int isTime() {
        // Builds today's Shanghai date with " 19:00" appended and compares that instant with now.
        // At exactly 19:00:00.000 it still returns 0, and from the next millisecond it returns 1.
        SimpleDateFormat NestDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        date.setTimeZone(getShangHaiArea());
        int isNext = 0;
        NestDate.setTimeZone(getShangHaiArea());
        Date Nowdate = new Date();
        long curretMM = Nowdate.getTime();
        String str = date.format(Nowdate); //获取当前时间

        String strTime = str + " 19:00";
        Date sevenTime = null;
        try {
            sevenTime = NestDate.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long nextTime = sevenTime.getTime();

        if(nextTime >= curretMM){
            isNext = 0;
        }else{
            isNext = 1;
        }
        return isNext;
    }

    /**
     * 晚上18:10判断
     *
     * @return true，过了18:10为true
     */
    public static boolean isPastEveningCutoff() {
        // The GMT+8 hour and minute are joined without padding, for example "18:5". HH:mm still
        // parses that as 18:05, which is before 18:10, so the result is false.
        Calendar c = Calendar.getInstance();

        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY)); // 时
        String minute = String.valueOf(c.get(Calendar.MINUTE)); // 分

        String hourAndMinute = hour + ":" + minute;

        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        Date date1 = new Date();
        try {
            date = sf.parse(hourAndMinute);
            date1 = sf.parse("18:10");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both values are parsed onto the same base day in the same zone, so only the clock times
        // are compared.
        if (date.getTime() >= date1.getTime()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * 晚上20:10判断
     *
     * @return true，过了20:10为true
     */
    public static boolean isPastEveningCutoffXinjiang() {
        // Same check as isPastEveningCutoff, with 20:10 as the cut-off.
        Calendar c = Calendar.getInstance();

        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY)); // 时
        String minute = String.valueOf(c.get(Calendar.MINUTE)); // 分

        String hourAndMinute = hour + ":" + minute;

        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        Date currentTimeDate = new Date();
        Date date1 = new Date();
        try {
            currentTimeDate = sf.parse(hourAndMinute);
            date1 = sf.parse("20:10");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currentTimeDate.getTime() >= date1.getTime()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断现在的时间是否已到传入的时间，true已到或已过，false未到
     * @param time  例如：20:10
     * @return
     */
    public static boolean isTimeAfter(String time) {
        // If time cannot be parsed, date1 keeps the current instant. That is far later than the
        // 1970-based clock value, so the result is false.
        Calendar c = Calendar.getInstance();

        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY)); // 时
        String minute = String.valueOf(c.get(Calendar.MINUTE)); // 分

        String hourAndMinute = hour + ":" + minute;

        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        Date currentTimeDate = new Date();
        Date date1 = new Date();
        try {
            currentTimeDate = sf.parse(hourAndMinute);
            date1 = sf.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currentTimeDate.getTime() >= date1.getTime()) {

            return true;
        } else {
            return false;
        }
    }
}
