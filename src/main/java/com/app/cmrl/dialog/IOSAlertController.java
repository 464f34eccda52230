/*
 * Builds and shows a simple alert with an optional title, a message and up to two buttons, using a
 * Dialog in the IOSAlertDialog style. Builder gathers the settings, and create copies them into a
 * controller. The Dialog is built on the first show and reused after that. The button row shown
 * depends on which button texts are non-empty. Each button calls its listener, when one is set,
 * and then dismisses.
 */
package com.app.cmrl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.cmrl.R;

public class IOSAlertController {

    private Context context;
    private Dialog dialog;

    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private DialogInterface.OnClickListener positiveButtonListener;
    private DialogInterface.OnClickListener negativeButtonListener;

    /**
     * This one flag controls both back-press cancelling and cancelling by a touch outside the
     * dialog.
     */
    private boolean cancelable = true;

    /**
     * Values are copied once, so changing the Builder after create does not affect this
     * controller.
     */
    private IOSAlertController(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveButtonText = builder.positiveButtonText;
        this.negativeButtonText = builder.negativeButtonText;
        this.positiveButtonListener = builder.positiveButtonListener;
        this.negativeButtonListener = builder.negativeButtonListener;
        this.cancelable = builder.cancelable;
    }

    public void show() {
        // The dialog and its views are built lazily here. Showing again after a dismiss reuses the
        // same dialog without rebuilding it.
        if (dialog == null) {
            createDialog();
        }
        // Calling show while the dialog is already up does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Before the first show, or when the dialog is already hidden, this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        dialog = new Dialog(context, R.style.IOSAlertDialog);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.layout_dialog_ios_alert);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.2f);
        }

        initViews();
    }

    private void initViews() {
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        LinearLayout llButtons = (LinearLayout) dialog.findViewById(R.id.llButtons);
        LinearLayout llSingleButton = (LinearLayout) dialog.findViewById(R.id.llSingleButton);
        Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
        Button btnNegative = (Button) dialog.findViewById(R.id.btnNegative);
        Button btnSingle = (Button) dialog.findViewById(R.id.btnSingle);

        // The title view is made visible only for a non-empty title. Otherwise its visibility
        // stays as the layout sets it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // A null message shows as empty text.
        tvMessage.setText(message);

        boolean hasPositive = !TextUtils.isEmpty(positiveButtonText);
        boolean hasNegative = !TextUtils.isEmpty(negativeButtonText);

        // Example: texts "OK" and "Cancel" show the two-button row. Only "OK" shows the single
        // button, wired to the positive listener. Neither text leaves both rows as the layout has
        // them and wires no button.
        if (hasPositive && hasNegative) {
            llButtons.setVisibility(View.VISIBLE);
            llSingleButton.setVisibility(View.GONE);

            btnPositive.setText(positiveButtonText);
            btnNegative.setText(negativeButtonText);

            btnPositive.setOnClickListener(v -> {
                if (positiveButtonListener != null) {
                    // The listener gets the underlying Dialog and BUTTON_POSITIVE. dismiss runs
                    // after it whether or not a listener was given.
                    positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            });

            btnNegative.setOnClickListener(v -> {
                if (negativeButtonListener != null) {
                    negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            });

        } else if (hasPositive) {
            llButtons.setVisibility(View.GONE);
            llSingleButton.setVisibility(View.VISIBLE);

            btnSingle.setText(positiveButtonText);
            btnSingle.setOnClickListener(v -> {
                if (positiveButtonListener != null) {
                    positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            });

        } else if (hasNegative) {
            llButtons.setVisibility(View.GONE);
            llSingleButton.setVisibility(View.VISIBLE);

            // With only a negative text, the single button carries that text and reports
            // BUTTON_NEGATIVE.
            btnSingle.setText(negativeButtonText);
            btnSingle.setOnClickListener(v -> {
                if (negativeButtonListener != null) {
                    negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            });
        }
    }

    /**
     * Setters store their values and return this, so calls can be chained. Texts that are never
     * set stay null, which hides their button.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private DialogInterface.OnClickListener negativeButtonListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public IOSAlertController create() {
            return new IOSAlertController(this);
        }

        /**
         * Returns the controller so the caller can dismiss it later.
         */
        public IOSAlertController show() {
            IOSAlertController controller = create();
            controller.show();
            return controller;
        }
    }
}
