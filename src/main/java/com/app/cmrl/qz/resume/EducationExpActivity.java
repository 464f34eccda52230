/*
 * Screen for adding or editing one education entry: school name, major, highest degree, start and
 * end time, and a free-text description. onCreate binds the views and fills them from the
 * EDUCATION_EXP JSON extra when one is passed. It then sets up the school suggestion list and the
 * click handlers, and requests the degree options. The chosen values sit in fields (startTime,
 * endTime, content, educationIndex) that saveRequest checks and posts. The degree is stored as an
 * index into educationList, which only loadRequest fills. All four requests read a JSON reply
 * whose code 200 means success and whose code 100 calls LoginManager.loginOut.
 */
package com.app.cmrl.qz.resume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.FiltrateView;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.adapter.UniversityAdapter;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.qz.model.UniversityInfo;
import com.app.cmrl.qz.view.TimerDialog;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("DuplicateExpressions")
public class EducationExpActivity extends AppCompatActivity {

    /**
     * Log tag shared by the onError callbacks of all requests.
     */
    private final String TAG = EducationExpActivity.class.getSimpleName();
    private LinearLayout backLayout, endTimeLayout, startTimeLayout;
    private RelativeLayout deleteLayout, saveLayout, xlEduLayout, descLayout;
    private EditText nameEdit, specialtyEdit;
    private TextView xlEduTextView, descTextView, startTimeTextView, endTimeTextView;
    /**
     * Degree options built from the classify response; FiltrateView shows them and saveRequest
     * reads the chosen item by educationIndex.
     */
    private final List<StatusModel> educationList = new ArrayList<>();
    /**
     * Index into educationList of the chosen degree; -1 means nothing chosen, and saveRequest
     * refuses to post while it stays -1.
     */
    private int educationIndex = -1;
    /**
     * Date strings from TimerDialog and the description from InputActivity; empty or null values
     * are left out of the save request.
     */
    private String startTime, endTime, content;
    /**
     * Entry being edited, parsed from the intent extra; it stays null when adding, and then the
     * delete button stays as the layout defines it and no id is sent.
     */
    private EducationExpInfo educationExpInfo;
    private OkNetworkClient networkClient;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    //学校相关
    private RecyclerView recyclerView;
    /**
     * School suggestions for the name field; loadSchoolRequest replaces its contents and the
     * adapter reads it directly.
     */
    private final List<UniversityInfo> dataList = new ArrayList<>();
    private UniversityAdapter mAdapter;
    /**
     * Mirrors the focus of nameEdit, so only typing by the user triggers a school search and not
     * setText calls from code.
     */
    private boolean isFocused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found first, because initDataSource and setClicks use the fields that
        // findIds assigns; loadRequest runs last so its reply can match the entry being edited.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_education_exp);

        findIds();

        initDataSource();

        setClicks();

        loadRequest();
    }

    @SuppressLint("SetTextI18n")
    private void findIds() {
        // Besides finding views, this prefills the form in edit mode and registers the result
        // launcher.
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleLabel = findViewById(R.id.navigation_title);
        nameEdit = findViewById(R.id.edu_exp_name_edit);
        specialtyEdit = findViewById(R.id.edu_exp_specialty_edit);
        xlEduLayout = findViewById(R.id.edu_max_xl_layout);
        xlEduTextView = findViewById(R.id.edu_max_xl_text);
        startTimeLayout = findViewById(R.id.edu_exp_start_layout);
        startTimeTextView = findViewById(R.id.edu_exp_start_text);
        endTimeLayout = findViewById(R.id.edu_exp_end_layout);
        endTimeTextView = findViewById(R.id.edu_exp_end_text);
        descLayout = findViewById(R.id.edu_exp_desc_layout);
        descTextView = findViewById(R.id.edu_exp_desc_text);
        deleteLayout = findViewById(R.id.bottom_delete_layout);
        saveLayout = findViewById(R.id.bottom_save_layout);
        networkClient = OkNetworkClient.getInstance(this);
        recyclerView = findViewById(R.id.edu_university_recycler_view);

        titleLabel.setText("添加教育经历");
        // A non-empty extra switches the screen to edit mode; each optional field is copied and
        // recoloured only when present, so empty ones keep their placeholder look.
        String data = getIntent().getStringExtra("EDUCATION_EXP");
        if (!TextUtils.isEmpty(data)) {
            educationExpInfo = JSON.parseObject(data, EducationExpInfo.class);
            deleteLayout.setVisibility(View.VISIBLE);
            nameEdit.setText(educationExpInfo.getSchoolName());
            specialtyEdit.setText(educationExpInfo.getMajor());
            if (!TextUtils.isEmpty(educationExpInfo.getEducationBackgroundName())) {
                xlEduTextView.setText(educationExpInfo.getEducationBackgroundName());
                xlEduTextView.setTextColor(getColor(R.color.color22));
            }
            if (!TextUtils.isEmpty(educationExpInfo.getStartTime())) {
                startTime = educationExpInfo.getStartTime();
                startTimeTextView.setText(educationExpInfo.getStartTime());
                startTimeTextView.setTextColor(getColor(R.color.color22));
            }
            if (!TextUtils.isEmpty(educationExpInfo.getEndTime())) {
                endTime = educationExpInfo.getEndTime();
                endTimeTextView.setText(educationExpInfo.getEndTime());
                endTimeTextView.setTextColor(getColor(R.color.color22));
            }
            if (!TextUtils.isEmpty(educationExpInfo.getExperience())) {
                content = educationExpInfo.getExperience();
                descTextView.setText(educationExpInfo.getExperience());
                descTextView.setTextColor(getColor(R.color.color22));
            }
        }
        // AndroidX requires registerForActivityResult before the activity is started, which is why
        // it is called from onCreate rather than from the click handler.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);
    }


    private void handleActivityResult(@NonNull ActivityResult result) {
        // Any result other than RESULT_OK, such as backing out of InputActivity, leaves content
        // and the text view unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // 处理返回的结果
            content = result.getData().getStringExtra("INPUT_DESC_CONTENT");
            // An empty description is still stored and shown, but in the color99 colour used for
            // placeholders instead of color22.
            if (!TextUtils.isEmpty(content)) {
                descTextView.setTextColor(getColor(R.color.color22));
            } else {
                descTextView.setTextColor(getColor(R.color.color99));
            }
            descTextView.setText(content);
        }
    }

    private void initDataSource() {
        mAdapter = new UniversityAdapter(this, dataList);
        // 设置布局管理器为 LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(mAdapter);

        // Picking a suggestion reads the item before clearing dataList, since the position would
        // be meaningless afterwards.
        mAdapter.setOnItemClickListener(position -> {
            ToolUtils.hideKeyboard(this);
            UniversityInfo info = dataList.get(position);
            dataList.clear();
            // Focus is cleared before setText so that isFocused is false when afterTextChanged
            // fires, and the chosen name does not start a new search.
            nameEdit.clearFocus();
            recyclerView.setVisibility(View.GONE);
            nameEdit.setText(info.getName());
        });
    }

    private void loadRequest() {
        SVProgressHUD mHUD = new SVProgressHUD(this);
        mHUD.show();
        Map<String, String> params = new HashMap<>();
        // The request asks with type 3 for the list of degree choices that the education picker
        // shows.
        params.put("type", "3");
        networkClient.get(HttpApi.CLASSIFY_URL, params,
                new OkHttpExecutor.OkHttpCallback() {
                    @Override
                    public void onSuccess(OkHttpResponse response) {
                        // Parsing and list updates run through runOnUiThread because they touch
                        // views and the lists that the UI reads.
                        runOnUiThread(() -> {
                            mHUD.dismiss();
                            JSONObject dictionary = JSON.parseObject(response.getBody());
                            int code = dictionary.getIntValue("code");
                            if (code == 200) {
                                JSONArray jsonArray = JSON.parseArray(dictionary.getString("data"));
                                // Each option becomes a StatusModel with status holding the id and
                                // title holding the name, appended in server order; nothing clears
                                // educationList, so it relies on running once per screen.
                                List<RSFiltrateInfo> array = new ArrayList<>(jsonArray.toJavaList(RSFiltrateInfo.class));
                                for (int i = 0; i < array.size(); i++) {
                                    RSFiltrateInfo info = array.get(i);
                                    StatusModel model = new StatusModel();
                                    model.setStatus(info.getId());
                                    model.setTitle(info.getName());
                                    educationList.add(model);
                                    // In edit mode, the position whose id matches the stored
                                    // degree id becomes educationIndex; for example, with ids [1,
                                    // 2, 3] and a stored id of 2, educationIndex becomes 1.
                                    if (educationExpInfo != null && !TextUtils.isEmpty(educationExpInfo.getEducationBackgroundName())
                                            && info.getId() == educationExpInfo.getEducationBackgroundId()) {
                                        educationIndex = i;
                                    }
                                }
                            } else if (code == 100) {
                                LoginManager.loginOut(EducationExpActivity.this);
                            } else {
                                String message = dictionary.getString("msg");
                                SVProgressHUD.showError(EducationExpActivity.this, message);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "error ---" + error);
                        // On error the spinner is only dismissed, and the degree list stays empty.
                        runOnUiThread(mHUD::dismiss);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorBody) {
                        runOnUiThread(() -> {
                            mHUD.dismiss();//网络异常
                            SVProgressHUD.showError(EducationExpActivity.this, errorBody);
                        });
                    }
                });
    }

    private void loadSchoolRequest() {
        Map<String, String> params = new HashMap<>();
        // The current name text is the search term; a request is sent for each text change while
        // the field has focus.
        params.put("name", nameEdit.getText().toString());
        networkClient.postJson(HttpApi.SCHOOL_LIST_URL, params,
                new OkHttpExecutor.OkHttpCallback() {
                    @Override
                    public void onSuccess(OkHttpResponse response) {
                        runOnUiThread(() -> {
                            // An empty body is ignored, and the previous suggestions stay on
                            // screen.
                            if (!TextUtils.isEmpty(response.getBody())) {
                                JSONObject dictionary = JSON.parseObject(response.getBody());
                                int code = dictionary.getIntValue("code");
                                if (code == 200) {
                                    JSONArray jsonArray = JSON.parseArray(dictionary.getString("data"));
                                    List<UniversityInfo> array = new ArrayList<>(jsonArray.toJavaList(UniversityInfo.class));
                                    // Results replace the list wholesale rather than merging, so
                                    // the shown suggestions always match the last reply received.
                                    dataList.clear();
                                    dataList.addAll(array);
                                    mAdapter.notifyDataSetChanged();
                                } else if (code == 100) {
                                    LoginManager.loginOut(EducationExpActivity.this);
                                } else {
                                    String message = dictionary.getString("msg");
                                    SVProgressHUD.showError(EducationExpActivity.this, message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "error ---" + error);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorBody) {
                        runOnUiThread(() -> {
                            SVProgressHUD.showError(EducationExpActivity.this, errorBody);
                        });
                    }
                });
    }

    private void saveRequest() {
        // Checks run in form order, and the first missing field shows its prompt and stops the
        // save.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            SVProgressHUD.showInfo(EducationExpActivity.this, "请输入学校名称");
            return;
        }
        if (TextUtils.isEmpty(specialtyEdit.getText().toString())) {
            SVProgressHUD.showInfo(EducationExpActivity.this, "请输入所学专业");
            return;
        }
        if (educationIndex == -1) {
            SVProgressHUD.showInfo(EducationExpActivity.this, "请选择最高学历");
            return;
        }
        // Times are optional, but if one is set the other must be too, and the start may not be
        // after the end.
        if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
            if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                SVProgressHUD.showInfo(EducationExpActivity.this, "请选择结束时间");
                return;
            }
            if (!TextUtils.isEmpty(endTime) && TextUtils.isEmpty(startTime)) {
                SVProgressHUD.showInfo(EducationExpActivity.this, "请选择开始时间");
                return;
            }
            // Dashes are stripped and the rest compared as integers; for example, 2019-09 becomes
            // 201909 and 2023-06 becomes 202306, so this pair passes, while the reverse order
            // shows the error.
            if (Integer.parseInt(startTime.replace("-", "")) > Integer.parseInt(endTime.replace("-", ""))) {
                SVProgressHUD.showInfo(EducationExpActivity.this, "就读时间选择有误");
                return;
            }
        }

        SVProgressHUD mHUD = new SVProgressHUD(this);
        mHUD.show();
        Map<String, String> params = new HashMap<>();
        // An id is sent only when an existing entry was passed in; a new entry posts without one.
        if ((educationExpInfo != null && !TextUtils.isEmpty(String.valueOf(educationExpInfo.getId())))) {
            params.put("id", String.valueOf(educationExpInfo.getId()));
        }
        // The chosen StatusModel supplies the id of the degree; its title is not sent.
        StatusModel model = educationList.get(educationIndex);
        params.put("schoolName", nameEdit.getText().toString());
        params.put("major", specialtyEdit.getText().toString());
        params.put("educationBackgroundId", String.valueOf(model.getStatus()));
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("experience", content);
        }
        networkClient.postForm(HttpApi.ADD_UPDATE_EDUCATION_URL, params,
                new OkHttpExecutor.OkHttpCallback() {
                    @Override
                    public void onSuccess(OkHttpResponse response) {
                        runOnUiThread(() -> {
                            mHUD.dismiss();
                            JSONObject dictionary = JSON.parseObject(response.getBody());
                            int code = dictionary.getIntValue("code");
                            if (code == 200) {
                                // On success the screen closes, with no result set for the caller.
                                finish();
                            } else if (code == 100) {
                                LoginManager.loginOut(EducationExpActivity.this);
                            } else {
                                String message = dictionary.getString("msg");
                                SVProgressHUD.showError(EducationExpActivity.this, message);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "error ---" + error);
                        runOnUiThread(mHUD::dismiss);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorBody) {
                        runOnUiThread(() -> {
                            mHUD.dismiss();//网络异常
                            SVProgressHUD.showError(EducationExpActivity.this, errorBody);
                        });
                    }
                });
    }

    private void removeRequest() {
        SVProgressHUD mHUD = new SVProgressHUD(this);
        mHUD.show();
        Map<String, String> params = new HashMap<>();
        // educationExpInfo is non-null here because deleteLayout is made visible only in edit
        // mode, and the delete dialog is the only caller.
        params.put("id", String.valueOf(educationExpInfo.getId()));
        networkClient.postJson(HttpApi.DELETE_EDUCATION_URL, params,
                new OkHttpExecutor.OkHttpCallback() {
                    @Override
                    public void onSuccess(OkHttpResponse response) {
                        runOnUiThread(() -> {
                            mHUD.dismiss();
                            JSONObject dictionary = JSON.parseObject(response.getBody());
                            int code = dictionary.getIntValue("code");
                            if (code == 200) {
                                finish();
                            } else if (code == 100) {
                                LoginManager.loginOut(EducationExpActivity.this);
                            } else {
                                String message = dictionary.getString("msg");
                                SVProgressHUD.showError(EducationExpActivity.this, message);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "error ---" + error);
                        runOnUiThread(mHUD::dismiss);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorBody) {
                        runOnUiThread(() -> {
                            mHUD.dismiss();//网络异常
                            SVProgressHUD.showError(EducationExpActivity.this, errorBody);
                        });
                    }
                });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        startTimeLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);
            // The current startTime is passed in as the dialog's initial value, and the picked
            // string is stored and shown in the dark colour.
            TimerDialog.showTimerDialog(this, startTime, timer -> {
                startTime = timer;
                startTimeTextView.setText(timer);
                startTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });

        endTimeLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);
            TimerDialog.showTimerDialog(this, endTime, timer -> {
                endTime = timer;
                endTimeTextView.setText(timer);
                endTimeTextView.setTextColor(getColor(R.color.color22));
            });
        });

        xlEduLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);
            FiltrateView filtrateView = new FiltrateView(this);
            // The list comes from loadRequest; until that reply arrives it is empty and nothing
            // can be picked.
            filtrateView.setupData(200, educationList);
            // Passing educationIndex marks the current choice; -1 means none.
            filtrateView.setCurrentSelection(educationIndex); // 设置当前选中项
            filtrateView.setOnItemSelectedListener((model, index) -> {
                xlEduTextView.setText(model.getTitle());
                xlEduTextView.setTextColor(getColor(R.color.color22));
                educationIndex = index;
            });

            ViewGroup rootView = findViewById(android.R.id.content);
            // The picker is added as a child of the activity's content view, so it is drawn over
            // the form.
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        descLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);
            Intent intent = new Intent(EducationExpActivity.this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 3);
            // The current description goes to InputActivity as its starting text, and the edited
            // text comes back through handleActivityResult.
            intent.putExtra("INPUT_DATA_CONTENT", content);
            activityResultLauncher.launch(intent);
        });

        deleteLayout.setOnClickListener(v -> {
            // Deletion runs only after the positive button of the confirm dialog; the negative
            // button has no handler.
            new IOSAlertController.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("确定删除该经历？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        removeRequest();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });

        saveLayout.setOnClickListener(v -> {
            // The keyboard is hidden before validation so that prompts from SVProgressHUD are not
            // covered.
            ToolUtils.hideKeyboard(this);
            saveRequest();
        });

        // The focus flag is updated before any text change the user can make, so afterTextChanged
        // can trust it.
        nameEdit.setOnFocusChangeListener((v, hasFocus) -> isFocused = hasFocus);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only search schools while the user is typing in the name field
                if (isFocused) {
                    // Clearing the text hides the suggestion list and empties it instead of
                    // searching for an empty name.
                    if (s.length() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        loadSchoolRequest();
                    } else {
                        dataList.clear();
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
