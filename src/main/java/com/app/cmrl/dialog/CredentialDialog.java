/*
 * Shows a bottom-sheet list of certificates laid out in wrapping rows. Tapping an item flips the
 * selected flag stored on that CertificateInfo object, so selection lives in the caller's list and
 * outlasts the dialog. The close button clears every flag. Confirming hands the listener a new
 * list of the selected items in list order. showCredentialDialog builds the dialog with the
 * bottom-sheet layout and shows it.
 */
package com.app.cmrl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.adapter.CertificateItemAdapter;
import com.app.cmrl.qz.interfaces.OnCertificateListener;
import com.app.cmrl.qz.model.CertificateInfo;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class CredentialDialog extends Dialog {

    public CredentialDialog(@NonNull Context context, int layoutID, List<CertificateInfo> dataArray, OnCertificateListener onCertificateListener) {
        super(context, R.style.BottomDialogStyle);
        setContentView(layoutID);

        Window window = getWindow();
        // Window attributes are changed only when a window exists. The sheet spans the full width,
        // sits at the bottom and takes its content height.
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // Only this button clears the flags. Dismissing by back press or outside touch leaves the
        // selections set for the next showing.
        findViewById(R.id.close_dialog).setOnClickListener(view -> {
            dismiss();
            for (CertificateInfo certificateInfo : dataArray) {
                certificateInfo.setSelected(false);
            }
        });

        // Confirm keeps the flags set. With no listener it only dismisses.
        findViewById(R.id.certificate_confim_layout).setOnClickListener(view -> {
            dismiss();
            if (null != onCertificateListener) {
                // Example: items A, B, C with B and C selected give the listener [B, C]. With none
                // selected the listener gets an empty list, not null.
                List<CertificateInfo> tempModels = new ArrayList<>();
                for (CertificateInfo certificateInfo : dataArray) {
                    if (certificateInfo.isSelected()) {
                        tempModels.add(certificateInfo);
                    }
                }
                onCertificateListener.OnCertificate(tempModels);
            }
        });


        RecyclerView recyclerView = findViewById(R.id.certificate_recycler_view);
        // Row direction with wrapping places items left to right and starts a new line when a row
        // fills.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        // 设置是否换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        // 设置主轴对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        CertificateItemAdapter adapter = new CertificateItemAdapter(context, dataArray);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // position indexes dataArray directly, because the adapter was built over that same list.
        // The full refresh redraws the selected state of every item.
        adapter.setOnItemClickListener(position -> {
            CertificateInfo certificateInfo = dataArray.get(position);
            certificateInfo.setSelected(!certificateInfo.isSelected());
            adapter.notifyDataSetChanged();
        });

    }

    public static void showCredentialDialog(Context context, List<CertificateInfo> dataArray, OnCertificateListener onCertificateListener) {
        CredentialDialog credentialDialog = new CredentialDialog(context, R.layout.layout_credential_bottom_sheet, dataArray, onCertificateListener);
        credentialDialog.show();
    }

}
