/*
 * Shows a paged, searchable list of companies that can be narrowed by city and by filter fields,
 * with pull-to-refresh and scroll-to-load. onCreateView binds the views, builds the list and the
 * location client, and sends the first request. The location lookup, the city and filter screens,
 * the search button and pull-to-refresh all go through refreshData, which resets to page one
 * before calling loadRequest. loadRequest reads the search text, the stored filter JSON and the
 * city code afresh on each call, so those fields form the shared query state. Each request takes a
 * serial number, and only the newest one's response is applied, on the UI thread.
 */
package com.app.cmrl.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.app.cmrl.fragment.activity.CityActivity;
import com.app.cmrl.fragment.activity.CompanyDetailActivity;
import com.app.cmrl.fragment.activity.FiltrateActivity;
import com.app.cmrl.fragment.adapter.CompanyAdapter;
import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.fragment.util.CitySearchManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyCompanyFragment extends Fragment {

    private static final String TAG = "ApplyCompanyFragment";
    private View mView;

    private TextView cityTextView;
    private EditText searchEdit;
    private RelativeLayout searchLayout;
    private LinearLayout locationLayout;
    private TextView locationTextView;
    private LinearLayout filtrateLayout;
    private TextView filtrateTextView;
    private RecyclerView recyclerView;
    private CompanyAdapter mAdapter;
    private final List<CompanyInfo> dataList = new ArrayList<>();
    /**
     * Page number sent as current. It starts at 1, the scroll listener raises it, and it is
     * lowered again when a page beyond the first fails.
     */
    private int current = 1;
    /**
     * Turned off when a page comes back with fewer than 20 rows, which stops scroll-to-load.
     */
    private boolean isLoadMore = true;
    /**
     * Serial of the latest list request. Only the response of that request is applied.
     */
    private int requestSerial = 0;
    /**
     * Set when a request is sent and cleared when the latest request answers, so the scroll
     * listener cannot ask for a second page while one is pending.
     */
    private boolean isLoading = false;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView locationImg;
    private ImageView filtrateImg;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private OkNetworkClient networkClient;
    /**
     * City code sent as cityId. The location lookup or the city screen sets it, and when it is
     * empty the request carries no city.
     */
    private String adCode;

    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * JSON object of filter fields from the filter screen. It is merged into every request's
     * parameters and handed back to that screen when it is opened again.
     */
    private String filtrateParams;

    /**
     * Built on first use and reused for later permission prompts.
     */
    private HuaweiDialog huaweiDialog;
    private ActivityResultLauncher<String[]> permissionLauncher;

    public ApplyCompanyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_apply_company, container, false);
        // The order matters: setDataSource uses the views and both launchers set up by findIds,
        // and its first request reads searchEdit.
        findIds();
        setDataSource();
        setupSwipeRefresh();
        setClicks();
        return mView;
    }

    private void findIds() {
        cityTextView = mView.findViewById(R.id.search_city_text);
        searchEdit = mView.findViewById(R.id.company_search_edit);
        searchLayout = mView.findViewById(R.id.company_search_layout);
        locationLayout = mView.findViewById(R.id.company_location_layout);
        locationTextView = mView.findViewById(R.id.company_location_text);
        filtrateLayout = mView.findViewById(R.id.company_filtrate_layout);
        filtrateTextView = mView.findViewById(R.id.company_filtrate_text);

        recyclerView = mView.findViewById(R.id.rc_company);
        swipeRefreshLayout = mView.findViewById(R.id.company_swipe_refresh_layout);
        emptyLayout = mView.findViewById(R.id.empty_layout);

        locationImg = mView.findViewById(R.id.company_screen_img);
        filtrateImg = mView.findViewById(R.id.company_filtrate_img);
        networkClient = OkNetworkClient.getInstance(getContext());
        // Both launchers are registered during view creation, before the fragment starts, as
        // registerForActivityResult requires. The city screen and the filter screen share this
        // first launcher.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::handlePermissionResult);
    }

    private void showHuaweiDialog() {
        // The dialog appears only on devices that ToolUtils reports as Huawei.
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(getActivity(), R.layout.layout_huawei_dialog, 2);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }

    private void requestPermissionsWithNewAPI() {

        // Once AppConfig records a refusal, no prompt is shown and location never starts, so the
        // list loads without a city until the user picks one.
        if (AppConfig.getRefuse()){
            return;
        }

        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        permissionLauncher.launch(permissions);

        // The dialog is shown after the system prompt is launched, and handlePermissionResult
        // dismisses it.
        showHuaweiDialog();
    }

    private void handlePermissionResult(Map<String, Boolean> result) {
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        boolean allGranted = true;
        // Location starts only if every requested permission is granted. An empty result map
        // leaves allGranted true.
        for (Boolean granted : result.values()) {
            if (!granted) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            startLocation();
        } else {
            // A denial on a Huawei device is recorded through AppConfig.setHuaweiLocation(true).
            // On other devices nothing is recorded.
            if (ToolUtils.isHuawei()){
                AppConfig.setHuaweiLocation(true);
            }
        }
    }

    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // CityActivity and FiltrateActivity both return here; each result changes only what it
            // carries, so a city keeps the filters and a filter keeps the city.
            if (result.getData().hasExtra("FILTRATE_SCREEN")) {
                filtrateParams = result.getData().getStringExtra("FILTRATE_SCREEN");
                String countStr = result.getData().getStringExtra("FILTRATE_COUNT");
                // A missing count and a count of 0 both restore the plain label and colours. Any
                // other count is appended to the label, so 3 shows the label followed by -3, drawn
                // in the theme colour with the red icon.
                if (!TextUtils.isEmpty(countStr)) {
                    int count = Integer.parseInt(countStr);
                    if (count == 0) {
                        filtrateTextView.setText("筛选");
                        filtrateLayout.setBackgroundResource(R.drawable.shape_normal);
                        filtrateTextView.setTextColor(requireActivity().getColor(R.color.color22));
                        filtrateImg.setImageResource(R.mipmap.icon_filtrate);

                    } else {
                        filtrateTextView.setText("筛选-" + count);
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
            }

            // The name and highlight are applied only when the returned code is non-empty. An
            // empty code still overwrites adCode, so the refresh below sends no cityId.
            if (result.getData().hasExtra("CITY_AD_CODE")) {
                String cityName = result.getData().getStringExtra("CITY_NAME");
                adCode = result.getData().getStringExtra("CITY_AD_CODE");
                if (!TextUtils.isEmpty(adCode)) {
                    locationTextView.setText(cityName);
                    cityTextView.setText(cityName);
                    locationLayout.setBackgroundResource(R.drawable.shape_change);
                    locationTextView.setTextColor(requireActivity().getColor(R.color.themeColor));
                    locationImg.setImageResource(R.mipmap.icon_filtrate_red);
                }
            }
            //请求企业数据列表
            refreshData();
        }
    }

    private void setDataSource() {

        mAdapter = new CompanyAdapter(getActivity(), dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            // The tapped company's id goes to the detail screen as a string extra.
            CompanyInfo item = dataList.get(position);
            Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
            intent.putExtra("COMPANY_DETAIL_ID", String.valueOf(item.getCompanyId()));
            startActivity(intent);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = linearLayoutManager.getItemCount();
                int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last adapter row is visible and no page is loading. For example,
                // with 40 rows loaded, current is 2, position 39 is showing, and this requests page
                // 3. isLoadMore turns false after a short page, and only refreshData turns it back
                // on.
                if (isLoadMore && !isLoading && itemCount > 0 && lastVisiblePos == (itemCount - 1)) {
                    current += 1;
                    loadRequest();
                }
            }
        });

        // Privacy consent is declared to the location SDK before the client is created in the try
        // block below.
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);

        try {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();

            // 使用高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 关键：设置为true以获取address字段
            locationOption.setNeedAddress(true);

            // 其他设置
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            // The interval is 2000 ms, but the listener stops the client after every callback, so
            // each startLocation yields a single result.
            locationOption.setInterval(2000);

            locationClient.setLocationOption(locationOption);

            // 设置定位监听
            locationClient.setLocationListener(location -> {
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        String cityName = location.getCity();
                        // The located city name is turned into a code by CitySearchManager. adCode
                        // is set before the UI update, so the delayed refresh sends it as cityId.
                        CitySearchManager.districtSearch(getActivity(),cityName,code -> {
                            adCode = code;
                            runOnUi(()->{
                                locationTextView.setText(cityName);
                                cityTextView.setText(cityName);
                                // Reloads from page one a second after the city is known.
                                new Handler(Looper.getMainLooper()).postDelayed(this::refreshData, 1000);
                            });
                        });
                    } else {
                        // 显示详细错误信息
                        String errorInfo = "Location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo();
                        Log.e("Location", errorInfo);
                        // The error is shown to the user with its code and text, and it is also
                        // logged.
                        runOnUi(()-> Toast.makeText(requireActivity(),"定位失败："+errorInfo,Toast.LENGTH_LONG).show());
                    }
                } else {
                    Log.e("Location", "Location Result is Null");
                }
                // This runs after success, error and null alike, which is what makes each start
                // one-shot.
                if (locationClient!=null){
                    locationClient.stopLocation();
                }
            });

            // If permission is already held, location starts at once. Otherwise it starts from
            // handlePermissionResult once the prompt is granted.
            if (!PermissionUtils.checkLocationPermission(getActivity())) {
                requestPermissionsWithNewAPI();
            } else {
                startLocation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first page is requested immediately, usually before any city is known. The location
        // callback later refreshes with cityId.
        loadRequest();
    }

    private void startLocation() {
        // 开始定位
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void refreshData() {
        // Resetting to page 1 makes the next response replace the list, and re-enabling isLoadMore
        // lets scrolling page again.
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    private void loadRequest() {

        // The keyboard is hidden on every request, including pages loaded by scrolling.
        ToolUtils.hideKeyboard(requireActivity());
        // The serial is incremented before sending, so any response still in flight now carries an
        // older serial and is ignored.
        final int serial = ++requestSerial;
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        // The page size of 20 matches the short-page check in onSuccess.
        params.put("size", "20");
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            params.put("companyName", searchEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(filtrateParams)) {
            // The filter JSON is parsed on every call. putAll lets its keys replace same-named
            // entries added above.
            Map<String, String> filterMap = JSON.parseObject(filtrateParams,
                    new TypeReference<Map<String, String>>() {
                    });
            params.putAll(filterMap);
        }
        if (!TextUtils.isEmpty(adCode)) {
            params.put("cityId", adCode);
        }

        networkClient.get(HttpApi.COMPANY_LIST_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    if (serial != requestSerial) {
                        return;
                    }
                    isLoading = false;
                    // The refresh spinner is cleared for every applied response, whatever its
                    // code.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Page 1 replaces the list and later pages append to it. Any new query has
                        // to go through refreshData so that current is 1 again; otherwise its rows
                        // are appended to the old results. An answer to an earlier request is
                        // dropped above.
                        if (current == 1) {
                            dataList.clear();
                        }
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray list = JSON.parseArray(data.getString("list"));
                        // Fewer than 20 rows marks the last page. For example, 13 rows stop
                        // further scroll loads, while exactly 20 keep loading on, so the next page
                        // may come back empty.
                        if (list.size() < 20) {
                            isLoadMore = false;
                        }
                        dataList.addAll(list.toJavaList(CompanyInfo.class));
                        // The empty view reflects the whole list, not just this page.
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        // A code of 100 logs the user out. Loading and the spinner were already
                        // reset above.
                        LoginManager.loginOut(requireActivity());
                    } else {
                        // Other codes step the page back the same way a failure does, so the next
                        // scroll to the end asks for the same page again, and the server's msg is
                        // shown.
                        if (current > 1) {
                            current--;
                        }
                        SVProgressHUD.showError(getActivity(), jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // onError only resets the paging state. onFailure also shows the message, but only
                // when the failed request is still the latest one.
                runOnUi(() -> onPageFailed(serial));
            }

            @Override
            public void onFailure(int statusCode, String message) {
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
        // Page 1 stays at 1. For example, a failed page 3 sets current back to 2, and the next
        // scroll requests 3 again.
        if (current > 1) {
            current--;
        }
        swipeRefreshLayout.setRefreshing(false);
        return true;
    }

    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        // Callbacks that arrive after the fragment has left its activity are dropped, because
        // getActivity is null.
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    private void setClicks() {
        // The city text and the location chip both open the city screen through the shared
        // launcher, and its result is handled in handleActivityResult.
        cityTextView.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CityActivity.class);
            activityResultLauncher.launch(intent);
        });

        locationLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CityActivity.class);
            activityResultLauncher.launch(intent);
        });
        searchLayout.setOnClickListener(view -> {
            // Searching runs only on this tap, not while typing. loadRequest reads the text from
            // the edit field.
            refreshData();
        });

        filtrateLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), FiltrateActivity.class);
            // Type 1 and the current filter JSON are passed to the filter screen so it can start
            // from the active filters.
            intent.putExtra("FILTRATE_TYPE", 1);
            intent.putExtra("FILTRATE_SCREEN", filtrateParams);
            activityResultLauncher.launch(intent);
        });
    }

}
