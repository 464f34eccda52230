/*
 * Presents a bottom sheet for choosing which resume to send, with two modes: an online resume and
 * attachments. Both modes share one list and one adapter. The mode tabs refill dataList in place,
 * refresh the adapter and record the mode in changeIndex. The send, cell-tap and footer callbacks
 * each pass changeIndex to their listener, so the caller knows which mode a position or file
 * belongs to. Each of these callbacks then dismisses the dialog.
 */
package com.app.cmrl.qz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.adapter.SendResumeAdapter;
import com.app.cmrl.qz.interfaces.OnClickCellListener;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnSendClickListener;
import com.app.cmrl.qz.model.AttachedInfo;

import java.util.ArrayList;
import java.util.List;

public class SendResumeDialog extends Dialog {

    private SendResumeAdapter mAdapter;
    private final List<AttachedInfo> dataList = new ArrayList<>();
    /**
     * 0 means online resume and 1 means attachments. The two mode tabs set it, and every callback
     * reads it.
     */
    private int changeIndex = 0; // 切换的索引

    public static void showSendResumeDialog(Context context, List<AttachedInfo> attachedList, OnSendClickListener sendListener,
                                            OnClickCellListener cellListener, OnItemClickListener itemListener) {
        SendResumeDialog mDialog = new SendResumeDialog(context, R.layout.layout_send_resume_dialog, attachedList, sendListener, cellListener, itemListener);
        mDialog.show();
    }

    public SendResumeDialog(@NonNull Context context, int layoutId, List<AttachedInfo> attachedList, OnSendClickListener sendListener,
                            OnClickCellListener cellListener, OnItemClickListener mListener) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutId);

        // Anchors the sheet to the bottom at full width and content height, with the bottom-dialog
        // animation style.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        findViewById(R.id.send_close_img).setOnClickListener(view -> dismiss());

        LinearLayout onlineLayout = findViewById(R.id.online_resume_layout);
        ImageView onlineImg = findViewById(R.id.online_resume_img);
        LinearLayout offlineLayout = findViewById(R.id.offline_resume_layout);
        ImageView offlineImg = findViewById(R.id.offline_resume_img);
        RecyclerView recyclerView = findViewById(R.id.send_resume_recycler_view);

        TextView changeText = findViewById(R.id.change_resume_text);
        LinearLayout changeLayout = findViewById(R.id.change_resume_layout);

        // Switches to online mode by swapping the two tab icons and the footer label, then
        // refreshing the list.
        onlineLayout.setOnClickListener(view -> {
            onlineImg.setImageResource(R.mipmap.icon_change_selected);
            offlineImg.setImageResource(R.mipmap.icon_change_normal);

            changeText.setText(R.string.bjzxjl_text);

            // Online mode shows a single synthesized entry instead of the caller's list, so the
            // entry is rebuilt here rather than copied.
            addAttachedInfo();
            changeIndex = 0;
            mAdapter.notifyDataSetChanged();
        });

        offlineLayout.setOnClickListener(view -> {
            onlineImg.setImageResource(R.mipmap.icon_change_normal);
            offlineImg.setImageResource(R.mipmap.icon_change_selected);

            changeText.setText(R.string.glfj_text);

            // dataList is final and is refilled in place, so the list object handed to the adapter
            // at construction is the one that changes.
            dataList.clear();
            dataList.addAll(attachedList);
            changeIndex = 1;
            mAdapter.notifyDataSetChanged();
        });

        // 按当前索引回调简历编辑或附件管理
        changeLayout.setOnClickListener(view -> {
            // The dialog is dismissed even when no listener was supplied.
            if (mListener != null) mListener.onItemClick(changeIndex);
            dismiss();
        });

        // changeIndex is still 0 here, so the dialog opens in online mode with the synthesized
        // entry already in dataList before the adapter is created. The tab handlers registered
        // above use mAdapter only when tapped, which is after this assignment has run.
        if (changeIndex == 0) addAttachedInfo();
        mAdapter = new SendResumeAdapter(context, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            // The adapter's position is forwarded together with the mode, because the same
            // position means different rows in the two modes.
            if (cellListener != null) cellListener.onClickCell(changeIndex, position);
            dismiss();
        });
        mAdapter.setOnSendClickListener((position, title, localPath) -> {
            // The title and local path come from the adapter's row, and the mode tells the caller
            // whether this is the online resume or an attachment file.
            if (sendListener != null) sendListener.onSend(changeIndex, title, localPath);
            dismiss();
        });
    }

    /**
     * Replaces the list contents with one online-resume entry. The entry has the fixed id 8888 and
     * a name built from the logged-in user's name plus a suffix. It depends on AppConfig returning
     * a user.
     */
    private void addAttachedInfo() {
        dataList.clear();

        AttachedInfo attachedInfo = new AttachedInfo();
        UserInfo user = AppConfig.getUserInfo();
        attachedInfo.setId(8888);
        attachedInfo.setName(user.getName() + "  个人在线简历");
        dataList.add(attachedInfo);
    }
}
