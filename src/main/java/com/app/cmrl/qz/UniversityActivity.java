/*
 * Lets the user type a university name, see matching schools from the server while typing, pick
 * one, and save it as their education record. onResume loads the first saved education entry and
 * prefills the field. Each text change in afterTextChanged posts a school search whose results
 * refill dataList, which the adapter displays. The next button saves the name, and only after that
 * succeeds does updateUserRequest post the registration progress and open QZJajorActivity. Every
 * response is handled on the UI thread, with code 200 as success, 100 triggering logout and any
 * other code shown as an error message.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.adapter.UniversityAdapter;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.UniversityInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversityActivity extends AppCompatActivity {

    private final String TAG = UniversityActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * The same final list instance is given to the adapter in initDataSource and is only cleared
     * or refilled in place, so the adapter and this class always refer to one list.
     */
    private final List<UniversityInfo> dataList = new ArrayList<>();
    private UniversityAdapter mAdapter;
    private LinearLayout backLayout;
    private EditText universityEdit;
    private RelativeLayout nextStepLayout;
    /**
     * First education entry returned by loadRequest; it stays null until that request succeeds
     * with a non-empty list, and its id decides whether saveUniversityRequest sends an id.
     */
    private EducationExpInfo educationExpInfo;
    private ImageView progressImg;
    private TextView eduTextView;
    /**
     * Posted unchanged as registerProgress by updateUserRequest; nothing in this class changes it.
     */
    private int registerProgress = 102;
    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_university);

        // Views and networkClient are set up in findIds, which must run before initDataSource and
        // setClicks use them.
        findIds();
        initDataSource();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the next screen, so the field is
        // refilled from the server each time; setting the text there also fires the watcher and
        // starts a school search.
        loadRequest();
    }

    private void findIds() {

        backLayout = findViewById(R.id.nav_bar_back);
        progressImg = findViewById(R.id.progress_img_2);
        nextStepLayout = findViewById(R.id.next_step);
        eduTextView = findViewById(R.id.progress_text_2);
        universityEdit = findViewById(R.id.input_university);
        recyclerView = findViewById(R.id.university_name_rc);

        // 初始化 OkNetworkClient
        networkClient = OkNetworkClient.getInstance(this);

        progressImg.setImageResource(R.mipmap.icon_progress_display_2);
        eduTextView.setAlpha(1f);
        // Next starts disabled and is enabled by typed text, by picking an item, or by a loaded
        // school name.
        nextStepLayout.setEnabled(false);
    }

    private void initDataSource() {
        mAdapter = new UniversityAdapter(UniversityActivity.this ,dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UniversityActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            //点击后收回键盘
            ToolUtils.hideKeyboard(UniversityActivity.this);

            UniversityInfo info = dataList.get(position);
            // setText fires afterTextChanged synchronously, which makes the list visible and
            // starts a new search, so the list is hidden only after this call.
            universityEdit.setText(info.getName());
            recyclerView.setVisibility(View.GONE);
            nextStepLayout.setAlpha(1f);
            nextStepLayout.setEnabled(true);
            dataList.clear();
        });
    }

    private void loadRequest() {

        Map<String, String> headers = new HashMap<>();
        // The current user's id travels in a userId header rather than in the URL.
        headers.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));

        networkClient.get(HttpApi.EDUCATION_LIST_URL, headers, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body is ignored without any message.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            String dataJson = jsonObject.getString("data");
                            JSONArray jsonArray = JSON.parseArray(dataJson);
                            List<EducationExpInfo> educationExpInfos = new ArrayList<>(jsonArray.toJavaList(EducationExpInfo.class));
                            // Only the first entry is used; an empty list leaves the field and
                            // button untouched.
                            if (!educationExpInfos.isEmpty()) {
                                educationExpInfo = educationExpInfos.get(0);
                                // A blank saved school name leaves the button in whatever state
                                // the watcher left it.
                                if (!TextUtils.isEmpty(educationExpInfo.getSchoolName())) {
                                    universityEdit.setText(educationExpInfo.getSchoolName());
                                    nextStepLayout.setEnabled(true);
                                    nextStepLayout.setAlpha(1f);
                                }
                            }
                        } else if (code == 100) {
                            // Code 100 logs the user out instead of showing a message.
                            LoginManager.loginOut(UniversityActivity.this);
                        } else {
                            SVProgressHUD.showError(UniversityActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(UniversityActivity.this, message));
            }
        });
    }

    private void getSchoolRequest() {

        Map<String, String> params = new HashMap<>();
        // The query text is captured here so the reply can be matched against the field later.
        String name = universityEdit.getText().toString();
        params.put("name", name);
        networkClient.postJson(HttpApi.SCHOOL_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            String dataJson = jsonObject.getString("data");
                            JSONArray jsonArray = JSON.parseArray(dataJson);
                            List<UniversityInfo> universityInfos = new ArrayList<>(jsonArray.toJavaList(UniversityInfo.class));
                            // If the user kept typing while the request was in flight, the field
                            // no longer equals the captured name and the reply is dropped; for
                            // example a reply for "Oxf" is ignored once the field reads "Oxfo".
                            if (!name.equals(universityEdit.getText().toString())) {
                                return;
                            }
                            // Results replace the previous contents completely before the adapter
                            // is told to redraw.
                            dataList.clear();
                            dataList.addAll(universityInfos);
                            mAdapter.notifyDataSetChanged();

                        } else if (code == 100) {
                            LoginManager.loginOut(UniversityActivity.this);
                        } else {
                            SVProgressHUD.showError(UniversityActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(UniversityActivity.this, message));
            }
        });
    }

    private void saveUniversityRequest() {

        Map<String, String> params = new HashMap<>();
        // The id is sent only when a loaded record has a positive id; a user with no saved entry
        // posts schoolName alone.
        if (educationExpInfo != null && educationExpInfo.getId() > 0) {
            params.put("id", String.valueOf(educationExpInfo.getId()));
        }
        // Whatever is in the field is sent, whether it was picked from the list or typed, since
        // typing alone enables next.
        params.put("schoolName", universityEdit.getText().toString());
        networkClient.postForm(HttpApi.ADD_UPDATE_EDUCATION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // 更新注册进度
                            updateUserRequest();

                        } else if (code == 100) {
                            LoginManager.loginOut(UniversityActivity.this);
                        } else {
                            SVProgressHUD.showError(UniversityActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // Unlike the other onError handlers in this class, this one also shows the error
                // to the user.
                runOnUiThread(() -> SVProgressHUD.showError(UniversityActivity.this, error));
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(UniversityActivity.this, message));
            }
        });
    }

    private void updateUserRequest() {

        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        // registerProgress, the user's id and optPlatform "1" are the only fields posted.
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

                            // 跳转专业
                            startActivity(new Intent(UniversityActivity.this ,QZJajorActivity.class));

                        } else if (code == 100) {
                            LoginManager.loginOut(UniversityActivity.this);
                        } else {
                            SVProgressHUD.showError(UniversityActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(UniversityActivity.this, message));
            }
        });
    }

    private void setClicks() {

        backLayout.setOnClickListener(view -> finish());

        universityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty text enables next and sends one search per change, with no delay
                // between keystrokes.
                if (editable.length() > 0) {
                    nextStepLayout.setAlpha(1f);
                    nextStepLayout.setEnabled(true);
                    recyclerView.setVisibility(View.VISIBLE);
                    getSchoolRequest();
                } else {
                    // An emptied field clears the results, hides the list and disables next again.
                    dataList.clear();
                    recyclerView.setVisibility(View.GONE);
                    nextStepLayout.setAlpha(0.5f);
                    nextStepLayout.setEnabled(false);
                }
            }
        });

        nextStepLayout.setOnClickListener(view -> {
            // A tap that ClickUtils.isFastClick reports as too quick is ignored, which keeps a
            // double tap from starting the save chain twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            saveUniversityRequest();

        });
    }

}
