/*
 * Derives work experience from a start date. It gives whole years up to now or up to a given end
 * date, a year/month/day text for display, and a minimum-years check. Whole years are the
 * calendar-year difference, minus one if the anniversary month and day have not yet come, and
 * never below zero. A null or future start counts as zero. The string entry point parses "yyyy-MM"
 * and passes the result to calculateWorkYears, which meetsMinimumExperience also uses.
 */
package com.app.cmrl.fragment.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkExperienceUtils {

    // 使用try-catch捕获解析异常，避免外部崩溃
    public static int calculateWorkYearsFromString(String startTimeStr) {
        try {
            // The parsed date falls on the first day of the month, and a ParseException gives 0.
            Date startTime = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(startTimeStr);
            return calculateWorkYears(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0; // 解析失败返回0
        }
    }

    /**
     * 计算工作经验年数（精确到年）
     *
     * @param startTime 开始工作时间
     * @return 工作经验年数
     */
    public static int calculateWorkYears(Date startTime) {
        // 参数校验：startTime为null或晚于当前时间，返回0
        if (startTime == null || startTime.after(new Date())) {
            return 0;
        }

        // Both calendars come from Calendar.getInstance, so "now" is read once here and compared
        // field by field.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startTime);
        Calendar currentCal = Calendar.getInstance();

        // 基础年数计算（当前年份 - 开始年份）
        int years = currentCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);

        // 若当前月份小于开始月份，或月份相同但当前日期<开始日期，年数减1
        boolean hasNotReachedAnniversary =
                currentCal.get(Calendar.MONTH) < startCal.get(Calendar.MONTH)
                        || (currentCal.get(Calendar.MONTH) == startCal.get(Calendar.MONTH)
                        && currentCal.get(Calendar.DAY_OF_MONTH) < startCal.get(Calendar.DAY_OF_MONTH));
        // For example, a start in month 6 with the current month 3 of the next year gives 1 - 1 =
        // 0.
        if (hasNotReachedAnniversary) {
            years--;
        }

        // 确保返回值不小于0（处理异常情况）
        return Math.max(years, 0);
    }

    /**
     * 获取格式化的工作经验描述（用于展示）
     * 不足1个月显示天数，不足1年显示月数和天数，1年以上显示年数、月数和天数
     *
     * @param startTime 开始工作时间
     * @return 格式化的工作经验描述
     */
    public static String getFormattedWorkExperience(Date startTime) {
        if (startTime == null || startTime.after(new Date())) {
            return "0年";
        }

        // The year, month and day differences are taken separately and then borrowed downwards,
        // days into months and months into years.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startTime);
        Calendar currentCal = Calendar.getInstance();

        // 计算年份差
        int years = currentCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);

        // 计算月份差（处理跨年情况）
        int months = currentCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH);

        // 计算天数差（用于处理月份差的细节）
        int days = currentCal.get(Calendar.DAY_OF_MONTH) - startCal.get(Calendar.DAY_OF_MONTH);

        // 处理天数负值情况（如当前1月15日，入职12月30日）
        Calendar temp = (Calendar) currentCal.clone(); // 克隆当前时间避免修改原对象
        // This is a loop because one month may not cover the deficit. Starting on Jan 31 and
        // checking on Mar 10 gives days -21; adding February's 28 or 29 days leaves 7 or 8, so the
        // result is "1个月7天" or "1个月8天" depending on the year.
        while (days < 0) {
            months--; // 修正月份（减去1个月）
            temp.add(Calendar.MONTH, -1); // 回到上个月
            days += temp.getActualMaximum(Calendar.DAY_OF_MONTH); // 加上上个月的天数
        }

        // 处理月份负值情况（不足1年的情况）
        if (months < 0) {
            // Borrowing a year turns a negative month count into the months left in that year.
            years--;
            months += 12;
        }

        // 构建结果字符串（避免出现"0年0月"的情况）
        StringBuilder result = new StringBuilder();

        // A start on today's date gives "0天". A zero day or month count is left out once years or
        // months are shown, so the text can be, for example, "1年2个月".
        if (years == 0) {
            // 不足1年：只显示月和天
            if (months == 0) {
                // 不足1个月：只显示天
                result.append(days).append("天");
            } else {
                // 不足1年但超过1个月：显示月和天
                result.append(months).append("个月");
                if (days > 0) {
                    result.append(days).append("天");
                }
            }
        } else {
            // 1年及以上：显示年、月和天
            result.append(years).append("年");
            if (months > 0) {
                result.append(months).append("个月");
            }
            if (days > 0) {
                result.append(days).append("天");
            }
        }

        return result.toString();
    }

    /**
     * 判断工作经验是否满足最低要求
     *
     * @param startTime        开始工作时间
     * @param requiredYears    要求的最低工作年限
     * @return 是否满足要求
     */
    public static boolean meetsMinimumExperience(Date startTime, int requiredYears) {
        // A null or future start counts as 0 years, so a requiredYears of 0 or less still returns
        // true.
        return calculateWorkYears(startTime) >= requiredYears;
    }

    /**
     * 计算从一个日期到另一个日期的工作经验年数
     *
     * @param startTime 开始工作时间
     * @param endTime   结束时间
     * @return 工作经验年数
     */
    public static int calculateWorkYearsBetween(Date startTime, Date endTime) {
        // This uses the same anniversary logic as calculateWorkYears, but measured against endTime
        // instead of now; equal dates give 0.
        if (startTime == null || endTime == null || startTime.after(endTime)) {
            return 0;
        }

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startTime);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endTime);

        int years = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);

        boolean hasNotReachedAnniversary =
                endCal.get(Calendar.MONTH) < startCal.get(Calendar.MONTH)
                        || (endCal.get(Calendar.MONTH) == startCal.get(Calendar.MONTH)
                        && endCal.get(Calendar.DAY_OF_MONTH) < startCal.get(Calendar.DAY_OF_MONTH));
        if (hasNotReachedAnniversary) {
            years--;
        }

        return Math.max(years, 0);
    }
}
