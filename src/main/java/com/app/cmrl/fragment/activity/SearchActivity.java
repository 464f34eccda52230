/*
 * Searches either job postings or companies and shows the results in one paged list that loads
 * more when scrolled to the end. Every new query goes through refreshData, which resets paging and
 * calls loadRequest. loadRequest builds the request from the keyword box, the filter JSON returned
 * by the filter screen and the district code. That code comes from the city picker or from a
 * one-shot location fix. Requests are numbered so only the latest response updates the shared
 * list, paging and loading flags. Location needs the permission flow here to finish before
 * startLocation runs.
 */
package com.app.cmrl.fragment.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.adapter.CompanyAdapter;
import com.app.cmrl.fragment.adapter.JobAdapter;
import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.fragment.util.CitySearchManager;
import com.app.cmrl.fragment.util.LocationPermissionHelper;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */

public class SearchActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private TextView locationTextView;
    private EditText searchEdit;
    private RelativeLayout searchLayout;

    private RelativeLayout searchJobLayout;
    private TextView searchJobTextView;
    private RelativeLayout searchCompanyLayout;
    private TextView searchCompanyTextView;

    private LinearLayout cityLayout;
    private TextView cityTextView;
    private LinearLayout filtrateLayout;
    private TextView filtrateTextView;
    private RecyclerView recyclerView;//列表
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新布局

    private JobAdapter jobAdapter;//列表适配器
    private final List<JobInfo> jobList = new ArrayList<>();//职位列表数据

    private CompanyAdapter companyAdapter;//列表适配器
    private final List<CompanyInfo> companyList = new ArrayList<>();//企业列表数据

    /**
     * Every branch on it treats any value other than 0 as the company list; it chooses the
     * endpoint, the keyword parameter name and which list and adapter a response fills.
     */
    private int type = 0;//0是职位; 1是企业;

    private final String TAG = SearchActivity.class.getSimpleName();//标签
    /**
     * Reset to 1 by refreshData, raised by one before each scroll-triggered load and lowered again
     * when that load errors, so the next scroll retries the same page.
     */
    private int current = 1;//加载页数
    /**
     * Cleared when a page returns fewer than 20 items: with 45 results, pages 1 and 2 bring 20
     * each and page 3 brings 5, which stops paging until refreshData sets it back.
     */
    private boolean isLoadMore = true;//是否可以加载更多
    /**
     * Set for each request and cleared by the callbacks of the latest one; the scroll listeners do
     * not page while it is set.
     */
    private boolean isLoading = false;//是否正在加载
    /**
     * Incremented for every request; each callback compares its captured value with it, so only
     * the newest request's response may change the lists.
     */
    private int requestSeq = 0;//请求序号
    private OkNetworkClient networkClient;

    private ActivityResultLauncher<Intent> activityResultLauncher;//返回结果

    private String filtrateParams;//筛选参数

    private HuaweiDialog huaweiDialog;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Filled by a city picker result or by the district lookup after a location fix; when
     * non-empty it is sent as cityId.
     */
    private String adCode;//区号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_search);
        // findIds must run first because every later step reads its views; setJobDataSource
        // already issues the first job request before any location is known, and a successful fix
        // refreshes again with the city.
        findIds();
        setClicks();
        setJobDataSource();
        initDataSource();
        setupSwipeRefresh();
    }

    /**
     * 初始化View
     */
    private void findIds() {
        backLayout = findViewById(R.id.search_back_Layout);
        locationTextView = findViewById(R.id.search_location_text);
        searchEdit = findViewById(R.id.search_j_c_text);
        searchLayout = findViewById(R.id.search_ss_layout);

        searchJobLayout = findViewById(R.id.search_job_layout);
        searchJobTextView = findViewById(R.id.search_job_text);
        searchCompanyLayout = findViewById(R.id.search_company_layout);
        searchCompanyTextView = findViewById(R.id.search_company_text);

        cityLayout = findViewById(R.id.search_city_layout);
        cityTextView = findViewById(R.id.search_city_text);
        filtrateLayout = findViewById(R.id.search_filtrate_layout);
        filtrateTextView = findViewById(R.id.search_filtrate_text);
        recyclerView = findViewById(R.id.rc_search);
        emptyLayout = findViewById(R.id.empty_layout);
        swipeRefreshLayout = findViewById(R.id.search_swipe_refresh_layout);

        networkClient = OkNetworkClient.getInstance(this);
        // Registered during onCreate, as activity result registration requires; one launcher
        // serves both the city picker and the filter screen, so the handler tells them apart by
        // which extras are present.
        activityResultLauncher = registerForActivityResult
                (new ActivityResultContracts.StartActivityForResult(),
                        this::handleActivityResult);
    }

    /**
     * 处理Activity结果
     *
     * @param result Activity结果
     */
    private void handleActivityResult(ActivityResult result) {
        // Only RESULT_OK is applied, so cancelling leaves the filters and city unchanged. Both the
        // city picker and the filter screen return through this handler; each result changes
        // only what it carries, so a city keeps the filters and a filter keeps the city.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data.hasExtra("FILTRATE_SCREEN")) {
                //获取返回参数
                filtrateParams = data.getStringExtra("FILTRATE_SCREEN");
                //筛选数量
                String countStr = data.getStringExtra("FILTRATE_COUNT");
                //显示筛选参数数量
                if (!TextUtils.isEmpty(countStr)) {
                    // A count of "3" shows "筛选-3"; "0" or an empty or missing count shows the
                    // plain label.
                    int count = Integer.parseInt(countStr);
                    if (count == 0) {
                        filtrateTextView.setText("筛选");
                    } else {
                        filtrateTextView.setText("筛选-" + count);
                    }
                } else {
                    filtrateTextView.setText("筛选");
                }
            }
            if (data.hasExtra("CITY_AD_CODE")) {
                //城市信息
                String cityName = data.getStringExtra("CITY_NAME");
                //城市名称code
                adCode = data.getStringExtra("CITY_AD_CODE");
                if (!TextUtils.isEmpty(adCode)) {
                    locationTextView.setText(cityName);
                    cityTextView.setText(cityName);
                }
            }
            // Any OK result restarts from page 1 with the new filter or city.
            refreshData();
        }
    }

    /**
     * 初始化数据
     */
    private void initDataSource() {
        //更新隐私合规状态
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // Privacy consent is recorded with the location SDK before the client is constructed; if
        // construction fails, the exception only prints a stack trace, locationClient stays null
        // and startLocation does nothing.
        AMapLocationClient.updatePrivacyAgree(this, true);

        try {
            //定位
            locationClient = new AMapLocationClient(this);
            //定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式。Battery_Saving为低功耗模式，Device_Sensors是仅设备模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置是否返回地址信息（默认返回地址信息）。
            locationOption.setNeedAddress(true);
            //设置是否只定位一次
            locationOption.setOnceLocation(false);
            //设置是否强制刷新WIFI，默认为强制刷新。
            locationOption.setWifiActiveScan(true);
            //设置定位间隔，单位毫秒
            locationOption.setInterval(2000);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位回调监听
            locationClient.setLocationListener(aMapLocation -> {
                // Whatever the outcome, the client is stopped at the end of the first callback, so
                // each startLocation gives one fix despite the continuous mode and 2000 ms
                // interval.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // The city name from the fix is turned into a district code; the labels
                        // and the refresh are posted to the UI thread when that code arrives.
                        String city = aMapLocation.getCity();
                        //搜索城市ID
                        CitySearchManager.districtSearch(this, city, adCode -> {
                            this.adCode = adCode;
                            runOnUiThread(() -> {
                                locationTextView.setText(city);
                                cityTextView.setText(city);
                                refreshData();
                            });
                        });
                    } else {
                        // A non-zero error code is logged and shown as a long toast with code and
                        // message; no refresh follows, so the list keeps its results without a
                        // city.
                        String errorInfo = "Location Error, ErrCode:" +
                                aMapLocation.getErrorCode() + ", errInfo:" +
                                aMapLocation.getErrorInfo();
                        Log.e("Location", errorInfo);
                        // 更新UI显示错误信息
                        runOnUiThread(() -> {
                            Toast.makeText(this, "定位失败：" + errorInfo, Toast.LENGTH_LONG).show();
                        });
                    }
                }
                // The client may already have been released and nulled by onDestroy, hence the
                // check.
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            });
            //请求权限
            checkAndRequestLocationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示华为弹框
     */
    private void showHuaweiDialog() {
        // The dialog appears only where ToolUtils.isHuawei is true, is created once and reused,
        // and is dismissed when the permission or settings result comes back.
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 2);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }

    // 检查权限
    private void checkAndRequestLocationPermission() {
        // With permission held, location starts at once; otherwise the dialog is shown next to the
        // system request, whose answer arrives in onRequestPermissionsResult.
        if (LocationPermissionHelper.hasLocationPermission(this)) {
            startLocation();
        } else {
            showHuaweiDialog();
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }
    //开始定位
    private void startLocation() {
        //开始定位
        if (null != locationClient) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismissed for any request code, before the code is checked.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        if (requestCode == 1001) {
            // 检查权限结果
            boolean hasAllPermissions = true;
            // Any single denial counts as failure; an empty grantResults array leaves the flag
            // true and starts location.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissions = false;
                    break;
                }
            }

            if (hasAllPermissions) {
                // 权限被授予
                startLocation();
            } else {
                // 权限被拒绝
                boolean fineLocationDenied = LocationPermissionHelper.isPermissionPermanentlyDenied(
                        this, Manifest.permission.ACCESS_FINE_LOCATION);

                boolean coarseLocationDenied = LocationPermissionHelper.isPermissionPermanentlyDenied(
                        this, Manifest.permission.ACCESS_COARSE_LOCATION);

                // If either fine or coarse location is permanently denied, only the settings
                // dialog is offered; otherwise the rationale dialog leads to app settings or, on
                // cancel, a toast.
                if (fineLocationDenied || coarseLocationDenied) {
                    // 用户选择了"不再询问"，引导用户去设置
                    LocationPermissionHelper.showPermissionSettingsDialog(this);
                } else {
                    // 用户临时拒绝，再次解释为什么需要此权限
                    LocationPermissionHelper.showPermissionRationaleDialog(this,
                            (dialog, which) -> {
                                // 打开应用设置
                                LocationPermissionHelper.openAppSettings(this);
                            },
                            (dialog, which) -> {
                                // 用户取消
                                Toast.makeText(this, "未获得定位权限，功能无法使用", Toast.LENGTH_SHORT).show();
                            });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // Coming back with request code 1002 repeats the whole check, so permission granted in
        // settings starts location and a still-missing one asks again.
        if (requestCode == 1002) {
            // 从设置页面返回后再次检查权限
            checkAndRequestLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the client keeps startLocation and the listener's stop call away from a released
        // client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 职位数据源
     */
    private void setJobDataSource() {
        // A fresh adapter is built over the cleared list each time; type must already be 0,
        // because the refresh at the end reads it to pick the endpoint and keyword name.
        jobList.clear();
        jobAdapter = new JobAdapter(this, jobList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(jobAdapter);
        //点击事件
        jobAdapter.setOnItemClickListener(position -> {
            JobInfo info = jobList.get(position);
            Intent intent = new Intent(this, JobDetailActivity.class);
            intent.putExtra("JOB_DETAIL_ID", String.valueOf(info.getId()));
            startActivity(intent);
        });
        //切换列表时移除之前的滚动监听，避免重复加载
        recyclerView.clearOnScrollListeners();
        //监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();//item总数
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Paging fires only when the last item is visible, more pages may exist and
                // nothing is loading; with 20 items loaded and position 19 visible, current
                // becomes 2 and page 2 is requested.
                if (isLoadMore && !isLoading && itemCount > 0 && lastVisibleItemPosition == (itemCount - 1)) {
                    current++;
                    loadRequest();
                }
            }
        });
        refreshData();
    }

    /**
     * 企业数据源
     */
    private void setCompanyDataSource() {
        // Same setup as the job list but over companyList and CompanyAdapter, passing the company
        // id on click; type must already be 1 before this runs.
        companyList.clear();
        companyAdapter = new CompanyAdapter(this, companyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(companyAdapter);
        //点击事件
        companyAdapter.setOnItemClickListener(position -> {
            CompanyInfo info = companyList.get(position);
            Intent intent = new Intent(this, CompanyDetailActivity.class);
            intent.putExtra("COMPANY_DETAIL_ID", String.valueOf(info.getCompanyId()));
            startActivity(intent);
        });
        //切换列表时移除之前的滚动监听，避免重复加载
        recyclerView.clearOnScrollListeners();
        //监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();//item总数
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (isLoadMore && !isLoading && itemCount > 0 && lastVisibleItemPosition == (itemCount - 1)) {
                    current++;
                    loadRequest();
                }
            }
        });
        refreshData();
    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        // Only paging is reset here; the list is cleared later, when a page-1 response with code
        // 200 arrives, so old items stay visible until then.
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    /**
     * 加载请求
     */
    private void loadRequest() {
        // Each request gets its own progress view, which every callback dismisses even when the
        // response is stale.
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();
        isLoading = true;
        // Captured before the call so callbacks can compare it with the latest requestSeq; a
        // refresh started during a page-2 load makes the page-2 reply stale.
        final int seq = ++requestSeq;

        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));//当前页
        // The page size of 20 is also the threshold below which a reply ends paging.
        params.put("size", "20");//一页数量

        //搜索关键字
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            if (type == 0) {
                params.put("name", searchEdit.getText().toString());
            } else {
                params.put("companyName", searchEdit.getText().toString());
            }
        }

        //筛选参数
        if (!TextUtils.isEmpty(filtrateParams)) {
            // Filter entries are merged after current, size and the keyword, so a filter key with
            // the same name replaces them; cityId is put afterwards and so wins over any cityId in
            // the filters.
            Map<String, String> dataMap = JSON.parseObject(filtrateParams, new TypeReference<Map<String, String>>() {
            });
            params.putAll(dataMap);
        }
        //城市ID
        if (!TextUtils.isEmpty(adCode)) {
            params.put("cityId", adCode);
        }

        //URL
        String url = (type == 0) ? HttpApi.JOB_LIST_URL : HttpApi.COMPANY_LIST_URL;

        networkClient.get(url, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    // A stale response only dismisses its progress view; isLoading, the spinner
                    // and the lists belong to the newest request.
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Page 1 replaces the visible list, while later pages append to it.
                        if (current == 1) {
                            if (type == 0) {
                                jobList.clear();
                            } else {
                                companyList.clear();
                            }
                        }
                        // The items are read from data.list in the response body.
                        JSONArray contentArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("list"));
                        // A short page ends paging; when the total is an exact multiple of 20, one
                        // more empty request is needed before isLoadMore turns false.
                        if (contentArray.size() < 20) {
                            isLoadMore = false;
                        }
                        if (type == 0) {
                            List<JobInfo> dataArray = contentArray.toJavaList(JobInfo.class);
                            jobList.addAll(dataArray);
                            // The empty view follows the whole accumulated list, not just this
                            // page.
                            if (jobList.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            jobAdapter.notifyDataSetChanged();
                        } else {
                            List<CompanyInfo> dataArray = contentArray.toJavaList(CompanyInfo.class);
                            companyList.addAll(dataArray);
                            if (companyList.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            companyAdapter.notifyDataSetChanged();
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(SearchActivity.this);
                    } else {
                        SVProgressHUD.showError(SearchActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            // Network errors are logged and the page number is stepped back. The progress view
            // and refresh spinner are still stopped.
            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    hud.dismiss();
                    if (seq != requestSeq) {
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    // Undoing the scroll listener's increment makes the next scroll to the end ask
                    // for the same page again; page 1 is never lowered.
                    if (current > 1) {
                        current--;
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike the other callbacks, this one stops the spinner and shows the message
                // even for a stale request; it clears isLoading only for the latest and does not
                // step current back.
                runOnUiThread(() -> {
                    hud.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    if (seq == requestSeq) {
                        isLoading = false;
                    }
                    SVProgressHUD.showError(SearchActivity.this, msg);
                });
            }
        });
    }

    /**
     * 设置刷新
     */
    private void setupSwipeRefresh() {
        // 设置刷新颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // 设置刷新监听器
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void setClicks() {

        //返回
        backLayout.setOnClickListener(view -> finish());
        // The search button only reruns page 1; loadRequest reads the keyword from the edit box
        // itself.
        searchLayout.setOnClickListener(view -> refreshData());

        //职位
        searchJobLayout.setOnClickListener(view -> {
            searchJobTextView.setTextColor(getColor(R.color.color22));
            searchCompanyTextView.setTextColor(getColor(R.color.color66));
            searchJobTextView.setTypeface(null, Typeface.BOLD);
            searchCompanyTextView.setTypeface(null, Typeface.NORMAL);
            // Switching to jobs drops the filters but keeps the keyword and city; type is set
            // before setJobDataSource because its refresh reads it.
            filtrateParams = null;
            type = 0;
            setJobDataSource();
        });

        //企业
        searchCompanyLayout.setOnClickListener(view -> {
            searchJobTextView.setTextColor(getColor(R.color.color66));
            searchCompanyTextView.setTextColor(getColor(R.color.color22));
            searchJobTextView.setTypeface(null, Typeface.NORMAL);
            searchCompanyTextView.setTypeface(null, Typeface.BOLD);
            // The company tab drops the filters the same way and must set type to 1 before its
            // list setup refreshes.
            filtrateParams = null;
            type = 1;
            setCompanyDataSource();
        });

        //选择城市
        cityLayout.setOnClickListener(view -> {
            // Both the city row and the location label open CityActivity through the shared
            // launcher.
            Intent intent = new Intent(this, CityActivity.class);
            activityResultLauncher.launch(intent);
        });

        //城市动态
        locationTextView.setOnClickListener(view -> {
            Intent intent = new Intent(this, CityActivity.class);
            activityResultLauncher.launch(intent);
        });

        //筛选
        filtrateLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, FiltrateActivity.class);
            // The filter screen gets the current type and filter JSON, which is null after a tab
            // switch.
            intent.putExtra("FILTRATE_TYPE", type);
            intent.putExtra("FILTRATE_SCREEN", filtrateParams);
            activityResultLauncher.launch(intent);
        });
    }
}
