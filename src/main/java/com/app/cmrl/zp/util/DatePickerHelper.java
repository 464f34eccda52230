/*
 * Wraps the platform date and time dialogs and reports picks through listener interfaces, skipping
 * null listeners. The deadline pickers set the minimum selectable date to midnight today. Month is
 * zero-based in date callbacks but one-based at the date-time entry point and in its output, so
 * callers must convert when passing one to the other.
 */
package com.app.cmrl.zp.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerHelper {

    /**
     * month 从 0 开始，与 Calendar 一致
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    /**
     * 返回 "yyyy-MM-dd HH:mm"
     */
    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String dateTime);
    }

    /**
     * 返回 "HH:mm"
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    /**
     * 截止日期选择，默认今天，不能早于今天
     */
    public static void showDatePickerWithDeadline(Context context, OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is already zero-based, matching what the dialog expects.
        showDeadlineDatePicker(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), listener);
    }

    /**
     * 截止日期选择，默认显示已选日期（month 从 0 开始），不能早于今天
     */
    public static void showDeadlineDatePicker(Context context, int year, int month, int day, OnDateSelectedListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, y, m, d) -> {
            if (listener != null) listener.onDateSelected(y, m, d);
        }, year, month, day);
        // The minimum is midnight today rather than now, so today itself stays selectable.
        dialog.getDatePicker().setMinDate(startOfToday());
        dialog.show();
    }

    /**
     * 普通日期选择，默认今天
     */
    public static void showDatePickerWithDefault(Context context, OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, (view, y, m, d) -> {
            if (listener != null) listener.onDateSelected(y, m, d);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 先选日期再选时间，month 从 1 开始；结果为 "yyyy-MM-dd HH:mm"
     */
    public static void showDateTimePicker(Context context, int year, int month, int day, int hour, int minute,
                                          OnDateTimeSelectedListener listener) {
        // The time dialog is created only inside the date callback, so cancelling the date step
        // never shows it and the listener is not called.
        new DatePickerDialog(context, (view, y, m, d) ->
                new TimePickerDialog(context, (timeView, h, min) -> {
                    if (listener != null) {
                        // The zero-based picker month is shifted up by one; for example m=0, d=5,
                        // h=9, min=7 format as 01-05 09:07 after the year.
                        listener.onDateTimeSelected(String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d", y, m + 1, d, h, min));
                    }
                }, hour, minute, true).show(),
                year, month - 1, day).show();
    }

    /**
     * 时间选择，hour/minute 为 -1 时默认当前时间；结果为 "HH:mm"
     */
    public static void showTimePicker(Context context, int hour, int minute, OnTimeSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        // Any negative value, not only -1, falls back to the current hour or minute.
        int initHour = hour >= 0 ? hour : calendar.get(Calendar.HOUR_OF_DAY);
        int initMinute = minute >= 0 ? minute : calendar.get(Calendar.MINUTE);
        new TimePickerDialog(context, (view, h, min) -> {
            if (listener != null) {
                listener.onTimeSelected(String.format(Locale.getDefault(), "%02d:%02d", h, min));
            }
        }, initHour, initMinute, true).show();
    }

    /**
     * Clears the hour, minute, second and millisecond fields of the current local time to get the
     * epoch milliseconds of midnight today.
     */
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
