/*
 * Builds a bottom sheet that lists job-search statuses from the supplied StatusModel list and lets
 * the user pick one. show() builds the content views in code, wraps them in a new BottomDialogView
 * and attaches that overlay to the hosting Activity's content root, so the Context given to the
 * constructor must be an Activity. A row tap reports the index and title through
 * OnStatusSelectedListener and then starts the slide-out. When that animation ends,
 * BottomDialogView calls back and the listener's onDismiss runs, so a reported selection comes
 * before its onDismiss. The red text and checkmark follow each model's isSelected flag, not taps
 * made in this dialog.
 */
package com.app.cmrl.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.StatusModel;

import java.util.List;

/**
 * 求职状态选择弹窗
 */
public class ApplyJobStatusDialog {
    private final Context context;
    private final List<StatusModel> dataList;
    /**
     * Holds the index of the last handled row tap; -1 until a row is tapped.
     */
    private int selectedPosition = -1; // 记录当前选中的状态位置
    /**
     * Guards against double taps: cleared at every show() and set by the first row tap, after
     * which further row taps in the same showing are ignored while the sheet slides out.
     */
    private boolean selectionHandled; // 本次弹出是否已处理过选择
    private BottomDialogView dialogView;
    private OnStatusSelectedListener listener;

    public ApplyJobStatusDialog(Context context, List<StatusModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void show() {

        // Reset here so each new showing accepts a row tap again.
        selectionHandled = false;
        // Content is rebuilt on every call, so changes to the models' titles or isSelected since
        // the last showing appear.
        View contentView = createContentView();
        // dpToPx truncates, so this is 1164 px at density 3.0 and 582 px at 1.5; the height does
        // not grow with the list, where each row takes 54 dp plus a 1 dp divider after the title
        // bar and description.
        int contentHeight = dpToPx(388); // 固定高度：388dp

        // A new overlay is created per call and replaces the previous reference, which dismiss()
        // then acts on.
        dialogView = new BottomDialogView(context);
        dialogView.setContent(contentView, contentHeight);
        dialogView.setOnItemClickListener(new BottomDialogView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // Forwards BottomDialogView's item callback to the same listener method the row
                // buttons call.
                if (listener != null) {
                    listener.onStatusSelected(position, item);
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // The overlay is stacked on top of the window's content view, so its full-screen backdrop
        // covers the whole screen content.
        ViewGroup rootView = ((Activity) context).findViewById(android.R.id.content);
        rootView.addView(dialogView);
        dialogView.show();
    }

    public void dismiss() {
        // isShowing() stays true during a running slide-out, because removal happens only when
        // that animation ends; before the first show() dialogView is null and this does nothing.
        if (dialogView != null && dialogView.isShowing()) {
            dialogView.dismiss();
        }
    }

    public void setOnStatusSelectedListener(OnStatusSelectedListener listener) {
        this.listener = listener;
    }

    private View createContentView() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(getRoundCornerDrawable());

        // 顶部标题栏（含关闭按钮）
        container.addView(createTitleBar());

        // 描述文字
        container.addView(createDescription());

        // 列表选项
        for (int i = 0; i < dataList.size(); i++) {

            StatusModel item = dataList.get(i);

            // Row index i is the position reported to the listener, so it equals the index into
            // dataList.
            container.addView(createItemView(i, item.getTitle(), item.isSelected()));

            // 分割线
            View divider = new View(context);
            // A 1 dp line inset 24 dp on both sides follows every row, the last one included; an
            // empty list leaves only the title bar and description.
            divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(1)
            );
            dividerParams.setMargins(dpToPx(24), 0, dpToPx(24), 0);
            divider.setLayoutParams(dividerParams);
            container.addView(divider);
        }
        return container;
    }

    private LinearLayout createTitleBar() {
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        titleBar.setPadding(dpToPx(24), dpToPx(20), dpToPx(24), dpToPx(10));

        // 标题
        TextView title = new TextView(context);
        title.setText("求职状态");
        title.setTextColor(Color.parseColor("#0B0B0B"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 lets the title take all the leftover width, pushing the 24 dp
        // close icon to the end of the bar.
        title.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        ));

        // 关闭按钮
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(R.mipmap.icon_bottom_close);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                dpToPx(24),
                dpToPx(24)
        );
        closeButton.setLayoutParams(closeParams);
        // Closing here reports no selection, only the later onDismiss.
        closeButton.setOnClickListener(v -> dismiss());

        titleBar.addView(title);
        titleBar.addView(closeButton);
        return titleBar;
    }

    private TextView createDescription() {
        TextView desc = new TextView(context);
        String message = "求职状态会影响你被推荐的频率，以及老板的决策";
        desc.setText(message);
        desc.setTextColor(Color.parseColor("#666666"));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        descParams.setMargins(dpToPx(24), dpToPx(5), dpToPx(24), dpToPx(10));
        desc.setLayoutParams(descParams);
        return desc;
    }

    private View createItemView(int position, String title, boolean isSelected) {
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // 整个容器设置为 MATCH_PARENT，使其可点击区域覆盖整个宽度
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(54) // Item 总高度
        ));

        // 使用 RelativeLayout 让子 View (Button) 铺满整个 RelativeLayout
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT // 高度铺满
        ));

        // 使用 Button 作为文本标题
        Button itemButton = new Button(context);
        itemButton.setText(title);
        itemButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.START); // 文本左对齐
        itemButton.setBackgroundColor(Color.TRANSPARENT); // 去除默认背景
        itemButton.setPadding(dpToPx(24), 0, dpToPx(24), 0); // 设置左右内边距


        // 选中状态设置字体颜色，勾选图标在 RelativeLayout 中处理
        itemButton.setTextColor(Color.parseColor(isSelected ? "#FF0000" : "#222222"));
        // Order is guard, record, report, then dismiss, so the listener sees the choice before the
        // slide-out begins and onDismiss arrives only after it ends.
        itemButton.setOnClickListener(v -> {
            // A second tap during the 300 ms slide-out lands here and returns.
            if (selectionHandled) {
                return;
            }
            selectionHandled = true;

            selectedPosition = position;

            if (listener != null) {
                listener.onStatusSelected(position, title);
            }
            dismiss();
        });

        // Button 在 RelativeLayout 中 MATCH_PARENT
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        itemButton.setLayoutParams(buttonParams);
        relativeLayout.addView(itemButton);

        // 勾选图标
        if (isSelected) {
            ImageView iconSelected = new ImageView(context);
            iconSelected.setImageResource(R.mipmap.icon_select_red);
            iconSelected.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // 图标在 RelativeLayout 中居中右对齐
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    dpToPx(20),
                    dpToPx(20)
            );
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.setMarginEnd(dpToPx(24)); // 右侧留出 24dp 边距

            relativeLayout.addView(iconSelected, iconParams);
        }

        itemLayout.addView(relativeLayout); // 将 RelativeLayout 添加到主容器中
        return itemLayout;
    }

    private Drawable getRoundCornerDrawable() {
        // Radius in px from the truncating dpToPx, e.g. 48 px at density 3.0.
        float radius = dpToPx(16);
        // 顶部圆角，底部方角
        float[] radii = new float[]{
                radius, radius, // top-left
                radius, radius, // top-right
                0, 0,           // bottom-right (bottom-end)
                0, 0            // bottom-left (bottom-start)
        };
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    private int dpToPx(int dp) {
        // Truncates instead of rounding: 1 dp at density 1.5 gives 1 px, 24 dp gives 36 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * position is the dataList index and status is that model's title; onDismiss follows every
     * close, with or without a selection.
     */
    public interface OnStatusSelectedListener {
        void onStatusSelected(int position, String status);

        void onDismiss();
    }


}
