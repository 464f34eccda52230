/*
 * Bottom sheet showing a title and price with three payment rows. Tapping any row calls the
 * matching OnPaymentListener method and then dismisses. The price passes through
 * ToolUtils.customRound before display. showPaymentDialog builds it with layout_payment_dialog and
 * shows it in one call.
 */
package com.app.cmrl.zp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnPaymentListener;

public class PaymentDialog extends Dialog {

    public PaymentDialog(Context context, int layoutId, String title, double price, OnPaymentListener listener) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;  //设置dialog位于底部
            params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomDialogAnimation);//设置动画
        }

        setCancelable(true); //返回键可使dialog消失
        setCanceledOnTouchOutside(true); //点击外面的时候使Dialog消失
        findViewById(R.id.payment_close_img).setOnClickListener(view -> {
            dismiss();
        });

        TextView titleText = findViewById(R.id.payment_title_text);
        TextView priceText = findViewById(R.id.payment_price_text);

        titleText.setText(title);
        double money = ToolUtils.customRound(price);
        // money % 1 is 0 only for whole values, so 199.0 prints as "¥199" rather than "¥199.0",
        // while 199.5 keeps its fraction and prints "¥199.5".
        if (money % 1 == 0) {
            priceText.setText("¥" + (int) money);
        } else {
            priceText.setText("¥" + money);
        }

        // Each payment row notifies first and dismisses after, and it dismisses even when no
        // listener was given.
        findViewById(R.id.wechat_pay_layout).setOnClickListener(view -> {
            if (listener != null) {
                listener.onWeChatPay();
            }
            dismiss();
        });

        findViewById(R.id.ali_pay_layout).setOnClickListener(view -> {
            if (listener != null) {
                listener.onAliPay();
            }
            dismiss();
        });

        findViewById(R.id.zz_pay_layout).setOnClickListener(view -> {
            if (listener != null) {
                listener.onPublicTransfer();
            }
            dismiss();
        });
    }

    /**
     * The dialog is shown but not returned, so the caller holds no reference to dismiss it later.
     */
    public static void showPaymentDialog(Context context, String title, double price, OnPaymentListener listener) {
        PaymentDialog paymentDialog = new PaymentDialog(context, R.layout.layout_payment_dialog, title, price, listener);
        paymentDialog.show();
    }
}
