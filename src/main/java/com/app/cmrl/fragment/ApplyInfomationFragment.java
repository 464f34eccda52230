/*
 * Shows a paged news list with pull-to-refresh and scroll-to-load, and opens a detail screen for a
 * tapped item. onCreateView binds the views, sets the title, builds the list and sends the first
 * request. The scroll listener and the refresh listener both set current and then call
 * loadRequest. Responses are applied on the UI thread: page one replaces the list, later pages
 * append, and a page with fewer than 20 rows turns further loading off.
 */
package com.app.cmrl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.activity.InfomationDetailActivity;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.qz.adapter.InformationAdapter;
import com.app.cmrl.qz.model.InfomationInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyInfomationFragment extends Fragment {

    private static final String TAG = "ApplyInfomationFragment";
    private View mView;
    private RecyclerView recyclerView;
    private InformationAdapter mAdapter;
    private List<InfomationInfo> dataList = new ArrayList<>();
    /**
     * Next page to request. The scroll listener raises it and pull-to-refresh sets it back to 1.
     */
    private int current = 1;
    /**
     * Turned off when a page returns fewer than 20 rows, and turned on again only by
     * pull-to-refresh.
     */
    private boolean isLoadMore = true;
    /**
     * Stays true while a request is pending, which keeps the scroll listener from sending another.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OkNetworkClient networkClient;

    public ApplyInfomationFragment() {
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

        mView = inflater.inflate(R.layout.fragment_apply_infomation, container, false);
        findIds();
        setDataSource();
        setupSwipeRefresh();
        return mView;
    }

    private void findIds(){

        ImageView backImg = mView.findViewById(R.id.navi_back_img);
        TextView naviTitle = mView.findViewById(R.id.navigation_title);
        recyclerView = mView.findViewById(R.id.invite_rc_infomation);
        swipeRefreshLayout = mView.findViewById(R.id.info_swipe_refresh_layout);
        naviTitle.setText("资讯");
        // The back arrow of the shared navigation bar is hidden on this screen.
        backImg.setVisibility(View.GONE);

        networkClient = OkNetworkClient.getInstance(getContext());
    }

    private void setDataSource(){

        mAdapter = new InformationAdapter(getActivity(),dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            InfomationInfo item = dataList.get(position);
            Intent intent = new Intent(getActivity(), InfomationDetailActivity.class);
            intent.putExtra("INFO_TITLE",item.getTitle());
            intent.putExtra("INFO_AUTHOR",item.getAuthor());
            intent.putExtra("INFO_TIME",item.getUpdateTime());
            // The item's content is sent as WEBVIEW_LOAD_URL with load type 2, together with its
            // title, author and update time.
            intent.putExtra("WEBVIEW_LOAD_TYPE",2);
            intent.putExtra("WEBVIEW_LOAD_URL",item.getContent());
            startActivity(intent);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = linearLayoutManager.getItemCount();
                int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                // A new page is requested when the last row is visible, no request is pending, and
                // the previous page was full.
                if (isLoadMore && !isLoading && lastVisiblePos == (itemCount -1)){
                    current += 1;
                    loadRequest();
                }
            }
        });

        loadRequest();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // 下拉刷新逻辑
            current = 1;
            isLoadMore = true;
            loadRequest();
        });
    }

    private void loadRequest(){

        isLoading = true;
        // The page is captured per request, so only a page-one request clears the list, even if
        // current changes while the request is in flight.
        final int page = current;
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(page));
        params.put("size", "20");

        networkClient.get(HttpApi.INFORMATION_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                FragmentActivity activity = getActivity();
                // A response that arrives after the fragment has left its activity is not applied.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(()->{
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200){
                        if (page == 1){
                            dataList.clear();
                        }
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray list = JSON.parseArray(data.getString("list"));
                        // Fewer than 20 rows marks the last page. For example, 7 rows stop scroll
                        // loading until the next pull-to-refresh.
                        if (list.size() < 20){
                            isLoadMore = false;
                        }
                        dataList.addAll(list.toJavaList(InfomationInfo.class));
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100){
                        // A code of 100 logs the user out through the captured activity.
                        LoginManager.loginOut(activity);
                    } else {
                        // Other codes show the server's msg and leave current unchanged.
                        SVProgressHUD.showError(getActivity(), jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---"+error);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(()-> {
                        // A network error ends loading and the spinner, with no message shown to
                        // the user.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                Log.d(TAG,"error message ---"+message);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(()-> {
                        // The failure message is only logged. Loading and the spinner are reset
                        // just as in onError.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                }
            }
        });
    }

}
