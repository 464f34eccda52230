/*
 * Shows the user's saved phrases as a list fetched 20 per page from the server, with
 * pull-to-refresh and a further page loaded whenever the last row scrolls into view. Tapping a row
 * or the add button opens CreateUseFulActivity for a result, and RESULT_OK reloads from page 1. A
 * long press confirms and deletes one row, and the header button toggles a sort mode in which
 * dragged rows are reordered on screen and the drop is sent to the server, followed by a reload.
 * dataList is shared with the adapter, and current, isLoadMore, isLoading and loadSeq together
 * decide which page responses are applied.
 */
package com.app.cmrl.qz.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.NotificationCenter;
import com.app.cmrl.qz.adapter.UseFulAdapter;
import com.app.cmrl.qz.back.ItemMoveCallback;
import com.app.cmrl.qz.interfaces.OnItemMoveListener;
import com.app.cmrl.qz.model.UseFulInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UseFulActivity extends AppCompatActivity {
    private final static String TAG = "UseFulActivity";
    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private RelativeLayout nextStepLayout;
    private RelativeLayout rightLayout;
    private TextView rightTextView;
    private LinearLayout emptyLayout;
    /**
     * Shared client from OkNetworkClient.getInstance; every request callback below hops back to
     * the UI thread with runOnUiThread before touching views or dataList.
     */
    private OkNetworkClient networkClient;

    private UseFulAdapter mAdapter;

    /**
     * The adapter is built over this same list instance, so every add, remove or move here must be
     * followed by a notify call on mAdapter.
     */
    private final List<UseFulInfo> dataList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 1-based page number sent as "current"; bumped by the scroll listener and reset to 1 by any
     * refresh.
     */
    private int current = 1;
    /**
     * Cleared once a page returns fewer than 20 rows; set again only by a refresh from page 1.
     */
    private boolean isLoadMore = true;
    private boolean isSort = false;
    /**
     * Blocks the scroll listener from firing a second page request while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * Incremented per loadRequest so that only the newest request's success is applied; older
     * responses are dropped.
     */
    private int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_use_ful);

        // findIds must run first because the later steps use the views, the network client and the
        // launcher it assigns.
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView textView = findViewById(R.id.navigation_title);

        recyclerView = findViewById(R.id.invite_rc_use_ful);
        nextStepLayout = findViewById(R.id.next_step);
        TextView qzBottomText = findViewById(R.id.qz_bottom_text);

        rightLayout = findViewById(R.id.nav_right_layout);
        rightTextView = findViewById(R.id.nav_right_title);

        this.swipeRefreshLayout = findViewById(R.id.useful_swipe_refresh_layout);
        this.emptyLayout = findViewById(R.id.empty_layout);

        networkClient = OkNetworkClient.getInstance(this);

        nextStepLayout.setAlpha(1.0F);
        textView.setText("常用语");
        qzBottomText.setText("添加常用语");

        rightTextView.setText("排序");
        rightTextView.setTextColor(getColor(R.color.color0B));

        // The result launcher is registered here, inside onCreate, which is before the activity is
        // started, as the Activity Result API requires.
        this.activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );
    }


    /**
     * Only RESULT_OK reloads; a cancelled editor leaves the list as it is.
     */
    private void handleActivityResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            current = 1;
            isLoadMore = true;
            loadRequest();
        }
    }


    private void setDataSource() {
        mAdapter = new UseFulAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // The listener is shared by ItemMoveCallback and the adapter, and the three callbacks form
        // one drag: onStartDrag records the start, onItemMove runs once per row crossed, and
        // onEndDrag sends one sort request.
        this.moveListener = new OnItemMoveListener() {
            @Override
            public void onItemMove(int fromP, int toP) {
                Log.e(TAG, "----- onItemMove ----" + fromP + " ---- " + toP);
                // The row moves on screen at each step; fromPosition keeps where the drag began.
                dataList.add(toP, dataList.remove(fromP));
                // The notify call has to follow the list change, or the adapter's rows and
                // dataList would disagree.
                mAdapter.notifyItemMoved(fromP, toP);
                // Each step overwrites this, so at the drop it holds the row's final index.
                toPosition = toP;
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // 在开始拖动时的操作
                Log.e(TAG, "---------- onStartDrag --------");
                // Both ends start at the grabbed row, so a drag that never crosses a row ends with
                // fromPosition equal to toPosition.
                fromPosition = viewHolder.getAdapterPosition();
                toPosition = fromPosition;
                // The drag is started by hand from the adapter's handle, not by the touch helper
                // on its own.
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onEndDrag(RecyclerView.ViewHolder viewHolder) {
                // 在结束拖动时的操作
                Log.e(TAG, "---------- onEndDrag --------");

                // fromPosition is where this drag began and toPosition where the row now sits; a
                // drop in place sends nothing.
                if (fromPosition == toPosition) {
                    return;
                }
                UseFulInfo dropInfo = dataList.get(toPosition);
                // The row it landed on has shifted one place back towards where the drag began.
                UseFulInfo target = dataList.get(fromPosition < toPosition ? toPosition - 1 : toPosition + 1);

                // Example: in [A,B,C,D], dragging A from 0 to 2 leaves [B,C,A,D], so dropInfo is
                // A, target is C at index 1 and type is 2. Dragging D from 3 to 1 leaves
                // [A,D,B,C], so target is B at index 2 and type is 1. The target's sort value is
                // what gets sent.
                int type = fromPosition < toPosition ? 2 : 1;
                sortRequest(String.valueOf(dropInfo.getId()), String.valueOf(target.getSort()), type);
            }
        };

        // The touch helper must exist before any onStartDrag call, because that callback reads the
        // itemTouchHelper field.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(moveListener);
        this.itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Passes the row's id and title as extras; the add button launches the same screen with no
        // extras.
        mAdapter.setOnItemClickListener((position) -> {
            UseFulInfo useFulInfo = dataList.get(position);
            Intent intent = new Intent(this, CreateUseFulActivity.class);
            intent.putExtra("ADD_USE_FUL", String.valueOf(useFulInfo.getId()));
            intent.putExtra("USE_FUL_CONTENT", useFulInfo.getTitle());
            activityResultLauncher.launch(intent);
        });

        // The lambda captures the UseFulInfo object, not the position, so removeRequest can find
        // the row even if the list changes before the user confirms.
        mAdapter.setOnLongClickListener(position -> {
            UseFulInfo useFulInfo = dataList.get(position);
            new IOSAlertController.Builder(this).setTitle("温馨提示").setMessage("确认删除该常用语？")
                    .setPositiveButton("确定", (dialog, which) -> removeRequest(useFulInfo))
                    .setNegativeButton("取消", null)
                    .show();
        });

        mAdapter.setOnItemMoveListener(moveListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 当RecyclerView滑到底部时，加载下一页数据
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 rows loaded and row 19 visible, page 2 is requested. The
                // itemCount check keeps an empty list from paging, and isLoading stops repeat
                // scroll events from firing duplicate requests.
                if (isLoadMore && !isLoading && itemCount > 0 && (lastVisibleItemPosition == itemCount - 1)) {
                    current++;
                    loadRequest();
                }
            }
        });

        // The first page load starts here, after the adapter is attached, so its result has a list
        // to fill.
        loadRequest();
    }


    private void loadRequest() {
        // page and seq are captured now because current and loadSeq can change before the response
        // arrives.
        final int page = current;
        final int seq = ++loadSeq;
        isLoading = true;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("current", String.valueOf(current));
        paramsMap.put("size", "20");

        networkClient.get(HttpApi.USE_FUL_LIST_URL, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // A newer request has started, for example a pull-to-refresh during a page
                    // load, so this response is ignored and the newer one will clear isLoading.
                    if (seq != loadSeq) {
                        return;
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);

                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Page 1 replaces the list, so a refresh does not append duplicates; later
                        // pages append.
                        if (page == 1) {
                            dataList.clear();
                        }

                        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                        JSONArray jsonArray = JSON.parseArray(json.getString("list"));
                        // Example: with 45 phrases, pages 1 and 2 return 20 each and page 3
                        // returns 5, which stops paging. With exactly 40, page 3 returns an empty
                        // list, which also stops it.
                        if (jsonArray.size() < 20) {
                            isLoadMore = false;
                        }

                        List<UseFulInfo> files = jsonArray.toJavaList(UseFulInfo.class);
                        dataList.addAll(files);

                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(UseFulActivity.this);
                    } else {
                        SVProgressHUD.showError(UseFulActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    // Only the newest request may clear the flag, since an older failure must not
                    // unblock paging while a newer load is running.
                    if (seq == loadSeq) {
                        isLoading = false;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                runOnUiThread(() -> {
                    if (seq == loadSeq) {
                        isLoading = false;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    SVProgressHUD.showError(UseFulActivity.this, reason);
                });
            }
        });
    }

    /**
     * Sends the dragged row's id, the neighbour's sort value and a direction type (2 for a
     * downward drag, 1 for an upward one), as worked out in onEndDrag.
     */
    private void sortRequest(String id, String sort, int type) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("sort", sort);
        paramsMap.put("type", String.valueOf(type));

        networkClient.postJson(HttpApi.SORT_USEFUL_URL, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);

                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Reloads from page 1 so that the list and its sort values match the
                        // server after the move.
                        onRefreshRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(UseFulActivity.this);
                    } else {
                        SVProgressHUD.showError(UseFulActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    SVProgressHUD.showError(UseFulActivity.this, error);
                    // After a transport error the list is also reloaded, which replaces the
                    // locally dragged order with the server's.
                    onRefreshRequest();
                });
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    SVProgressHUD.showError(UseFulActivity.this, reason);
                });
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // 在这里执行下拉刷新操作
            onRefreshRequest();
        });
    }

    /**
     * Resets paging and reloads page 1; used by pull-to-refresh and after a sort request.
     */
    private void onRefreshRequest() {
        this.current = 1;
        this.isLoadMore = true;
        loadRequest();
    }

    /**
     * A blocking progress HUD stays up until one of the three callbacks dismisses it.
     */
    private void removeRequest(UseFulInfo info) {
        SVProgressHUD hud = new SVProgressHUD(UseFulActivity.this);
        hud.show();

        Map<String, String> paramsMap = new HashMap<>();
        // A single id is sent under the plural key "ids".
        paramsMap.put("ids", String.valueOf(info.getId()));

        networkClient.postJson(HttpApi.DELETE_USEFUL_URL, paramsMap, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Removes by object, which uses List.remove(Object) and thus UseFulInfo's
                        // equals, and no reload follows.
                        dataList.remove(info);
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // A NotificationCenter event tells EventBus subscribers elsewhere that the
                        // phrase set changed.
                        EventBus.getDefault().post(new NotificationCenter());
                    } else if (code == 100) {
                        LoginManager.loginOut(UseFulActivity.this);
                    } else {
                        SVProgressHUD.showError(UseFulActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(UseFulActivity.this, reason);
                });
            }
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());

        nextStepLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, CreateUseFulActivity.class);
            activityResultLauncher.launch(intent);
        });

        rightLayout.setOnClickListener(view -> {
            // With nothing loaded there is nothing to sort, so a hint is shown and the mode stays
            // unchanged.
            if (dataList.isEmpty()) {
                SVProgressHUD.showInfo(this, "请添加常用语");
                return;
            }
            isSort = !isSort;
            if (isSort) {
                rightTextView.setText("完成");
            } else {
                rightTextView.setText("排序");
            }
            // The adapter gets the new mode and redraws all rows, with the header label switching
            // between 完成 and 排序.
            mAdapter.setSortMenu(isSort);
            mAdapter.notifyDataSetChanged();
        });
    }

    // 拖动与移动
    private ItemTouchHelper itemTouchHelper;
    private OnItemMoveListener moveListener;

    /**
     * Adapter indices of the current drag: fromPosition is set once at start, toPosition after
     * each move.
     */
    private int fromPosition;
    private int toPosition;

    /**
     * Registered in findIds; used for both adding and editing, and its result goes to
     * handleActivityResult.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
}
