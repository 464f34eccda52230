/*
 * Lets the user pick up to maxNum tags from a full list and shows the picks in a second list, then
 * either sends them to the user update endpoint or hands them back to the caller. Both
 * RecyclerViews are backed by dataList and selectList, which hold the same RSFiltrateInfo objects,
 * and each object's selected flag mirrors whether it sits in selectList. Every click handler
 * updates both lists and notifies both adapters. ADVANTAGES_TYPE picks the source: types 1 and 2
 * fetch tags from the server, type 3 builds them from Tools.languageArray. onCreate must run
 * findIds, setDataSource and setClicks in that order, since each step reads the views, type or
 * adapters set by the one before.
 */
package com.app.cmrl.qz.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.app.cmrl.qz.adapter.AdvantagesAdapter;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.tools.Tools;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfessionalAdvantagesActivity extends AppCompatActivity {
    private final String TAG = "QZResumeActivity";

    private OkNetworkClient networkClient;

    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private RecyclerView selectRecyclerView;
    private RecyclerView allRecyclerView;
    private AdvantagesAdapter advantagesAdapter, allAdapter;

    /**
     * Overwritten in findIds from ADVANTAGES_MAX_NUM, whose default is 0, so the initial 6 never
     * takes effect. With 0, the size check in the full list's click handler matches an empty
     * selectList and every new pick is refused.
     */
    private int maxNum = 6;
    /**
     * 1 and 2 load tags from the server, and 2 also saves them on the right-hand button. 3 uses
     * the built-in language list, and any other value loads nothing.
     */
    private int type = 0;
    /**
     * Comma-separated ids from the caller, used to preselect tags for types 1 and 3; type 2 takes
     * its preselection from the stored user instead.
     */
    private String selectIds;
    /**
     * Every available tag in display order; this list backs allAdapter.
     */
    private final List<RSFiltrateInfo> dataList = new ArrayList<>();
    /**
     * The chosen tags, sharing instances with dataList; this list backs advantagesAdapter and
     * gives the order in which ids are saved or returned.
     */
    private final List<RSFiltrateInfo> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_professional_advantages);

        findIds();
        setDataSource();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightText = findViewById(R.id.nav_right_title);
        rightText.setText("保存");

        TextView titleText = findViewById(R.id.advantages_title_text);
        TextView descText = findViewById(R.id.advantages_desc_text);
        selectRecyclerView = findViewById(R.id.advantages_selected_recycler);
        allRecyclerView = findViewById(R.id.advantages_all_recycler);
        networkClient = OkNetworkClient.getInstance(this);

        // Read here, before setDataSource, because the click handlers and the choice of data
        // source depend on these values.
        maxNum = getIntent().getIntExtra("ADVANTAGES_MAX_NUM", 0);
        type = getIntent().getIntExtra("ADVANTAGES_TYPE", 0);
        selectIds = getIntent().getStringExtra("ADVANTAGES_SELECT_IDS");

        // Type 2 gets no title or description text here and keeps whatever the layout defines.
        if (type == 1) {
            titleText.setText("企业标签");
            descText.setText("最多选择45个，被选中的标签将突出展示给应聘人员");
        } else if (type == 3) {
            titleText.setText("语言标签");
            descText.setText("最多选择5个，被选中的标签将突出展示给应聘人员");
        }
    }

    /**
     * Builds type 3 choices with ids numbered from 1 by array position: languageArray[0] gets id
     * 1, languageArray[4] gets id 5. The ids passed in are preselected.
     */
    private void initDataSource() {
        // An empty or missing selectIds yields no preselection. Otherwise each comma piece is
        // compared as a string, so "2" matches id 2 but " 2" does not.
        List<String> ids = TextUtils.isEmpty(selectIds) ? new ArrayList<>() : Arrays.asList(selectIds.split(","));
        for (int i = 0; i < Tools.languageArray.length; i++) {
            RSFiltrateInfo filtrateInfo = new RSFiltrateInfo();
            filtrateInfo.setId(i+1);
            filtrateInfo.setName(Tools.languageArray[i]);
            if (ids.contains(String.valueOf(i+1))) {
                filtrateInfo.setSelected(true);
                // Preselected items enter selectList in array order and are the same objects added
                // to dataList, so clearing a flag later shows in both views.
                selectList.add(filtrateInfo);
            }
            dataList.add(filtrateInfo);
        }

        // Both adapters wrap these lists directly, so notifying them is what makes the filled
        // lists appear.
        advantagesAdapter.notifyDataSetChanged();
        allAdapter.notifyDataSetChanged();
    }

    private void setDataSource() {
        // Each RecyclerView gets its own FlexboxLayoutManager because a LayoutManager can be
        // attached to only one RecyclerView at a time.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW); // 横向排列
        layoutManager.setFlexWrap(FlexWrap.WRAP); // 自动换行
        layoutManager.setJustifyContent(JustifyContent.FLEX_START); // 左对齐

        advantagesAdapter = new AdvantagesAdapter(this, selectList, true);
        selectRecyclerView.setLayoutManager(layoutManager);
        selectRecyclerView.setAdapter(advantagesAdapter);
        selectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectRecyclerView.setNestedScrollingEnabled(false);
        // Tapping a chip in the selected list deselects it. The dataList entry with the same id
        // has its flag cleared, then the chip is removed by position, so the full list shows it as
        // unselected again.
        advantagesAdapter.setOnItemClickListener(position -> {
            RSFiltrateInfo filtrateInfo = selectList.get(position);
            for (RSFiltrateInfo info : dataList) {
                if (filtrateInfo.getId() == info.getId()) {
                    info.setSelected(false);
                    break;
                }
            }
            // Removed only after the loop, because filtrateInfo was read from this position first.
            selectList.remove(position);
            advantagesAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        });

        FlexboxLayoutManager allLayoutManager = new FlexboxLayoutManager(this);
        allLayoutManager.setFlexDirection(FlexDirection.ROW); // 横向排列
        allLayoutManager.setFlexWrap(FlexWrap.WRAP); // 自动换行
        allLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 左对齐

        allAdapter = new AdvantagesAdapter(this, dataList, false);
        allRecyclerView.setLayoutManager(allLayoutManager);
        allRecyclerView.setAdapter(allAdapter);
        allRecyclerView.setItemAnimator(new DefaultItemAnimator());
        allRecyclerView.setNestedScrollingEnabled(false);
        // Tapping a tag in the full list toggles it. Deselecting clears the flag and removes the
        // selectList entry with the same id. Selecting is refused with a hint once selectList
        // holds maxNum items; otherwise the tag is inserted at index 0, so the latest pick shows
        // first. Example: with maxNum 5 and five picks, a sixth tap shows the limit message and
        // changes nothing.
        allAdapter.setOnItemClickListener(position -> {
            RSFiltrateInfo filtrateInfo = dataList.get(position);
            if (filtrateInfo.isSelected()) {
                filtrateInfo.setSelected(false);
                RSFiltrateInfo selectInfo = null;
                for (RSFiltrateInfo info : selectList) {
                    if (filtrateInfo.getId() == info.getId()) {
                        selectInfo = info;
                        break;
                    }
                }
                // If no entry matched, selectInfo stays null and remove(null) leaves the list
                // unchanged.
                selectList.remove(selectInfo);
            } else {
                if (selectList.size() == maxNum) {
                    SVProgressHUD.showInfo(ProfessionalAdvantagesActivity.this, "最多选择" + maxNum + "个");
                    return;
                } else {
                    filtrateInfo.setSelected(true);
                    selectList.add(0, filtrateInfo);
                }
            }
            // Both adapters refresh because one tap changes a flag shown in the full list and also
            // changes membership of the selected list.
            advantagesAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        });

        // Must run after both adapters exist, since both loaders call notifyDataSetChanged on
        // them.
        if (type == 1 || type == 2) { // 获取标签数据
            loadRequest();
        } else if (type == 3) {
            initDataSource();
        }
    }

    /**
     * Fetches the tag catalogue with classify type 11 for type 2 and 10 for every other type.
     */
    private void loadRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        UserInfo userInfo = AppConfig.getUserInfo();

        Map<String, String> params = new HashMap<>();
        params.put("type", type == 2 ? "11" : "10");
        networkClient.get(HttpApi.CLASSIFY_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Lists and adapters are touched only on the UI thread, so the whole response
                // handling is posted there.
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    // An empty body only hides the progress indicator and leaves both lists empty.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                            List<RSFiltrateInfo> list = new ArrayList<>(jsonArray.toJavaList(RSFiltrateInfo.class));

                            // Preselected ids come from the stored careerAdvantage for type 2 and
                            // from the intent's selectIds otherwise. If the chosen source is
                            // empty, this stays empty and nothing is preselected.
                            String[] ids = new String[0];
                            if (type == 2) {
                                if (!TextUtils.isEmpty(userInfo.getCareerAdvantage())) {
                                    ids = userInfo.getCareerAdvantage().split(",");
                                }
                            } else {
                                if (!TextUtils.isEmpty(selectIds)) {
                                    ids = selectIds.split(",");
                                }
                            }

                            // selectList follows the server's order, not the order of the ids.
                            // Each id goes through Integer.parseInt, so a non-numeric piece throws
                            // NumberFormatException, and an id listed twice adds the same tag to
                            // selectList twice.
                            for (RSFiltrateInfo info : list) {
                                for (String selectId : ids) {
                                    if (Integer.parseInt(selectId) == info.getId()) {
                                        info.setSelected(true);
                                        selectList.add(info);
                                    }
                                }
                                dataList.add(info);
                            }
                            advantagesAdapter.notifyDataSetChanged();
                            allAdapter.notifyDataSetChanged();
                        } else if (code == 100) {
                            LoginManager.loginOut(ProfessionalAdvantagesActivity.this);
                        } else {
                            SVProgressHUD.showError(ProfessionalAdvantagesActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Errors are only logged; the user sees the indicator close with no message.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(()-> svProgressHUD.dismiss());
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(ProfessionalAdvantagesActivity.this, msg);
                });
            }
        });
    }

    /**
     * Used only for type 2. Sends the picks as the user's careerAdvantage and, on success, updates
     * the cached user and closes.
     */
    private void saveAdvantagesRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();

        List<String> list = new ArrayList<>();
        for (RSFiltrateInfo info : selectList) {
            list.add(String.valueOf(info.getId()));
        }

        // Ids in selectList order. For example, picking 4 and then 9 gives "9,4", because new
        // picks go to the front; no picks gives an empty string.
        String careerAdvantage = TextUtils.join(",", list);
        UserInfo userInfo = AppConfig.getUserInfo();

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(userInfo.getId()));
        params.put("careerAdvantage", careerAdvantage);
        networkClient.postForm(HttpApi.UPDATE_USER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // The cached user changes only after the server accepts, so a later
                            // type 2 load preselects exactly what was saved.
                            userInfo.setCareerAdvantage(careerAdvantage);
                            AppConfig.setUser(userInfo);
                            finish();
                        } else if (code == 100) {
                            LoginManager.loginOut(ProfessionalAdvantagesActivity.this);
                        } else {
                            SVProgressHUD.showError(ProfessionalAdvantagesActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(()-> svProgressHUD.dismiss());
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(ProfessionalAdvantagesActivity.this, msg);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> {
            finish();
        });

        // The right-hand button saves for type 2 and otherwise returns the picks to the caller.
        rightLayout.setOnClickListener(view -> {
            if (type == 2) { // 保存
                saveAdvantagesRequest();
            } else { // 返回前一页
                // Ids and names are built in the same pass, so the two joined strings line up item
                // by item. This local shadows the selectIds field.
                List<String> selectIds = new ArrayList<>();
                List<String> selectNames = new ArrayList<>();
                for (RSFiltrateInfo info : selectList) {
                    selectIds.add(String.valueOf(info.getId()));
                    selectNames.add(info.getName());
                }

                Intent intent = new Intent();
                intent.putExtra("ADVANTAGES_SELECT_IDS", TextUtils.join(",", selectIds));
                intent.putExtra("ADVANTAGES_SELECT_NAMES", TextUtils.join(",", selectNames));
                // Type 3 returns result code 113 and other types return 103, not RESULT_OK.
                // Leaving with the back button sets no result.
                if (type == 3) {
                    setResult(113, intent);
                } else {
                    setResult(103, intent);
                }
                finish();
            }
        });
    }
}
