/*
 * Popup menu drawn as an overlay. After setup, a transparent button fills the whole view, and a
 * white card holding one 45dp button per string sits near the right screen edge just below
 * buttonPoint. Tapping an item calls onSelect with its index and then removes the overlay from its
 * parent; tapping anywhere else removes it with no callback. The caller adds the view to a parent
 * and calls setup, and setDataArray rebuilds the card using the stored position.
 */
package com.app.cmrl.qz.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

public class OperateView extends RelativeLayout {

    private Button mMainBtn;
    private CardView bottomView;

    /**
     * Only the y coordinate is read, to place the card vertically.
     */
    private Point buttonPoint;
    private List<String> dataArray;
    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public OperateView(Context context) {
        super(context);
        init(context, null);
    }

    public OperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setup(Point buttonPoint, List<String> array, OnSelectListener listener) {
        this.buttonPoint = buttonPoint;
        // The list is copied, so later changes to the caller's list do not alter the menu.
        this.dataArray = new ArrayList<>(array);
        this.selectListener = listener;
        initViews();
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initViews() {
        // Main Button
        mMainBtn = new Button(getContext());
        mMainBtn.setBackgroundColor(Color.TRANSPARENT);
        mMainBtn.setOnClickListener(v -> clickMain());

        LayoutParams mainBtnParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // Added before the card, so the card sits on top and receives its own taps while this
        // button takes every other tap.
        addView(mMainBtn, mainBtnParams);

        createBottomView();
    }

    private void createBottomView() {
        bottomView = new CardView(getContext());
        bottomView.setCardElevation(dpToPx(4));

        bottomView.setRadius(dpToPx(10));

        bottomView.setCardBackgroundColor(Color.WHITE);

        // 设置尺寸与位置
        int width = dpToPx(120);
        // Card height is 45dp per item, so three items give 135dp.
        int height = dpToPx(45) * dataArray.size();
        LayoutParams params = new LayoutParams(width, height);
        // Right-aligned with a 12dp gap: at density 3 on a 1080 px wide screen this is 1080 - 360
        // - 36 = 684 px.
        params.leftMargin = getScreenWidth() - dpToPx(120) - dpToPx(12);
        // Places the card 10dp below the given point.
        params.topMargin = buttonPoint.y + dpToPx(10);
        bottomView.setLayoutParams(params);

        // Bottom content
        LinearLayout bottomContent = new LinearLayout(getContext());
        bottomContent.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < dataArray.size(); i++) {
            String item = dataArray.get(i);

            Button itemBtn = new Button(getContext());
            itemBtn.setText(item);
            itemBtn.setTextColor(Color.parseColor("#222222"));
            itemBtn.setTextSize(14);
            itemBtn.setBackgroundColor(Color.TRANSPARENT);
            itemBtn.setGravity(Gravity.CENTER_VERTICAL);
            itemBtn.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            // The index is copied into a final local so each lambda reports its own position.
            final int index = i;
            itemBtn.setOnClickListener(v -> clickStatus(index));

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(45)
            );
            bottomContent.addView(itemBtn, btnParams);

            // Separator
            if (i < dataArray.size() - 1) {
                View separator = new View(getContext());
                separator.setBackgroundColor(Color.parseColor("#EEEEEE"));
                LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(1)
                );
                sepParams.leftMargin = dpToPx(20);
                sepParams.rightMargin = dpToPx(20);
                bottomContent.addView(separator, sepParams);
            }
        }

        bottomView.addView(bottomContent);
        addView(bottomView);
    }

    private void clickStatus(int index) {
        if (selectListener != null) {
            selectListener.onSelect(index);
        }
        // Choosing an item also closes the menu.
        clickMain();
    }

    private void clickMain() {
        // Closing means detaching from the parent; when the view is not attached to a ViewGroup,
        // nothing happens.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel, so 45dp at density 2.75 gives 123.75, which rounds to 124.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    private int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public void setDataArray(List<String> dataArray) {
        this.dataArray = new ArrayList<>(dataArray);
        // Before setup there is no card, so only the list is stored, and setup's later
        // createBottomView will use it.
        if (bottomView != null) {
            removeView(bottomView);
            createBottomView();
        }
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }
}
