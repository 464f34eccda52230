/*
 * Shows a two-pane filter screen and returns the chosen values as a JSON map: a left list of
 * sections or groups, and a right list of sections whose cells the user taps. The FILTRATE_TYPE
 * extra picks the mode, and the mode decides the request made, how sections are built, how a tap
 * selects cells, and which keys and result code the confirm button uses. onCreate binds views and
 * starts the requests in findIds, builds both adapters in initDataSource, then wires the bottom
 * buttons in setClicks. The network callbacks later fill dataList (and leftList for types 2 and
 * 10) in place and refresh both adapters. The FILTRATE_SCREEN extra carries an earlier result map
 * back in, so the loaders can mark cells as selected again, and the confirm button writes its map
 * out under that same extra name.
 */
package com.app.cmrl.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.alibaba.fastjson.TypeReference;
import com.app.cmrl.R;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.adapter.FiltrateDataAdapter;
import com.app.cmrl.fragment.adapter.FiltrateLeftAdapter;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用筛选Activity
 */
public class FiltrateActivity extends AppCompatActivity {

    /**
     * Mode read from the FILTRATE_TYPE extra, and 0 when the extra is absent. Almost every method
     * branches on it, and only types 2 and 10 give the left pane leftList instead of dataList.
     */
    private int filtrateType = 0;
    private RecyclerView rightRecyclerView;
    private RecyclerView leftRecyclerView;
    /**
     * Bound to leftList for types 2 and 10 and to dataList otherwise. In the other modes both
     * panes show the same section objects, so a row index means the same section on each side.
     */
    private FiltrateLeftAdapter leftAdapter;
    private FiltrateDataAdapter filtrateAdapter;
    /**
     * Sections shown on the right. Each section's getDataList() holds its tappable cells, and
     * their selected flags are the filter state that the confirm button reads. The list is created
     * once in findIds and later loads only add to it or change its sections, so the adapters that
     * hold it keep seeing the current data.
     */
    private List<FiltrateInfo> dataList;
    private OkNetworkClient networkClient;
    /**
     * JSON object of string keys to string values from FILTRATE_SCREEN, for example
     * {"postIds":"4,12"}. Null or empty means no cell is preselected.
     */
    private String filtrateParams;
    private LinearLayout backLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout saveLayout;
    private final String TAG = "FiltrateActivity";
    /**
     * Top-level groups for types 2 and 10. Each group's getDataList() holds the same section
     * objects that are also added to dataList, so a cell flag changed through one list shows
     * through the other.
     */
    private final List<FiltrateInfo> leftList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_filtrate);
        // findIds must run first, because it reads filtrateType and creates dataList, and
        // initDataSource passes both to the adapters. findIds also starts the requests before the
        // adapters exist; their success callbacks go through runOnUiThread and use the adapters
        // there.
        findIds();
        initDataSource();
        setClicks();
    }

    /**
     * Binds views, sets fixed texts, reads the intent extras and seeds dataList for the mode, then
     * starts the matching request.
     */
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        ImageView ivBack = findViewById(R.id.navi_back_img);
        TextView navTitleText = findViewById(R.id.navigation_title);
        leftRecyclerView = findViewById(R.id.rc_filtrate_left);
        rightRecyclerView = findViewById(R.id.rc_filtrate_right);
        deleteLayout = findViewById(R.id.bottom_delete_layout);
        TextView deleteLayoutText = findViewById(R.id.bottom_delete_text);
        saveLayout = findViewById(R.id.bottom_save_layout);
        TextView saveLayoutText = findViewById(R.id.bottom_btn_text);

        ivBack.setImageResource(R.mipmap.icon_bottom_close);
        navTitleText.setText("筛选");
        deleteLayoutText.setText("清除");
        saveLayoutText.setText("确定");
        deleteLayout.setVisibility(View.VISIBLE);

        networkClient = OkNetworkClient.getInstance(this);
        filtrateType = getIntent().getIntExtra("FILTRATE_TYPE", 0);
        filtrateParams = getIntent().getStringExtra("FILTRATE_SCREEN");
        // A JOB_INTENTION_NUM of 1 only swaps the title for the qwgw_text string and changes no
        // data.
        int jobIntentionNumValue = getIntent().getIntExtra("JOB_INTENTION_NUM", 0);
        if (jobIntentionNumValue == 1) {
            navTitleText.setText(getString(R.string.qwgw_text));
        }

        // Types 2 and 10 start empty and get their sections and leftList from the tree request
        // alone. Type 3 starts from the preset resume list, types 4 and 5 start empty and get one
        // section per returned group, and every other type starts from initWithList(filtrateType).
        // All modes except 2 and 10 go through loadRequest, which chains loadRecursionRequest for
        // type 0.
        if (filtrateType == 2 || filtrateType == 10) {
            dataList = new ArrayList<>();
            loadRecursionRequest();
        } else if (filtrateType == 3) {
            dataList = FiltrateInfo.initWithResumeList();
            loadRequest();
        } else if (filtrateType == 4 || filtrateType == 5) {
            dataList = new ArrayList<>();
            loadRequest();
        } else {
            dataList = FiltrateInfo.initWithList(filtrateType);
            loadRequest();
        }
    }

    /**
     * Creates both adapters on the shared lists. A left tap scrolls the right pane, a right scroll
     * moves the left highlight, and a cell tap follows a selection rule that differs by mode.
     */
    private void initDataSource() {
        if (filtrateType == 2 || filtrateType == 10) {
            leftAdapter = new FiltrateLeftAdapter(FiltrateActivity.this, leftList);
        } else {
            leftAdapter = new FiltrateLeftAdapter(FiltrateActivity.this, dataList);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        leftRecyclerView.setLayoutManager(linearLayoutManager);
        leftRecyclerView.setAdapter(leftAdapter);
        // Highlights only the tapped left row by clearing every flag in that list first, then
        // scrolls the right pane to the matching section.
        leftAdapter.setOnItemClickListener(position -> {
            FiltrateInfo tmpInfo;
            if (filtrateType == 2 || filtrateType == 10) {
                tmpInfo = leftList.get(position);
                for (FiltrateInfo info : leftList) {
                    info.setSelected(false);
                }
            } else {
                tmpInfo = dataList.get(position);
                for (FiltrateInfo info : dataList) {
                    info.setSelected(false);
                }
            }
            tmpInfo.setSelected(true);
            leftAdapter.notifyDataSetChanged();
            if (filtrateType == 2 || filtrateType == 10) {
                int destPosition = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    FiltrateInfo info = dataList.get(i);
                    // A group is matched to its place on the right through its first section's id,
                    // so a group with no sections matches nothing. When no section matches,
                    // destPosition stays -1 and no scroll happens.
                    if (!tmpInfo.getDataList().isEmpty() && tmpInfo.getDataList().get(0).getId() == info.getId()) {
                        destPosition = i;
                        break;
                    }
                }
                // Offset 0 puts the section at the top edge of the right pane. In modes other than
                // 2 and 10 both panes hold dataList, so the tapped row index is already the
                // right-pane position.
                if (destPosition >= 0)
                    ((LinearLayoutManager) rightRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(destPosition, 0);
            } else
                ((LinearLayoutManager) rightRecyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(position, 0);
        });

        filtrateAdapter = new FiltrateDataAdapter(FiltrateActivity.this, dataList);
        //设置布局管理器
        LinearLayoutManager rcLayoutManager = new LinearLayoutManager(this);
        rightRecyclerView.setLayoutManager(rcLayoutManager);
        rightRecyclerView.setAdapter(filtrateAdapter);
        // Keeps the left highlight in step with the right pane: on each scroll callback, the
        // section at the top decides which left row is selected.
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The name says center, but findFirstVisibleItemPosition returns the first visible
                // item, which is the section at the top.
                int centerPosition = layoutManager.findFirstVisibleItemPosition();
                Log.e(TAG, "Center position: " + centerPosition);
                if (filtrateType == 2 || filtrateType == 10) {
                    // For types 2 and 10 the section is mapped to its group through
                    // getCurrentIndex. A position at or beyond dataList.size() leaves the flags as
                    // they are.
                    if (centerPosition < dataList.size()) {
                        int currentIndex = getCurrentIndex(centerPosition);
                        for (FiltrateInfo info : leftList)
                            info.setSelected(false);
                        leftList.get(currentIndex).setSelected(true);
                    }
                } else {
                    // In the other modes the top section's own row is selected, since the left
                    // pane shows the same list.
                    FiltrateInfo tmpInfo = dataList.get(centerPosition);
                    for (FiltrateInfo info : dataList)
                        info.setSelected(false);
                    tmpInfo.setSelected(true);
                }
                // Refreshes the whole left list on every scroll callback, even when the highlight
                // did not change.
                leftAdapter.notifyDataSetChanged();
            }
        });
        // Applies the mode's selection rule to the tapped cell. position is the section in
        // dataList and cellIndex is the cell inside it.
        filtrateAdapter.setOnItemCellClickListener(((position, cellIndex) -> {
            FiltrateInfo info = dataList.get(position);
            if (filtrateType == 0) {
                // In type 0, sections 1 and 3 allow one cell each; the confirm button saves them
                // as one id and as a salary range. Every other section toggles its cells freely.
                if (position == 1 || position == 3) {
                    for (FiltrateInfo cellInfo : info.getDataList())
                        cellInfo.setSelected(false);
                    info.getDataList().get(cellIndex).setSelected(true);
                } else {
                    FiltrateInfo cellInfo = info.getDataList().get(cellIndex);
                    cellInfo.setSelected(!cellInfo.isSelected());
                }
            } else if (filtrateType == 1 || filtrateType == 3) {
                // Types 1 and 3 are single choice within each section, and the other sections keep
                // their picks.
                for (FiltrateInfo cellInfo : info.getDataList())
                    cellInfo.setSelected(false);
                info.getDataList().get(cellIndex).setSelected(true);
            } else if (filtrateType == 2) {
                // Type 2 allows at most three picked cells across all sections. Deselecting is
                // always allowed. Selecting first counts every picked cell, so with 3 already
                // picked, a fourth tap shows the limit message and changes nothing.
                FiltrateInfo cellInfo = info.getDataList().get(cellIndex);
                if (cellInfo.isSelected()) {
                    cellInfo.setSelected(!cellInfo.isSelected());
                } else {
                    int selectedNum = 0;
                    for (FiltrateInfo positionInfo : dataList) {
                        for (FiltrateInfo cellInfo1 : positionInfo.getDataList()) {
                            if (cellInfo1.isSelected()) {
                                selectedNum += 1;
                            }
                        }
                    }
                    if (selectedNum >= 3) {
                        SVProgressHUD.showInfo(FiltrateActivity.this, "最多选择3个");
                    } else {
                        cellInfo.setSelected(!cellInfo.isSelected());
                    }
                }
            } else if (filtrateType == 4 || filtrateType == 5 || filtrateType == 10) {
                // Types 4, 5 and 10 allow one cell on the whole screen: every cell in every
                // section is cleared before the tapped one is set.
                for (FiltrateInfo positionInfo : dataList) {
                    for (FiltrateInfo cellInfo : positionInfo.getDataList()) {
                        cellInfo.setSelected(false);
                    }
                }
                info.getDataList().get(cellIndex).setSelected(true);
            }
            // A mode with no branch above changes no flags, but the refresh still runs.
            filtrateAdapter.notifyDataSetChanged();
        }));
    }

    /**
     * Finds the left group that holds the section at centerPosition by comparing that section's id
     * with each group's sections. The break only leaves the inner loop, so the search goes on and
     * the last matching group wins, and no match returns 0. For example, if the top section has id
     * 57 and only group 2 holds a section with id 57, the result is 2.
     */
    private int getCurrentIndex(int centerPosition) {
        FiltrateInfo tmpInfo = dataList.get(centerPosition);
        int currentIndex = 0;
        for (int i = 0; i < leftList.size(); i++) {
            FiltrateInfo info = leftList.get(i);
            for (FiltrateInfo positionInfo : info.getDataList()) {
                if (tmpInfo.getId() == positionInfo.getId()) {
                    currentIndex = i;
                    break;
                }
            }
        }
        return currentIndex;
    }

    /**
     * Fetches flat classification items, turns them into cells for the current mode, and restores
     * earlier picks from filtrateParams; for type 0 it then moves on to the tree request. The
     * progress HUD shown here is dismissed in each of the three callbacks.
     */
    private void loadRequest() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        String url = HttpApi.CLASSIFY_URL;
        // The type parameter lists the wanted item types as a comma string, and types 4 and 5
        // switch to the invite classification URL. A mode with no branch here sends no type
        // parameter to CLASSIFY_URL.
        if (filtrateType == 0)
            params.put("type", "2,3,7,8");
        else if (filtrateType == 1)
            params.put("type", "7,8,13");
        else if (filtrateType == 3)
            params.put("type", "2,3");
        else if (filtrateType == 4) {
            url = HttpApi.INVITE_CLASSIFY_URL;
            params.put("type", "13");
        } else if (filtrateType == 5) {
            url = HttpApi.INVITE_CLASSIFY_URL;
            params.put("type", "15");
        }
        networkClient.get(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // All parsing and list changes run on the UI thread, because the adapters are
                // notified from here.
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    // An empty body only dismisses the HUD, and the lists stay as they are.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // The data field must be a JSON array, and each element is mapped to
                            // one RSFiltrateInfo.
                            JSONArray firstArr = JSON.parseArray(jsonObject.getString("data"));
                            List<RSFiltrateInfo> rsFiltrateInfos = new ArrayList<>(firstArr.toJavaList(RSFiltrateInfo.class));
                            // Each preset section takes the items whose type equals the section's
                            // id, through getFiltrateInfos. Types 4 and 5 start with an empty
                            // dataList, so this loop does nothing for them.
                            for (FiltrateInfo info : dataList) {
                                List<FiltrateInfo> tmpList = getFiltrateInfos(info, rsFiltrateInfos);
                                if (filtrateType == 0) {
                                    // The sections with id 22 and id 33 take the lists from
                                    // initWithJobIntentionArray and initWithSalaryArray instead of
                                    // the server items.
                                    if (info.getId() == 22) {
                                        info.setDataList(FiltrateInfo.initWithJobIntentionArray());
                                    } else if (info.getId() == 33) {
                                        info.setDataList(FiltrateInfo.initWithSalaryArray());
                                    } else {
                                        info.setDataList(tmpList);
                                    }
                                } else if (filtrateType == 1) {
                                    // Type 1 puts a 不限 cell with id 888888 first in every section
                                    // and marks it selected, so each section starts with that cell
                                    // picked. The confirm button leaves id 888888 out of its
                                    // result.
                                    FiltrateInfo selectTypeInfo = new FiltrateInfo();
                                    selectTypeInfo.setId(888888);
                                    selectTypeInfo.setSelected(true);
                                    selectTypeInfo.setName("不限");
                                    tmpList.add(0, selectTypeInfo);
                                    info.setDataList(tmpList);
                                } else if (filtrateType == 3) {
                                    // Type 3 fills only the sections with id 100 and 101, from
                                    // items of type 2 and type 3. Any other section keeps the
                                    // cells it came with, and tmpList is not used in this branch.
                                    List<FiltrateInfo> applyInfos = new ArrayList<>();
                                    if (info.getId() == 100) {
                                        for (RSFiltrateInfo rsFiltrateInfo : rsFiltrateInfos) {
                                            if (rsFiltrateInfo.getType() == 2) {
                                                FiltrateInfo applyInfo = new FiltrateInfo();
                                                applyInfo.setId(rsFiltrateInfo.getId());
                                                applyInfo.setName(rsFiltrateInfo.getName());
                                                applyInfos.add(applyInfo);
                                            }
                                        }
                                        info.setDataList(applyInfos);
                                    } else if (info.getId() == 101) {
                                        for (RSFiltrateInfo rsFiltrateInfo : rsFiltrateInfos) {
                                            if (rsFiltrateInfo.getType() == 3) {
                                                FiltrateInfo applyInfo = new FiltrateInfo();
                                                applyInfo.setId(rsFiltrateInfo.getId());
                                                applyInfo.setName(rsFiltrateInfo.getName());
                                                applyInfos.add(applyInfo);
                                            }
                                        }
                                        info.setDataList(applyInfos);
                                    }
                                }
                            }
                            // Stays null when no earlier result was passed in, and the type 4 and
                            // 5 loop below checks for that.
                            Map<String, String> filtrateParamsMap = null;
                            if (!TextUtils.isEmpty(filtrateParams)) {
                                filtrateParamsMap = JSON.parseObject(filtrateParams, new TypeReference<Map<String, String>>() {
                                });
                                if (filtrateType == 0) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        FiltrateInfo filtrateInfo = dataList.get(i);
                                        if (i == 3) {
                                            // The salary section is saved as startSalary and
                                            // endSalary, not under its key.
                                            for (FiltrateInfo cellInfo : filtrateInfo.getDataList()) {
                                                if (TextUtils.equals(cellInfo.getStartSalary(), filtrateParamsMap.get("startSalary"))
                                                        && TextUtils.equals(cellInfo.getEndSalary(), filtrateParamsMap.get("endSalary"))) {
                                                    cellInfo.setSelected(true);
                                                }
                                            }
                                            continue;
                                        }
                                        // A section whose key is absent or maps to an empty value
                                        // keeps its current flags.
                                        String paramValue = filtrateParamsMap.get(filtrateInfo.getKeys());
                                        if (!TextUtils.isEmpty(paramValue)) {
                                            // Section 1 holds one id, and the others hold a comma
                                            // list. For example, "4,12" selects the cells with id
                                            // 4 and id 12. The values must be integers, or
                                            // parseInt throws.
                                            if (i == 1) {
                                                for (int j = 0; j < filtrateInfo.getDataList().size(); j++) {
                                                    FiltrateInfo cellInfo = filtrateInfo.getDataList().get(j);
                                                    if (cellInfo.getId() == Integer.parseInt(paramValue)) {
                                                        cellInfo.setSelected(true);
                                                        break;
                                                    }
                                                }
                                            } else {
                                                String[] paramValueArr = paramValue.split(",");
                                                for (int j = 0; j < filtrateInfo.getDataList().size(); j++) {
                                                    FiltrateInfo cellInfo = filtrateInfo.getDataList().get(j);
                                                    for (String value : paramValueArr) {
                                                        if (cellInfo.getId() == Integer.parseInt(value)) {
                                                            cellInfo.setSelected(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (filtrateType == 1) {
                                    // Type 1 restores one id per section. A match also clears the
                                    // section's first cell, the 不限 entry added above, so that cell
                                    // does not stay picked next to the restored one.
                                    for (FiltrateInfo filtrateInfo : dataList) {
                                        String paramValue = filtrateParamsMap.get(filtrateInfo.getKeys());
                                        if (!TextUtils.isEmpty(paramValue)) {
                                            for (FiltrateInfo cellInfo : filtrateInfo.getDataList()) {
                                                if (cellInfo.getId() == Integer.parseInt(paramValue)) {
                                                    cellInfo.setSelected(true);
                                                    if (filtrateType == 1) {
                                                        FiltrateInfo typeCellInfo = filtrateInfo.getDataList().get(0);
                                                        typeCellInfo.setSelected(false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (filtrateType == 3) {
                                    // Type 3 matches section 2 only by its startAge text and
                                    // matches every other section by a single id under that
                                    // section's key.
                                    for (int i = 0; i < dataList.size(); i++) {
                                        FiltrateInfo filtrateInfo = dataList.get(i);
                                        for (FiltrateInfo applyInfo : filtrateInfo.getDataList()) {
                                            if (i == 2) {
                                                String startAgeParamValue = filtrateParamsMap.get("startAge");
                                                if (!TextUtils.isEmpty(startAgeParamValue) && startAgeParamValue.equals(applyInfo.getStartAge())) {
                                                    applyInfo.setSelected(true);
                                                }
                                            } else {
                                                String paramValue = filtrateParamsMap.get(filtrateInfo.getKeys());
                                                if (!TextUtils.isEmpty(paramValue) && applyInfo.getId() == Integer.parseInt(paramValue)) {
                                                    applyInfo.setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Type 0 returns here without refreshing the adapters. The tree
                            // request adds more cells and does the refresh only when it succeeds.
                            if (filtrateType == 0) {
                                loadRecursionRequest();
                                return;
                            } else if (filtrateType == 4 || filtrateType == 5) {
                                // Types 4 and 5 get one section per returned item, with that
                                // item's children as cells. Only the first section is marked
                                // selected, because dataList grows after each one is added.
                                // postIds is parsed as a single integer here.
                                for (RSFiltrateInfo rsFiltrateInfo : rsFiltrateInfos) {
                                    FiltrateInfo areaInfo = new FiltrateInfo();
                                    areaInfo.setId(rsFiltrateInfo.getId());
                                    areaInfo.setName(rsFiltrateInfo.getName());
                                    areaInfo.setSelected(dataList.isEmpty());
                                    for (RSFiltrateInfo childRsFiltrateInfo : rsFiltrateInfo.getChildren()) {
                                        FiltrateInfo cellInfo = new FiltrateInfo();
                                        cellInfo.setId(childRsFiltrateInfo.getId());
                                        cellInfo.setName(childRsFiltrateInfo.getName());
                                        if (filtrateParamsMap != null) {
                                            String positionParamValue = filtrateParamsMap.get("postIds");
                                            if (!TextUtils.isEmpty(positionParamValue)) {
                                                if (childRsFiltrateInfo.getId() == Integer.parseInt(positionParamValue))
                                                    cellInfo.setSelected(true);
                                            }
                                        }
                                        areaInfo.getDataList().add(cellInfo);
                                    }
                                    dataList.add(areaInfo);
                                }
                            }
                            leftAdapter.notifyDataSetChanged();
                            filtrateAdapter.notifyDataSetChanged();
                        } else if (code == 100) {
                            LoginManager.loginOut(FiltrateActivity.this);
                        } else {
                            SVProgressHUD.showError(FiltrateActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Only logs and dismisses the HUD; nothing is shown to the user.
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                });
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(FiltrateActivity.this, message);
                });
            }
        });
    }

    /**
     * Fetches a three-level tree. For type 0 it adds second-level nodes as cells of section 7 and
     * third-level nodes as cells of section 0. For types 2 and 10 it rebuilds leftList from the
     * top level and adds each second-level node to dataList as a section, with its children as
     * cells. This request shows no progress HUD.
     */
    private void loadRecursionRequest() {
        networkClient.get(HttpApi.INTENTION_RECURSION_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    // A body that parses to null ends handling here without any message.
                    if (jsonObject == null) return;
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                        List<RSFiltrateInfo> rsAreaInfos = new ArrayList<>(array.toJavaList(RSFiltrateInfo.class));
                        // Starts as an empty map, so the lookups below return null when no earlier
                        // result was passed in.
                        Map<String, String> filtrateParamsMap = Collections.emptyMap();
                        if (!TextUtils.isEmpty(filtrateParams)) {
                            filtrateParamsMap = JSON.parseObject(filtrateParams, new TypeReference<Map<String, String>>() {
                            });
                        }
                        // Only type 0 reaches this branch with a filled dataList, and dataList
                        // must hold at least eight sections here, or get(7) throws.
                        if (!(dataList.isEmpty()) && filtrateType != 2 && filtrateType != 10) {
                            FiltrateInfo areaInfo = dataList.get(0);
                            FiltrateInfo positionInfo = dataList.get(7);
                            for (RSFiltrateInfo rsAreaInfo : rsAreaInfos) {
                                for (RSFiltrateInfo rsPositionInfo : rsAreaInfo.getChildren()) {
                                    FiltrateInfo positionCellInfo = new FiltrateInfo();
                                    positionCellInfo.setId(rsPositionInfo.getId());
                                    positionCellInfo.setName(rsPositionInfo.getName());
                                    if (filtrateParamsMap != null) {
                                        // Second-level ids are matched against the comma list
                                        // under industryIds, and third-level ids against
                                        // positionCategoryIds. For example, industryIds "5,9"
                                        // marks the cells with id 5 and id 9.
                                        String industryParamValue = filtrateParamsMap.get("industryIds");
                                        if (!TextUtils.isEmpty(industryParamValue)) {
                                            String[] paramValueArr = industryParamValue.split(",");
                                            for (String value : paramValueArr) {
                                                if (rsPositionInfo.getId() == Integer.parseInt(value)) {
                                                    positionCellInfo.setSelected(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Cells are appended, so they are added after whatever section
                                    // 7 and section 0 already hold.
                                    positionInfo.getDataList().add(positionCellInfo);
                                    for (RSFiltrateInfo child : rsPositionInfo.getChildren()) {
                                        FiltrateInfo areaCellInfo = new FiltrateInfo();
                                        areaCellInfo.setId(child.getId());
                                        areaCellInfo.setName(child.getName());
                                        if (filtrateParamsMap != null) {
                                            String categoryParamValue = filtrateParamsMap.get("positionCategoryIds");
                                            if (!TextUtils.isEmpty(categoryParamValue)) {
                                                String[] paramValueArr = categoryParamValue.split(",");
                                                for (String value : paramValueArr) {
                                                    if (child.getId() == Integer.parseInt(value)) {
                                                        areaCellInfo.setSelected(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        areaInfo.getDataList().add(areaCellInfo);
                                    }
                                }
                            }
                        } else {
                            // leftList is emptied before it is rebuilt. dataList is only appended
                            // to, and for types 2 and 10 it starts out empty.
                            leftList.clear();
                            for (RSFiltrateInfo rsAreaInfo : rsAreaInfos) {
                                FiltrateInfo areaInfo = new FiltrateInfo();
                                areaInfo.setId(rsAreaInfo.getId());
                                areaInfo.setName(rsAreaInfo.getName());
                                // dataList stays empty only until the first group's sections are
                                // added, so normally only the first group is highlighted. A first
                                // group with no children would leave the second group highlighted
                                // too.
                                areaInfo.setSelected(dataList.isEmpty());
                                for (RSFiltrateInfo rsPositionInfo : rsAreaInfo.getChildren()) {
                                    FiltrateInfo positionInfo = new FiltrateInfo();
                                    positionInfo.setId(rsPositionInfo.getId());
                                    positionInfo.setName(rsPositionInfo.getName());
                                    for (RSFiltrateInfo childRsPositionInfo : rsPositionInfo.getChildren()) {
                                        FiltrateInfo cellInfo = new FiltrateInfo();
                                        cellInfo.setId(childRsPositionInfo.getId());
                                        cellInfo.setName(childRsPositionInfo.getName());
                                        positionInfo.getDataList().add(cellInfo);
                                        // Third-level ids are matched against the comma list under
                                        // postIds, the same key the confirm button writes for
                                        // these types.
                                        if (filtrateParamsMap != null) {
                                            String positionParamValue = filtrateParamsMap.get("postIds");
                                            if (!TextUtils.isEmpty(positionParamValue)) {
                                                String[] paramValueArr = positionParamValue.split(",");
                                                for (String value : paramValueArr) {
                                                    if (childRsPositionInfo.getId() == Integer.parseInt(value)) {
                                                        cellInfo.setSelected(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The same section object goes into dataList and into its
                                    // group's list. The left-tap and scroll code rely on this when
                                    // they match the two by id.
                                    dataList.add(positionInfo);
                                    areaInfo.getDataList().add(positionInfo);
                                }
                                leftList.add(areaInfo);
                            }
                        }
                        leftAdapter.notifyDataSetChanged();
                        filtrateAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(FiltrateActivity.this);
                    } else {
                        SVProgressHUD.showError(FiltrateActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Only logs the error: this request has no HUD to dismiss and nothing is shown.
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(FiltrateActivity.this, message);
                });
            }
        });
    }

    /**
     * Collects the items whose type equals the section's id into new cells that carry the item's
     * id and name, with the selected flag left at its default. Empty input or no match gives an
     * empty list rather than null.
     */
    private List<FiltrateInfo> getFiltrateInfos(FiltrateInfo info, List<RSFiltrateInfo> rsFiltrateInfos) {
        List<FiltrateInfo> tmpList = new ArrayList<>();
        for (RSFiltrateInfo rsFiltrateInfo : rsFiltrateInfos) {
            if (info.getId() == rsFiltrateInfo.getType()) {
                FiltrateInfo cellInfo = new FiltrateInfo();
                cellInfo.setId(rsFiltrateInfo.getId());
                cellInfo.setName(rsFiltrateInfo.getName());
                tmpList.add(cellInfo);
            }
        }
        return tmpList;
    }

    /**
     * Back closes the screen without setting a result. Clear resets flags in place and keeps the
     * screen open. Confirm turns the picked cells into a string map and finishes with a result.
     */
    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        deleteLayout.setOnClickListener(v -> {
            // Marks section 0 as the highlighted section and clears every cell. For type 1 it
            // picks the first cell of each section, the 不限 entry, again. For types 2 and 10 the
            // left pane shows leftList, and this loop leaves those flags as they are.
            for (int i = 0; i < dataList.size(); i++) {
                FiltrateInfo filtrateInfo = dataList.get(i);
                filtrateInfo.setSelected(i == 0);
                for (int j = 0; j < filtrateInfo.getDataList().size(); j++) {
                    FiltrateInfo cellInfo = filtrateInfo.getDataList().get(j);
                    if (filtrateType == 1) {
                        cellInfo.setSelected(j == 0);
                    } else
                        cellInfo.setSelected(false);
                }
            }
            leftAdapter.notifyDataSetChanged();
            filtrateAdapter.notifyDataSetChanged();
        });
        saveLayout.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            // nums is the count sent as FILTRATE_COUNT. Types 2, 4, 5 and 10 leave it at 0.
            int nums = 0;
            if (filtrateType == 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    FiltrateInfo filtrateInfo = dataList.get(i);
                    List<String> cellParams = new ArrayList<>();
                    for (int i1 = 0; i1 < filtrateInfo.getDataList().size(); i1++) {
                        FiltrateInfo cellInfo = filtrateInfo.getDataList().get(i1);
                        if (cellInfo.isSelected()) {
                            nums += 1;
                            // In type 0, index 1 writes one id, index 3 writes startSalary and
                            // endSalary, and every other section writes a comma list of ids. For
                            // example, cells 4 and 12 picked in section 2 give "4,12" under that
                            // section's key; a section with nothing picked adds no key.
                            if (i == 1) {
                                params.put(filtrateInfo.getKeys(), String.valueOf(cellInfo.getId()));
                            } else if (i == 3) {
                                params.put("startSalary", cellInfo.getStartSalary());
                                params.put("endSalary", cellInfo.getEndSalary());
                            } else {
                                cellParams.add(String.valueOf(cellInfo.getId()));
                            }
                        }
                    }
                    if (!(cellParams.isEmpty())) {
                        params.put(filtrateInfo.getKeys(), TextUtils.join(",", cellParams));
                    }
                }
            } else if (filtrateType == 1) {
                for (int i = 0; i < dataList.size(); i++) {
                    FiltrateInfo filtrateInfo = dataList.get(i);
                    for (int i1 = 0; i1 < filtrateInfo.getDataList().size(); i1++) {
                        FiltrateInfo cellInfo = filtrateInfo.getDataList().get(i1);
                        if (cellInfo.isSelected()) {
                            // The 不限 cell is skipped, so a section left on it adds no key and is
                            // not counted.
                            if (cellInfo.getId() != 888888) {
                                nums += 1;
                                params.put(filtrateInfo.getKeys(), String.valueOf(cellInfo.getId()));
                            }
                        }
                    }
                }
            } else if (filtrateType == 2 || filtrateType == 4 || filtrateType == 10) {
                // Types 2, 4 and 10 collect every picked id and name in dataList order. postIds
                // and postName hold them at matching positions, and with nothing picked neither
                // key is written.
                List<String> cells = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    FiltrateInfo filtrateInfo = dataList.get(i);
                    for (int i1 = 0; i1 < filtrateInfo.getDataList().size(); i1++) {
                        FiltrateInfo cellInfo = filtrateInfo.getDataList().get(i1);
                        if (cellInfo.isSelected()) {
                            cells.add(String.valueOf(cellInfo.getId()));
                            names.add(cellInfo.getName());
                        }
                    }
                }
                if (!cells.isEmpty()) {
                    params.put("postIds", TextUtils.join(",", cells));
                    params.put("postName", TextUtils.join(",", names));
                }
            } else if (filtrateType == 5) {
                // Type 5 collects picks the same way but writes them under countryId and
                // countryName.
                List<String> cells = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    FiltrateInfo filtrateInfo = dataList.get(i);
                    for (int i1 = 0; i1 < filtrateInfo.getDataList().size(); i1++) {
                        FiltrateInfo cellInfo = filtrateInfo.getDataList().get(i1);
                        if (cellInfo.isSelected()) {
                            cells.add(String.valueOf(cellInfo.getId()));
                            names.add(cellInfo.getName());
                        }
                    }
                }
                if (!cells.isEmpty()) {
                    params.put("countryId", TextUtils.join(",", cells));
                    params.put("countryName", TextUtils.join(",", names));
                }
            } else if (filtrateType == 3) {
                // Type 3 writes section 2 as startAge and endAge and every other section as one id
                // under its key, and it counts each picked cell.
                for (int i = 0; i < dataList.size(); i++) {
                    FiltrateInfo filtrateInfo = dataList.get(i);
                    for (int i1 = 0; i1 < filtrateInfo.getDataList().size(); i1++) {
                        FiltrateInfo cellInfo = filtrateInfo.getDataList().get(i1);
                        if (cellInfo.isSelected()) {
                            if (i == 2) {
                                params.put("startAge", cellInfo.getStartAge());
                                params.put("endAge", cellInfo.getEndAge());
                            } else
                                params.put(filtrateInfo.getKeys(), String.valueOf(cellInfo.getId()));
                            nums += 1;
                        }
                    }
                }
            }
            Intent intent = new Intent();
            // The map goes back as JSON under FILTRATE_SCREEN, the extra this screen reads, so
            // passing it in again restores the picks. The count is sent as a string.
            intent.putExtra("FILTRATE_SCREEN", JSON.toJSONString(params));
            intent.putExtra("FILTRATE_COUNT", String.valueOf(nums));
            // The result code depends on the mode: 10001 for type 3, 100 for type 4, 105 for type
            // 5 and RESULT_OK for any other type.
            if (filtrateType == 3)
                setResult(10001, intent);
            else if (filtrateType == 4)
                setResult(100, intent);
            else if (filtrateType == 5)
                setResult(105, intent);
            else
                setResult(RESULT_OK, intent);
            finish();
        });
    }
}
