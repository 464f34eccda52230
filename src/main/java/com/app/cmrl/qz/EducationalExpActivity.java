/*
 * Lets a user pick an education background and, for backgrounds other than ids 52, 411 and 53, a
 * second type value, then saves both and advances registration. dataList holds the selection
 * groups drawn by the adapter: group 0 is the background list filled from the server, and group 1,
 * when present, is a type group built by FiltrateInfo.addModel. Each onResume runs loadRequest,
 * which reads the saved record into educationExpInfo and, only on success, calls loadFiltrate to
 * fill group 0 and add or drop group 1. Tapping next runs saveEducationalRequest, then
 * updateUserRequest, which picks the next screen from how many groups remain.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.adapter.EducationalExpAdapter;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationalExpActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private ImageView progressImg;
    private RelativeLayout nextStepLayout;
    private TextView eduTextView;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference, so every handler edits this list in place and then
     * calls notifyDataSetChanged; index 0 is the background group and index 1, if present, is the
     * type group.
     */
    private final List<FiltrateInfo> dataList = FiltrateInfo.initWithEducationalArray();
    private EducationalExpAdapter mAdapter;
    private OkNetworkClient networkClient;
    /**
     * First record from the education list, or null until one loads; loadFiltrate reads it to
     * preselect the background, and its id, when above zero, makes the save an update of that
     * record.
     */
    private EducationExpInfo educationExpInfo;
    /**
     * Set in updateUserRequest just before the request and read again in its success callback to
     * choose the next screen.
     */
    private int registerProgress;
    private final String TAG = EducationalExpActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_educational_exp);
        findIds();
        initDataSource();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        progressImg = findViewById(R.id.progress_img_2);
        nextStepLayout = findViewById(R.id.next_step);
        eduTextView = findViewById(R.id.progress_text_2);
        recyclerView = findViewById(R.id.educational_rc_exp);
        networkClient = OkNetworkClient.getInstance(this);
        nextStepLayout.setAlpha(1);
        progressImg.setImageResource(R.mipmap.icon_progress_display_2);
        eduTextView.setAlpha(1);
    }

    /**
     * Reloads on every resume, so coming back from a later screen resets the selections to what
     * the server has saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRequest();
    }

    private void initDataSource() {
        mAdapter = new EducationalExpAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // tz is the group index and tx the item index within that group; selection is
        // single-choice within each group.
        mAdapter.setOnItemCellClickListener((tz, tx) -> {
            FiltrateInfo filtrateInfo = dataList.get(tz);
            // Clears the whole group first so that only the tapped item is selected afterwards.
            for (int e = 0; e < filtrateInfo.getEduList().size(); e ++) {
                RSFiltrateInfo info = filtrateInfo.getEduList().get(e);
                info.setSelected(false);
            }
            RSFiltrateInfo info = filtrateInfo.getEduList().get(tx);
            info.setSelected(true);
            // Only a change in group 0 can add or remove group 1; taps in group 1 just move its
            // selection.
            if (tz == 0) {
                // These backgrounds have no second selection group
                if (info.getId() == 52 || info.getId() == 411 || info.getId() == 53) {
                    if (dataList.size() > 1) {
                        dataList.remove(1);
                    }
                } else {
                    // Adds a new group only when it is missing, so switching between two
                    // backgrounds outside the listed ids keeps the current type choice and never
                    // stacks a third group. Example: tapping 411 with two groups drops index 1;
                    // tapping any other id then appends a fresh addModel group.
                    if (dataList.size() == 1) {
                        dataList.add(FiltrateInfo.addModel());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Fetches the user's saved education record under a progress HUD, which each callback path
     * dismisses before doing anything else.
     */
    private void loadRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("userId", String.valueOf(userInfo.getId()));
        networkClient.get(HttpApi.EDUCATION_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    // An empty body leaves the screen unchanged and never calls loadFiltrate.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                            List<EducationExpInfo> jqInfoList = new ArrayList<>(array.toJavaList(EducationExpInfo.class));
                            if (!jqInfoList.isEmpty()) {
                                // Only the first record is used; an empty data array keeps
                                // educationExpInfo as it was, which is null on a first load.
                                educationExpInfo = jqInfoList.get(0);
                                if (educationExpInfo != null) {
                                    if (dataList.size() > 1) {
                                        FiltrateInfo filtrateInfo = dataList.get(1);
                                        // A type of zero or less counts as no saved type, so the
                                        // current selection in group 1 is left alone.
                                        if (educationExpInfo.getType() > 0) {
                                            for (int e = 0; e < filtrateInfo.getEduList().size(); e ++) {
                                                RSFiltrateInfo info = filtrateInfo.getEduList().get(e);
                                                info.setSelected(info.getId() == educationExpInfo.getType());
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after the record is known so loadFiltrate can match the saved
                            // background id; any non-200 code skips loading the background list.
                            loadFiltrate();
                        } else if (code == 100) {
                            LoginManager.loginOut(EducationalExpActivity.this);
                        } else {
                            SVProgressHUD.showError(EducationalExpActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(EducationalExpActivity.this, error);
                });
            }
        });
    }

    /**
     * Requests the background options with type=3 and replaces group 0's items with them,
     * preselecting from educationExpInfo.
     */
    private void loadFiltrate() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        networkClient.get(HttpApi.CLASSIFY_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (TextUtils.isEmpty(response.getBody())) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                        List<RSFiltrateInfo> jqInfoList = new ArrayList<>(array.toJavaList(RSFiltrateInfo.class));
                        // Stays 0 unless a loaded item matches the saved background, and the group
                        // 1 rule below acts only on a nonzero match.
                        int id = 0;
                        for (int e = 0; e < jqInfoList.size(); e ++) {
                            RSFiltrateInfo info = jqInfoList.get(e);
                            if (educationExpInfo != null) {
                                if (info.getId() == educationExpInfo.getEducationBackgroundId()) {
                                    id = info.getId();
                                    info.setSelected(true);
                                } else {
                                    info.setSelected(false);
                                }
                            } else {
                                // With no saved record the first option is preselected but id
                                // stays 0, so group 1 is neither added nor removed; a saved id
                                // that matches no option leaves group 0 with nothing selected.
                                info.setSelected(e == 0);
                            }
                        }
                        FiltrateInfo filtrateInfo = dataList.get(0);
                        filtrateInfo.setEduList(jqInfoList);
                        // Applies the click handler's rule to the loaded background. This path
                        // removes the second group, or adds it back with the saved type selected.
                        if (id == 52 || id == 411 || id == 53) {
                            if (dataList.size() > 1) {
                                dataList.remove(1);
                            }
                        } else if (id != 0 && dataList.size() == 1) {
                            FiltrateInfo typeInfo = FiltrateInfo.addModel();
                            if (educationExpInfo.getType() > 0) {
                                for (RSFiltrateInfo info : typeInfo.getEduList()) {
                                    info.setSelected(info.getId() == educationExpInfo.getType());
                                }
                            }
                            dataList.add(typeInfo);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(EducationalExpActivity.this);
                    } else {
                        SVProgressHUD.showError(EducationalExpActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            // Only logs, so group 0 keeps its previous items and no message is shown.
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(EducationalExpActivity.this, error));
            }
        });
    }

    /**
     * For each group the first selected item's id is sent, as educationBackgroundId for group 0
     * and as type for any later group; a group with nothing selected adds no key. Example:
     * background 411 with group 1 removed sends educationBackgroundId=411, plus id when a saved
     * record exists.
     */
    private void saveEducationalRequest() {
        Map<String, String> params = new HashMap<>();
        if (educationExpInfo != null) {
            if (educationExpInfo.getId() > 0) {
                params.put("id", String.valueOf(educationExpInfo.getId()));
            }
        }
        for (int tz = 0; tz < dataList.size(); tz ++) {
            FiltrateInfo tzInfo = dataList.get(tz);
            for (int tx = 0; tx < tzInfo.getEduList().size(); tx ++) {
                RSFiltrateInfo info = tzInfo.getEduList().get(tx);
                if (info.isSelected()) {
                    if (tz == 0) {
                        params.put("educationBackgroundId", String.valueOf(info.getId()));
                    } else {
                        params.put("type", String.valueOf(info.getId()));
                    }
                    // Stops at the first selected item; the click handler leaves at most one per
                    // group.
                    break;
                }
            }
        }
        networkClient.postForm(HttpApi.ADD_UPDATE_EDUCATION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        // The user record is updated only after the education save returns 200, so
                        // a failed save leaves registration progress untouched.
                        if (code == 200) {
                            updateUserRequest();
                        } else if (code == 100) {
                            LoginManager.loginOut(EducationalExpActivity.this);
                        } else {
                            SVProgressHUD.showError(EducationalExpActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(EducationalExpActivity.this, error));
            }
        });
    }

    private void updateUserRequest() {
        // One group gives 6 and leads to StudyPeriodActivity; any other count gives 101 and leads
        // to UniversityActivity. For example, choosing background 52 removes group 1, so
        // registerProgress becomes 6.
        registerProgress = dataList.size() == 1 ? 6 : 101;
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("id", String.valueOf(userInfo.getId()));
        params.put("optPlatform", "1");
        networkClient.postForm(HttpApi.UPDATE_USER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // This activity is not finished, so back returns here and onResume
                            // reloads the saved data.
                            if (registerProgress == 101) {
                                Intent intent = new Intent(EducationalExpActivity.this, UniversityActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(EducationalExpActivity.this, StudyPeriodActivity.class);
                                startActivity(intent);
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(EducationalExpActivity.this);
                        } else {
                            SVProgressHUD.showError(EducationalExpActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> SVProgressHUD.showError(EducationalExpActivity.this, error));
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> {
            finish();
        });
        nextStepLayout.setOnClickListener(view -> {
            // Ignores the tap when ClickUtils.isFastClick returns true, before any request is
            // built.
            if (ClickUtils.isFastClick()) {
                return;
            }
            saveEducationalRequest();
        });
    }

}
