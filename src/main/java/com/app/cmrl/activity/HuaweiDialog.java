/*
 * A dialog that slides in at the top of the screen at full width with a dimmed background. It
 * explains why a permission is needed. messageType 1 sets text about camera and avatar upload, and
 * 2 sets text about location-based recommendations. Any other value keeps whatever text the layout
 * holds.
 */
package com.app.cmrl.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.cmrl.R;

public class HuaweiDialog extends Dialog {

    public HuaweiDialog(@NonNull Context context, int layout, int messageType) {
        super(context, R.style.IOSAlertDialog);

        setContentView(layout);

        // 设置 dialog 布局参数（在顶部）
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.IOSDialogAnimation); // 添加动画样式
            window.setDimAmount(0.5f); // 背景变暗50%
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // This lookup only works after setContentView, because before it the view does not exist
        // yet.
        TextView midTxt = findViewById(R.id.huawei_body_text);
        if (messageType == 1) {
            midTxt.setText("用于拍照、上传头像等场景");
        } else if (messageType == 2) {
            midTxt.setText("用于定位服务，给您推荐附近相关职位或简历。");
        }
    }

    /**
     * Always uses layout_huawei_dialog, which must contain huawei_body_text.
     */
    public static void showHuaweiDialog(Context context, int msgType) {
        // Create and show the dialog
        new HuaweiDialog(context, R.layout.layout_huawei_dialog, msgType).show();
    }
}
