/*
 * Shows a centered confirmation dialog with a title and a tips text. The tips text, the tag and
 * the theme color are passed through TextHighlightUtils before display. Confirm reports index 0 to
 * the listener and then dismisses. Cancel, back press and outside touch dismiss without any
 * callback. showExchangeDialog inflates the exchange layout and shows it at once.
 */
package com.app.cmrl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.TextHighlightUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

public class ExchangeDialog extends Dialog {

    public ExchangeDialog(@NonNull Context context, int layoutID, String title, String tips, String tag, OnItemClickListener onItemClickListener) {
        super(context, R.style.IOSAlertDialog);
        setContentView(layoutID);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.IOSDialogAnimation);
            // A dim amount of 0.2 darkens the screen behind the dialog only lightly.
            window.setDimAmount(0.2f);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        findViewById(R.id.exchange_cancle_layout).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.exchange_confim_layout).setOnClickListener(view -> {
            // The listener runs before dismiss, so it sees the dialog still showing. A null
            // listener just closes the dialog.
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(0);
            }
            dismiss();
        });

        TextView titleText = findViewById(R.id.exchange_title_text);
        TextView descText = findViewById(R.id.exchange_desc_text);
        titleText.setText(title);
        // The tips, the tag and the resolved theme color go to TextHighlightUtils.highlightText,
        // and whatever it returns is shown as the description.
        descText.setText(TextHighlightUtils.highlightText(tips, tag, context.getColor(R.color.themeColor)));
    }

    public static void showExchangeDialog(Context context, String title, String tips, String tag, OnItemClickListener onItemClickListener) {
        ExchangeDialog exchangeDialog = new ExchangeDialog(context, R.layout.layout_exchange_dialog, title, tips, tag, onItemClickListener);
        exchangeDialog.show();
    }

}
