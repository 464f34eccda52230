/*
 * Shows a small centered dialog that holds a spinner, a progress bar, a tinted icon or text alone,
 * each with an optional message. The constructor inflates the layout, finds the views and paints
 * them with the DARK colors. Builder then overwrites type, style, colors and flags on a fresh
 * instance, restyles it and calls show. show lays out the views for the type and, for icon and
 * text types, arms a delayed dismiss. show also stores the dialog on the activity's content root,
 * so the static dismiss can find it from the Context alone.
 */
package com.app.cmrl.utils.hud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.cmrl.R;

/**
 * SVProgressHUD 纯Java实现
 */
public class SVProgressHUD extends Dialog {
    // 样式枚举
    public enum SVProgressHUDType {
        INDETERMINATE, // 不确定进度
        DETERMINATE,   // 确定进度
        SUCCESS,       // 成功图标
        ERROR,         // 错误图标
        INFO,          // 信息图标
        TEXT           // 纯文本
    }

    // 预设样式枚举
    public enum SVProgressHUDStyle {
        LIGHT,  // 亮色主题
        DARK,   // 暗色主题
        CUSTOM  // 自定义主题
    }

    /**
     * Used for resource and color lookups, and tested for being an Activity before the content
     * root is tagged; with any other Context no tag is set and dismiss(Context) finds nothing.
     */
    private Context context;
    /**
     * Decides in updateUI which indicator is visible, and in show whether the auto-dismiss timer
     * starts; Builder overwrites it before show.
     */
    private SVProgressHUDType hudType = SVProgressHUDType.INDETERMINATE;
    /**
     * Defaults to DARK here while Builder defaults to LIGHT, so a HUD made with new
     * SVProgressHUD(context) is dark and one from the static helpers is light.
     */
    private SVProgressHUDStyle hudStyle = SVProgressHUDStyle.DARK;

    // UI 组件
    private ViewGroup containerView;
    private View hudView;
    private ProgressBar progressBar;
    private ProgressBar determinateProgressBar;
    private ImageView iconImageView;
    private TextView messageTextView;

    /**
     * Only read by the determinate bar; ProgressBar.setProgress clamps the value to the bar's own
     * range.
     */
    private int progress = 0;
    private String message;
    /**
     * Gates the timer together with the type: INDETERMINATE and DETERMINATE never auto-dismiss,
     * even when this is true.
     */
    private boolean shouldAutoDismiss = true;
    /**
     * Milliseconds, passed straight to Handler.postDelayed.
     */
    private long dismissTime = 2000; // 默认2秒后自动消失

    // 颜色配置
    private int backgroundColor;
    /**
     * Tints the spinner and the icons; holds an ARGB color value, not a resource id.
     */
    private int foregroundColor;
    private int textColor;

    /**
     * The whole setup runs inside the constructor, so the views exist and carry DARK colors before
     * any setter or Builder step touches them.
     */
    public SVProgressHUD(Context context) {
        super(context, R.style.SVProgressHUD);
        this.context = context;
        init();
    }

    private void init() {
        // Must come before initViews, since findViewById on a Dialog searches the content set
        // here; setupStyle in turn needs hudView and messageTextView to be found already.
        setContentView(R.layout.layout_progress_hud);
        initViews();
        setupStyle();
        setupWindow();
    }

    private void initViews() {
        containerView =  (ViewGroup) findViewById(R.id.sv_container);
        hudView = findViewById(R.id.sv_hud_view);
        progressBar = findViewById(R.id.sv_progress_bar);
        determinateProgressBar = findViewById(R.id.sv_determinate_progress_bar);
        iconImageView = findViewById(R.id.sv_icon);
        messageTextView = findViewById(R.id.sv_message);
    }

    /**
     * Resolves the three colors from hudStyle and then paints them; CUSTOM picks the same defaults
     * as LIGHT, and only Builder's explicit colors make it differ.
     */
    private void setupStyle() {
        switch (hudStyle) {
            case LIGHT:
                backgroundColor = Color.WHITE;
                foregroundColor = ContextCompat.getColor(context, R.color.sv_primary);
                textColor = Color.BLACK;
                break;
            case DARK:
                backgroundColor = Color.BLACK;
                foregroundColor = Color.WHITE;
                textColor = Color.WHITE;
                break;
            case CUSTOM:
                backgroundColor = Color.WHITE;
                foregroundColor = ContextCompat.getColor(context, R.color.sv_primary);
                textColor = Color.BLACK;
                break;
        }
        applyStyle();
    }

    private void applyStyle() {
        // 设置背景色
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // 14 dp converted to pixels, e.g. 42 px at density 3.0.
        background.setCornerRadius(dpToPx(14));
        hudView.setBackground(background);

        // 设置进度条颜色
        if (progressBar != null) {
            // SRC_IN replaces the drawable's colors with foregroundColor while keeping its shape.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    foregroundColor, PorterDuff.Mode.SRC_IN);
        }

        // 设置文字颜色
        messageTextView.setTextColor(textColor);
    }

    /**
     * Centers the dialog, sets dim to 0 so the screen behind is not darkened, and keeps taps
     * outside from closing it; whether back cancels is left to setCancelable.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0; // 背景透明度设为0，不影响界面
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show runs first so the window is up, and only then are the views updated for the
        // current type.
        super.show();
        // The HUD has a window of its own, so the activity's content root is tagged with it for
        // the static dismiss to find.
        if (context instanceof Activity) {
            // Child 0 of the activity's decor view gets a string marker and, under sv_hud_tag,
            // this dialog. Each show overwrites both, so only the most recently shown HUD of an
            // activity can be found.
            View root = ((ViewGroup) ((Activity) context).getWindow().getDecorView()).getChildAt(0);
            root.setTag("SVProgressHUD");
            root.setTag(R.id.sv_hud_tag, this);
        }
        updateUI();

        // Only SUCCESS, ERROR, INFO and TEXT start the timer; spinner and progress HUDs stay until
        // dismissed.
        if (shouldAutoDismiss && hudType != SVProgressHUDType.INDETERMINATE &&
                hudType != SVProgressHUDType.DETERMINATE) {
            startAutoDismissTimer();
        }
    }

    /**
     * Hides all three indicators first so a type change never leaves an earlier one visible, then
     * reveals one per type; TEXT matches no case and shows the message alone.
     */
    private void updateUI() {
        // 重置所有视图
        progressBar.setVisibility(View.GONE);
        determinateProgressBar.setVisibility(View.GONE);
        iconImageView.setVisibility(View.GONE);

        // 根据类型显示相应的视图
        switch (hudType) {
            case INDETERMINATE:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case DETERMINATE:
                determinateProgressBar.setVisibility(View.VISIBLE);
                determinateProgressBar.setProgress(progress);
                break;
            case SUCCESS:
                iconImageView.setVisibility(View.VISIBLE);
                 iconImageView.setImageResource(R.mipmap.icon_hud_success);
                // setColorFilter with a single color uses SRC_ATOP, tinting the icon's opaque
                // pixels with foregroundColor.
                iconImageView.setColorFilter(foregroundColor);
                break;
            case ERROR:
                iconImageView.setVisibility(View.VISIBLE);
                 iconImageView.setImageResource(R.mipmap.icon_hud_error);
                iconImageView.setColorFilter(foregroundColor);
                break;
            case INFO:
                iconImageView.setVisibility(View.VISIBLE);
                 iconImageView.setImageResource(R.mipmap.icon_hud_info);
                iconImageView.setColorFilter(foregroundColor);
                break;
        }

        // 设置消息文本
        if (message != null && !message.isEmpty()) {
            messageTextView.setText(message);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
    }

    private void startAutoDismissTimer() {
        // A Handler made with no arguments binds to the Looper of the calling thread, so show must
        // run on a thread that has one. The posted dismiss is not cancelled if the HUD closes
        // earlier; it then calls dismiss a second time.
        new Handler().postDelayed(this::dismiss, dismissTime);
    }

    /**
     * Truncates toward zero: 14 dp at density 2.625 is 36.75, returned as 36.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    // 静态方法
    public static SVProgressHUD show(Context context) {
        return show(context, null);
    }

    /**
     * Each helper builds a new HUD with Builder defaults (LIGHT style, cancelable, auto-dismiss
     * on). An earlier HUD on screen is not closed, and this one takes over the activity tag.
     */
    public static SVProgressHUD show(Context context, String message) {
        return new Builder(context)
                .setHudType(SVProgressHUDType.INDETERMINATE)
                .setMessage(message)
                .show();
    }

    public static SVProgressHUD showSuccess(Context context, String message) {
        return new Builder(context)
                .setHudType(SVProgressHUDType.SUCCESS)
                .setMessage(message)
                .show();
    }

    public static SVProgressHUD showError(Context context, String message) {
        return new Builder(context)
                .setHudType(SVProgressHUDType.ERROR)
                .setMessage(message)
                .show();
    }

    public static SVProgressHUD showInfo(Context context, String message) {
        return new Builder(context)
                .setHudType(SVProgressHUDType.INFO)
                .setMessage(message)
                .show();
    }

    public static SVProgressHUD showText(Context context, String message) {
        return new Builder(context)
                .setHudType(SVProgressHUDType.TEXT)
                .setMessage(message)
                .show();
    }

    /**
     * Progress HUDs never auto-dismiss; update them through setProgress on the returned instance
     * and close them with dismiss.
     */
    public static SVProgressHUD showProgress(Context context, int progress) {
        return showProgress(context, progress, null);
    }

    public static SVProgressHUD showProgress(Context context, int progress, String message) {
        return new Builder(context)
                .setHudType(SVProgressHUDType.DETERMINATE)
                .setProgress(progress)
                .setMessage(message)
                .setAutoDismiss(false)
                .show();
    }

    /**
     * Does nothing unless the Context is an Activity that is neither finishing nor destroyed, and
     * nothing if no tagged HUD is found or it is not showing.
     */
    public static void dismiss(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Dialog dialog = findSVProgressHUD(activity);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Scans only the direct children of the decor view and matches the first whose tag equals the
     * marker string; show tagged child 0, so that is where a match occurs. Any exception, such as
     * a failed cast, is printed and null is returned.
     */
    private static Dialog findSVProgressHUD(Activity activity) {
        try {
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child.getTag() != null && child.getTag().equals("SVProgressHUD")) {
                    return (Dialog) child.getTag(R.id.sv_hud_tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always stores the value but pushes it to the bar only while the bar is visible; before show,
     * updateUI applies the stored value.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (determinateProgressBar.getVisibility() == View.VISIBLE) {
            determinateProgressBar.setProgress(progress);
        }
    }

    /**
     * Updates the text but not its visibility. If the HUD was shown with no message, the TextView
     * stays GONE and the new text is not seen until the next show.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
    }

    /**
     * Exceptions from Dialog.dismiss are printed rather than thrown, so the delayed timer or a
     * late callback does not pass them on to its caller.
     */
    @Override
    public void dismiss() {
      try {
          super.dismiss();
      }catch (Exception exception){
          exception.printStackTrace();
      }
    }


    // Builder 类
    public static class Builder {
        private Context context;
        private SVProgressHUDType hudType = SVProgressHUDType.INDETERMINATE;
        private SVProgressHUDStyle hudStyle = SVProgressHUDStyle.LIGHT;
        private String message;
        private int progress;
        /**
         * Defaults to true, so the back key can cancel HUDs from the static helpers.
         */
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private long dismissTime = 2000;
        /**
         * Zero means not set, because build copies each of the three colors only when it is
         * nonzero; fully transparent black (0) therefore cannot be chosen.
         */
        private int backgroundColor;
        private int foregroundColor;
        private int textColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHudType(SVProgressHUDType type) {
            this.hudType = type;
            return this;
        }

        public Builder setStyle(SVProgressHUDStyle style) {
            this.hudStyle = style;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string at once through the Builder's Context.
         */
        public Builder setMessage(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setDismissTime(long dismissTime) {
            this.dismissTime = dismissTime;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public SVProgressHUD build() {
            // The constructor has already styled the views, so the chosen style and colors are
            // applied again below. Type, progress and message take effect through show.
            SVProgressHUD hud = new SVProgressHUD(context);
            hud.hudType = hudType;
            hud.hudStyle = hudStyle;
            // Resets all three colors from the chosen style before the custom colors below replace
            // individual ones.
            hud.setupStyle();
            hud.message = message;
            hud.progress = progress;
            hud.shouldAutoDismiss = autoDismiss;
            hud.dismissTime = dismissTime;
            // Back-key cancel follows the cancelable flag; touches outside stay disabled by
            // setupWindow.
            hud.setCancelable(cancelable);

            // 应用自定义颜色
            if (backgroundColor != 0) hud.backgroundColor = backgroundColor;
            if (foregroundColor != 0) hud.foregroundColor = foregroundColor;
            if (textColor != 0) hud.textColor = textColor;
            hud.applyStyle();

            return hud;
        }

        /**
         * Returns the shown instance so callers can later call setProgress, setMessage or dismiss
         * on it.
         */
        public SVProgressHUD show() {
            SVProgressHUD hud = build();
            hud.show();
            return hud;
        }
    }
}
