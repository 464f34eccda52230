/*
 * Shows a centered dialog whose body text, taken from a string resource, turns two bracketed
 * phrases into colored links. The links open web pages whose addresses come from
 * AppConfig.getDictData keys 1 and 2. Only agree reaches the listener, with index 1. Refuse, back
 * press and outside touch close the dialog with no callback. Each link tap dismisses the dialog
 * before opening its page.
 */
package com.app.cmrl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;

public class ProtocolDialog extends Dialog {

    public ProtocolDialog(@NonNull Context context, int layoutID, OnItemClickListener onItemClickListener) {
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
            window.setDimAmount(0.2f);
        }

        // Because the dialog is cancelable and refuse also sends nothing, a caller cannot tell a
        // refusal from any other way of closing.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        findViewById(R.id.protocol_refuse_layout).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.protocol_agree_layout).setOnClickListener(view -> {
            // The listener runs before dismiss. A null listener only closes the dialog.
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(1);
            }
            dismiss();
        });

        TextView titleText = findViewById(R.id.protocol_title_text);
        titleText.setText(createClickableSpan(context, context.getString(R.string.qyd_alert_text),
                new ClickTarget(
                        "《用户协议》",
                        Color.parseColor("#E00101"),
                        view -> {
                            // Dismissing first means the dialog is gone when the user returns from
                            // the page, so agreeing needs the dialog to be shown again.
                            dismiss();
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("WEBVIEW_TITLE", "");
                            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                            // The first link opens WebViewActivity with an empty title, load type
                            // 1 and the address from getDictData(1).
                            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(1));
                            context.startActivity(intent);
                        }
                ),
                new ClickTarget(
                        "《隐私政策》",
                        Color.parseColor("#E00101"),
                        view -> {
                            dismiss();
                            Intent intent = new Intent(context, WKWebViewActivity.class);
                            // The second link opens WKWebViewActivity with only the address from
                            // getDictData(2).
                            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(2));
                            context.startActivity(intent);
                        }
                )
        ));
        // LinkMovementMethod routes taps on the text to the ClickableSpans. Without it the links
        // would not respond.
        titleText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public static SpannableString createClickableSpan(Context context, String text, ClickTarget... targets) {
        SpannableString ss = new SpannableString(text);

        for (ClickTarget target : targets) {
            String targetText = target.text;
            // indexOf finds only the first occurrence. A phrase missing from the text returns -1
            // and is skipped rather than failing.
            int startIndex = text.indexOf(targetText);
            if (startIndex >= 0) {
                // Example: a phrase of length 6 starting at 10 gives the range 10 to 16, with the
                // end excluded.
                int endIndex = startIndex + targetText.length();

                // 设置文字颜色
                ss.setSpan(
                        new ForegroundColorSpan(target.color),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                // 设置点击事件
                ss.setSpan(
                        new ClickableSpan() {
                            // The clickable span repeats the target color and removes the
                            // underline, so the link looks like plain colored text.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(target.color);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                target.listener.onClick(widget);
                            }
                        },
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        return ss;
    }

    /**
     * Nothing is returned, so the dialog is closed only by its own buttons, its links, a back
     * press or an outside touch.
     */
    public static void showProtocolDialog(Context context, OnItemClickListener onItemClickListener) {
        ProtocolDialog protocolDialog = new ProtocolDialog(context, R.layout.protocol_alertsheet, onItemClickListener);
        protocolDialog.show();
    }

    /**
     * Holds one link phrase, its ARGB color int and its tap action. The fields are final and set
     * only by the constructor.
     */
    public static class ClickTarget {
        public final String text;
        public final int color;
        public final View.OnClickListener listener;

        public ClickTarget(String text, int color, View.OnClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }
}
