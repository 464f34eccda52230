/*
 * Full-screen overlay that dims whatever lies beneath it and slides a caller-supplied content view
 * up from the bottom edge. setContent must be called before show() or dismiss(), since both
 * animate the content view it stores. show() fades the backdrop in and slides the content up over
 * 300 ms. dismiss() reverses both, and when the slide finishes it notifies the listener's
 * onDismiss and detaches itself, which is what isShowing() reports.
 */
package com.app.cmrl.fragment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 底部弹窗视图
 * 内容宽度占满屏幕，从底部弹出，背景带黑色半透明遮罩
 */
public class BottomDialogView extends FrameLayout { // 继承 FrameLayout，方便作为覆盖层

    private View contentView; // 存储内容视图
    /**
     * Height in px; also the distance the content is translated to sit fully below the bottom edge
     * while hidden.
     */
    private int contentHeight; // 内容高度
    private View backgroundView; // 半透明背景层
    private OnItemClickListener itemClickListener;

    public BottomDialogView(Context context) {
        super(context);
        init(context);
    }

    public BottomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 设置当前视图为 MATCH_PARENT，以覆盖整个父容器
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 创建背景层
        backgroundView = new View(context);
        backgroundView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backgroundView.setBackgroundColor(Color.argb(150, 0, 0, 0)); // 半透明黑色（alpha 150/255）
        // View alpha starts at 0 so the backdrop is invisible until show() fades it to 1, where
        // the colour's own partial dimming shows through.
        backgroundView.setAlpha(0);

        // 点击背景关闭对话框
        backgroundView.setOnClickListener(v -> dismiss());

        // 将背景层添加到 BottomDialogView 自身作为底层
        addView(backgroundView);
    }

    /**
     * 设置内容视图和高度
     *
     * @param contentView  弹窗内容视图
     * @param contentHeight 弹窗内容高度（单位 px）
     */
    public void setContent(View contentView, int contentHeight) {
        this.contentView = contentView;
        this.contentHeight = contentHeight;

        // 设置内容视图的 LayoutParams 为 MATCH_PARENT 宽度，并根据 contentHeight 设置高度
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                contentHeight
        );
        // 强制固定在底部
        params.gravity = android.view.Gravity.BOTTOM;

        // Bottom gravity plus a fixed height places the sheet's top edge at parent height minus
        // contentHeight once translation returns to 0.
        contentView.setLayoutParams(params);

        // 初始隐藏在屏幕底部
        contentView.setTranslationY(contentHeight);
        addView(contentView); // 添加到 BottomDialogView 中，位于背景层之上
    }

    /**
     * 显示对话框并弹出
     */
    public void show() {
        // 背景层渐显动画
        backgroundView.animate()
                .alpha(1f)
                .setDuration(300)
                .start();

        // 内容层从底部弹出
        contentView.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * 关闭弹窗动画并移除视图
     */
    public void dismiss() {
        // 背景层渐隐动画
        backgroundView.animate()
                .alpha(0f)
                .setDuration(300)
                .start();

        // 内容层下滑动画
        contentView.animate()
                .translationY(contentHeight)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    // 动画结束后通知关闭并移除视图
                    if (itemClickListener != null) {
                        // The listener runs first, while the view is still attached, so
                        // isShowing() is still true inside onDismiss.
                        itemClickListener.onDismiss();
                    }
                    // The null check skips removal when the overlay has already been detached.
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                })
                .start();
    }

    /**
     * 设置监听器，弹窗关闭时会通知外部
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Its onDismiss is invoked at the end of each dismiss() slide-out.
        this.itemClickListener = listener;
    }

    // 对外暴露的回调接口
    public interface OnItemClickListener {
        void onItemClick(int position, String item);
        void onDismiss();
    }

    /**
     * 检查对话框是否正在显示
     * @return true 表示正在显示
     */
    public boolean isShowing() {
        // Attachment is the only state tracked, so this reads true from the caller's addView until
        // the dismiss animation ends, not just while fully visible.
        return getParent() != null;
    }

}
