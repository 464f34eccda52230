/*
 * Reformats server date strings and millisecond timestamps into display patterns. dateCompareDate
 * and its alias dateSortChangeDate pass the text through parseDate, which normalises separators
 * and then tries each INPUT_PATTERNS entry strictly in turn. extractYear works on the raw text
 * without parsing it.
 */
package com.app.cmrl.fragment.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    // 服务端可能返回的日期格式，按从长到短的顺序尝试
    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyy-MM",
            "yyyy"
    };

    /**
     * 将日期字符串转换成指定格式，例如 "2024-03-05 10:20:30" + "MM月dd日" → "03月05日"。
     * 无法解析时原样返回。
     */
    public static String dateCompareDate(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        Date date = parseDate(dateStr);
        if (date == null) {
            // Returning the input rather than "" keeps unparseable values such as "至今" visible to
            // the user.
            return dateStr;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 列表分组用的日期标题，例如 "2024-03-05 10:20:30" + "MM月dd日" → "03月05日"。
     */
    public static String dateSortChangeDate(String dateStr, String pattern) {
        return dateCompareDate(dateStr, pattern);
    }

    /**
     * 取年份，例如 "2020-09" → "2020"；不以四位数字开头的（如 "至今"）原样返回。
     */
    public static String extractYear(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        // "2020-09" starts with four digits and yields "2020"; "至今" is shorter than four
        // characters and comes back unchanged.
        if (dateStr.length() >= 4 && dateStr.substring(0, 4).matches("\\d{4}")) {
            return dateStr.substring(0, 4);
        }
        return dateStr;
    }

    /**
     * 毫秒时间戳转换成指定格式的时间字符串
     */
    public static String timestampSwitchTime(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    private static Date parseDate(String dateStr) {
        // Turns "2024-03-05T10:20:30" and "2024/03/05" into the dash-and-space form the patterns
        // expect; every 'T' and '/' in the text is replaced, not just the first.
        String value = dateStr.trim().replace('T', ' ').replace('/', '-');
        for (String inputPattern : INPUT_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(inputPattern, Locale.getDefault());
            // Non-lenient parsing rejects values like month 13 instead of rolling them into the
            // next year, so a bad value falls through to the next pattern or to null.
            format.setLenient(false);
            try {
                // parse(String) succeeds on a matching prefix and ignores trailing text, so longer
                // patterns must come first: "2024-03-05 10:20" fails the seconds pattern and then
                // matches "yyyy-MM-dd HH:mm".
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
