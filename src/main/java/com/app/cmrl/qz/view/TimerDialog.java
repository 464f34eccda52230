/*
 * Builds a bottom-anchored year/month picker dialog. The constructor sizes the window, fills the
 * year and month lists through initData, hands them to two WheelViews and wires their listeners.
 * The fields firstRow and secondRow hold the selected indexes into yearList and monthList, and the
 * wheel listeners, setSecondData and the confirm button all share them. A year change rebuilds
 * monthList, because the month range depends on whether firstRow is 0. showTimerDialog creates an
 * instance and shows it.
 */
package com.app.cmrl.qz.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Bottom year/month picker. The years run from the current year down to 1960, and the current
 * year offers only the months up to now. Confirm reports the pick as "yyyy-MM", e.g. "1995-03".
 */
public class TimerDialog extends Dialog {

    /**
     * Receives the confirmed value. It is called only from the confirm button, never on cancel,
     * touch outside or back.
     */
    public interface ShowTimerDialogCallback {
        void onResult(String time);
    }

    private final List<String> yearList = new ArrayList<>();
    private final List<String> monthList = new ArrayList<>();
    /**
     * Index into yearList; row 0 is the current year because the list is built in descending
     * order.
     */
    private int firstRow = 0;
    /**
     * Index into monthList; every list starts at January, so the month is secondRow + 1.
     */
    private int secondRow = 0;
    private final WheelView wheelFirst;
    private final WheelView wheelSecond;

    public TimerDialog(@NonNull Context context, int layoutResId, String time, ShowTimerDialogCallback callback) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutResId);
        // 设置dialog的宽高
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Looked up after setContentView. Both ids must exist in layoutResId, or these are null
        // and the setData calls below throw.
        wheelFirst = findViewById(R.id.timer_wheel_first);
        wheelSecond = findViewById(R.id.timer_wheel_second);

        // Must run before setData, because it fills yearList and monthList and sets the firstRow
        // and secondRow used as default positions.
        initData(time);
        wheelFirst.setData(yearList);
        wheelFirst.setDefaultPosition(firstRow);
        wheelSecond.setData(monthList);
        wheelSecond.setDefaultPosition(secondRow);

        wheelFirst.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int offset) {

            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                // The month cap depends on the year, so the months are rebuilt for it.
                firstRow = position;
                setSecondData();
                wheelSecond.setData(monthList);
                // Reset because the rebuilt list can be shorter. For example, secondRow 11
                // (December) from an earlier year would be out of range for a current-year list
                // that ends at the current month.
                secondRow = 0;
            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int state) {

            }

            @Override
            public void onWheelLoopFinished(WheelView view) {

            }
        });
        wheelSecond.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int offset) {

            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                secondRow = position;
            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int state) {

            }

            @Override
            public void onWheelLoopFinished(WheelView view) {

            }
        });

        // Cancel only dismisses; the callback is not called.
        findViewById(R.id.timer_qx_layout).setOnClickListener(v -> dismiss());
        findViewById(R.id.timer_qd_layout).setOnClickListener(v -> {
            // Strips the unit suffixes, so "1995年" and "03月" become "1995-03"; the month keeps its
            // two-digit padding.
            String yearStr = yearList.get(firstRow).replace("年", "");
            String monthStr = monthList.get(secondRow).replace("月", "");
            // A null callback is allowed; the dialog then just closes.
            if (callback != null) {
                callback.onResult(yearStr + "-" + monthStr);
            }
            dismiss();
        });
    }

    /**
     * A value that is not "yyyy-MM" (or a year before 1960) starts on the current year and its
     * first month.
     */
    private void initData(String time) {
        // Earliest year offered. The list covers startYear to currentYear inclusive, which is
        // currentYear - 1960 + 1 rows.
        int startYear = 1960;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // -1 never matches any row in the lists, so a missing or unparsed part leaves firstRow or
        // secondRow at 0.
        int year = -1;
        int month = -1;
        if (!TextUtils.isEmpty(time)) {
            // Only the first two parts are read, so "1995-03-15" gives year 1995 and month 3.
            // Input such as "-03" splits into an empty first part, and parseInt("") throws.
            String[] times = time.split("-");
            try {
                year = Integer.parseInt(times[0]);
                if (times.length > 1) {
                    month = Integer.parseInt(times[1]);
                }
            } catch (NumberFormatException e) {
                // Both values are reset, so a bad month also discards a good year: "1995-xx"
                // starts on row 0.
                year = -1;
                month = -1;
            }
        }
        //年份数据
        for (int y = startYear; y <= currentYear; y++) {
            yearList.add(y + "年");
        }
        //反转数据顺序
        Collections.reverse(yearList);
        for (int i = 0; i < yearList.size(); i++) {
            // Compares the numeric year; a year outside 1960 to the current year leaves firstRow
            // at 0.
            if (Integer.parseInt(yearList.get(i).replace("年", "")) == year) {
                firstRow = i;
                break;
            }
        }
        // Runs after firstRow is chosen so the months match the selected year. A requested month
        // later than the current month in the current year is not found and falls back to row 0.
        setSecondData();
        for (int i = 0; i < monthList.size(); i++) {
            // parseInt drops the zero padding, so "03月" matches month 3.
            if (Integer.parseInt(monthList.get(i).replace("月", "")) == month) {
                secondRow = i;
                break;
            }
        }
    }

    private void setSecondData() {
        // Cleared first because this list is rebuilt on every year change and is the same object
        // the wheel displays.
        monthList.clear();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the + 1 to compare with months 1 to 12.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        //月份数据
        for (int month = 1; month <= 12; month++) {
            // firstRow 0 is the current year, which only offers the months up to now.
            if (firstRow == 0) {
                if (month <= currentMonth) {
                    monthList.add(String.format(Locale.getDefault(), "%02d月", month));
                }
            } else {
                monthList.add(String.format(Locale.getDefault(), "%02d月", month));
            }
        }
    }

    /**
     * Uses the fixed layout, which must hold the wheel and button ids looked up in the
     * constructor, and shows the dialog at once.
     */
    public static void showTimerDialog(Context context, String time, ShowTimerDialogCallback callback) {
        TimerDialog dialog = new TimerDialog(context, R.layout.layout_timer_dialog, time, callback);
        dialog.show();
    }
}
