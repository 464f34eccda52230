/*
 * Lays out two independent year/month pickers in one horizontal row, with a "至" label between
 * them. Each DatePicker owns its own WheelViews, lists and selected indexes, and init adds those
 * wheels straight into this layout. A wheel selection passes through the picker's OnDateChanged
 * lambda to whichever start or end listener is set at that moment, so listeners may be set or
 * replaced after construction. setStartDatePicker and setEndDatePicker move the wheels in code,
 * and getStartDate and getEndDate read the current picks. Nothing compares the start date with the
 * end date.
 */
package com.app.cmrl.qz.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Start and end month pickers side by side ("开始时间 至 结束时间"), each a year wheel and a month
 * wheel. Dates are "yyyy-MM"; the years run from the current year down to 1960 and the current
 * year offers only the months up to now.
 */
public class WorkDatePickerView extends LinearLayout {

    public interface SetSelectStartDateListenerCallback {
        void onResult(String date);
    }

    public interface SetSelectEndDateListenerCallback {
        void onResult(String date);
    }

    /**
     * Created in init, so non-null once either constructor returns.
     */
    private DatePicker startPicker;
    private DatePicker endPicker;
    /**
     * May be null; the picker callbacks check for that, so selections made before a listener is
     * set are dropped.
     */
    private SetSelectStartDateListenerCallback startDateListener;
    private SetSelectEndDateListenerCallback endDateListener;

    public WorkDatePickerView(Context context) {
        // Delegates so that both constructors go through init.
        this(context, null);
    }

    public WorkDatePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The lambda reads startDateListener when an event fires rather than capturing it here,
        // which is why setSelectStartDateListener still works after construction.
        startPicker = new DatePicker(context, date -> {
            if (startDateListener != null) {
                startDateListener.onResult(date);
            }
        });
        TextView toText = new TextView(context);
        toText.setText("至");
        toText.setTextColor(Color.parseColor("#222222"));
        toText.setTextSize(14f);
        toText.setGravity(Gravity.CENTER);
        endPicker = new DatePicker(context, date -> {
            if (endDateListener != null) {
                endDateListener.onResult(date);
            }
        });
        // Width 0 with weight 1 shares the spare width equally among the four wheels, while the
        // label takes only its own width.
        addView(startPicker.yearWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(startPicker.monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(toText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(endPicker.yearWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(endPicker.monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Invalid or out-of-range input is ignored and the current selection is kept.
     */
    public void setStartDatePicker(String date) {
        startPicker.setDate(date);
    }

    public void setEndDatePicker(String date) {
        endPicker.setDate(date);
    }

    /**
     * Always returns a value: before any selection it is the current year with "-01", because both
     * wheels start at row 0.
     */
    public String getStartDate() {
        return startPicker.getDate();
    }

    public String getEndDate() {
        return endPicker.getDate();
    }

    public void setSelectStartDateListener(SetSelectStartDateListenerCallback listener) {
        this.startDateListener = listener;
    }

    public void setSelectEndDateListener(SetSelectEndDateListenerCallback listener) {
        this.endDateListener = listener;
    }

    /**
     * Bridge from a DatePicker to this view, so the static DatePicker needs no reference to the
     * outer listener fields.
     */
    private interface OnDateChanged {
        void onDateChanged(String date);
    }

    /**
     * One year wheel and one month wheel; every selection reports the new "yyyy-MM".
     */
    private static class DatePicker {
        private final WheelView yearWheel;
        private final WheelView monthWheel;
        private final List<String> yearList = new ArrayList<>();
        private final List<String> monthList = new ArrayList<>();
        /**
         * Index into yearList; 0 is the current year because the list is reversed, and
         * setMonthData caps the months only for row 0.
         */
        private int firstRow = 0;
        /**
         * Index into monthList; the month is secondRow + 1.
         */
        private int secondRow = 0;

        DatePicker(Context context, OnDateChanged onDateChanged) {
            yearWheel = new WheelView(context);
            monthWheel = new WheelView(context);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            //年份数据
            for (int year = 1960; year <= currentYear; year++) {
                yearList.add(year + "年");
            }
            //反转数据顺序
            Collections.reverse(yearList);
            // Must follow the year list and run while firstRow is still 0, so the first month list
            // is the current year's capped range.
            setMonthData();
            yearWheel.setData(yearList);
            yearWheel.setDefaultPosition(firstRow);
            monthWheel.setData(monthList);
            monthWheel.setDefaultPosition(secondRow);

            yearWheel.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onWheelScrolled(WheelView view, int offset) {

                }

                @Override
                public void onWheelSelected(WheelView view, int position) {
                    firstRow = position;
                    setMonthData();
                    monthWheel.setData(monthList);
                    // Reset because a rebuilt current-year list may be shorter than the old index;
                    // row 11 (December) would overflow a list that ends at the current month.
                    secondRow = 0;
                    // Reports the new year with the month reset to its first entry, January.
                    onDateChanged.onDateChanged(getDate());
                }

                @Override
                public void onWheelScrollStateChanged(WheelView view, int state) {

                }

                @Override
                public void onWheelLoopFinished(WheelView view) {

                }
            });
            monthWheel.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onWheelScrolled(WheelView view, int offset) {

                }

                @Override
                public void onWheelSelected(WheelView view, int position) {
                    secondRow = position;
                    onDateChanged.onDateChanged(getDate());
                }

                @Override
                public void onWheelScrollStateChanged(WheelView view, int state) {

                }

                @Override
                public void onWheelLoopFinished(WheelView view) {

                }
            });
        }

        private void setMonthData() {
            monthList.clear();
            // Calendar.MONTH is 0-based, hence the + 1.
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            //月份数据
            for (int month = 1; month <= 12; month++) {
                // firstRow 0 is the current year, which only offers the months up to now.
                if (firstRow == 0 && month > currentMonth) {
                    // break is enough because months ascend: once past the current month, no later
                    // month can qualify.
                    break;
                }
                monthList.add(String.format(Locale.getDefault(), "%02d月", month));
            }
        }

        /**
         * A date that is not "yyyy-MM" or lies outside the years offered leaves the wheels as
         * they are.
         */
        void setDate(String date) {
            if (TextUtils.isEmpty(date)) {
                return;
            }
            // For example, "1995-03" gives year 1995 and month 3, a bare "1995" defaults to month
            // 1, and any parts after the month are ignored.
            String[] dates = date.split("-");
            int year;
            int month;
            try {
                year = Integer.parseInt(dates[0]);
                month = dates.length > 1 ? Integer.parseInt(dates[1]) : 1;
            } catch (NumberFormatException e) {
                // An unparseable year or month, or an empty first part as in "-03", returns before
                // any state changes.
                return;
            }
            // Matches the exact label, so years before 1960 or after the current year are
            // rejected.
            int row = yearList.indexOf(year + "年");
            if (row < 0) {
                return;
            }
            firstRow = row;
            // Rebuilt for the new year before the month is matched, so a month later than the
            // current month in the current year is not found and falls back to row 0.
            setMonthData();
            // Reset first so an unmatched month, such as 13, lands on the first row rather than a
            // stale one.
            secondRow = 0;
            for (int i = 0; i < monthList.size(); i++) {
                if (Integer.parseInt(monthList.get(i).replace("月", "")) == month) {
                    secondRow = i;
                    break;
                }
            }
            // The year data is unchanged, so only its position moves; the month wheel gets the
            // rebuilt list before its position is set.
            yearWheel.setDefaultPosition(firstRow);
            monthWheel.setData(monthList);
            monthWheel.setDefaultPosition(secondRow);
        }

        String getDate() {
            // Strips the unit suffixes from the selected rows, so "1995年" and "03月" give
            // "1995-03". secondRow must be within monthList, which the resets above keep true.
            return yearList.get(firstRow).replace("年", "") + "-" + monthList.get(secondRow).replace("月", "");
        }
    }
}
