package com.app.cmrl.qz.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.cmrl.R;

/**
 * Bottom sheet for the service hotline (服务热线). Tapping the number closes the sheet and opens
 * the dialer with it filled in.
 */
public class SimpleBottomDialog extends Dialog {

    public SimpleBottomDialog(@NonNull Context context, int layoutResId) {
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

        View cancleView = findViewById(R.id.close_dialog);
        cancleView.setOnClickListener(v -> dismiss());

        View callPhoneText = findViewById(R.id.call_phone_text);
        callPhoneText.setOnClickListener(v -> {
            dismiss();
            // ACTION_DIAL only fills in the number, so no call permission is needed.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
        });
    }

    public static void showSimpleDialog(Context context) {
        SimpleBottomDialog dialog = new SimpleBottomDialog(context, R.layout.bottom_service);
        dialog.show();
    }
}
