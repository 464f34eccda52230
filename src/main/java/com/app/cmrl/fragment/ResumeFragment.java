/*
 * Shows a paged list of resumes recommended for one of the company's published jobs, with a
 * horizontal job tab strip, sort toggles, a filter screen, a city picker and pull-to-refresh.
 * onCreateView wires the views and result launchers, then starts location. onResume fetches the
 * job list, and a successful fetch rebuilds the tabs and reloads page 1. loadRequest builds its
 * query from shared fields (current page, sortType, adCode, the selected job, filtrateParams) and
 * either replaces or appends to dataList, while requestSeq makes it drop stale replies. Tapping
 * chat on a resume fetches a chat target id, then asks which job to discuss before opening the
 * chat screen.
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
import androidx.fragment.app.Fragment;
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
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.activity.ChatMessageActivity;
import com.app.cmrl.fragment.activity.CityActivity;
import com.app.cmrl.fragment.activity.CreateJobActivity;
import com.app.cmrl.fragment.activity.FiltrateActivity;
import com.app.cmrl.fragment.activity.JobSearchActivity;
import com.app.cmrl.fragment.activity.ResumeDetailActivity;
import com.app.cmrl.fragment.adapter.ResumeAdapter;
import com.app.cmrl.fragment.adapter.TitleBarAdapter;
import com.app.cmrl.fragment.manager.RYChatManager;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.model.TitleBarInfo;
import com.app.cmrl.fragment.util.CitySearchManager;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.dialog.SelectJobDialog;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeFragment extends Fragment {

    private static final String TAG = "ResumeFragment";

    private View mView;

    // ***************控件定义***************

    /**
     * 顶部搜索框布局
     */
    private RelativeLayout searchLayout;

    /**
     * 添加职位
     */
    private RelativeLayout addLayout;

    /**
     * 职位-变化布局
     */
    private RecyclerView changeView;

    /**
     * 推荐职位布局
     */
    private LinearLayout recommendLayout;

    /**
     * 推荐职位文本
     */
    private TextView recommendTextView;


    /**
     * 推荐最新布局
     */
    private LinearLayout newLayout;

    /**
     * 最新文本
     */
    private TextView newTextView;

    /**
     * 筛选布局
     */
    private LinearLayout filtrateLayout;

    /**
     * 筛选文本
     */
    private TextView filtrateTextView;

    /**
     * 定位城市布局
     */
    private LinearLayout locationLayout;

    /**
     * 定位城市文本
     */
    private TextView locationTextView;

    /**
     * 简历-展示列表
     */
    private RecyclerView recyclerView;

    /**
     * 没有职位信息布局
     */
    private LinearLayout noJobLayout;

    /**
     * 没有职位信息- 发布按钮
     */
    private RelativeLayout publishLayout;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 列表空数据布局
     */
    private LinearLayout emptyLayout;

    /**
     * 控件初始化
     */
    private void findIds() {
        // Every lookup goes through mView, so this must run after the layout is inflated in
        // onCreateView.
        searchLayout = mView.findViewById(R.id.invite_home_search_layout);
        addLayout = mView.findViewById(R.id.invite_home_add_layout);
        changeView = mView.findViewById(R.id.invite_home_qz_rc_change);
        recommendLayout = mView.findViewById(R.id.invite_home_recommend_layout);
        recommendTextView = mView.findViewById(R.id.invite_home_recommend_text);
        newLayout = mView.findViewById(R.id.invite_home_new_layout);
        newTextView = mView.findViewById(R.id.invite_home_new_text);
        filtrateLayout = mView.findViewById(R.id.invite_home_filtrate_layout);
        filtrateTextView = mView.findViewById(R.id.invite_home_filtrate_text);
        locationLayout = mView.findViewById(R.id.invite_home_location_layout);
        locationTextView = mView.findViewById(R.id.invite_home_location_text);
        recyclerView = mView.findViewById(R.id.invite_rc_home_resume);
        noJobLayout = mView.findViewById(R.id.no_job_layout);
        publishLayout = mView.findViewById(R.id.add_job_Layout);
        swipeRefreshLayout = mView.findViewById(R.id.home_resume_refresh_layout);
        emptyLayout = mView.findViewById(R.id.empty_layout);
        locationScreenImg = mView.findViewById(R.id.invite_home_screen_img);
        filtrateImg = mView.findViewById(R.id.invite_home_filtrate_img);


        networkClient = OkNetworkClient.getInstance(getActivity());
        // Registration happens inside onCreateView, before the fragment is started; a launcher
        // registered once the fragment is started throws. One launcher serves both the city picker
        // and the filter screen, and handleActivityResult tells them apart by result code.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );


        // 定位权限请求
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::handlePermissionResult
        );


    }

    /**
     * Created lazily on first use and then reused; handlePermissionResult dismisses it.
     */
    private HuaweiDialog huaweiDialog;

    /**
     * Does nothing unless ToolUtils.isHuawei() is true; otherwise the dialog is shown next to the
     * system permission prompt.
     */
    private void showHuaweiDialog() {

        if (ToolUtils.isHuawei()) {

            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(
                        getActivity(),
                        R.layout.layout_huawei_dialog,
                        2
                );
                // 显示对话框
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }

    }

    private ActivityResultLauncher<String[]> permissionLauncher;

    private void requestPermissionsWithNewAPI() {

        // When AppConfig reports a refusal, no prompt appears and location is never started here,
        // so list requests go out without a cityId.
        if (AppConfig.getRefuse()) {
            return;
        }


        // Both fine and coarse location are requested together; handlePermissionResult needs every
        // entry granted.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        permissionLauncher.launch(permissions);
        showHuaweiDialog();
    }

    /**
     * Receives one entry per requested permission name with its grant result.
     */
    private void handlePermissionResult(Map<String, Boolean> results) {


        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }


        // Location starts only if no entry is false; an empty map also counts as all granted.
        boolean allGranted = true;
        for (Boolean granted : results.values()) {
            if (!granted) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            startLocation();
        } else {
            // On denial nothing is retried; only a flag is stored in AppConfig for Huawei devices.
            if (ToolUtils.isHuawei()) {
                AppConfig.setHuaweiLocation(true);
            }


        }
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * RESULT_OK comes from the city picker and 10001 from the filter screen; both branches read
     * result.getData() without a null check.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {

            String cityName = result.getData().getStringExtra("CITY_NAME");
            // The picked city's code replaces any code that location set, and loadRequest sends it
            // as cityId.
            adCode = result.getData().getStringExtra("CITY_AD_CODE");

            locationTextView.setText(cityName);
            // Switches the city chip to its highlighted style to show that a city other than the
            // default is active.
            locationLayout.setBackgroundResource(R.drawable.shape_change);
            locationTextView.setTextColor(requireActivity().getColor(R.color.themeColor));
            locationScreenImg.setImageResource(R.mipmap.icon_filtrate_red);

            // Reloads from page 1 so the old city's rows are dropped, not appended to.
            onRefreshRequest();


        } else if (result.getResultCode() == 10001) {
            // A JSON object of string pairs that loadRequest merges into the query; it is also
            // sent back to the filter screen next time so the current choices can be shown.
            filtrateParams = result.getData().getStringExtra("FILTRATE_SCREEN");
            String count = result.getData().getStringExtra("FILTRATE_COUNT");

            // FILTRATE_COUNT is the number of active conditions: "3" gives the label "筛选-3" in the
            // highlighted style, while "0" or a missing value resets to the plain style.
            if (!TextUtils.isEmpty(count)) {

                // Integer.parseInt throws NumberFormatException if the extra is not a plain
                // integer.
                int size = Integer.parseInt(count);
                if (size == 0) {
                    filtrateTextView.setText("筛选");
                    filtrateLayout.setBackgroundResource(R.drawable.shape_normal);
                    filtrateTextView.setTextColor(requireActivity().getColor(R.color.color22));
                    filtrateImg.setImageResource(R.mipmap.icon_filtrate);
                } else {
                    filtrateTextView.setText("筛选" + "-" + size);
                    filtrateLayout.setBackgroundResource(R.drawable.shape_change);
                    filtrateTextView.setTextColor(requireActivity().getColor(R.color.themeColor));
                    filtrateImg.setImageResource(R.mipmap.icon_filtrate_red);
                }
            } else {
                filtrateTextView.setText("筛选");
                filtrateLayout.setBackgroundResource(R.drawable.shape_normal);
                filtrateTextView.setTextColor(requireActivity().getColor(R.color.color22));
                filtrateImg.setImageResource(R.mipmap.icon_filtrate);
            }
            // Refreshes whatever the count was, because filtrateParams may have changed even when
            // the count is empty.
            onRefreshRequest();
        }


    }

    private ResumeAdapter mAdapter;

    private void setDataSource() {

        // The adapter holds the same dataList instance, so loadRequest's clear/addAll followed by
        // notifyDataSetChanged is how rows reach the screen.
        mAdapter = new ResumeAdapter(getActivity(), dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(index -> {

            // The adapter's index is taken as a position in dataList, so the two must stay in
            // step.
            ResumeInfo resumeInfo = dataList.get(index);

            Intent intent = new Intent(getActivity(), ResumeDetailActivity.class);
            intent.putExtra("RESUME_DETAIL_ID", String.valueOf(resumeInfo.getId()));
            startActivity(intent);

        });

        mAdapter.setOnResumeChatListener(index -> {

            ResumeInfo resumeInfo = dataList.get(index);

            // chatUserId is a shared field: loadRyIdRequest sends it and the chat intent forwards
            // it. A second tap before the reply arrives overwrites it.
            chatUserId = String.valueOf(resumeInfo.getId());

            loadRyIdRequest(resumeInfo.getName());
        });

        // Infinite scroll: reaching the last row loads the next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Fires only when more pages are expected, no request is pending and the last row
                // is visible. Example: 20 rows loaded and row 19 visible means current goes from 1
                // to 2. The isLoading check stops the stream of scroll events from sending
                // duplicate requests.
                if (isLoadMore && !isLoading && lastVisibleItem == totalItemCount - 1) {
                    current += 1;
                    loadRequest();
                }
            }
        });


        // The final true argument is passed to TitleBarAdapter as is; its meaning lives in that
        // class.
        titleAdapter = new TitleBarAdapter(getActivity(), titleList, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        changeView.setLayoutManager(linearLayoutManager);
        changeView.setAdapter(titleAdapter);
        // Keeps exactly one tab selected, remembers its index for loadRequest's positionId, and
        // reloads page 1 for that job.
        titleAdapter.setOnItemClickListener(index -> {
            for (TitleBarInfo info : titleList) {
                info.setSelected(false);
            }

            titleList.get(index).setSelected(true);

            titleAdapter.notifyDataSetChanged();

            titleBarIndex = index;

            onRefreshRequest();
        });
    }

    // ***************控件定义***************


    // ***************************************************** 标题视图使用 开始 *****************************************************
    private TitleBarAdapter titleAdapter;
    /**
     * Built by loadJobRequest with one entry per job, so index i here matches jobList index i.
     */
    private final List<TitleBarInfo> titleList = new ArrayList<>();


    /**
     * Index into both jobList and titleList; loadRequest reads jobList.get(titleBarIndex), so it
     * must be in range whenever a list request runs.
     */
    private int titleBarIndex = 0;

    // ***************************************************** 标题视图使用 结束 *****************************************************

    private String adCode;

    /**
     * Id of the resume whose chat button was tapped, kept as a string for request params and
     * intent extras.
     */
    private String chatUserId;

    /**
     * Chat target id returned by the server and passed to ChatMessageActivity.
     */
    private String ryId;

    private final List<ResumeInfo> dataList = new ArrayList<>();

    private OkNetworkClient networkClient;


    /**
     * 1-based page number; onRefreshRequest resets it and the scroll listener increments it.
     */
    private int current = 1;


    /**
     * Set false once a page returns fewer than 20 rows, which stops further scroll loads until the
     * next refresh.
     */
    private boolean isLoadMore = true;

    /**
     * True while the latest list request is pending.
     */
    private boolean isLoading = false;

    /**
     * Sequence number of the latest list request; older responses are ignored.
     */
    private int requestSeq = 0;


    /**
     * The company's published jobs; they supply the tabs and positionId. While it is empty, the
     * toolbar buttons show a "no job published" notice instead of acting.
     */
    private final List<JobInfo> jobList = new ArrayList<>();


    /**
     * Created in initData and released in onDestroy; it stays null if creation failed.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Starts the object-storage and chat SDK setup, then the location client. Its result later
     * flows into adCode and the list query.
     */
    private void initData() {

        // 初始化工作
        OBSManager.getInstance().initObsManager();

        RYChatManager.connectRySDKWithToken(getActivity());

        // 初始化定位
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        // The privacy consent calls come before the client is constructed, because the AMap client
        // requires them.
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);
        try {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否返回地址信息
            locationOption.setNeedAddress(true);
            // 设置是否只定位一次，false表示连续定位
            locationOption.setOnceLocation(false);
            // 设置是否开启Wifi扫描
            locationOption.setWifiActiveScan(true);
            // 设置定位间隔（单位：毫秒）
            locationOption.setInterval(2000);


            // Although the option asks for continuous fixes every 2000 ms, the listener stops the
            // client after its first callback, so each startLocation yields one result.
            locationClient.setLocationOption(locationOption);
            // 设置定位监听器
            locationClient.setLocationListener(amapLocation -> {
                if (amapLocation != null) {



                    if (amapLocation.getErrorCode() == 0) {
                        String city = amapLocation.getCity();

                        // Turns the city name into a district code asynchronously; adCode is set
                        // before the UI post, so any request sent after this point includes it.
                        CitySearchManager.districtSearch(getActivity(), city, adCode -> {
                            this.adCode = adCode;
                            // The search callback may arrive off the main thread, so view changes
                            // are posted through runOnUi.
                            runOnUi(() -> {

                                locationTextView.setText(city);
                                // Reloads only if jobs are already known, because loadRequest
                                // needs a selected job. It calls loadRequest directly, so the
                                // current page is kept rather than reset to 1. If jobs are not
                                // loaded yet, the refresh that loadJobRequest triggers will pick
                                // up the new adCode.
                                if (!jobList.isEmpty()) {

                                    // 延迟1秒后加载简历列表
                                    new Handler(Looper.getMainLooper()).postDelayed(this::loadRequest, 1000);

                                }
                            });
                        });
                    } else {
                        // 定位失败，打印错误信息
                        String errorMsg = "Location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo();

                        Log.e("Location", errorMsg);


                        // getActivity() is null once the fragment is detached; the toast is then
                        // skipped.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() ->
                                    Toast.makeText(activity, "定位失败：" + errorMsg, Toast.LENGTH_LONG).show());
                        }

                    }


                } else {
                    Log.e("Location", "Location Result is Null");
                }

                // Runs after every callback, whether success, error or null, which makes location
                // one-shot.
                if (locationClient != null) {
                    locationClient.stopLocation(); // 停止定位，释放资源,避免资源浪费
                }

            });

            // With permission already granted, location starts at once; otherwise it starts from
            // handlePermissionResult.
            if (!PermissionUtils.checkLocationPermission(getActivity())) {
                // 动态请求权限
                requestPermissionsWithNewAPI();
            } else {
                startLocation();
            }
        } catch (Exception e) {
            // Any failure is only printed; locationClient may stay null, and startLocation then
            // does nothing.
            e.printStackTrace();

        }


    }

    // 停止定位，释放资源
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys the client and clears both fields, so a late startLocation call
        // becomes a no-op.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private void startLocation() {

        // 启动定位
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void loadRequest() {
        // Each call takes a new sequence number; callbacks compare it with requestSeq so that only
        // the newest request updates the list and isLoading.
        final int seq = ++requestSeq;
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        // The page size of 20 must match the "< 20" end-of-list check in onSuccess.
        params.put("size", "20");
        params.put("sortType", String.valueOf(sortType));
        if (!TextUtils.isEmpty(adCode)) {
            params.put("cityId", adCode);

        }
        // positionId comes from the job behind the selected tab.
        params.put("positionId", String.valueOf(jobList.get(titleBarIndex).getId()));
        if (!TextUtils.isEmpty(filtrateParams)) {
            // The filter map is merged last, so a filter key with the same name as an earlier
            // param replaces that param.
            params.putAll(JSON.parseObject(filtrateParams, new TypeReference<Map<String, String>>() {
            }));
        }

        networkClient.get(HttpApi.INVITE_RESUME_RECOMMEND_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                if (getActivity() != null) {
                    requireActivity().runOnUiThread(() -> {
                        // A reply for an older request is dropped without touching isLoading,
                        // which the newer request still owns.
                        if (seq != requestSeq) {
                            return;
                        }
                        isLoading = false;

                        swipeRefreshLayout.setRefreshing(false);

                        JSONObject jSONObject = JSON.parseObject(response.getBody());

                        if (jSONObject.getIntValue("code") == 200) {

                            // Page 1 replaces the rows; later pages are appended.
                            if (current == 1) {
                                dataList.clear();
                            }

                            JSONObject jObject = JSON.parseObject(jSONObject.getString("data"));
                            JSONArray jArray = JSON.parseArray(jObject.getString("list"));
                            // A short page marks the end. For example, 13 rows on page 3 stops
                            // further scroll loads.
                            if (jArray.size() < 20) {
                                isLoadMore = false;
                            }

                            List<ResumeInfo> list = jArray.toJavaList(ResumeInfo.class);
                            dataList.addAll(list);


                            // The empty view depends on the whole accumulated list, not just this
                            // page.
                            if (dataList.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }

                            mAdapter.notifyDataSetChanged();

                        } else {
                            SVProgressHUD.showError(getActivity(), jSONObject.getString("msg"));
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUi(() -> {
                    // Only the newest request may clear isLoading; the spinner is stopped either
                    // way.
                    if (seq == requestSeq) {
                        isLoading = false;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUi(() -> {
                    if (seq == requestSeq) {
                        isLoading = false;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        });

    }

    /**
     * 获取所有的招聘职位
     */
    private void loadJobRequest() {

        // Asks for the company's jobs with publishStatus 1, using the company id of the stored
        // user.
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        params.put("publishStatus", "1");
        params.put("companyId", String.valueOf(userInfo.getCompanyId()));

        networkClient.get(HttpApi.INVITE_ALL_JOB_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {

                    JSONObject jSONObject = JSON.parseObject(response.getBody());

                    int code = jSONObject.getIntValue("code");
                    switch (code) {
                        case 200:

                            JSONArray jArray = JSON.parseArray(jSONObject.getString("data"));
                            // Replaced as a whole on every call, which happens on each onResume.
                            jobList.clear();
                            jobList.addAll(jArray.toJavaList(JobInfo.class));


                            titleList.clear();

                            // Keeps the previous selection where possible. If the list shrank, for
                            // example from tab 3 to only 2 jobs, the index falls back to 0 so
                            // loadRequest stays in range.
                            if (titleBarIndex >= jobList.size()) {
                                titleBarIndex = 0;
                            }

                            for (int i = 0; i < jobList.size(); i++) {
                                JobInfo info = jobList.get(i);

                                TitleBarInfo titleBarInfo = new TitleBarInfo();
                                titleBarInfo.setName(info.getName());
                                if (i == titleBarIndex) {
                                    titleBarInfo.setSelected(true);
                                } else {
                                    titleBarInfo.setSelected(false);
                                }

                                titleList.add(titleBarInfo);
                            }

                            titleAdapter.notifyDataSetChanged();

                            if (!jobList.isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                noJobLayout.setVisibility(View.GONE);

                                // With at least one job, the resume list reloads from page 1; this
                                // happens on each resume of the fragment.
                                onRefreshRequest();
                            } else {
                                // With no jobs, the list and refresh views are hidden and the
                                // publish prompt is shown instead.
                                recyclerView.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                                noJobLayout.setVisibility(View.VISIBLE);
                            }


                            break;
                        // Code 100 from the server logs the user out.
                        case 100:
                            LoginManager.loginOut(getActivity());
                            break;
                        default:

                            SVProgressHUD.showError(getActivity(), jSONObject.getString("msg"));
                            break;
                    }

                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUi(() -> SVProgressHUD.showError(getActivity(), msg));
            }
        });

    }

    /**
     * title is the resume owner's name, which is forwarded as the chat screen title.
     */
    private void loadRyIdRequest(String title) {

        Map<String, String> params = new HashMap<>();
        params.put("userId", chatUserId);

        networkClient.get(HttpApi.INVITE_GET_RY_ID_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {

                    JSONObject jSONObject = JSON.parseObject(response.getBody());

                    int code = jSONObject.getIntValue("code");
                    switch (code) {
                        case 200:

                            ryId = jSONObject.getString("data");

                            // The picker indexes jobList as it stands when the user chooses, and
                            // the chosen job's id and title go into the chat intent.
                            SelectJobDialog.showSelectJobDialog(getActivity(), jobList, (index, jobTitle) -> {

                                JobInfo jobInfo = jobList.get(index);

                                Intent intent1 = new Intent(getActivity(), ChatMessageActivity.class);
                                intent1.putExtra("RY_CHAT_TARGET_ID", ryId);
                                intent1.putExtra("RY_CHAT_JOB_ID", String.valueOf(jobInfo.getId()));
                                intent1.putExtra("RY_CHAT_TITLE", title);
                                intent1.putExtra("RY_CHAT_USER_ID", chatUserId);
                                intent1.putExtra("RY_CHAT_POSITION", jobTitle);
                                startActivity(intent1);

                            }, true);
                            break;
                        case 100:
                            LoginManager.loginOut(getActivity());
                            break;
                        default:
                            SVProgressHUD.showError(getActivity(), jSONObject.getString("msg"));
                            break;
                    }

                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUi(() -> SVProgressHUD.showError(getActivity(), msg));
            }
        });
    }

    /**
     * Asks the server whether a new job may be created; only code 200 opens CreateJobActivity, and
     * any other code shows the server's message.
     */
    private void loadJobJudgmentRequest() {


        networkClient.get(HttpApi.INVITE_GET_JOB_JUDGMENT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {

                    swipeRefreshLayout.setRefreshing(false);

                    JSONObject jSONObject = JSON.parseObject(response.getBody());

                    if (jSONObject.getIntValue("code") == 200) {

                        Intent intent = new Intent(getActivity(), CreateJobActivity.class);
                        startActivity(intent);

                    } else {
                        SVProgressHUD.showError(getActivity(), jSONObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUi(() -> SVProgressHUD.showError(getActivity(), msg));
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: findIds fills the fields the later steps use, setDataSource attaches
        // adapters before any data arrives, and initData may start location whose callback touches
        // the views.
        mView = inflater.inflate(R.layout.fragment_resume, container, false);

        findIds();
        setDataSource();
        initData();
        setClicks();
        setupSwipeRefresh();

        return mView;
    }


    /**
     * Null or empty means no filter; otherwise it holds a JSON string of query pairs set by the
     * filter screen.
     */
    private String filtrateParams;

    /**
     * 0 for the recommended order and 1 for newest, as set by the two sort buttons.
     */
    private int sortType = 0;

    private void setupSwipeRefresh() {

        // 设置下拉刷新进度条的颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    /**
     * Drops the action when the fragment is no longer attached, so late network callbacks do not
     * crash.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * Shared reset path for pull-to-refresh, tab, sort, city and filter changes: page 1, more
     * pages allowed, new request.
     */
    private void onRefreshRequest() {
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    private void setClicks() {
        searchLayout.setOnClickListener(v -> {

            if (!jobList.isEmpty()) {
                Intent intent = new Intent(getActivity(), JobSearchActivity.class);
                // Passes the selected tab index so the search screen can start on the same job.
                intent.putExtra("JOB_SELECT_INDEX", titleBarIndex);
                startActivity(intent);
            } else {
                SVProgressHUD.showInfo(getActivity(), "您还未发布职位");
            }

        });

        addLayout.setOnClickListener(v -> {
            loadJobJudgmentRequest();
        });

        recommendLayout.setOnClickListener(v -> {
            if (!jobList.isEmpty()) {
                recommendTextView.setTextColor(requireActivity().getColor(R.color.color22));
                newTextView.setTextColor(requireActivity().getColor(R.color.color66));

                // Bold marks the active sort, and sortType is sent as the sortType query param.
                recommendTextView.setTypeface(null, Typeface.BOLD);
                newTextView.setTypeface(null, Typeface.NORMAL);
                sortType = 0;
                onRefreshRequest();
            } else {
                SVProgressHUD.showInfo(getActivity(), "您还未发布职位");
            }


        });

        newLayout.setOnClickListener(v -> {
            if (!jobList.isEmpty()) {
                recommendTextView.setTextColor(requireActivity().getColor(R.color.color66));
                newTextView.setTextColor(requireActivity().getColor(R.color.color22));
                recommendTextView.setTypeface(null, Typeface.NORMAL);
                newTextView.setTypeface(null, Typeface.BOLD);

                sortType = 1;
                onRefreshRequest();
            } else {
                SVProgressHUD.showInfo(getActivity(), "您还未发布职位");
            }

        });

        filtrateLayout.setOnClickListener(v -> {

            if (!jobList.isEmpty()) {
                Intent intent = new Intent(getActivity(), FiltrateActivity.class);
                // The current filter JSON is sent so the screen can show existing choices; its
                // result returns with code 10001.
                intent.putExtra("FILTRATE_TYPE", 3);
                intent.putExtra("FILTRATE_SCREEN", filtrateParams);
                activityResultLauncher.launch(intent);
            } else {
                SVProgressHUD.showInfo(getActivity(), "您还未发布职位");
            }


        });

        locationLayout.setOnClickListener(v -> {

            if (!jobList.isEmpty()) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                activityResultLauncher.launch(intent);
            } else {
                SVProgressHUD.showInfo(getActivity(), "您还未发布职位");
            }

        });


        publishLayout.setOnClickListener(v -> {

            loadJobJudgmentRequest();
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, jobs and then resumes are reloaded, picking up jobs
        // created on other screens.
        loadJobRequest();

    }

    private ImageView locationScreenImg;

    private ImageView filtrateImg;

    /**
     * Public hook that reloads the job list the same way onResume does.
     */
    public void viewWillAppear() {
        loadJobRequest();
    }
}
