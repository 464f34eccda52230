/*
 * Centered dialog that shows an image decoded from a Base64 string and collects text from an edit
 * field, handing that text to an OnFeedBackListener. The constructor does all the work: it styles
 * the window, decodes and sizes the image, and wires the close and submit views.
 * showFeedBackDialog just builds one with layout_feed_back_dialog and shows it.
 */
package com.app.cmrl.qz.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnFeedBackListener;

public class FeedBackDialog extends Dialog {

    public FeedBackDialog(@NonNull Context context, int layoutResId, String encodeString, OnFeedBackListener listener) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutResId);
        // 设置dialog的宽高
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Centered and full-width, with the height fitting the content.
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.SVProgressHUDAnimation);
        }
        // Back and outside taps dismiss without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 设置点击事件
        View closeView = findViewById(R.id.feed_close_img);
        closeView.setOnClickListener(v -> dismiss());

        ImageView feedPicImg = findViewById(R.id.feed_pic_img);
        EditText feedCodeEdit = findViewById(R.id.feed_code_edit);
        // If decoding yields null, the image view keeps whatever the layout gives it.
        Bitmap bitmap = ToolUtils.base64ToBitmap(encodeString);
        if(bitmap != null){
            feedPicImg.setImageBitmap(bitmap);
            // The view is resized to the bitmap's pixel size, so a 200×80 bitmap gets a 200×80 px
            // view. The cast requires the view's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) feedPicImg.getLayoutParams();
            params.width = bitmap.getWidth();
            params.height = bitmap.getHeight();
            feedPicImg.setLayoutParams(params);
        }
        View submitView = findViewById(R.id.feed_submit_layout);
        submitView.setOnClickListener(v -> {
            // Empty input shows a toast and keeps the dialog open.
            if(TextUtils.isEmpty(feedCodeEdit.getText().toString())){
                Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The listener is optional; once the text is non-empty the dialog closes either way.
            if(listener != null){
                listener.onFeedBack(feedCodeEdit.getText().toString());
            }
            dismiss();
        });
    }

    public static void showFeedBackDialog(Context context, String encodeString, OnFeedBackListener listener) {
        FeedBackDialog dialog = new FeedBackDialog(context, R.layout.layout_feed_back_dialog, encodeString, listener);
        dialog.show();
    }
}
