/*
 * Bottom sheet offering camera, album and cancel choices, reporting the pick to an
 * OnTakePhotoListener. The constructor anchors the window to the bottom at full width. The camera
 * and album choices dismiss the sheet before calling onCamera or onAlbum, while cancel, back or an
 * outside tap only dismiss it.
 */
package com.app.cmrl.qz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;

public class IOSAlertSheetDialog extends Dialog {

    public IOSAlertSheetDialog(@NonNull Context context, int layoutResId, OnTakePhotoListener listener) {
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

        // 设置点击事件
        View cameraView = findViewById(R.id.sheet_camera_layout);
        cameraView.setOnClickListener(v -> {
            // Dismissing first means the sheet is already closing when the listener starts its
            // work.
            dismiss();
            if(listener != null){
                listener.onCamera();
            }
        });

        View photoView = findViewById(R.id.sheet_photo_layout);
        photoView.setOnClickListener(v -> {
            dismiss();
            if(listener != null){
                listener.onAlbum();
            }
        });

        View cancleView = findViewById(R.id.sheet_cancle_layout);
        cancleView.setOnClickListener(v -> dismiss());
    }

    /**
     * The layout_bottom_alert_sheet layout has to contain all three ids looked up above.
     */
    public static void showIOSAlertSheetDialog(Context context, OnTakePhotoListener listener) {
        IOSAlertSheetDialog dialog = new IOSAlertSheetDialog(context, R.layout.layout_bottom_alert_sheet, listener);
        dialog.show();
    }
}
