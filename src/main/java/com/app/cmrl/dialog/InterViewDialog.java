/*
 * Shows a bottom-sheet form with an address field and a time row, and passes user actions to an
 * OnSendInterViewListener. Tapping the time row asks the listener to pick a date. The public
 * interTimeText lets the caller write the chosen time back into the sheet.
 */
package com.app.cmrl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnSendInterViewListener;

public class InterViewDialog extends Dialog {

    /**
     * Set in the constructor from the inflated layout, so callers reach it only after constructing
     * the dialog.
     */
    public TextView interTimeText;

    public InterViewDialog(@NonNull Context context, int layoutID, OnSendInterViewListener onSendInterViewListener) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutID);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        findViewById(R.id.inter_view_close_img).setOnClickListener(view -> {
            this.dismiss();
        });

        EditText editText = findViewById(R.id.interview_address_edit);
        interTimeText = findViewById(R.id.chat_interview_time_text);

        findViewById(R.id.chat_interview_time_layout).setOnClickListener(view -> {
            if (null != onSendInterViewListener) {
                onSendInterViewListener.onSelectDate();
            }
        });

        // Sending passes the current address text but leaves the dialog open. Only the close
        // image, a back press or an outside touch dismiss it.
        findViewById(R.id.send_interview_layout).setOnClickListener(view -> {
            if (null != onSendInterViewListener) {
                onSendInterViewListener.onSendInterView(editText.getText().toString());
            }
        });

    }

}
