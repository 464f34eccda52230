/*
 * Shows a centered dialog with refuse and agree buttons that cannot be closed by back press or
 * outside touch, so the user must choose. Refuse is reported as 0 and agree as 1. The body text
 * comes from a string resource in which two bracketed phrases become colored links. Those links
 * open web pages whose addresses AppConfig.getDictData returns for keys 1 and 2.
 * createClickableSpan builds this styled text, and ClickTarget pairs each phrase with its color
 * and click action.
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

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context, int layoutID, OnItemClickListener onItemClickListener) {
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

        // With both flags false, the dialog cannot be closed in a way that skips the callback.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        findViewById(R.id.loading_refuse_layout).setOnClickListener(view -> {
            // The listener is told before dismiss. A null listener only closes the dialog.
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(0);
            }
            dismiss();
        });

        findViewById(R.id.loading_agree_layout).setOnClickListener(view -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(1);
            }
            dismiss();
        });

        TextView titleText = findViewById(R.id.loading_title_text);
        // A phrase that does not occur in the resource text stays plain, because
        // createClickableSpan skips targets it cannot find.
        titleText.setText(createClickableSpan(context, context.getString(R.string.loading_body_text),
                new ClickTarget(
                        "《用户协议》",
                        Color.parseColor("#E00101"),
                        view -> {
                            // Link taps open the page on top but leave this dialog showing, so the
                            // choice is still pending when the user returns.
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("WEBVIEW_TITLE", "");
                            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(1));
                            context.startActivity(intent);
                        }
                ),
                new ClickTarget(
                        "《隐私政策》",
                        Color.parseColor("#E00101"),
                        view -> {
                            Intent intent = new Intent(context, WKWebViewActivity.class);
                            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(2));
                            context.startActivity(intent);
                        }
                )
        ));
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the links would do nothing.
        titleText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public static SpannableString createClickableSpan(Context context, String text, ClickTarget... targets) {
        SpannableString ss = new SpannableString(text);

        for (ClickTarget target : targets) {
            String targetText = target.text;
            // Only the first occurrence of each phrase is styled. Example: in "read ABC and ABC",
            // target "ABC" gets start 5 and end 8, and the second copy stays plain.
            int startIndex = text.indexOf(targetText);
            if (startIndex >= 0) {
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
                            // The link is painted in the target color without the default
                            // underline, so it matches the ForegroundColorSpan over the same
                            // range.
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
     * Nothing is returned, so the caller cannot dismiss this dialog; only its two buttons close
     * it.
     */
    public static void showLoadingDialog(Context context, OnItemClickListener onItemClickListener) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.layout.layout_loading_dialog, onItemClickListener);
        loadingDialog.show();
    }

    /**
     * Holds one link: the exact phrase to find, its color as an ARGB int, and the action run on
     * tap.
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
