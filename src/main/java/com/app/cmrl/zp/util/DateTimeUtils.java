/*
 * Snapshots the current local date and time into an immutable value with a one-based month,
 * reading every field from a single Calendar so all of them come from the same instant.
 */
package com.app.cmrl.zp.util;

import java.util.Calendar;

public class DateTimeUtils {

    public static class CurrentDateTime {
        public final int year;
        // 1-12
        public final int month;
        public final int day;
        public final int hour;
        public final int minute;

        /**
         * The constructor is package-private, so only this package builds instances.
         */
        CurrentDateTime(int year, int month, int day, int hour, int minute) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }
    }

    /**
     * 当前日期时间，月份从 1 开始（与 "yyyy-MM-dd HH:mm" 中的月份一致）
     */
    public static CurrentDateTime getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is shifted by one, so January becomes 1; HOUR_OF_DAY
        // gives an hour from 0 to 23.
        return new CurrentDateTime(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }
}
