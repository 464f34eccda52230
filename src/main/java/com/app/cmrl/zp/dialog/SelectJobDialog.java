/*
 * Bottom sheet that lists jobs in a vertical RecyclerView through SelectJobAdapter. Choosing a row
 * reports its index and a one-line summary built by getPosition, then closes. The mSelectJob flag
 * only chooses which of two title strings appears. getPosition turns a JobInfo's name, salary
 * strings, hireType and salaryType into that summary text.
 */
package com.app.cmrl.zp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemChatListener;
import com.app.cmrl.zp.adapter.SelectJobAdapter;
import com.app.cmrl.zp.model.JobInfo;

import java.util.List;

public class SelectJobDialog extends Dialog {

    private SelectJobAdapter mAdapter;

    public SelectJobDialog(Context context, int layoutId, List<JobInfo> list, OnItemChatListener listener, boolean mSelectJob) {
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
        findViewById(R.id.select_job_close_img).setOnClickListener(view -> {
            dismiss();
        });

        TextView titleText = findViewById(R.id.select_job_title_text);
        if (mSelectJob) {
            titleText.setText(R.string.xzgtgw_text);
        } else {
            titleText.setText(R.string.zwqh_text);
        }

        RecyclerView mRecyclerView = findViewById(R.id.dialog_select_job_rc);
        mAdapter = new SelectJobAdapter(context, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        // The index from the adapter is looked up in the same list passed to the constructor, so
        // that list must keep its order while the dialog is open.
        mAdapter.setOnItemClickListener(position -> {
            if (listener != null) {
                JobInfo info = list.get(position);
                // The listener gets both the raw index and the formatted text; the dialog then
                // dismisses whether or not a listener exists.
                listener.onItemClick(position, getPosition(info));
            }
            dismiss();
        });
    }

    /**
     * Returns display text, not an index. Both salary strings must pass ToolUtils.isNumericRegex
     * before anything is parsed. If either fails, the raw strings are joined with a hyphen.
     */
    public String getPosition(JobInfo info) {
        if (ToolUtils.isNumericRegex(String.valueOf(info.getStartSalary()))
                && ToolUtils.isNumericRegex(String.valueOf(info.getEndSalary()))) {
            int start = Integer.parseInt(info.getStartSalary());
            // When both bounds parse to -1, the fixed suffix below replaces the numbers entirely.
            if (start == -1 && Integer.parseInt(info.getEndSalary()) == -1) {
                return info.getName() + " 面议";
            } else {
                int hireType = info.getHireType();
                int salaryType = info.getSalaryType();
                // hireType 3 skips unit scaling and shows the raw strings, e.g. start "100" and
                // end "200" give "name 100-200".
                if (hireType == 3) {
                    return info.getName() + " " + info.getStartSalary() + "-" + info.getEndSalary();
                } else {
                    if (salaryType == 4) {
                        // Integer division truncates: start "8500" and end "12000" give "name
                        // 8K-12K", and values under 1000 show as 0K.
                        return info.getName() + " " + Integer.parseInt(info.getStartSalary()) / 1000 + "K-" + Integer.parseInt(info.getEndSalary()) / 1000 + "K";
                    } else if (salaryType == 5) {
                        // Same scaling by 10000 with a W suffix: "150000" and "300000" give "name
                        // 15W-30W".
                        return info.getName() + " " + Integer.parseInt(info.getStartSalary()) / 10000 + "W-" + Integer.parseInt(info.getEndSalary()) / 10000 + "W";
                    } else {
                        return info.getName() + " " + info.getStartSalary() + "-" + info.getEndSalary();
                    }
                }
            }
        } else {
            // Any value that fails the numeric check is joined as-is, without scaling.
            return info.getName() + " " + info.getStartSalary() + "-" + info.getEndSalary();
        }
    }

    public static void showSelectJobDialog(Context context, List<JobInfo> list, OnItemChatListener listener, boolean mSelectJob) {
        SelectJobDialog chatDialog = new SelectJobDialog(context, R.layout.layout_select_job_dialog, list, listener, mSelectJob);
        chatDialog.show();
    }
}
