/*
 * Bottom sheet for choosing a start and end month. It inflates the given layout, pins the window
 * to the bottom at full width, and forwards taps on the start, end, reset and confirm rows to an
 * OnSelectMonthListener. The dialog never picks dates itself: the two date labels are public so
 * the code handling onStartSelect and onEndSelect can write chosen values into them. Only the
 * close image dismisses from inside.
 */
package com.app.cmrl.zp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnSelectMonthListener;

public class MonthSelectDialog extends Dialog {

    /**
     * Written from outside once a month is chosen; the reset handler below puts the placeholder
     * strings back.
     */
    public TextView startDateText;
    public TextView endDateText;

    public MonthSelectDialog(Context context, int layoutId, OnSelectMonthListener listener) {
        super(context, R.style.BottomDialogStyle);
        // setContentView must run before every findViewById below, or those lookups find no views.
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;  //设置dialog位于底部
            params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomDialogAnimation);//设置动画
        }

        setCancelable(true); //返回键可使dialog消失
        setCanceledOnTouchOutside(true); //点击外面的时候使Dialog消失

        startDateText = findViewById(R.id.start_date_text);
        endDateText = findViewById(R.id.end_date_text);

        findViewById(R.id.select_month_close_img).setOnClickListener(view -> {
            dismiss();
        });

        // A date row only notifies the listener; the dialog stays open and no text changes here.
        findViewById(R.id.start_date_layout).setOnClickListener(view -> {
            if(listener != null) {
                listener.onStartSelect();
            }
        });

        findViewById(R.id.end_date_layout).setOnClickListener(view -> {
            if(listener != null) {
                listener.onEndSelect();
            }
        });

        // Restores both labels to their placeholder strings and color66 before notifying, so the
        // listener runs with the view already cleared.
        findViewById(R.id.reset_layout).setOnClickListener(view -> {
            startDateText.setText(R.string.start_date_text);
            endDateText.setText(R.string.end_date_text);
            startDateText.setTextColor(context.getColor(R.color.color66));
            endDateText.setTextColor(context.getColor(R.color.color66));
            if(listener != null) {
                listener.onReset();
            }
        });

        // Confirm does not dismiss; closing is left to the listener or the close image.
        findViewById(R.id.confirm_layout).setOnClickListener(view -> {
            if(listener != null) {
                listener.onConfirm();
            }
        });
    }
}
