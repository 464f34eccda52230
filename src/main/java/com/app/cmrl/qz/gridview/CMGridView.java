/*
 * GridView that measures to the height of all its rows instead of a bounded, internally scrolling
 * height.
 */
package com.app.cmrl.qz.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//自适应高度Grid
public class CMGridView extends GridView {
    public CMGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CMGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the bits MeasureSpec reserves for size; AT_MOST lets the
        // grid take just its content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
