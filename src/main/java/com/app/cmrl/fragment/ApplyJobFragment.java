/*
 * Shows a paged list of job postings, filtered by the user's job-intention categories, a sort tab,
 * a city, a distance and one recruitment filter. onCreateView wires the views and adapters, starts
 * a one-shot location fix and loads the distance options. Each resume fetches the job intention,
 * rebuilds the category title bar and reloads page one. Swipe, tab, title, grid, city-picker and
 * location triggers all end in loadRequest, which builds its query from shared fields: current,
 * postQueryType, adCode, coordinates, distance, titleBarIndex and the recruitList selection.
 * requestSerial lets only the latest list response land, and scrolling to the last row requests
 * the next page of 20.
 */
package com.app.cmrl.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.activity.CityActivity;
import com.app.cmrl.fragment.activity.JobDetailActivity;
import com.app.cmrl.fragment.activity.SearchActivity;
import com.app.cmrl.fragment.adapter.ApplyChangeAdapter;
import com.app.cmrl.fragment.adapter.JobAdapter;
import com.app.cmrl.fragment.adapter.TitleBarAdapter;
import com.app.cmrl.fragment.manager.RYChatManager;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.fragment.model.TitleBarInfo;
import com.app.cmrl.fragment.util.CitySearchManager;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.qz.model.RSFiltrateInfo;
import com.app.cmrl.qz.my.JobIntentionActivity;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyJobFragment extends Fragment {

    private static final String TAG = "ApplyJobFragment";
    private View mView;
    private RelativeLayout searchLayout, addLayout;
    private RecyclerView changeView, recyclerView, changeRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TitleBarAdapter titleAdapter;
    private ApplyChangeAdapter applyChangeAdapter;
    /**
     * Built from the comma-split postName of the job intention; its indexes are assumed to line up
     * with the comma-split postIds read in loadRequest.
     */
    private final List<TitleBarInfo> titleList = new ArrayList<>();
    /**
     * Backing list of the filter grid. It holds the same StatusModel objects as either
     * distanceList or recruitList, so selecting a grid item also marks it in that source list,
     * which is where loadRequest reads it.
     */
    private final List<StatusModel> changeList = new ArrayList<>();
    /**
     * Filled by loadFiltrateRequest. Each title is parsed with Integer.parseInt as metres when
     * selected, so it must be plain digits.
     */
    private final List<StatusModel> distanceList = new ArrayList<>();
    /**
     * loadRequest maps the index of the first selected entry to request parameters, so the order
     * of these entries matters.
     */
    private final List<StatusModel> recruitList = StatusModel.initWithRecruitArray();
    private final List<JobInfo> dataList = new ArrayList<>();
    private LinearLayout recommendLayout, nearbyLayout, newLayout, filtrateLayout, locationLayout,
            distanceLayout, emptyLayout;
    private TextView recommendTextView, nearbyTextView, newTextView,
            filtrateTextView, locationTextView, distanceTextView;
    private JobAdapter mAdapter;
    private OkNetworkClient networkClient;
    /**
     * 1-based page number sent as "current". Scrolling raises it before the request, and the
     * failure paths lower it again.
     */
    private int current = 1;
    /**
     * Cleared once a page returns fewer than 20 rows; every refresh and city change sets it back
     * to true.
     */
    private boolean isLoadMore = true;
    /**
     * Serial of the latest list request. Only the response of that request is applied.
     */
    private int requestSerial = 0;
    /**
     * Set when a request is sent and cleared only by the latest request's response, so stale
     * responses leave it set. While it is set, scroll paging does nothing.
     */
    private boolean isLoading = false;
    /**
     * Index into both titleList and the comma-split postIds; loadRequest resets it to 0 when it is
     * out of range.
     */
    private int titleBarIndex = 0;
    private JobIntentionInfo jobIntentionInfo;
    /**
     * Sent with every list request; the three tabs set it to 0, 4 or 3.
     */
    private int postQueryType = 0;
    private ImageView downImg, filtrateImg, locationScreenImg;
    /**
     * Each is left out of the request while null or empty; setDefaultDistance empties distance.
     */
    private String adCode, distance;
    /**
     * Stay 0.0 until the first successful fix, yet are always sent, so requests made before a fix
     * carry 0.0.
     */
    private double latitude, longitude;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Tells the grid click handler which source list changeList currently holds, so it updates the
     * distance header or the filter header.
     */
    private boolean isDistance = true;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private HuaweiDialog huaweiDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_apply_job, container, false);
        // findIds has to come first: it sets networkClient and registers both launchers, and
        // initData's permission request and loadFiltrateRequest depend on them. The Activity
        // Result API also refuses registration once the fragment is past the created state.
        findIds();
        setDataSource();
        initData();
        setupSwipeRefresh();
        setClicks();
        // No job list is requested here; the first list load comes from onResume through the job
        // intention, or from the location callback.
        loadFiltrateRequest();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the job intention, rebuilds the title bar and reloads the list from
        // page one. Changes made in JobIntentionActivity therefore show after returning.
        loadJobIntentionRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initData failed before building the client. Nulling it afterwards also makes
        // the listener's own null check skip stopLocation.
        if (locationClient != null) {
            locationClient.stopLocation();
            //销毁定位客户端，同时销毁本地定位服务。
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private void findIds() {
        searchLayout = mView.findViewById(R.id.home_search_layout);
        addLayout = mView.findViewById(R.id.home_add_layout);
        changeView = mView.findViewById(R.id.home_qz_rc_change);
        recommendLayout = mView.findViewById(R.id.home_recommend_layout);
        recommendTextView = mView.findViewById(R.id.home_recommend_text);
        nearbyLayout = mView.findViewById(R.id.home_nearby_layout);
        nearbyTextView = mView.findViewById(R.id.home_nearby_text);
        newLayout = mView.findViewById(R.id.home_new_layout);
        newTextView = mView.findViewById(R.id.home_new_text);
        filtrateLayout = mView.findViewById(R.id.home_filtrate_layout);
        filtrateTextView = mView.findViewById(R.id.home_filtrate_text);
        locationLayout = mView.findViewById(R.id.home_location_layout);
        locationTextView = mView.findViewById(R.id.home_location_text);
        distanceLayout = mView.findViewById(R.id.home_distance_layout);
        distanceTextView = mView.findViewById(R.id.home_distance_text);
        recyclerView = mView.findViewById(R.id.rc_home_job);
        swipeRefreshLayout = mView.findViewById(R.id.job_swipe_refresh_layout);
        emptyLayout = mView.findViewById(R.id.empty_layout);
        networkClient = OkNetworkClient.getInstance(getActivity());
        changeRecyclerView = mView.findViewById(R.id.home_recycler_view_change);
        downImg = mView.findViewById(R.id.home_distance_down_img);
        filtrateImg = mView.findViewById(R.id.home_filtrate_img);
        locationScreenImg = mView.findViewById(R.id.apply_job_location_img);
        // Receives the CityActivity result; handlePermissionResult receives the map of granted
        // flags.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::handlePermissionResult
        );
    }

    /**
     * Does nothing on other devices. The dialog is built once and then reused, and
     * handlePermissionResult dismisses it.
     */
    private void showHuaweiDialog() {
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(getActivity(), R.layout.layout_huawei_dialog, 2);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }


    /**
     * 动态权限申请
     */
    private void requestPermissionsWithNewAPI() {
        // 检查权限是否被拒绝
        if (AppConfig.getRefuse()) {
            // With the refusal flag set, no permission prompt appears and location never starts,
            // so requests carry 0.0 coordinates.
            return;
        }
        String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // 请求权限
        permissionLauncher.launch(requiredPermissions);
        // 显示华为提示
        showHuaweiDialog();
    }

    private void handlePermissionResult(Map<String, Boolean> grantResults) {
        // 华为弹窗消失
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // startLocation is reached only when every entry is true; an empty map skips the loop and
        // also starts location.
        for (Boolean isGranted : grantResults.values()) {
            if (!isGranted) {
                // 如果有任何一个权限未被授予，可以处理权限拒绝的情况
                if (ToolUtils.isHuawei()) {
                    // A denial only records this flag on Huawei devices. In every denial case,
                    // location stays off.
                    AppConfig.setHuaweiLocation(true);
                }
                return;
            }
        }
        startLocation();
    }

    private void handleActivityResult(ActivityResult result) {
        // A cancelled pick leaves the current city filter and the list untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Same page reset as onRefreshRequest, followed by the city highlight and a direct
            // loadRequest for page one.
            current = 1;
            isLoadMore = true;
            String cityName = result.getData().getStringExtra("CITY_NAME");
            adCode = result.getData().getStringExtra("CITY_AD_CODE");
            locationTextView.setText(cityName);
            locationLayout.setBackgroundResource(R.drawable.shape_change);
            locationTextView.setTextColor(requireActivity().getColor(R.color.themeColor));
            locationScreenImg.setImageResource(R.mipmap.icon_filtrate_red);
            loadRequest();
        }
    }

    // 初始化定位管理器和定位客户端
    private void initData() {
        // Initialisation unrelated to location also runs here, once per created view.
        OBSManager.getInstance().initObsManager();
        RYChatManager.connectRySDKWithToken(getActivity());
        // Both privacy calls run before the AMapLocationClient is constructed.
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);
        try {
            //初始化Location
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);//是否返回地址信息（默认返回地址信息）
            locationOption.setOnceLocation(false);//是否只定位一次
            locationOption.setWifiActiveScan(true);//是否强制刷新WIFI，默认为true，强制刷新;
            locationOption.setInterval(2000);//设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算;
            locationClient.setLocationOption(locationOption);

            //设置定位回调监听
            locationClient.setLocationListener(aMapLocation -> {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // 定位成功回调信息，设置相关消息
                        latitude = aMapLocation.getLatitude();// 获取纬度
                        longitude = aMapLocation.getLongitude();// 获取经度
                        String locationCityName = aMapLocation.getCity();
                        // Resolves the located city name to an adCode asynchronously. The
                        // callback's UI work goes through runOnUi, which drops it if the fragment
                        // is detached.
                        CitySearchManager.districtSearch(getActivity(), locationCityName, cityAdCode -> {
                            adCode = cityAdCode;
                            runOnUi(() -> {
                                locationTextView.setText(locationCityName);//更新定位获取的城市，后续用到adCode
                                // 首次进行首页数据获取
                                new Handler(Looper.getMainLooper()).postDelayed(this::onRefreshRequest, 1000L);
                            });
                        });

                        Log.d(TAG, "Latitude: " + latitude + ", Longitude: " + longitude);
                    } else {
                        String errorMsg = "Location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo();
                        Log.e("Location", errorMsg);
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() ->
                                    Toast.makeText(activity, "定位失败：" + errorMsg, Toast.LENGTH_LONG).show());
                        }
                    }
                } else {
                    Log.e("Location", "Location Result is Null");
                }
                // Stopping after the first callback means the continuous mode with its 2000 ms
                // interval yields one result per startLocation call.
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            });

            // 检查定位权限后，请求定位信息
            if (!PermissionUtils.checkLocationPermission(getActivity())) {
                requestPermissionsWithNewAPI();
            } else {
                startLocation();
            }
        } catch (Exception e) {
            // A failure here can leave locationClient null; startLocation and onDestroy both check
            // for that.
            e.printStackTrace();
        }
    }

    private void startLocation() {
        // 启动定位
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Posts to the UI thread only while attached; network callbacks that arrive after detaching
     * are dropped.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    private void setDataSource() {
        //招聘信息
        mAdapter = new JobAdapter(getActivity(), dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The position indexes dataList, the list the adapter shares, and its id is sent as a
        // string extra.
        mAdapter.setOnItemClickListener(position -> {
            JobInfo mJobInfo = dataList.get(position);
            Intent intent = new Intent(getActivity(), JobDetailActivity.class);
            intent.putExtra("JOB_DETAIL_ID", String.valueOf(mJobInfo.getId()));
            startActivity(intent);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = manager.getItemCount();
                // 最后一个可视条目的索引
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // 判断是否到达底部并且需要加载更多数据
                if (isLoadMore && !isLoading && totalItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
                    current++;
                    loadRequest();
                }
            }
        });

        // 岗位标题
        titleAdapter = new TitleBarAdapter(getActivity(), titleList, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        changeView.setLayoutManager(linearLayoutManager);
        changeView.setAdapter(titleAdapter);
        // Single selection: every title is cleared, the tapped one is marked, and its index picks
        // the positionCategoryId for the refresh.
        titleAdapter.setOnItemClickListener(position -> {
            for (TitleBarInfo title : titleList) {
                title.setSelected(false);
            }
            titleList.get(position).setSelected(true);
            titleAdapter.notifyDataSetChanged();
            titleBarIndex = position;
            onRefreshRequest();
        });

        // 筛选条件
        applyChangeAdapter = new ApplyChangeAdapter(getActivity(), changeList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        changeRecyclerView.setLayoutManager(gridLayoutManager);
        changeRecyclerView.setAdapter(applyChangeAdapter);
        // Tapping a selected item clears it; tapping another item clears all items and selects
        // that one, so at most one grid entry is selected.
        applyChangeAdapter.setOnItemClickListener(position -> {
            StatusModel model = changeList.get(position);
            if (model.isSelected()) {
                model.setSelected(false);
            } else {
                for (StatusModel m : changeList) {
                    m.setSelected(false);
                }
                model.setSelected(true);
            }
            applyChangeAdapter.notifyDataSetChanged();
            if (isDistance) {
                if (model.isSelected()) {
                    changeRecyclerView.setVisibility(View.GONE);
                    distanceLayout.setBackgroundResource(R.drawable.shape_change);
                    // Integer division of metres: "3000" shows "3km", while "1500" shows "1km".
                    distanceTextView.setText(Integer.parseInt(model.getTitle()) / 1000 + "km");
                    distanceTextView.setTextColor(requireActivity().getColor(R.color.themeColor));
                    downImg.setImageResource(R.mipmap.icon_equity_down_red);
                    // The raw metre string is what loadRequest sends as "distance".
                    distance = model.getTitle();
                } else {
                    setDefaultDistance();
                }
            } else {
                // Only the header changes here, because loadRequest finds the chosen filter
                // through the selected flag on the shared recruitList object.
                if (model.isSelected()) {
                    changeRecyclerView.setVisibility(View.GONE);
                    filtrateLayout.setBackgroundResource(R.drawable.shape_change);
                    filtrateTextView.setTextColor(requireActivity().getColor(R.color.themeColor));
                    filtrateImg.setImageResource(R.mipmap.icon_filtrate_red);
                } else {
                    setDefaultRecruit();
                }
            }
            // Every grid tap refreshes from page one, including a tap that clears the selection.
            onRefreshRequest();
        });
    }

    /**
     * Resets the distance header, hides the grid, and empties distance so loadRequest omits it. It
     * also clears every distanceList selection, which clears the grid's items whenever the grid
     * shows distanceList.
     */
    private void setDefaultDistance() {
        changeRecyclerView.setVisibility(View.GONE);
        distanceLayout.setBackgroundResource(R.drawable.shape_normal);
        distanceTextView.setText(R.string.ajl_text);
        distanceTextView.setTextColor(requireActivity().getColor(R.color.color22));
        downImg.setImageResource(R.mipmap.icon_equity_down);
        distance = "";
        for (StatusModel s : distanceList) {
            s.setSelected(false);
        }
        applyChangeAdapter.notifyDataSetChanged();
    }

    /**
     * Clearing every recruitList flag makes loadRequest find no selection, so it uses JOB_LIST_URL
     * without any recruit parameters.
     */
    private void setDefaultRecruit() {
        changeRecyclerView.setVisibility(View.GONE);
        filtrateLayout.setBackgroundResource(R.drawable.shape_normal);
        filtrateTextView.setTextColor(requireActivity().getColor(R.color.color22));
        filtrateImg.setImageResource(R.mipmap.icon_filtrate);
        for (StatusModel m : recruitList) {
            m.setSelected(false);
        }
        applyChangeAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a blocking progress HUD while it fetches the user's job intention. On code 200 it
     * rebuilds the title bar and refreshes the list, code 100 logs out, and other codes show the
     * server message.
     */
    private void loadJobIntentionRequest() {
        SVProgressHUD hudView = new SVProgressHUD(requireActivity());
        hudView.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.JOB_INTENTION_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    hudView.dismiss();
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject object = JSON.parseObject(response.getBody());
                        int code = object.getIntValue("code");
                        if (code == 200) {
                            jobIntentionInfo = object.getObject("data", JobIntentionInfo.class);
                            // Cleared before parsing: null data or an empty postName leaves the
                            // bar empty, and loadRequest then sends no positionCategoryId.
                            titleList.clear();
                            if (jobIntentionInfo != null && !TextUtils.isEmpty(jobIntentionInfo.getPostName())) {
                                String[] postNameArray = jobIntentionInfo.getPostName().split(",");
                                for (int i = 0; i < postNameArray.length; i++) {
                                    TitleBarInfo info = new TitleBarInfo();
                                    info.setName(postNameArray[i]);
                                    // Keeps the previously chosen title selected across resumes by
                                    // index, as long as the new list is long enough.
                                    info.setSelected(i == titleBarIndex);
                                    titleList.add(info);
                                }
                            }
                            titleAdapter.notifyDataSetChanged();
                            // Runs on every successful resume, so the list always restarts at page
                            // one after returning to this screen.
                            onRefreshRequest();
                        } else if (code == 100) {
                            LoginManager.loginOut(getActivity());
                        } else {
                            SVProgressHUD.showError(getActivity(), object.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // Only the HUD is dismissed on this path; no message is shown and the list is not
                // reloaded.
                runOnUi(hudView::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUi(() -> {
                    hudView.dismiss();
                    SVProgressHUD.showError(getActivity(), message);
                });
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    // 触发刷新数据的逻辑
    private void onRefreshRequest() {
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    /**
     * Builds the query from the shared filter fields and applies the response on the UI thread.
     * Page one replaces dataList and later pages append to it.
     */
    private void loadRequest() {
        // Captured per request and compared with the field when the response arrives; any newer
        // loadRequest call makes this response stale.
        final int serial = ++requestSerial;
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        map.put("current", String.valueOf(current));
        // Page size 20; the "fewer than 20 rows" check in the response handler depends on this
        // same number.
        map.put("size", "20");
        map.put("postQueryType", String.valueOf(postQueryType));
        if (!TextUtils.isEmpty(adCode)) {
            map.put("cityId", adCode);
        }
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        if (!TextUtils.isEmpty(distance)) {
            map.put("distance", distance);
        }
        if (jobIntentionInfo != null && !TextUtils.isEmpty(jobIntentionInfo.getPostIds())) {
            String[] nameArray = jobIntentionInfo.getPostIds().split(",");
            if (nameArray.length > 0) {
                // Example: postIds "5,9" with titleBarIndex 2 resets the index to 0 and sends "5".
                if (titleBarIndex >= nameArray.length) {
                    titleBarIndex = 0;
                }
                map.put("positionCategoryId", nameArray[titleBarIndex]);
            }
        }
        // pos stays -1 when nothing is selected, so the default URL is used with no extra
        // parameters.
        int pos = -1;
        for (int i = 0; i < recruitList.size(); i++) {
            if (recruitList.get(i).isSelected()) {
                pos = i;
                break;
            }
        }
        String url = HttpApi.JOB_LIST_URL;
        // Index 1 switches to JOB_LIST_C_URL with a fixed keyword list; indexes 0, 2 and 3 add one
        // parameter each, and any index from 4 up sends hireType "4".
        if (pos != -1) {
            if (pos == 0) {
                map.put("hireType", "2");
            } else if (pos == 1) {
                url = HttpApi.JOB_LIST_C_URL;
                map.put("keyword", "海归,留学,海外,英语流利,回国");
            } else if (pos == 2) {
                map.put("overseasType", "2");
            } else if (pos == 3) {
                map.put("isAcceptDisabledPerson", "1");
            } else {
                map.put("hireType", "4");
            }
        }
        networkClient.get(url, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                if (getActivity() != null) {
                    requireActivity().runOnUiThread(() -> {
                        // A newer request has replaced this one, so the response is discarded and
                        // isLoading stays set for that newer request.
                        if (serial != requestSerial) {
                            return;
                        }
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // Page one clears the old rows here, so a refresh keeps showing the
                            // previous rows until its response arrives.
                            if (current == 1) {
                                dataList.clear();
                            }
                            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                            JSONArray jsonArray = JSON.parseArray(dataObject.getString("list"));
                            // Example: a page of 20 rows keeps paging on; a page of 7 ends it
                            // until the next refresh.
                            if (jsonArray.size() < 20) {
                                isLoadMore = false;
                            }
                            List<JobInfo> jobArray = jsonArray.toJavaList(JobInfo.class);
                            dataList.addAll(jobArray);
                            // The empty view depends on the whole list, so it appears only when
                            // page one itself comes back with no rows.
                            if (dataList.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Stepping back makes the next scroll request the same page again, as
                            // onPageFailed does for transport errors.
                            if (current > 1) {
                                current--;
                            }
                            SVProgressHUD.showError(getActivity(), jsonObject.getString("msg"));
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUi(() -> onPageFailed(serial));
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUi(() -> {
                    if (onPageFailed(serial)) {
                        SVProgressHUD.showError(getActivity(), message);
                    }
                });
            }
        });
    }

    /**
     * A list request that failed: unless a newer one was sent since, loading ends and the page
     * steps back, so the next scroll asks for the same page again. Returns whether it was the
     * latest request.
     */
    private boolean onPageFailed(int serial) {
        if (serial != requestSerial) {
            return false;
        }
        isLoading = false;
        if (current > 1) {
            current--;
        }
        swipeRefreshLayout.setRefreshing(false);
        return true;
    }

    /**
     * Loads the distance options once per created view and converts each entry to a StatusModel,
     * with its name as the title and its id as the status.
     */
    private void loadFiltrateRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "17");
        networkClient.get(HttpApi.CLASSIFY_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject object = JSON.parseObject(response.getBody());
                        int code = object.getIntValue("code");
                        if (code == 200) {
                            JSONArray jsonArray = JSON.parseArray(object.getString("data"));
                            List<RSFiltrateInfo> array = new ArrayList<>(jsonArray.toJavaList(RSFiltrateInfo.class));
                            for (int j = 0; j < array.size(); j++) {
                                RSFiltrateInfo rmodel = array.get(j);
                                StatusModel model = new StatusModel();
                                model.setTitle(rmodel.getName());
                                model.setStatus(rmodel.getId());
                                // Entries are appended without clearing the list first; a distance
                                // header tap copies whatever the list holds at that moment.
                                distanceList.add(model);
                            }
                        } else if (code == 100) {
                            LoginManager.loginOut(getActivity());
                        } else {
                            SVProgressHUD.showError(getActivity(), object.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logged: distanceList stays empty, so the distance grid has no options.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUi(() -> SVProgressHUD.showError(getActivity(), message));
            }
        });
    }

    private void setClicks() {
        searchLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        addLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), JobIntentionActivity.class)));
        // All three tabs set postQueryType, clear the distance filter and refresh from page one.
        // Only the nearby tab shows the distance header.
        recommendLayout.setOnClickListener(v -> {
            distanceLayout.setVisibility(View.GONE);
            postQueryType = 0;
            setDefaultDistance();
            onRefreshRequest();
            recommendTextView.setTextColor(requireActivity().getColor(R.color.color22));
            nearbyTextView.setTextColor(requireActivity().getColor(R.color.color66));
            newTextView.setTextColor(requireActivity().getColor(R.color.color66));
            recommendTextView.setTypeface(null, Typeface.BOLD);
            nearbyTextView.setTypeface(null, Typeface.NORMAL);
            newTextView.setTypeface(null, Typeface.NORMAL);
        });
        nearbyLayout.setOnClickListener(v -> {
            distanceLayout.setVisibility(View.VISIBLE);
            postQueryType = 4;
            setDefaultDistance();
            onRefreshRequest();
            recommendTextView.setTextColor(requireActivity().getColor(R.color.color66));
            nearbyTextView.setTextColor(requireActivity().getColor(R.color.color22));
            newTextView.setTextColor(requireActivity().getColor(R.color.color66));
            recommendTextView.setTypeface(null, Typeface.NORMAL);
            nearbyTextView.setTypeface(null, Typeface.BOLD);
            newTextView.setTypeface(null, Typeface.NORMAL);
        });
        newLayout.setOnClickListener(v -> {
            distanceLayout.setVisibility(View.GONE);
            postQueryType = 3;
            setDefaultDistance();
            onRefreshRequest();
            recommendTextView.setTextColor(requireActivity().getColor(R.color.color66));
            nearbyTextView.setTextColor(requireActivity().getColor(R.color.color66));
            newTextView.setTextColor(requireActivity().getColor(R.color.color22));
            recommendTextView.setTypeface(null, Typeface.NORMAL);
            nearbyTextView.setTypeface(null, Typeface.NORMAL);
            newTextView.setTypeface(null, Typeface.BOLD);
        });
        // Switches the grid to the recruitment options and clears the distance filter, but sends
        // no request; the list refreshes only after a grid item is tapped.
        filtrateLayout.setOnClickListener(v -> {
            isDistance = false;
            distanceLayout.setVisibility(View.GONE);
            setDefaultDistance();
            changeList.clear();
            changeList.addAll(recruitList);
            changeRecyclerView.setVisibility(View.VISIBLE);
            applyChangeAdapter.setAdapterDistance(false);
            applyChangeAdapter.notifyDataSetChanged();
        });
        locationLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CityActivity.class);
            activityResultLauncher.launch(intent);
        });
        // Switches the grid to the distance options without touching the recruitment selection,
        // which still applies to later requests.
        distanceLayout.setOnClickListener(v -> {
            isDistance = true;
            changeList.clear();
            changeList.addAll(distanceList);
            changeRecyclerView.setVisibility(View.VISIBLE);
            applyChangeAdapter.setAdapterDistance(true);
            applyChangeAdapter.notifyDataSetChanged();
        });
    }
}
