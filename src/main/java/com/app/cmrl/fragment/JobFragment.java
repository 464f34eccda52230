/*
 * Shows the signed-in company's jobs as a paged list. The list reloads from page one on resume, on
 * pull-down and through viewWillAppear, and pages forward as the user scrolls to the last row.
 * loadRequest builds each request from the shared current page and stamps it with requestSerial.
 * Its callbacks apply a result on the UI thread only while that serial is still the latest, so
 * current, isLoading and isLoadMore stay consistent across overlapping requests. Row actions
 * (detail, delete, edit, publish toggle) and the add button each send their own request and update
 * dataList in place.
 */
package com.app.cmrl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.activity.CreateJobActivity;
import com.app.cmrl.fragment.activity.JobDetailActivity;
import com.app.cmrl.fragment.adapter.JobManagerAdapter;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.view.OperateView;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class JobFragment extends Fragment {

    private final static String TAG = "JobFragment";

    private View mView;
    private RecyclerView recyclerView;
    private JobManagerAdapter mAdapter;
    /**
     * Backing list shared with the adapter by reference; each change to it here is followed by
     * notifyDataSetChanged so the rows match.
     */
    private final List<JobInfo> dataList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private OkNetworkClient networkClient;
    private RelativeLayout rightLayout;
    /**
     * One-based page number sent as current. It is raised before a next-page request and lowered
     * again when that request fails, so it names the page last asked for.
     */
    private int current = 1;
    private LinearLayout emptyLayout;
    /**
     * Cleared once a page returns fewer than 20 rows; only onRefreshRequest sets it again.
     */
    private boolean isLoadMore = true;
    /**
     * Serial of the latest list request. Only the response of that request is applied.
     */
    private int requestSerial = 0;
    /**
     * Set when a list request is sent and cleared when the latest one is answered or fails; while
     * set, the scroll listener asks for no further page.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps after inflating depend on this order: setDataSource needs recyclerView and
        // setupSwipeRefresh needs swipeRefreshLayout, both looked up in findIds.
        mView = inflater.inflate(R.layout.fragment_job, container, false);
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after creating or editing a job, from
        // page one.
        onRefreshRequest();
    }

    /**
     * Public entry that reloads from page one, the same as a pull-down refresh.
     */
    public void viewWillAppear() {
        onRefreshRequest();
    }

    private void findIds() {
        ImageView backImg = mView.findViewById(R.id.navi_back_img);
        TextView titleText = mView.findViewById(R.id.navigation_title);
        rightLayout = mView.findViewById(R.id.nav_right_layout);
        ImageView rightImg = mView.findViewById(R.id.right_navi_img);
        recyclerView = mView.findViewById(R.id.invite_rc_job_manager);

        titleText.setText("职位管理");
        backImg.setVisibility(View.GONE);
        rightImg.setImageResource(R.mipmap.icon_add_job_red);
        rightImg.setVisibility(View.VISIBLE);

        swipeRefreshLayout = mView.findViewById(R.id.job_manager_swipe_refresh_layout);
        emptyLayout = mView.findViewById(R.id.empty_layout);
        // Every request below goes through this client, so findIds must run before any request is
        // sent.
        networkClient = OkNetworkClient.getInstance(getActivity());
    }

    /**
     * 数据源设置
     */
    private void setDataSource() {

        // The adapter receives dataList itself, so later clear, addAll and remove calls on
        // dataList change what it shows.
        mAdapter = new JobManagerAdapter(getActivity(), dataList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        // 设置条目位置点监听（删除、编辑、发布/关闭）
        mAdapter.setOnItemPointListener((position, x, y) -> {
            // position indexes dataList directly; info is captured so the menu actions act on this
            // job object even if the list is redrawn meanwhile.
            JobInfo info = dataList.get(position);
            OperateView opView = new OperateView(getActivity());
            // The third entry depends on publishStatus: 1 offers the closing label, any other
            // value the publishing one, matching the value publishStatusJobRequest sends.
            opView.setup(
                    new Point(x, y),
                    List.of("删除", "编辑", info.getPublishStatus() == 1 ? "关闭" : "发布"),
                    index -> {
                        // Index 0 deletes only after the dialog's positive button; 1 opens the
                        // create screen with the job id; every other index toggles publishing at
                        // once.
                        if (index == 0) {
                            new IOSAlertController.Builder(getActivity())
                                    .setTitle("温馨提示")
                                    .setMessage("确认删除该职位？")
                                    .setPositiveButton("确定", (baseDialog, whichButton) -> removeRequest(info))
                                    .setNegativeButton("取消", null)
                                    .show();

                        } else if (index == 1) {
                            Intent intent = new Intent(getActivity(), CreateJobActivity.class);
                            // The id is passed as a string under JOB_DETAIL_ID, the same key the
                            // detail screen receives below.
                            intent.putExtra("JOB_DETAIL_ID", String.valueOf(info.getId()));
                            startActivity(intent);

                        } else {
                            publishStatusJobRequest(info);
                        }
                    });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) requireActivity().findViewById(android.R.id.content)).addView(opView, params);
        });

        mAdapter.setOnItemClickListener(position -> {

            JobInfo info = dataList.get(position);
            Intent intent = new Intent(getActivity(), JobDetailActivity.class);
            intent.putExtra("JOB_DETAIL_ID", String.valueOf(info.getId()));
            startActivity(intent);

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // itemCount covers every row in dataList, so the check compares against the whole
                // loaded list, not just the last page.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires whenever the last row is visible, no page is loading and the last page has
                // not yet been reached; each trigger moves to the next page. For example, with 45
                // jobs, pages 1 and 2 return 20 rows each and page 3 returns 5, which stops
                // further paging.
                if (isLoadMore && !isLoading && itemCount > 0 && lastVisibleItem == itemCount - 1) {
                    current++;
                    loadRequest();
                }
            }
        });
    }

    /**
     * 设置事件
     */
    private void setClicks() {

        rightLayout.setOnClickListener(v -> {
            // The create screen opens only after the server approves; see loadJobJudgmentRequest.
            loadJobJudgmentRequest();
        });

    }

    /**
     * 下拉刷新控件
     */
    private void setupSwipeRefresh() {

        // 设置刷新时进度条的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 设置下拉刷新的事件监听
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    /**
     * 下拉刷新
     */
    private void onRefreshRequest() {
        // Resetting current makes the response replace dataList instead of appending, and
        // resetting isLoadMore allows paging again after the last page was reached.
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    /**
     * 加载列表数据
     */
    private void loadRequest() {
        // Incrementing here makes any request still in flight stale. For example, a scroll sends
        // serial 3 for page 2, then a refresh sends serial 4 for page 1; when serial 3 answers,
        // the checks below ignore it.
        final int serial = ++requestSerial;
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        map.put("current", String.valueOf(current));
        // This size must match the 20 used below to detect the last page.
        map.put("size", "20");
        // The company id of the stored user decides whose jobs are listed.
        map.put("companyId", String.valueOf(userInfo.getCompanyId()));
        networkClient.get(HttpApi.JOB_LIST_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {

                // With no attached activity the response is dropped.
                if (getActivity()!=null) {
                    requireActivity().runOnUiThread(() -> {
                        // This check runs on the UI thread, where loadRequest also increments
                        // requestSerial, so it compares against the newest serial.
                        if (serial != requestSerial) {
                            return;
                        }
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        if (jsonObject.getIntValue("code") == 200) {
                            // Page one replaces the list, and later pages append to it. An answer
                            // to an earlier request is dropped above, so current is still the page
                            // asked for.
                            if (current == 1) {
                                dataList.clear();
                            }
                            // data is read as text and parsed again to reach its list array.
                            JSONArray datas = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("list"));
                            // A page of exactly 20 rows leaves paging on, so one more request
                            // follows, which may come back empty.
                            if (datas.size() < 20) {
                                isLoadMore = false;
                            }
                            dataList.addAll(datas.toJavaList(JobInfo.class));
                            // The placeholder follows the whole list, so an empty later page keeps
                            // showing the rows already loaded.
                            if (!dataList.isEmpty()) {
                                emptyLayout.setVisibility(View.GONE);

                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();

                        } else {
                            // A rejected page steps current back as onPageFailed does, so the next
                            // scroll asks for that page again; page 1 stays at 1.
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
                // Both failure paths go through onPageFailed on the UI thread, where the serial
                // check runs.
                runOnUi(() -> onPageFailed(serial));
            }

            @Override
            public void onFailure(int code, String body) {
                runOnUi(() -> onPageFailed(serial));
            }
        });
    }

    /**
     * A list request that failed: unless a newer one was sent since, loading ends and the page
     * steps back, so the next scroll asks for the same page again.
     */
    private void onPageFailed(int serial) {
        if (serial != requestSerial) {
            return;
        }
        isLoading = false;
        // A failed page-one request leaves current at 1, so the next refresh or scroll starts from
        // page one.
        if (current > 1) {
            current--;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 删除职位
     */
    private void removeRequest(JobInfo jobInfo) {
        // The HUD stays up until a callback dismisses it on the UI thread.
        SVProgressHUD hud = new SVProgressHUD(requireActivity());
        hud.show();

        Map<String, String> params = new HashMap<>();
        // ids carries the single id of this job.
        params.put("ids", String.valueOf(jobInfo.getId()));
        networkClient.postJson(HttpApi.INVITE_DELETE_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // jobInfo is the same object taken from dataList, so remove finds it; no
                        // reload follows, so current and paging state are unchanged.
                        dataList.remove(jobInfo);
                        mAdapter.notifyDataSetChanged();

                    } else if (code == 100) {
                        // A code of 100 signs the user out through LoginManager instead of showing
                        // the message.
                        LoginManager.loginOut(requireActivity());

                    } else {
                        SVProgressHUD.showError(requireActivity(), jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUi(hud::dismiss);
            }

            @Override
            public void onFailure(int code, String body) {
                runOnUi(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(requireActivity(), body);
                });
            }
        });
    }

    /**
     * 发布/关闭职位
     * id  职位id
     * publishStatus  =1 发布；=-1 停用；
     */
    private void publishStatusJobRequest(JobInfo jobInfo) {
        SVProgressHUD hud = new SVProgressHUD(requireActivity());
        hud.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(jobInfo.getId()));
        // The new status is the opposite of the shown one: 1 is sent as -1, and any other value,
        // including 0, is sent as 1.
        params.put("publishStatus", jobInfo.getPublishStatus() == 1 ? "-1" : "1");
        networkClient.postJson(HttpApi.INVITE_PUBLISH_STATUS_JOB_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The job takes the value that was sent, read back from params, so the
                        // menu label flips on the next open without reloading the list.
                        jobInfo.setPublishStatus(Integer.parseInt(Objects.requireNonNull(params.get("publishStatus"))));
                        mAdapter.notifyDataSetChanged();

                    } else if (code == 100) {
                        LoginManager.loginOut(requireActivity());

                    } else {
                        SVProgressHUD.showError(requireActivity(), jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUi(hud::dismiss);
            }

            @Override
            public void onFailure(int code, String body) {
                runOnUi(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(requireActivity(), body);
                });
            }
        });
    }

    /**
     * Posts action to the UI thread only while the fragment has an activity; otherwise the action
     * is skipped, leaving any HUD or list state it would touch as it is.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * 判断能否新建职位，可以则进入新建页面
     */
    private void loadJobJudgmentRequest() {

        // Sends no query parameters; a code of 200 means a new job may be created.
        networkClient.get(HttpApi.INVITE_GET_JOB_JUDGMENT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    // Also stops any pull-down spinner still showing.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    if (jsonObject.getIntValue("code") == 200) {
                        startActivity(new Intent(getActivity(), CreateJobActivity.class));
                    } else {
                        SVProgressHUD.showError(getActivity(), jsonObject.getString("msg"));
                    }
                });

            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String body) {
                // The body passed to onFailure is shown as the error text.
                runOnUi(() -> SVProgressHUD.showError(getActivity(), body));
            }
        });

    }

}
