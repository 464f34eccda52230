/*
 * Lets the user find a city by name and hands the choice back to the caller. The search button
 * checks that the box is not empty, hides the keyboard and runs an asynchronous AMap district
 * search for the typed text. Results replace the shared list, and the adapter is given the keyword
 * last typed. Tapping a row finishes with RESULT_OK, carrying the row's name and district code
 * under CITY_NAME and CITY_AD_CODE, the keys SearchActivity reads.
 */
package com.app.cmrl.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.app.cmrl.R;
import com.app.cmrl.fragment.adapter.SearchCityAdapter;
import com.app.cmrl.fragment.model.CityInfo;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private EditText searchEidt;
    private RelativeLayout searchLayout;
    private RecyclerView recyclerView;

    /**
     * Owned here and read directly by the adapter, so it is changed only on the UI thread before
     * notifyDataSetChanged.
     */
    private final List<CityInfo> dataList = new ArrayList<>();//列表数据
    private SearchCityAdapter mAdapter;//适配器
    /**
     * Updated on every edit by the text watcher rather than at search time.
     */
    private String keyword;//搜索词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_search_city);
        // findIds must run before initDataSource and setClicks, which use its views.
        findIds();
        initDataSource();
        setClicks();
    }

    /**
     * 初始化UI
     */
    private void findIds() {
        backLayout = findViewById(R.id.city_search_back_layout);
        searchEidt = findViewById(R.id.search_city_edit);
        searchLayout = findViewById(R.id.search_city_item_layout);
        recyclerView = findViewById(R.id.city_search_recycler_view);
    }

    /**
     * 初始化DistrictSearch
     */
    private void initDistrictSearch() {
        try {
            // A new search object is built for each tap; its query takes the box text as it is at
            // that moment.
            DistrictSearch districtSearch = new DistrictSearch(this);
            // 设置搜索结果监听器
            districtSearch.setOnDistrictSearchListener(districtResult -> {
                runOnUiThread(() -> {
                    // A null result leaves the old list in place; otherwise the list is rebuilt
                    // from the top-level matched districts only, taking each one's name and
                    // adcode.
                    if (districtResult != null) {
                        dataList.clear();
                        List<DistrictItem> districtList = districtResult.getDistrict();
                        for (DistrictItem districtItem : districtList) {
                            CityInfo info = new CityInfo();
                            info.setName(districtItem.getName());//名称
                            info.setAdcode(districtItem.getAdcode());//区号
                            dataList.add(info);
                        }
                        // This is the text as last edited, which can differ from the searched text
                        // if the box changed while the search ran.
                        mAdapter.setKeyword(keyword);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            });
            // 创建查询参数
            DistrictSearchQuery query = new DistrictSearchQuery();
            query.setKeywords(searchEidt.getText().toString());//关键字
            query.setShowBoundary(true);// 是否显示行政区边界
            query.setSubDistrict(1);// 设置查询深度为下一级
            districtSearch.setQuery(query);
            // 开始搜索
            districtSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initDataSource() {
        //数据源
        mAdapter = new SearchCityAdapter(this, dataList);
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        //点击事件
        mAdapter.setOnItemClickListener(position -> {
            // Only the name and district code go back, as an OK result.
            CityInfo info = dataList.get(position);
            Intent intent = new Intent();
            intent.putExtra("CITY_NAME", info.getName());//名称
            intent.putExtra("CITY_AD_CODE", info.getAdcode());//区号
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void setClicks() {

        //返回
        backLayout.setOnClickListener(view -> finish());

        //搜索
        searchLayout.setOnClickListener(view -> {
            // Empty input shows an error and runs no search.
            if (TextUtils.isEmpty(searchEidt.getText().toString())) {
                SVProgressHUD.showError(this, "请输入城市名称");
                return;
            }
            //隐藏键盘
            ToolUtils.hideKeyboard(this);
            //触发搜索
            initDistrictSearch();
        });

        //监听
        searchEidt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
            }
        });
    }
}
