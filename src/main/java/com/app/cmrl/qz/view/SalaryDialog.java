/*
 * Shows a bottom-sheet salary-range picker with two linked wheels. The left wheel lists every
 * salary entry. The right wheel lists only the entries after the chosen left one, so the upper
 * bound sits above the lower bound. The static entry point stores the list and the starting rows
 * in static fields before it builds the dialog, because the constructor reads them. The wheel
 * callbacks keep those fields up to date, and the confirm button reports them to the listener.
 */
package com.app.cmrl.qz.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.qz.interfaces.OnSalaryChangeListener;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SalaryDialog extends Dialog {

    /**
     * These are static so showSalaryDialog can hand data to the constructor. A dialog opened later
     * overwrites them.
     */
    private static List<StatusModel> salaryList;
    private static int firstRow;
    private static int secondRow;
    /**
     * Holds the right-wheel labels. setSecondData rebuilds it whenever the left selection changes,
     * and the confirm handler reads it by secondRow.
     */
    private final List<String> secondList = new ArrayList<>();

    /**
     * tempRow1 indexes the full salary list; tempRow2 indexes the right-wheel list, which is
     * derived from tempRow1.
     */
    public static void showSalaryDialog(Context context, List<StatusModel> tempList, int tempRow1, int tempRow2, OnSalaryChangeListener mListener) {
        salaryList = tempList;
        firstRow = tempRow1;
        secondRow = tempRow2;

        SalaryDialog salaryDialog = new SalaryDialog(context, R.layout.layout_choose_salary, mListener);
        salaryDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public SalaryDialog(@NonNull Context context, int layoutId,
                        OnSalaryChangeListener mListener) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutId);

        // Anchors the dialog to the bottom of the screen at full width and content height, using
        // the bottom-dialog animation style.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        findViewById(R.id.job_intention_cancle_layout).setOnClickListener(view -> dismiss());

        // The dialog closes whether or not a listener was given.
        findViewById(R.id.job_intention_confim_layout).setOnClickListener(view -> {
            if (mListener != null) {
                // The left title goes out as stored in the list, without the "K" that the wheel
                // displays.
                StatusModel mModel = salaryList.get(firstRow);
                // Strips the "K" so the listener gets the bare number. An empty right list, which
                // happens when the left row is 0, yields an empty string.
                String rightStr = secondList.isEmpty() ? "" : secondList.get(secondRow).replace("K", "");
                mListener.onChangeClick(firstRow, secondRow, mModel.getTitle(), rightStr);
            }
            dismiss();
        });

        WheelView wheelView = findViewById(R.id.wheel_first);
        WheelView wheelView1 = findViewById(R.id.wheel_second);

        // Entries with status -1 show their plain title. All other entries get a "K" suffix, so a
        // title of "5" shows as "5K".
        List<String> options = new ArrayList<>();
        for (StatusModel bean : salaryList) {
            if (bean.getStatus() == -1) {
                options.add(bean.getTitle());
            } else {
                options.add(bean.getTitle() + "K");
            }
        }
        wheelView.setData(options);
        wheelView.setDefaultPosition(firstRow);

        setSecondData();
        wheelView1.setData(secondList);
        wheelView1.setDefaultPosition(secondRow);

        wheelView.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView view, int offset) {

            }

            @Override
            public void onWheelSelected(WheelView view, int position) {
                // The right list is rebuilt before secondRow is reset, so secondRow never points
                // into the old list. A higher left row leaves fewer right options than before.
                firstRow = position;
                setSecondData();
                wheelView1.setData(secondList);
                secondRow = 0;
            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int state) {

            }

            @Override
            public void onWheelLoopFinished(WheelView view) {

            }
        });

        wheelView1.setOnWheelChangedListener(new OnWheelChangedListener() {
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
    }

    /**
     * Fills secondList with every entry after firstRow, each suffixed with "K". For titles "3",
     * "5" and "8" at indexes 1 to 3 with firstRow 1, it gives "5K" and "8K". When firstRow is 0
     * the list stays empty, so index 0 offers no range.
     */
    @SuppressLint("SetTextI18n")
    private void setSecondData() {
        secondList.clear();
        if (firstRow > 0) {

            for (int i = 0; i < salaryList.size(); i++) {
                if (i > firstRow) {
                    StatusModel bean = salaryList.get(i);
                    secondList.add(bean.getTitle() + "K");
                }
            }
        }
    }
}
