/*
 * Stand-in for gzuliyujiang WheelView's WheelView. The real one is a scrolling wheel; this one is a
 * TextView showing the current item. It holds the items, the current position and the listener;
 * setData starts again at position 0, setDefaultPosition moves without notifying, and
 * smoothScrollTo moves and notifies onWheelSelected (what a finished scroll does).
 */
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends TextView {

    private List<?> data = new ArrayList<>();
    private int currentPosition;
    private OnWheelChangedListener onWheelChangedListener;

    public WheelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        currentPosition = 0;
        showCurrent();
    }

    public void setDefaultPosition(int position) {
        currentPosition = clamp(position);
        showCurrent();
    }

    public void smoothScrollTo(int position) {
        currentPosition = clamp(position);
        showCurrent();
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(this, currentPosition);
        }
    }

    public void setOnWheelChangedListener(OnWheelChangedListener onWheelChangedListener) {
        this.onWheelChangedListener = onWheelChangedListener;
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private void showCurrent() {
        int position = clamp(currentPosition);
        setText(data.isEmpty() ? "" : String.valueOf(data.get(position)));
    }
}
