/*
 * Adds a picker overlay that slides a bottom panel up over a fading background, so the user can
 * choose one StatusModel by its title. Call setupData before show, because it fills the wheel and
 * fixes the slide distance; setCurrentSelection can then preselect a row. Confirm reports the row
 * held in selectedRow. Every way of closing animates the panel out and then removes this view from
 * its parent.
 */
package com.app.cmrl.dialog;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.StatusModel;

import java.util.List;

public class FiltrateView extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(StatusModel item, int position);
    }

    private Context context;
    private View backgroundView;
    private View bottomView;
    private NumberPicker pickerView;
    private Button cancelBtn;
    private Button confirmBtn;

    private List<StatusModel> dataArray;
    private int selectedRow = 0;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Distance in pixels the bottom panel travels when sliding in and out; it is set by setupData.
     */
    private int bottomH;

    public FiltrateView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FiltrateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiltrateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_filtrate_view, this, true);
        backgroundView = view.findViewById(R.id.background_view);
        bottomView = view.findViewById(R.id.bottom_view);
        pickerView = view.findViewById(R.id.picker_view);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        confirmBtn = view.findViewById(R.id.confirm_btn);

        setupViews();
    }

    public void setupData(int height, List<StatusModel> dataArray) {
        this.dataArray = dataArray;
        // Example: a height of 300 gives bottomH 334, so the panel starts 334 pixels below its
        // resting place.
        bottomH = height + 34;
        // With null or empty data the wheel is left unset and selectedRow keeps its old value, but
        // bottomH is still updated.
        if (null != this.dataArray && !this.dataArray.isEmpty()) {
            String[] valuesToDisplay = new String[this.dataArray.size()];
            for (int index = 0; index < this.dataArray.size(); index++) {
                StatusModel statusModel = this.dataArray.get(index);
                valuesToDisplay[index] = statusModel.getTitle();
            }
            pickerView.setMinValue(0);
            // The range 0 to size minus 1 gives one wheel value per title. For example, three
            // items give values 0, 1 and 2.
            pickerView.setMaxValue(this.dataArray.size() - 1);
            pickerView.setDisplayedValues(valuesToDisplay); // 设置显示的内容
            // Without wrapping, the wheel stops at the first and last titles instead of looping
            // round.
            pickerView.setWrapSelectorWheel(false);
            selectedRow = pickerView.getValue();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        bottomView.setVisibility(VISIBLE);
        // The panel moves from bottomH below its place up to 0 while the background fades in. Both
        // animations take 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, bottomH, 0);
        translateAnimation.setDuration(300);
        bottomView.startAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        backgroundView.startAnimation(alphaAnimation);
        backgroundView.setVisibility(VISIBLE);
    }

    private void setupViews() {
        backgroundView.setOnClickListener(view -> {
            dismiss();
        });

        cancelBtn.setOnClickListener(view -> {
            dismiss();
        });

        confirmBtn.setOnClickListener(view -> {
            // Without a listener or data nothing is reported, but the view still dismisses.
            if (null != onItemSelectedListener && null != dataArray && !dataArray.isEmpty()) {
                StatusModel statusModel = dataArray.get(selectedRow);
                onItemSelectedListener.onItemSelected(statusModel, selectedRow);
            }
            dismiss();
        });

        // selectedRow follows scrolling, and setupData matches it to the picker value.
        pickerView.setOnValueChangedListener((numberPicker, oldValue, newValue) -> {
            selectedRow = newValue;
        });

        // setSelectionDividerHeight exists only from API 29, so older devices keep the default
        // divider.
        if (Build.VERSION.SDK_INT >= 29) {
            pickerView.setSelectionDividerHeight(0);
        }
    }

    public void setCurrentSelection(int index) {
        // An index outside the data, or a call made before setupData, is ignored. selectedRow is
        // set here because NumberPicker.setValue does not fire the value-changed listener.
        if (index >= 0 && null != dataArray && index < dataArray.size()) {
            selectedRow = index;
            pickerView.setValue(index);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private void dismiss() {
        // This reverses show: the panel slides down by bottomH over 300 ms. The view is hidden and
        // detached only when that animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, bottomH);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                // After this removal the instance has no parent, so showing it again means adding
                // it back to a layout first.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(FiltrateView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomView.startAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        backgroundView.startAnimation(alphaAnimation);
        backgroundView.setVisibility(GONE);
    }

}
