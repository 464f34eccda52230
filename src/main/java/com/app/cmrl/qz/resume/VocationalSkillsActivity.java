/*
 * Adds, edits or deletes one vocational skill: a name plus a proficiency level picked from a fixed
 * list. When the SKILL_EXP extra carries a JSON SkillInfo, the screen pre-fills from it, shows the
 * delete button and sends the skill's id so the save updates that record. Saving checks both
 * fields and posts them. Deleting asks for confirmation first. A 200 reply closes the screen, and
 * a 100 reply logs the user out.
 */
package com.app.cmrl.qz.resume;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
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
import com.app.cmrl.qz.model.SkillInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VocationalSkillsActivity extends AppCompatActivity {
    private LinearLayout backLayout;

    private EditText nameEdit;

    private RelativeLayout proficiencyLayout;
    private TextView proficiencyTextView;

    private RelativeLayout deleteLayout;

    private RelativeLayout saveLayout;

    /**
     * Proficiency options. A position in this list is the picker's index; the stored skill type is
     * that position plus one.
     */
    private final List<StatusModel> dataList = StatusModel.initWithVocationalSkillArray();
    /**
     * Index into dataList of the chosen proficiency. The value -1 means none is chosen yet, and
     * saving is refused until one is.
     */
    private int skillIndex = -1;

    private OkNetworkClient networkClient;

    /**
     * The skill being edited. It stays null when the screen opens without a SKILL_EXP extra, and
     * removeRequest relies on it being set.
     */
    private SkillInfo skillInfo;

    private final String TAG = "VocationalSkillsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_vocational_skills);

        findIds();

        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);

        TextView title = findViewById(R.id.navigation_title);
        nameEdit = findViewById(R.id.skills_name_edit);
        proficiencyLayout = findViewById(R.id.skills_slcd_layout);
        proficiencyTextView = findViewById(R.id.skills_slcd_text);
        deleteLayout = findViewById(R.id.bottom_delete_layout);
        saveLayout = findViewById(R.id.bottom_save_layout);

        networkClient = OkNetworkClient.getInstance(this);

        title.setText("职业技能");

        String jsonStr = getIntent().getStringExtra("SKILL_EXP");
        if (!TextUtils.isEmpty(jsonStr)) {
            skillInfo = JSON.parseObject(jsonStr, SkillInfo.class);
            deleteLayout.setVisibility(View.VISIBLE);

            nameEdit.setText(skillInfo.getName());
            // Skill types start at 1, so type 2 maps to dataList index 1. A type of 0 or less
            // leaves the level unchosen.
            if (skillInfo.getType() > 0) {
                StatusModel statusModel = dataList.get(skillInfo.getType() - 1);
                proficiencyTextView.setText(statusModel.getTitle());
                proficiencyTextView.setTextColor(getColor(R.color.color22));

                skillIndex = skillInfo.getType() - 1;
            }
        }
    }

    private void saveRequest() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            SVProgressHUD.showInfo(this, "请输入技能名称");
            return;
        }

        if (skillIndex == -1) {
            SVProgressHUD.showInfo(this, "请选择熟练程度");
            return;
        }

        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        // String.valueOf never returns an empty string, so the id is sent whenever an existing
        // skill was passed in.
        if (skillInfo != null && !TextUtils.isEmpty(String.valueOf(skillInfo.getId()))){
            params.put("id", String.valueOf(skillInfo.getId()));
        }
        params.put("name", nameEdit.getText().toString());
        if (skillIndex >= 0) {
            StatusModel statusModel = dataList.get(skillIndex);
            // The server receives the option's status value, not the list index.
            params.put("type", String.valueOf(statusModel.getStatus()));
        }

        networkClient.postForm(HttpApi.ADD_UPDATE_SKILL_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    // The body is parsed without an emptiness check, unlike the certificate
                    // screen.
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if(code == 200){

                        finish();
                    } else if(code == 100) {
                        LoginManager.loginOut(VocationalSkillsActivity.this);
                    } else {
                        SVProgressHUD.showError(VocationalSkillsActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(VocationalSkillsActivity.this, error);
                });
            }
        });
    }

    /**
     * Sends only the id of the skill that was passed in. On 200 the screen closes, the same as
     * after a save.
     */
    private void removeRequest() {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(skillInfo.getId()));

        // Delete posts a form (postJson), while save posts JSON (postForm).
        networkClient.postJson(HttpApi.DELETE_SKILL_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if(code == 200){

                        finish();
                    } else if(code == 100) {
                        LoginManager.loginOut(VocationalSkillsActivity.this);
                    } else {
                        SVProgressHUD.showError(VocationalSkillsActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(VocationalSkillsActivity.this, error);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        // A new picker is built on each tap and added on top of the activity's content view. It
        // opens on the current skillIndex, and a pick updates both the label and skillIndex.
        proficiencyLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);

            FiltrateView filtrateView = new FiltrateView(this);
            filtrateView.setupData(320, dataList);
            filtrateView.setCurrentSelection(skillIndex);
            filtrateView.setOnItemSelectedListener((model, index) -> {
                proficiencyTextView.setText(model.getTitle());
                proficiencyTextView.setTextColor(getColor(R.color.color22));
                skillIndex = index;
            });

            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

        // Deletion runs only after the positive button of the confirmation alert. The negative
        // button just closes it.
        deleteLayout.setOnClickListener(v -> new IOSAlertController.Builder(VocationalSkillsActivity.this)
                .setTitle("温馨提示")
                .setMessage("确定删除该经历？")
                .setPositiveButton("确定", (dialog, which) -> {
                    removeRequest();
                })
                .setNegativeButton("取消", null)
                .show());

        // The keyboard is hidden before saving so the validation messages are not covered.
        saveLayout.setOnClickListener(v -> {
            ToolUtils.hideKeyboard(this);

            saveRequest();
         });
    }
}
