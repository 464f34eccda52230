/*
 * Shows the signed-in user's online resume as a list of sections. Unless it was opened as a
 * preview, it sends taps on a section, or on one entry of a section, to the screen that edits it.
 * On every resume, dataList is rebuilt from QZResumeModel.initWithList() minus its last entry, a
 * fresh adapter is bound to it, and loadRequest fills sections by fixed index. The server fills 1
 * job intention, 3 education, 5 work, 6 projects, 7 skills and 8 works; the cached UserInfo fills
 * 4 certificates and 9 advantages, with advantage ids turned into names through a server category
 * list. Each server reply is read the same way: code 200 fills the section, 100 logs the user out,
 * and any other code shows the reply's msg.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.adapter.QZResumeAdapter;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.IndividualWorksInfo;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.qz.model.ProjectExpInfo;
import com.app.cmrl.qz.model.QZResumeModel;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.qz.model.SkillInfo;
import com.app.cmrl.qz.model.WorkExpInfo;
import com.app.cmrl.qz.resume.EditUserActivity;
import com.app.cmrl.qz.resume.EducationExpActivity;
import com.app.cmrl.qz.resume.IndividualWorksActivity;
import com.app.cmrl.qz.resume.InputActivity;
import com.app.cmrl.qz.resume.ProfessionalAdvantagesActivity;
import com.app.cmrl.qz.resume.ProjectExpActivity;
import com.app.cmrl.qz.resume.QualificationCertificateActivity;
import com.app.cmrl.qz.resume.VocationalSkillsActivity;
import com.app.cmrl.qz.resume.WorkExpActivity;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A section's index in dataList is its identity. The row listener, the entry listener and every
 * loader address sections by the same fixed numbers 0 to 9, so reordering the models returned by
 * initWithList would send data and taps to the wrong section.
 */
public class QZResumeActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private RecyclerView recyclerView;
    private QZResumeAdapter mAdapter;
    /**
     * Both come from launch extras and default to false. isPreview hides the preview button and
     * turns both click listeners into no-ops. isResume is only handed to the adapter.
     */
    private boolean isPreview, isResume;
    private final String TAG = QZResumeActivity.class.getSimpleName();
    /**
     * The field is final and the adapter is given this same instance, so onResume refills it in
     * place instead of assigning a new list. The initial fill gives onCreate's first binding its
     * rows.
     */
    private final List<QZResumeModel> dataList = QZResumeModel.initWithList();
    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_qzresume);
        // findIds must run before the other two calls. It reads the flags that setDataSource
        // passes to the adapter and its listeners check, and it finds the views that setClicks
        // wires up.
        findIds();
        // This first binding uses the untrimmed initial list. onResume, which follows onCreate,
        // rebinds with the trimmed list and starts loading.
        setDataSource();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleText = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitle = findViewById(R.id.nav_right_title);
        recyclerView = findViewById(R.id.invite_rc_resume);
        networkClient = OkNetworkClient.getInstance(this);
        isPreview = getIntent().getBooleanExtra("QZ_RESUME_IS_PREVIEW", false);
        isResume = getIntent().getBooleanExtra("RESUME_IS_ZP", false);
        // In preview the right-hand button is hidden, so a preview cannot open a further preview
        // of itself.
        if (isPreview) {
            rightLayout.setVisibility(View.GONE);
            titleText.setText("预览");
        } else {
            rightTitle.setText("预览");
            titleText.setText("我的在线简历");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting from a fresh copy each time drops whatever an earlier load put into the
        // sections, so the screen shows only what this load returns. Removing the last model means
        // this screen never shows it; an empty list from initWithList would make remove(-1) throw.
        dataList.clear();
        dataList.addAll(QZResumeModel.initWithList());
        dataList.remove(dataList.size() - 1);
        // A new adapter is built on every resume and both listeners are attached again. The
        // loaders' notifyDataSetChanged calls reach this newest adapter because they read the
        // mAdapter field when they run.
        setDataSource();
        loadRequest();
    }

    private void setDataSource() {
        // Binds dataList to a new adapter and registers the row and entry tap handlers. Because it
        // is called from both onCreate and onResume, the handlers must not hold state of their
        // own.
        mAdapter = new QZResumeAdapter(this, dataList, isPreview, isResume);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // A row tap opens the screen for that section. Position 2 uses the generic InputActivity
        // with INPUT_TYPE 8, and position 9 opens the advantages picker with ADVANTAGES_TYPE 2 and
        // ADVANTAGES_MAX_NUM 6. A position without a branch does nothing.
        mAdapter.setOnItemClickListener(position -> {
            if (!isPreview) {
                if (position == 0) {
                    startActivity(new Intent(this, EditUserActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(this, JobIntentionActivity.class));
                } else if (position == 2) {
                    Intent intent = new Intent(this, InputActivity.class);
                    intent.putExtra("INPUT_TYPE", 8);
                    startActivity(intent);
                } else if (position == 3) {
                    startActivity(new Intent(this, EducationExpActivity.class));
                } else if (position == 4) {
                    startActivity(new Intent(this, QualificationCertificateActivity.class));
                } else if (position == 5) {
                    startActivity(new Intent(this, WorkExpActivity.class));
                } else if (position == 6) {
                    startActivity(new Intent(this, ProjectExpActivity.class));
                } else if (position == 7) {
                    startActivity(new Intent(this, VocationalSkillsActivity.class));
                } else if (position == 8) {
                    startActivity(new Intent(this, IndividualWorksActivity.class));
                } else if (position == 9) {
                    Intent intent = new Intent(this, ProfessionalAdvantagesActivity.class);
                    intent.putExtra("ADVANTAGES_TYPE", 2);
                    intent.putExtra("ADVANTAGES_MAX_NUM", 6);
                    startActivity(intent);
                }
            }
        });
        // Like the row listener, this one does nothing in preview mode. The item index picks one
        // entry of the section's data list, and the cast must match the type the loader stored
        // there: EducationExpInfo at 3, WorkExpInfo at 5, ProjectExpInfo at 6, SkillInfo at 7,
        // IndividualWorksInfo at 8.
        mAdapter.setOnItemCellClickListener((position, item) -> {
            if (isPreview) {
                return;
            }
            // item indexes the section's current data list, so it refers to what the latest load
            // stored there. At positions 4 and 9 the tapped entry is not passed on, and the screen
            // opens exactly as a row tap would.
            QZResumeModel model = dataList.get(position);
            if (position == 3) {
                Intent intent = new Intent(this, EducationExpActivity.class);
                intent.putExtra("EDUCATION_EXP", JSON.toJSONString((EducationExpInfo) model.getDataList().get(item)));
                startActivity(intent);
            } else if (position == 4) {
                startActivity(new Intent(this, QualificationCertificateActivity.class));
            } else if (position == 5) {
                Intent intent = new Intent(this, WorkExpActivity.class);
                intent.putExtra("WORK_EXP", JSON.toJSONString((WorkExpInfo) model.getDataList().get(item)));
                startActivity(intent);
            } else if (position == 6) {
                Intent intent = new Intent(this, ProjectExpActivity.class);
                intent.putExtra("PROJECT_EXP", JSON.toJSONString((ProjectExpInfo) model.getDataList().get(item)));
                startActivity(intent);
            } else if (position == 7) {
                Intent intent = new Intent(this, VocationalSkillsActivity.class);
                intent.putExtra("SKILL_EXP", JSON.toJSONString((SkillInfo) model.getDataList().get(item)));
                startActivity(intent);
            } else if (position == 8) {
                Intent intent = new Intent(this, IndividualWorksActivity.class);
                intent.putExtra("INDIVIDUAL_WORK", JSON.toJSONString((IndividualWorksInfo) model.getDataList().get(item)));
                startActivity(intent);
            } else if (position == 9) {
                Intent intent = new Intent(this, ProfessionalAdvantagesActivity.class);
                intent.putExtra("ADVANTAGES_TYPE", 2);
                intent.putExtra("ADVANTAGES_MAX_NUM", 6);
                startActivity(intent);
            }
        });
    }

    /**
     * Fires seven GET requests back to back and also fills section 4 synchronously. The callbacks
     * may finish in any order, and each one switches to the UI thread before touching dataList or
     * the adapter. That keeps all section changes on one thread, so no lock is needed.
     */
    private void loadRequest() {
        // One progress HUD covers every request. The works-list success handler is the only
        // success path that closes it. The error and failure handlers of every request also close
        // it, so the first error hides it while other requests may still be running.
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        Map<String, String> params = new HashMap<>();
        // The result is dereferenced without a check, so a user must be cached before this screen
        // resumes. Its id keys five of the requests, and its stored certificate and advantage
        // strings feed sections 4 and 9.
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("userId", String.valueOf(userInfo.getId()));
        networkClient.get(HttpApi.JOB_INTENTION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body is ignored: the section is left unchanged, no message is
                    // shown, and the HUD stays up unless another callback closes it.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject dataObj = JSON.parseObject(response.getBody());
                        int code = dataObj.getIntValue("code");
                        if (code == 200) {
                            JobIntentionInfo info = dataObj.getObject("data", JobIntentionInfo.class);
                            if (!dataList.isEmpty()) {
                                // The single JobIntentionInfo is wrapped in a one-item list
                                // because setDataList takes a List of Object, the same shape every
                                // other section uses.
                                QZResumeModel model = dataList.get(1);
                                List<Object> items = new ArrayList<>();
                                items.add(info);
                                model.setDataList(items);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (code == 100) {
                            // Code 100 ends the session through LoginManager rather than showing a
                            // message. Every request handles it the same way, so several replies
                            // can each trigger it.
                            LoginManager.loginOut(QZResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(QZResumeActivity.this, dataObj.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // onError only logs and closes the HUD; nothing is shown to the user. onFailure
                // below also shows the message.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(QZResumeActivity.this, errorMessage);
                });
            }
        });
        // Certificates come from the cached UserInfo, so this runs before any response arrives.
        // The stored string is split on commas: "A,B" becomes two String entries in section 4. A
        // null or empty value leaves the section as initWithList built it.
        if (!TextUtils.isEmpty(userInfo.getQualificationCert())) {
            QZResumeModel model = dataList.get(4);
            String[] qualfications = userInfo.getQualificationCert().split(",");
            List<Object> list = new ArrayList<>(Arrays.asList(qualfications));
            model.setDataList(list);
            mAdapter.notifyDataSetChanged();
        }

        Map<String, String> params3 = new HashMap<>();
        // The list fetched here is used only to turn the advantage ids stored in UserInfo into
        // display names; nothing from it is shown on its own.
        params3.put("type", "11");
        networkClient.get(HttpApi.CLASSIFY_URL, params3, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject dataObj = JSON.parseObject(response.getBody());
                        int code = dataObj.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(dataObj.getString("data"));
                            if (!dataList.isEmpty()) {
                                List<Object> list = new ArrayList<>(array.toJavaList(RSFiltrateInfo.class));
                                // Section 9 is written only when advantages are stored; otherwise
                                // the fetched list is discarded and the section keeps its initial
                                // content.
                                if (!TextUtils.isEmpty(userInfo.getCareerAdvantage())) {
                                    QZResumeModel model = dataList.get(9);
                                    String[] advantages = new String[0];
                                    if (!TextUtils.isEmpty(userInfo.getCareerAdvantage())) {
                                        advantages = userInfo.getCareerAdvantage().split(",");
                                    }
                                    List<Object> items = new ArrayList<>();
                                    // The ids are read in stored order, and each keeps the name of
                                    // the first fetched entry whose getId matches. For example,
                                    // stored "3,7" with fetched ids 3 and 5 gives one item, the
                                    // name for 3, while 7 is skipped. A piece that is not a plain
                                    // integer, such as " 3" with a space, makes Integer.parseInt
                                    // throw NumberFormatException.
                                    for (String advantage : advantages) {
                                        // The double cast only changes the static type. Every
                                        // element came from toJavaList(RSFiltrateInfo.class), so
                                        // iterating as RSFiltrateInfo holds.
                                        for (RSFiltrateInfo filtrateInfo : (List<RSFiltrateInfo>) (List<?>) list) {
                                            if (Integer.parseInt(advantage) == filtrateInfo.getId()){
                                                items.add(filtrateInfo.getName());
                                                break;
                                            }
                                        }
                                    }
                                    model.setDataList(items);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(QZResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(QZResumeActivity.this, dataObj.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(QZResumeActivity.this, errorMessage);
                });
            }
        });

        Map<String, String> params2 = new HashMap<>();
        // One map carries the user id for the four list requests below. None of them changes it,
        // so sharing it is enough.
        params2.put("userId", String.valueOf(userInfo.getId()));
        networkClient.get(HttpApi.EDUCATION_LIST_URL, params2, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject dataObj = JSON.parseObject(response.getBody());
                        int code = dataObj.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(dataObj.getString("data"));
                            if (!dataList.isEmpty()) {
                                QZResumeModel model = dataList.get(3);
                                List<Object> list = new ArrayList<>(array.toJavaList(EducationExpInfo.class));
                                // The parsed entries replace section 3's data as a whole, so an
                                // entry that vanished on the server also vanishes here rather than
                                // being merged with older data.
                                model.setDataList(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(QZResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(QZResumeActivity.this, dataObj.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(QZResumeActivity.this, errorMessage);
                });
            }
        });

        networkClient.get(HttpApi.WORK_LIST_URL, params2, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject dataObj = JSON.parseObject(response.getBody());
                        int code = dataObj.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(dataObj.getString("data"));
                            if (!dataList.isEmpty()) {
                                QZResumeModel model = dataList.get(5);
                                // Entries are parsed as WorkExpInfo because the entry tap handler
                                // casts section 5's items to that type. A different class here
                                // would fail with a ClassCastException on tap, not on load.
                                List<Object> list = new ArrayList<>(array.toJavaList(WorkExpInfo.class));
                                model.setDataList(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(QZResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(QZResumeActivity.this, dataObj.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(QZResumeActivity.this, errorMessage);
                });
            }
        });

        networkClient.get(HttpApi.PROJECT_LIST_URL, params2, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject dataObj = JSON.parseObject(response.getBody());
                        int code = dataObj.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(dataObj.getString("data"));
                            if (!dataList.isEmpty()) {
                                QZResumeModel model = dataList.get(6);
                                // Section 6 receives ProjectExpInfo entries, again matching the
                                // type the entry tap handler casts to before serializing them for
                                // ProjectExpActivity.
                                List<Object> list = new ArrayList<>(array.toJavaList(ProjectExpInfo.class));
                                model.setDataList(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(QZResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(QZResumeActivity.this, dataObj.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(QZResumeActivity.this, errorMessage);
                });
            }
        });

        networkClient.get(HttpApi.SKILL_LIST_URL, params2, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject dataObj = JSON.parseObject(response.getBody());
                        int code = dataObj.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(dataObj.getString("data"));
                            if (!dataList.isEmpty()) {
                                QZResumeModel model = dataList.get(7);
                                // Section 7 is filled with SkillInfo entries, which
                                // VocationalSkillsActivity receives back as JSON under SKILL_EXP
                                // when one is tapped.
                                List<Object> list = new ArrayList<>(array.toJavaList(SkillInfo.class));
                                model.setDataList(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(QZResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(QZResumeActivity.this, dataObj.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(QZResumeActivity.this, errorMessage);
                });
            }
        });

        networkClient.get(HttpApi.GR_WORKS_LIST_URL, params2, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // The HUD is closed before the body is checked, so on this request it goes
                    // away even when the body is empty or the code is not 200.
                    hud.dismiss();
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject dataObj = JSON.parseObject(response.getBody());
                        int code = dataObj.getIntValue("code");
                        if (code == 200) {
                            JSONArray array = JSON.parseArray(dataObj.getString("data"));
                            if (!dataList.isEmpty()) {
                                QZResumeModel model = dataList.get(8);
                                // Section 8 holds IndividualWorksInfo entries, matching the cast
                                // used before one is sent to IndividualWorksActivity under
                                // INDIVIDUAL_WORK.
                                List<Object> list = new ArrayList<>(array.toJavaList(IndividualWorksInfo.class));
                                model.setDataList(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(QZResumeActivity.this);
                        } else {
                            SVProgressHUD.showError(QZResumeActivity.this, dataObj.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(QZResumeActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * Wires the two navigation-bar controls: back finishes this screen, and the right-hand button
     * opens the preview.
     */
    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        // Opens a new instance of this same screen with preview on and RESUME_IS_ZP forced to
        // false. This instance stays underneath, so backing out of the preview returns here, and
        // onResume reloads the data.
        rightLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, QZResumeActivity.class);
            intent.putExtra("QZ_RESUME_IS_PREVIEW", true);
            intent.putExtra("RESUME_IS_ZP", false);
            startActivity(intent);
        });
    }
}
