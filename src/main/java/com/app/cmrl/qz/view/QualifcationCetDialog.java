/*
 * Bottom sheet with three entries, each of which closes the sheet and opens WebViewActivity with
 * an empty title. Two entries load addresses read from AppConfig.getDictData with keys 11 and 10
 * and use load type 1. The third loads a fixed address with load type 0. The close view, back and
 * outside taps only dismiss, and showQualifcationCetDialog builds the sheet from the
 * qualification_certificates layout.
 */
package com.app.cmrl.qz.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.web.WebViewActivity;

public class QualifcationCetDialog extends Dialog {

    public QualifcationCetDialog(@NonNull Context context, int layoutResId) {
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
        // Back and outside taps close the sheet without opening anything.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 设置点击事件
        View cancleView = findViewById(R.id.close_dialog);
        cancleView.setOnClickListener(v -> dismiss());

        View yyzzText = findViewById(R.id.yyzz_text);
        yyzzText.setOnClickListener(v -> {
            // The sheet closes before the web page starts, and the context given to the
            // constructor is the one that launches it.
            dismiss();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "");
            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
            // The address is read at click time, so it reflects whatever AppConfig holds at that
            // moment.
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(11));
            context.startActivity(intent);
        });

        View rlzgText = findViewById(R.id.rlzg_text);
        rlzgText.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "");
            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(10));
            context.startActivity(intent);
        });

        View bahText = findViewById(R.id.bah_text);
        bahText.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "");
            // Only this entry uses load type 0, with a literal address instead of a dictionary
            // value.
            intent.putExtra("WEBVIEW_LOAD_TYPE", 0);
            intent.putExtra("WEBVIEW_LOAD_URL", "https://beian.miit.gov.cn/#/Integrated/index");
            context.startActivity(intent);
        });
    }

    public static void showQualifcationCetDialog(Context context) {
        QualifcationCetDialog dialog = new QualifcationCetDialog(context, R.layout.qualification_certificates);
        dialog.show();
    }
}
