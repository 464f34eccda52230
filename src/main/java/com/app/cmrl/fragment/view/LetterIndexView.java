/*
 * Draws a vertical strip of index labels, giving each an equal share of the view's height, and
 * maps touches back to a label. On down or move, the touch Y picks a slot. When that slot differs
 * from the last one, the bubble TextView is filled and shown and the listener gets the label and
 * its position. Lifting or cancelling clears the slot and hides the bubble, so the next touch on
 * the same label reports again.
 */
package com.app.cmrl.fragment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 屏幕右侧字母索引栏
 * 职责：绘制字母、处理触摸事件、通知外部被选中的索引，并控制外部传入的气泡 TextView。
 */
public class LetterIndexView extends View {

    // 索引字母列表 (默认 A-Z)
    private String[] indexChars = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    private Paint paint;

    // 缓存当前选中的索引位置
    private int selectedPos = -1;

    // 索引文字颜色
    private final int textColor = Color.parseColor("#E00101");

    // 监听器实例：用于通知外部索引变化
    private OnIndexChangedListener listener;

    // 外部传入的气泡文字 View 引用
    private TextView bubbleTextView;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dp2px adds 0.5 without truncating, so at density 2.0 the size is 24.5 px.
        paint.setTextSize(dp2px(12)); // 标准索引文字大小
        paint.setTextAlign(Paint.Align.CENTER); // 文字水平居中
    }

    /**
     * 设置用于显示气泡的 TextView 引用（触摸时由本 View 负责显示和隐藏）
     */
    public void setBubbleTextView(TextView textView) {
        this.bubbleTextView = textView;
    }

    /**
     * 设置索引字符列表（如 1234567890ABCDEF...Z）
     */
    public void setIndexChars(List<String> chars) {
        // This copies into a new array and calls invalidate(), so the new letters are redrawn
        // right away. With an empty list, nothing is drawn and touches never report.
        indexChars = chars.toArray(new String[0]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 索引栏高度分成 N 份
        float itemHeight = (float) getHeight() / indexChars.length;
        float x = getWidth() / 2f; // 水平居中 X 坐标

        // The baseline centres the glyph box in its slot because ascent is negative: with a 20 px
        // slot, ascent -18 and descent 5, the first baseline lands at (20 + 13) / 2 = 16.5.
        for (int i = 0; i < indexChars.length; i++) {
            // 始终使用固定颜色
            paint.setColor(textColor);

            // Y 坐标：基线计算，使文字在所在格内垂直居中
            float y = (i * itemHeight) + (itemHeight - (paint.descent() + paint.ascent())) / 2.0f;

            // 绘制文字
            canvas.drawText(indexChars[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A slot change triggers a redraw, although every label is drawn in the same colour.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // Example: height 520 px, 26 labels, touch at y 130 gives 0.25 * 26 = 6.5, cast to 6,
            // label G; the cast truncates toward zero, so y -10 gives -0.5 and still selects 0,
            // while a touch below the bottom yields 26 or more and is ignored, keeping the last
            // selection.
            case MotionEvent.ACTION_MOVE:
                // 计算触摸点对应的索引
                float relativeY = event.getY() / getHeight();
                // 浮点数乘以总数，然后强制转换为整数，得到索引位置
                int currentIndex = (int) (relativeY * indexChars.length);

                // 边界检查
                if (currentIndex >= 0 && currentIndex < indexChars.length) {
                    // 只有索引发生变化时才执行更新和回调
                    if (currentIndex != selectedPos) {
                        // Remembered so moves within the same slot repeat neither the bubble
                        // update nor the callback.
                        selectedPos = currentIndex;

                        // 刷新索引栏
                        invalidate();

                        // 气泡逻辑
                        if (bubbleTextView != null) {
                            bubbleTextView.setText(indexChars[selectedPos]);
                            // Only the bubble's text and visibility change here; its position
                            // comes from wherever the host laid it out.
                            bubbleTextView.setVisibility(View.VISIBLE);

                            int[] location = new int[2];
                            getLocationOnScreen(location); // 获取索引栏在屏幕上的绝对坐标
                        }

                        // 通知外部索引变化
                        if (listener != null) {
                            listener.onIndexChanged(indexChars[selectedPos], selectedPos);
                        }
                    }
                }
                return true; // 返回 true 消费事件，确保能收到 UP 事件

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 触摸结束或取消：隐藏气泡
                selectedPos = -1;
                invalidate();
                if (bubbleTextView != null) {
                    bubbleTextView.setVisibility(View.GONE);
                }
                return true;
        }
        // Other actions, such as extra pointers, fall back to View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * 工具方法：DP 转 PX
     */
    private float dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // The 0.5 stays in the float result, e.g. 12 dp at density 3.0 gives 36.5.
        return dpValue * scale + 0.5f;
    }

    /**
     * 设置索引变化监听器
     */
    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 索引变化回调接口
     */
    public interface OnIndexChangedListener {
        /**
         * position indexes the current indexChars array, so it matches the list most recently
         * passed to setIndexChars.
         */
        void onIndexChanged(String index, int position);
    }
}
