/*
 * Lets the user pick up to 30 qualification certificates from a two-level catalogue and saves them
 * to the user's profile as one comma-separated string of names. The catalogue is a list of
 * categories shown on the left; each category holds items shown on the right, and an item is
 * either a leaf or a group whose sub items are picked in a dialog. Each category's count field
 * holds how many of its leaves or sub items are chosen. changeList holds the chosen leaves and sub
 * items and is shared with the horizontal strip adapter. Every edit changes the selected flags,
 * the counts and changeList together, then refreshes all three adapters.
 */
package com.app.cmrl.qz.resume;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.CredentialDialog;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.adapter.ChangeCertificateAdapter;
import com.app.cmrl.qz.adapter.CredentialAdapter;
import com.app.cmrl.qz.adapter.LeftCerAdapter;
import com.app.cmrl.qz.model.CertificateInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualificationCertificateActivity extends AppCompatActivity {
    private LinearLayout backLayout;

    private RelativeLayout rightLayout;

    private TextView selectNumTextView;

    private EditText searchEdit;

    private RelativeLayout searchLayout;

    /**
     * Category list for the left column. The selected flag of each category marks the open
     * category, and its count feeds the left adapter.
     */
    private List<CertificateInfo> dataList = CertificateInfo.initWithLeftArray();

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;

    private LeftCerAdapter leftAdapter;
    private CredentialAdapter credentialAdapter;

    /**
     * Index of the category shown in the right list. Both item click handlers read dataList
     * through it, so it must match what credentialAdapter is showing.
     */
    private int clickPosition = 0;

    private RecyclerView changeRecyclerView;

    private ChangeCertificateAdapter changeCertificateAdapter;

    /**
     * Current selection of leaves and sub items, in the order they were added. The strip adapter
     * gets this same list object, so it is changed in place and never reassigned.
     */
    private List<CertificateInfo> changeList = new ArrayList<>();

    /**
     * Upper bound on changeList.size(). Both the leaf toggle and the group dialog enforce it.
     */
    private final int maxNum = 30;

    private OkNetworkClient networkClient;

    private final String TAG = "QZResumeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_qualification_certificate);

        findIds();

        initDataSource();

        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);

        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitle = findViewById(R.id.nav_right_title);
        selectNumTextView = findViewById(R.id.select_num_text);

        searchEdit = findViewById(R.id.cer_search_edit);
        searchLayout = findViewById(R.id.cer_search_layout);

        leftRecyclerView = findViewById(R.id.rc_left);
        rightRecyclerView = findViewById(R.id.rc_right);

        changeRecyclerView = findViewById(R.id.h_cer_recycler_view);

        networkClient = OkNetworkClient.getInstance(this);

        rightTitle.setText("保存");
        rightTitle.setTextColor(getColor(R.color.color22));
    }

    /**
     * Restores the saved selection, then wires the three lists. Each saved name is looked up in
     * every category. A leaf that matches is flagged and added. A sub item that matches is
     * flagged, and its group is flagged too. Each match adds one to the category count. A break
     * only ends the innermost scan, so the outer loops keep going.
     */
    private void initDataSource() {
        UserInfo userInfo = AppConfig.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getQualificationCert())) {
            String[] nameList = userInfo.getQualificationCert().split(",");
            for (String cName : nameList) {
                for (CertificateInfo info : dataList) {
                    for (CertificateInfo  dInfo : info.getDataList()) {
                        if (dInfo.getDataList().isEmpty()) {
                            if (dInfo.getName().equals(cName)) {
                                dInfo.setSelected(true);
                                info.setCount(info.getCount() + 1);

                                changeList.add(dInfo);
                                break;
                            }
                        } else {
                            for (CertificateInfo subInfo : dInfo.getDataList()) {
                                if (subInfo.getName().equals(cName)) {
                                    subInfo.setSelected(true);

                                    dInfo.setSelected(true);
                                    info.setCount(info.getCount() + 1);

                                    changeList.add(subInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The counter is only written when a saved value exists, so with no saved certificates
            // it keeps its layout text.
            selectNumTextView.setText(String.valueOf(changeList.size()));
        }

        leftAdapter = new LeftCerAdapter(this, dataList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        leftRecyclerView.setLayoutManager(manager);
        leftRecyclerView.setAdapter(leftAdapter);
        // A left click makes that category the only one flagged, remembers its index and swaps the
        // right list to its items. The selection itself is left alone.
        leftAdapter.setOnItemClickListener(position -> {
            clickPosition = position;
            CertificateInfo info = dataList.get(position);

            for (CertificateInfo cerInfo : dataList) {
                cerInfo.setSelected(false);
            }
            info.setSelected(true);
            leftAdapter.notifyDataSetChanged();
            credentialAdapter.setCredentialData(info.getDataList());
            credentialAdapter.notifyDataSetChanged();
        });

        // clickPosition is still 0 here, so the right list starts on the first category.
        CertificateInfo info = dataList.get(clickPosition);
        credentialAdapter = new CredentialAdapter(this, info.getDataList());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rightRecyclerView.setLayoutManager(lm);
        rightRecyclerView.setAdapter(credentialAdapter);
        credentialAdapter.setOnItemClickListener(position -> {
            CertificateInfo cerInfo = dataList.get(clickPosition);
            CertificateInfo dInfo = cerInfo.getDataList().get(position);
            // A leaf item is toggled in place. A group item opens the dialog instead.
            if (dInfo.getDataList().isEmpty()) {

                // Only turning a leaf on is capped: with 30 already chosen, tapping an unchosen
                // leaf is refused, but removing one is always allowed.
                if (!dInfo.isSelected() && (changeList.size() + 1) > maxNum) {
                    SVProgressHUD.showError(this, "最多只能选择" + maxNum + "个");
                    return;
                }

                dInfo.setSelected(!dInfo.isSelected());
                if (dInfo.isSelected()) {
                    cerInfo.setCount(cerInfo.getCount() + 1);

                    changeList.add(dInfo);
                } else {
                    cerInfo.setCount(cerInfo.getCount() - 1);

                    changeList.remove(dInfo);
                }

                credentialAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
                changeCertificateAdapter.notifyDataSetChanged();
                selectNumTextView.setText(String.valueOf(changeList.size()));
            } else {
                // The callback's infoList is the group's full new set of picked sub items, not a
                // change to the current picks.
                CredentialDialog.showCredentialDialog(QualificationCertificateActivity.this, dInfo.getDataList(), infoList -> {

                    // Sub items of this group that are already in the selection
                    int count = 0;
                    // Matches are found by id, so this counts sub items of this group that are in
                    // the selection even when they are different objects.
                    for (CertificateInfo cInfo : changeList) {
                        for (CertificateInfo certInfo : dInfo.getDataList()) {
                            if (cInfo.getId().equals(certInfo.getId())) {
                                count++;
                                break;
                            }
                        }
                    }

                    // The group's current selections are subtracted since the dialog result
                    // replaces them. For example, 28 chosen plus 4 picks with 2 of the group
                    // chosen gives 30, which is allowed; 5 picks with 2 of the group chosen
                    // gives 31, which is refused.
                    if ((changeList.size() + infoList.size() - count) > maxNum) {
                        SVProgressHUD.showError(QualificationCertificateActivity.this, "最多只能选择" + maxNum + "个");

                        // Over the limit: restore the sub items' state from the current selection
                        if (count == 0) {
                            for (CertificateInfo pInfo : dInfo.getDataList()) {
                                pInfo.setSelected(false);
                            }
                        } else {
                            for (CertificateInfo pInfo : dInfo.getDataList()) {
                                boolean flag = false;
                                for (CertificateInfo cInfo : changeList) {
                                    if (pInfo.getId().equals(cInfo.getId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                pInfo.setSelected(flag);
                            }
                        }

                        return;
                    }

                    // The group row counts as selected whenever at least one of its sub items was
                    // picked.
                    dInfo.setSelected(!infoList.isEmpty());

                    // Keep the selected items that don't belong to this group, then add the dialog's picks
                    List<CertificateInfo> saveList = new ArrayList<>();
                    for (CertificateInfo cInfo : changeList) {
                        boolean flag = false;
                        for (CertificateInfo certInfo : dInfo.getDataList()) {
                            if (cInfo.getId().equals(certInfo.getId())) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            saveList.add(cInfo);
                        }
                    }

                    // The list is rebuilt in place because the strip adapter holds this same
                    // object. The dialog's picks go to the end.
                    changeList.clear();
                    changeList.addAll(saveList);
                    changeList.addAll(infoList);

                    // The category count is recomputed from the flags instead of being adjusted,
                    // because a dialog result can add and remove several sub items at once.
                    int parentCount = getCount(cerInfo);
                    cerInfo.setCount(parentCount);
                    selectNumTextView.setText(String.valueOf(changeList.size()));

                    leftAdapter.notifyDataSetChanged();
                    credentialAdapter.notifyDataSetChanged();
                    changeCertificateAdapter.notifyDataSetChanged();
                });
            }
        });

        changeCertificateAdapter = new ChangeCertificateAdapter(this, changeList);
        LinearLayoutManager manager1 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        changeRecyclerView.setLayoutManager(manager1);
        changeRecyclerView.setAdapter(changeCertificateAdapter);
        // Removing a chip from the strip unflags the matching leaf or sub item, by id, in every
        // category. It subtracts one from the count of each category where a match is found. A
        // group stays flagged only while another of its sub items is still selected.
        changeCertificateAdapter.setOnItemDeleteListener(position -> {
            CertificateInfo deleteInfo = changeList.get(position);
            for (CertificateInfo cInfo : dataList) {
                for (CertificateInfo ci : cInfo.getDataList()) {
                    if (ci.getId().equals(deleteInfo.getId())) {
                        ci.setSelected(false);
                        cInfo.setCount(cInfo.getCount() - 1);
                    } else if (!ci.getDataList().isEmpty()) {
                        boolean isCom = false;
                        for (CertificateInfo cci : ci.getDataList()) {
                            if (cci.getId().equals(deleteInfo.getId())) {
                                cci.setSelected(false);
                                cInfo.setCount(cInfo.getCount() - 1);
                            }

                            if (cci.isSelected()) {
                                isCom = true;
                            }
                        }

                        if (!isCom) {
                            ci.setSelected(false);
                        }
                    }
                }
            }

            // Removal by position comes after the catalogue scan, because the scan needs the entry
            // that position points to.
            changeList.remove(position);
            selectNumTextView.setText(String.valueOf(changeList.size()));

            leftAdapter.notifyDataSetChanged();
            credentialAdapter.notifyDataSetChanged();
            changeCertificateAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Counts the selected entries under one category. Groups contribute their flagged sub items,
     * and the group's own flag is ignored. Leaves contribute their own flag. For example, one
     * chosen leaf plus a group with two chosen sub items gives 3.
     */
    private int getCount(CertificateInfo info) {
        int count = 0;

        for (CertificateInfo cInfo : info.getDataList()) {
            if (!cInfo.getDataList().isEmpty()) {
                for (CertificateInfo ci : cInfo.getDataList()) {
                    if (ci.isSelected()) {
                        count++;
                    }
                }
            } else  {
                if (cInfo.isSelected()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Posts the selection as the comma-separated name string that initDataSource splits on the
     * next visit.
     */
    private void cerRequest() {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        UserInfo userInfo = AppConfig.getUserInfo();
        List<String> nameList = new ArrayList<>();
        for (CertificateInfo cerInfo : changeList) {
            nameList.add(cerInfo.getName());
        }

        String qualificationCert = TextUtils.join(",", nameList);

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(userInfo.getId()));
        params.put("qualificationCert", qualificationCert);
        networkClient.postForm(HttpApi.UPDATE_USER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();

                    // An empty body only dismisses the progress HUD, so the screen stays open with
                    // no message.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if(code == 200){

                            // The locally stored user is updated only after the server returns
                            // 200, so a failed save leaves the old value for the next load.
                            userInfo.setQualificationCert(qualificationCert);
                            AppConfig.setUser(userInfo);
                            finish();
                        } else if(code == 100) {
                            // Code 100 is handled by logging the user out instead of showing the
                            // message.
                            LoginManager.loginOut(QualificationCertificateActivity.this);
                        } else {
                            SVProgressHUD.showError(QualificationCertificateActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Errors here are logged and shown to the user.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(QualificationCertificateActivity.this, error);
                });
            }

            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(QualificationCertificateActivity.this, error);
                });
            }
        });
    }

    /**
     * The navigation-bar right button saves. The search button jumps to the category that holds a
     * certificate with exactly the typed name.
     */
    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        rightLayout.setOnClickListener(v -> cerRequest());

        searchLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                SVProgressHUD.showInfo(this, "请输入证书名称");
                return;
            }

            ToolUtils.hideKeyboard(this);

            // index stays 0 when nothing matches, so a failed search opens the first category.
            // Each break only ends the inner scan, and the outer loop keeps going, so the last
            // category containing the name wins.
            int index = 0;
            for (int i = 0; i < dataList.size(); i++) {
                CertificateInfo cerInfo = dataList.get(i);
                for (int j = 0; j < cerInfo.getDataList().size(); j++) {
                    CertificateInfo sInfo = cerInfo.getDataList().get(j);
                    if (sInfo.getName().equals(searchEdit.getText().toString())) {
                        index = i;
                        break;
                    }
                    for (CertificateInfo dInfo : sInfo.getDataList()) {
                        if (dInfo.getName().equals(searchEdit.getText().toString())) {
                            index = i;
                            break;
                        }
                    }
                }
            }

            for (CertificateInfo cerInfo : dataList) {
                cerInfo.setSelected(false);
            }
            CertificateInfo cerInfo = dataList.get(index);
            cerInfo.setSelected(true);
            leftAdapter.notifyDataSetChanged();

            clickPosition = index;
            credentialAdapter.setCredentialData(cerInfo.getDataList());
            credentialAdapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) leftRecyclerView.getLayoutManager();
            // An offset of 0 scrolls the found category to the top of the left list.
            linearLayoutManager.scrollToPositionWithOffset(index, 0);
         });
    }
}
