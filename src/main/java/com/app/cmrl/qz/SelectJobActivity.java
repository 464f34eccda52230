/*
 * Lets the user pick up to three job entries from a three-level tree loaded from the server, then
 * returns their ids and names to the caller. loadRequest splits the tree into leftList, which
 * holds the top-level entries, and dataList, which holds every second-level group across all of
 * them; third-level items sit inside each group and are what the cell clicks select. selectList
 * holds those same item objects, so a flag set through either list shows in both adapters. The
 * left and right lists follow each other: clicking left scrolls right, and scrolling right moves
 * the left highlight.
 */
package com.app.cmrl.qz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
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
import com.app.cmrl.fragment.adapter.FiltrateDataAdapter;
import com.app.cmrl.fragment.adapter.FiltrateLeftAdapter;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.adapter.FiltradeSelectAdapter;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class SelectJobActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private RelativeLayout rightLayout;
    private TextView numTextView;
    private EditText jobNameEdit;
    private LinearLayout selectLayout;
    private RecyclerView selectRecyclerView;
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private RelativeLayout searchLayout;

    private OkNetworkClient networkClient;
    private FiltrateLeftAdapter leftAdapter;
    private FiltrateDataAdapter filtrateAdapter;
    private FiltradeSelectAdapter selectAdapter;

    /**
     * Flat list of second-level groups in server order; the scroll and search code treat a
     * position in the right list as an index into this list.
     */
    private final List<FiltrateInfo> dataList = new ArrayList<>();
    /**
     * Chosen third-level items in selection order, capped at three when added by a cell click;
     * preselection from postIds in loadRequest adds without that check.
     */
    private final List<FiltrateInfo> selectList = new ArrayList<>();
    private final String TAG = SelectJobActivity.class.getSimpleName();

    private String postIds;
    private String postNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_select_job);

        // findIds must run first because the later steps use the views and network client it
        // assigns; the adapters are created before loadRequest so its callback can notify them.
        findIds();
        initDataSource();
        setClicks();
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigationTitle = findViewById(R.id.navigation_title);
        rightLayout = findViewById(R.id.nav_right_layout);
        TextView navigationRight = findViewById(R.id.nav_right_title);
        numTextView = findViewById(R.id.select_job_num_text);
        jobNameEdit = findViewById(R.id.select_job_edit);
        selectLayout = findViewById(R.id.select_job_layout);
        selectRecyclerView = findViewById(R.id.select_job_rc);
        leftRecyclerView = findViewById(R.id.select_job_rc_left);
        rightRecyclerView = findViewById(R.id.select_job_rc_right);
        searchLayout = findViewById(R.id.search_confim_layout);

        networkClient = OkNetworkClient.getInstance(this);

        navigationTitle.setText("选择职位");
        navigationRight.setText("确定");

        // Comma-separated ids from the caller, read under the same key the confirm button writes
        // back, so a previous result can be passed in again to preselect those items.
        postIds = getIntent().getStringExtra("POST_IDS_JOB");
        postNames = getIntent().getStringExtra("POST_NAME_JOB");
    }

    private void initDataSource() {
        leftAdapter = new FiltrateLeftAdapter(this, leftList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        leftRecyclerView.setLayoutManager(layoutManager);
        leftRecyclerView.setAdapter(leftAdapter);

        // Clicking a top-level entry moves the highlight to it and scrolls the right list so the
        // group matching the entry's first second-level group sits at the top. An entry with no
        // groups leaves toPosition at -1, so nothing scrolls.
        leftAdapter.setOnItemClickListener((position) -> {
            FiltrateInfo data = leftList.get(position);
            for (FiltrateInfo model : leftList) {
                model.setSelected(false);
            }
            data.setSelected(true);
            leftAdapter.notifyDataSetChanged();

            int toPosition = -1;
            for (int i = 0; i < dataList.size(); i++) {
                FiltrateInfo model = dataList.get(i);
                if (!data.getDataList().isEmpty() && data.getDataList().get(0).getId() == model.getId()) {
                    toPosition = i;
                    break;
                }
            }
            if (toPosition >= 0) {
                ((LinearLayoutManager) rightRecyclerView.getLayoutManager()).scrollToPositionWithOffset(toPosition, 0);
            }
        });

        filtrateAdapter = new FiltrateDataAdapter(this, dataList);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        rightRecyclerView.setLayoutManager(layoutManager2);
        rightRecyclerView.setAdapter(filtrateAdapter);

        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the first visible group back to its top-level entry through getCurrentIndex
                // and highlights that entry. The left adapter is redrawn on every scroll callback,
                // including when the position check fails.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                Log.e(TAG, "Center position: " + firstPosition);
                if (firstPosition < dataList.size()) {
                    int position = getCurrentIndex(firstPosition);
                    for (FiltrateInfo model : leftList) {
                        model.setSelected(false);
                    }
                    leftList.get(position).setSelected(true);
                }

                leftAdapter.notifyDataSetChanged();
            }
        });

        // Toggles a third-level item. A fourth selection is refused with an error and nothing
        // changes; deselecting removes the same object from selectList. selectAdapter is assigned
        // further down, which works because this lambda only runs on a later click.
        filtrateAdapter.setOnItemCellClickListener((groupPosition, itemPosition) -> {
            FiltrateInfo data = dataList.get(groupPosition).getDataList().get(itemPosition);
            if (!data.isSelected()) {
                if (selectList.size() >= 3) {
                    SVProgressHUD.showError(this, "最多选" + 3 + "个");
                    return;
                }
                selectList.add(data);
                data.setSelected(!data.isSelected());
            } else {
                data.setSelected(!data.isSelected());
                selectList.remove(data);
            }

            numTextView.setText(String.valueOf(selectList.size()));
            filtrateAdapter.notifyDataSetChanged();
            selectAdapter.notifyDataSetChanged();
        });

        selectAdapter = new FiltradeSelectAdapter(this, selectList);
        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectRecyclerView.setLayoutManager(selectLayoutManager);
        selectRecyclerView.setAdapter(selectAdapter);
        // Removing a chip clears the matching item's flag by id in every group, stopping at the
        // first match inside each group, then drops the entry by position. Example: with
        // selectList [A, B], deleting position 0 unselects A in the tree and leaves [B], with the
        // count showing 1.
        selectAdapter.setOnItemDeleteListener((position -> {
            FiltrateInfo data = selectList.get(position);
            for (FiltrateInfo model : dataList) {
                for (FiltrateInfo info : model.getDataList()) {
                    if (info.getId() == data.getId()) {
                        info.setSelected(false);
                        break;
                    }
                }
            }

            selectList.remove(position);
            numTextView.setText(String.valueOf(selectList.size()));
            selectAdapter.notifyDataSetChanged();
            filtrateAdapter.notifyDataSetChanged();
        }));
    }

    /**
     * Returns the index in leftList of the top-level entry whose groups include one with the same
     * id as dataList[index]. The outer loop keeps going after a match, so the last containing
     * entry wins; if none contains it, the result is 0.
     */
    private int getCurrentIndex(int index) {
        int result = 0;
        FiltrateInfo data = dataList.get(index);
        for (int i = 0; i < leftList.size(); i++) {
            FiltrateInfo model = leftList.get(i);

            for (FiltrateInfo info : model.getDataList()) {
                if (data.getId() == info.getId()) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Top-level entries for the left list, each holding its second-level groups; it is initialised
     * with the object, so it already exists when initDataSource hands it to the adapter.
     */
    private final List<FiltrateInfo> leftList = new ArrayList<>();
    /**
     * Fetches the whole tree and appends to the three lists without clearing them; the callback
     * switches to the UI thread before touching lists and views. A code of 100 logs the user out,
     * any other non-200 code shows the server message, and an empty body is ignored.
     */
    private void loadRequest() {
        networkClient.get(HttpApi.INTENTION_RECURSION_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // The data field is a JSON array of top-level nodes whose children
                            // have children of their own; every node is rebuilt as a FiltrateInfo
                            // so the adapters see one type.
                            JSONArray recordsArray = JSON.parseArray(jsonObject.getString("data"));
                            List<RSFiltrateInfo> rsFiltrateInfoList = new ArrayList<>(recordsArray.toJavaList(RSFiltrateInfo.class));
                            for (RSFiltrateInfo rsInfo : rsFiltrateInfoList) {
                                FiltrateInfo firsInfo = new FiltrateInfo();
                                firsInfo.setId(rsInfo.getId());
                                firsInfo.setName(rsInfo.getName());
                                // Highlights top-level entries only while no group has been added
                                // yet, which on a normal load marks just the first entry.
                                firsInfo.setSelected(dataList.isEmpty());
                                for (RSFiltrateInfo child : rsInfo.getChildren()) {
                                    FiltrateInfo secondInfo = new FiltrateInfo();
                                    secondInfo.setId(child.getId());
                                    secondInfo.setName(child.getName());
                                    for (RSFiltrateInfo childrenChild : child.getChildren()) {
                                        FiltrateInfo thirdsInfo = new FiltrateInfo();
                                        thirdsInfo.setId(childrenChild.getId());
                                        thirdsInfo.setName(childrenChild.getName());
                                        secondInfo.getDataList().add(thirdsInfo);
                                        // Marks an item as preselected when its id equals any
                                        // token of postIds. Example: postIds "12,40" selects the
                                        // items with ids 12 and 40 and adds them to selectList in
                                        // tree order. Each token goes through Integer.parseInt, so
                                        // a non-numeric token throws.
                                        if (!TextUtils.isEmpty(postIds)) {
                                            for (String s : postIds.split(",")) {
                                                if (childrenChild.getId() == Integer.parseInt(s)) {
                                                    thirdsInfo.setSelected(true);
                                                    selectList.add(thirdsInfo);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Each group goes into both the flat dataList and its parent's
                                    // list, so the same object is reachable from either side;
                                    // getCurrentIndex and the left click handler match these by
                                    // id.
                                    dataList.add(secondInfo);
                                    firsInfo.getDataList().add(secondInfo);
                                }

                                leftList.add(firsInfo);
                            }

                            // Refresh the count and all three adapters once, after the whole tree
                            // is built.
                            numTextView.setText(selectList.size() + "");
                            selectAdapter.notifyDataSetChanged();
                            leftAdapter.notifyDataSetChanged();
                            filtrateAdapter.notifyDataSetChanged();
                        } else if (code == 100) {
                            LoginManager.loginOut(SelectJobActivity.this);
                        } else {
                            SVProgressHUD.showError(SelectJobActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "error ---" + errorMsg);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(SelectJobActivity.this, error);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> {
            finish();
        });

        // Finds the group holding a third-level item whose name equals the input exactly. The
        // loops continue after a match, so the last matching group wins. With no match, position 0
        // is used. The left list highlights and scrolls to the first-level entry holding that group.
        searchLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(jobNameEdit.getText().toString())) {
                SVProgressHUD.showInfo(this, "请输入职位名称");
                return;
            }

            ToolUtils.hideKeyboard(this);
            if (dataList.isEmpty()) {
                return;
            }
            int currentPosition = 0;
            for (int i = 0; i < dataList.size(); i++) {
                FiltrateInfo model = dataList.get(i);
                for (int j = 0; j < model.getDataList().size(); j++) {
                    FiltrateInfo info = model.getDataList().get(j);
                    if (info.getName().equals(jobNameEdit.getText().toString())) {
                        currentPosition = i;
                        break;
                    }
                }
            }
            int leftPosition = getCurrentIndex(currentPosition);
            for (FiltrateInfo info : leftList) {
                info.setSelected(false);
            }
            leftList.get(leftPosition).setSelected(true);
            leftAdapter.notifyDataSetChanged();
            ((LinearLayoutManager) leftRecyclerView.getLayoutManager()).scrollToPositionWithOffset(leftPosition, 0);
            ((LinearLayoutManager) rightRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
        });

        // Confirm needs at least one item, then returns ids and names as two comma-joined strings
        // in selection order, under the same extras this activity reads. Example: items 12 "A" and
        // 40 "B" give "12,40" and "A,B".
        rightLayout.setOnClickListener(v -> {
            if (selectList.isEmpty()) {
                SVProgressHUD.showInfo(this, "请选择职位");
                return;
            }

            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (FiltrateInfo model : selectList) {
                ids.add(String.valueOf(model.getId()));
                names.add(model.getName());
            }

            Intent intent = new Intent();
            intent.putExtra("POST_IDS_JOB", TextUtils.join(",", ids));
            intent.putExtra("POST_NAME_JOB", TextUtils.join(",", names));
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
