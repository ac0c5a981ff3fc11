/*
 * Formats, parses, shifts and compares dates held as strings, using the pattern constants declared
 * here with a fresh SimpleDateFormat on every call. Parsing goes through parseFormat, which picks
 * a pattern from the string's shape by regular expression. compare, formatDateTime,
 * getMillisecondByDate and parseStringToDateTime all rely on it, so they accept exactly those
 * shapes. Most failures are absorbed: parse errors are printed and turn into null, 0, an empty
 * string or the unchanged input rather than an exception.
 */
package com.jalvirex.android.app_engine.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用日期格式化 工具类 <br>
 */
public final class DateUtils
{

    /**
     * 以{yyyy-MM-dd}格式化
     */
    public static final String DATE_FORMAT_SPLIT_BY_MINUS = "yyyy-MM-dd";

    /**
     * 以{yyyyMMdd}格式化
     */
    public static final String DATE_FORMAT_WITHOUT_SPLIT = "yyyyMMdd";

    /**
     * 以{yyyy/MM/dd}格式化
     */
    public static final String DATE_FORMAT_SPLIT_BY_BACKSLASH = "yyyy/MM/dd";

    /**
     * 以{HH:mm:ss}格式化
     */
    public static final String TIME_FORMAT_SPLIT_BY_COLON = "HH:mm:ss";

    /**
     * 以{HHmmss}格式化
     */
    public static final String TIME_FORMAT_WITHOUT_SPLIT = "HHmmss";

    /**
     * 以{HH:mm}格式化
     */
    public static final String TIME_FORMAT_WITHOUT_SECOND_SPLIT_BY_COLON = "HH:mm";

    /**
     * 以{yyyy/MM/dd HHmmss}格式化
     */
    public static final String DATE__SPLIT_BY_BACKSLASH_TIME_WITHOUT_SPLIT = "yyyy/MM/dd HHmmss";

    /**
     * 以{yyyy/MM/dd HH:mm:ss}格式化
     */
    public static final String DATE__SPLIT_BY_BACKSLASH_TIME_SPLIT_BY_COLON = "yyyy/MM/dd HH:mm:ss";

    /**
     * 以{yyyyMMdd HHmmss}格式化
     */
    public static final String DATE__SPLIT_BY_MINUS_TIME_WITHOUT_SPLIT = "yyyyMMdd HHmmss";

    /**
     * 以{yyyy-MM-dd HH:mm:ss}格式化
     */
    public static final String DATE__SPLIT_BY_MINUS_TIME_SPLIT_BY_COLON = "yyyy-MM-dd HH:mm:ss";

    /**
     * 以{yyyyMMdd HHmmss}格式化
     */
    public static final String DATE__WITHOUT_SPLIT_TIME_WITHOUT_SPLIT = "yyyyMMdd HHmmss";

    /**
     * 以{yyyyMMdd HH:mm:ss}格式化
     */
    public static final String DATE__WITHOUT_SPLIT_TIME_SPLIT_BY_COLON = "yyyyMMdd HH:mm:ss";

    /**
     * 时间加减
     *
     * @param field       Calendar.YEAR 年
     *                    Calendar.DAY_OF_MONTH 日
     *                    Calendar.HOUR 时
     *                    Calendar.MINUTE 分
     *                    Calendar.SECOND 秒
     * @param addValue
     * @param containTime
     * @return
     */
    public static String addDate(int field, int addValue, boolean containTime)
    {
        // Date-only output by default; containTime switches to the dash date plus colon time
        // pattern.
        String calFormat = DATE_FORMAT_SPLIT_BY_MINUS;

        if (containTime)
        {
            calFormat = DATE__SPLIT_BY_MINUS_TIME_SPLIT_BY_COLON;
        }

        final Calendar calendar = Calendar.getInstance();

        // Calendar.add carries overflow into larger fields, so adding one day to the last day of a
        // month lands on the first of the next.
        calendar.add(field, addValue);

        // The SimpleDateFormat uses the default locale and time zone, as does
        // Calendar.getInstance.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(calFormat);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * 以日为单位加减
     * addValue大于0往后加，反之往前减
     *
     * @param addValue
     * @param containTime
     * @return
     */
    public static String addDay(int addValue, boolean containTime)
    {
        return addDate(Calendar.DAY_OF_MONTH, addValue, containTime);
    }

    /**
     * 以秒为单位加减
     *
     * @param addValue
     * @return
     */
    public static String addSecond(int addValue)
    {
        return addDate(Calendar.SECOND, addValue, true);
    }

    /**
     * 比较时间
     * dateOne 是否在 dateTwo 之后
     *
     * @param dateOne
     * @param dateTwo
     * @return
     */
    public static boolean compare(String dateOne, String dateTwo)
    {
        final Calendar calHead = Calendar.getInstance();

        final Calendar calTail = Calendar.getInstance();

        // Both strings must have a shape recognised by parseFormat. Otherwise no Date is produced
        // and false is returned.
        final Date dateHead = DateUtils.parseStringToDateTime(dateOne);

        final Date dateTail = DateUtils.parseStringToDateTime(dateTwo);

        if (null == dateHead || null == dateTail)
        {
            return false;
        }

        calHead.setTime(dateHead);

        calTail.setTime(dateTail);

        // Strictly after: two equal instants give false.
        return calHead.after(calTail);
    }

    /**
     * @param dateTime
     * @param outputFormat 支持{yyyyMMdd}、{yyyy-MM-dd}、{yyyy/MM/dd}
     * @return
     */
    public static String formatDateTime(String dateTime, String outputFormat)
    {
        // An unrecognised shape yields an empty inputFormat, and the overload below then returns
        // dateTime unchanged.
        final String inputFormat = parseFormat(dateTime);

        return formatDateTime(dateTime, inputFormat, outputFormat);
    }

    /**
     * @param dateTime
     * @param inputFormat
     * @param outputFormat
     * @return
     */
    public static String formatDateTime(String dateTime, String inputFormat,
                                        String outputFormat)
    {

        if (null == dateTime)
        {
            return null;
        }

        // A missing pattern makes the method a no-op that echoes the input instead of formatting
        // it.
        if (StringUtils.isEmpty(inputFormat) || StringUtils.isEmpty(outputFormat))
        {
            return dateTime;
        }

        final SimpleDateFormat sdfInput = new SimpleDateFormat(inputFormat);
        final SimpleDateFormat sdfOutput = new SimpleDateFormat(outputFormat);

        String formatedDate = "";

        try
        {
            // If parsing fails, the method returns the initial empty string, not the input.
            formatedDate = sdfOutput.format(sdfInput.parse(dateTime));
        } catch (final ParseException e)
        {
            e.printStackTrace();

        }

        return formatedDate;
    }

    public static int getFullYear()
    {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static long getMillisecondByDate(String strDate)
    {

        Date date = null;

        // An unrecognised shape gives an empty pattern, which makes parse fail and leaves date
        // null; 0 is returned then.
        final String format = parseFormat(strDate);

        final SimpleDateFormat sdf = new SimpleDateFormat(format);

        try
        {
            date = sdf.parse(strDate);
        } catch (final ParseException e)
        {
            e.printStackTrace();
        }

        return (null == date) ? 0 : date.getTime();
    }

    /**
     * 判断是否在当前日期之后
     * 如果在当前日期之后返回当前系统时间，反之返回原字符串
     *
     * @param dateTime 输入时间，可以为null
     * @return
     */
    public static String isAfterToday(String dateTime)
    {
        String tempFormat = "";
        // Today is rendered as yyyy-MM-dd and converted to eight-digit yyyyMMdd, so dates can be
        // compared as integers; that digit order sorts the same way the dates do.
        String today = formatDateTime(parseDateTimeToString(new Date(), false),
                DATE_FORMAT_SPLIT_BY_MINUS, DATE_FORMAT_WITHOUT_SPLIT);
        int iToday = 0;
        try
        {
            iToday = Integer.parseInt(today);
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        // Empty or null input returns today in yyyyMMdd form, regardless of any input pattern.
        if (StringUtils.isEmpty(dateTime))
        {
            return today;
        }

        // Only the three date-only shapes are recognised here; others leave tempFormat empty, so
        // the input passes through unchanged and parseInt fails, idate stays 0, and the input is
        // returned as is.
        if (dateTime.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}"))
        {
            tempFormat = DATE_FORMAT_SPLIT_BY_MINUS;
        } else if (dateTime.matches("[0-9]{4}/[0-9]{1,2}/[0-9]{1,2}"))
        {
            tempFormat = DATE_FORMAT_SPLIT_BY_BACKSLASH;
        } else if (dateTime.matches("[0-9]{8}"))
        {
            tempFormat = DATE_FORMAT_WITHOUT_SPLIT;
        }

        int idate = 0;
        try
        {
            idate = Integer.parseInt(formatDateTime(dateTime, tempFormat,
                    DATE_FORMAT_WITHOUT_SPLIT));
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        // A date later than today is clamped to today and rendered back in the input's own
        // pattern, for example yyyy/MM/dd input stays in slashes.
        if (idate > iToday)
        {
            return formatDateTime(iToday + "", DATE_FORMAT_WITHOUT_SPLIT, tempFormat);
        } else
        {
            return dateTime;
        }
    }

    /**
     * 判断从指定日期到现在是否已超过给定秒数
     *
     * @param date
     * @param timeInSeconds
     * @return
     */
    public static boolean isExceed(Date date, long timeInSeconds)
    {
        if (null != date)
        {
            Calendar calendar = Calendar.getInstance();

            long timeMillis = calendar.getTimeInMillis();

            long referenceTimeMillis = date.getTime();

            // Seconds are scaled to milliseconds; an elapsed time exactly equal to the limit
            // counts as exceeded, while a future date gives a negative difference and false for
            // any non-negative limit.
            return timeMillis - referenceTimeMillis >= timeInSeconds * 1000;
        }

        return false;
    }

    /**
     * 获取格式化日期，格式：{yyyy-MM-dd}
     *
     * @param date
     * @param containTime
     * @return
     */
    public static String parseDateTimeToString(Date date, boolean containTime)
    {

        String format = DATE_FORMAT_SPLIT_BY_MINUS;

        if (containTime)
        {
            format = DATE__SPLIT_BY_MINUS_TIME_SPLIT_BY_COLON;
        }
        final SimpleDateFormat formatTime = new SimpleDateFormat(format);

        final String dateTime = formatTime.format(date);

        return dateTime;
    }

    /**
     * Maps a string's shape to a SimpleDateFormat pattern. Regex matches must cover the whole
     * string, so the date-only and date-time checks cannot both hit. Single-digit month, day or
     * time parts such as yyyy-M-d are allowed, and no match gives an empty pattern.
     */
    private static String parseFormat(String dateTime)
    {

        String format = "";

        if (StringUtils.isEmpty(dateTime))
        {
            // Returns the input itself, so a null input yields null, not an empty pattern.
            return dateTime;
        }

        if (dateTime.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}"))
        {
            format = DATE_FORMAT_SPLIT_BY_MINUS;
        } else if (dateTime
                .matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}(\\s)+[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}"))
        {
            format = DATE__SPLIT_BY_MINUS_TIME_SPLIT_BY_COLON;
        } else if (dateTime.matches("[0-9]{4}/[0-9]{1,2}/[0-9]{1,2}"))
        {
            format = DATE_FORMAT_SPLIT_BY_BACKSLASH;
        } else if (dateTime
                .matches("[0-9]{4}/[0-9]{1,2}/[0-9]{1,2}(\\s)+[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}"))
        {
            format = DATE__SPLIT_BY_BACKSLASH_TIME_SPLIT_BY_COLON;
        } else if (dateTime.matches("[0-9]{8}"))
        {
            format = DATE_FORMAT_WITHOUT_SPLIT;
        } else if (dateTime.matches("[0-9]{14}"))
        {
            // 14位纯数字，中间没有空格
            format = "yyyyMMddHHmmss";
        }

        return format;
    }

    /**
     * 字符串转时间
     *
     * @param dateTime
     * @return
     */
    public static Date parseStringToDateTime(String dateTime)
    {
        String format = parseFormat(dateTime);

        Date date = null;

        final SimpleDateFormat sdf = new SimpleDateFormat(format);

        try
        {
            // On a ParseException the method returns null, which callers such as compare check
            // for.
            date = sdf.parse(dateTime);
        } catch (final ParseException e)
        {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 获取格式化时间，格式：{HH:mm:ss}
     *
     * @param date
     * @param containSecond
     * @return
     */
    public static String parseTimeToString(Date date, boolean containSecond)
    {
        // Hours and minutes by default; containSecond adds the seconds field.
        String format = DateUtils.TIME_FORMAT_WITHOUT_SECOND_SPLIT_BY_COLON;

        if (containSecond)
        {
            format = DateUtils.TIME_FORMAT_SPLIT_BY_COLON;
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
}
