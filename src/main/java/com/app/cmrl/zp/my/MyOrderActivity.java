/*
 * Shows the signed-in user's orders as a paged list with a horizontal status filter bar,
 * pull-to-refresh and loading on scroll to the bottom. loadRequest fetches page current, 20 rows
 * at a time, and either replaces or extends dataList, which OrderAdapter renders. The row
 * callbacks start payment, cancellation, invoice and contract flows; screens started through
 * activityResultLauncher report back by result code, and handleActivityResult either patches the
 * remembered orderInfo in place or reloads. An Alipay success runs three requests in order:
 * payment status, then user info, then a list reload. The paging fields current, isLoadMore and
 * isLoading are shared by the scroll listener, refresh and loadRequest.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnItemOrderOperateListener;
import com.app.cmrl.qz.interfaces.OnPaymentListener;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.adapter.OrderAdapter;
import com.app.cmrl.zp.adapter.OrderBarAdapter;
import com.app.cmrl.zp.dialog.PaymentDialog;
import com.app.cmrl.zp.model.ButtonInfo;
import com.app.cmrl.zp.model.EqbInfo;
import com.app.cmrl.zp.model.OrderInfo;
import com.app.cmrl.zp.util.AlipayManager;
import com.app.cmrl.zp.util.GlideImageSaver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends AppCompatActivity {
    private final static String TAG = "MyOrderActivity";

    /**
     * Filter bar entries; only the selected flag changes, and a tapped index is mapped to the
     * server status filter in the bar's click listener.
     */
    private final List<ButtonInfo> infoList = ButtonInfo.initOrderBarList();
    /**
     * Backing list passed by reference to OrderAdapter; it is changed in place and then followed
     * by notifyDataSetChanged, so it must never be reassigned.
     */
    private final List<OrderInfo> dataList = new ArrayList<>();

    private LinearLayout backLayout;
    private RecyclerView changeView, recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyLayout;

    private OrderBarAdapter changeAdapter;
    private OrderAdapter mAdapter;

    /**
     * 1-based page number. onRefreshRequest resets it to 1, the scroll listener increments it
     * before each loadRequest, and page 1 replaces dataList instead of appending.
     */
    private int current = 1;
    /**
     * Cleared once a page returns fewer than 20 rows; only onRefreshRequest sets it again.
     */
    private boolean isLoadMore = true;
    /**
     * True while a list page request is in flight. While true, scrolling to the bottom loads nothing.
     */
    private boolean isLoading = false;
    /**
     * Server status filter; 0 sends no status parameter at all. Set from the tab index: 3 becomes
     * 4, 4 becomes 3, and other indexes pass through unchanged.
     */
    private int status = 0;

    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * The order whose child screen is pending, so that handleActivityResult can update that row
     * without reloading. WeChat pay sets it to null, which skips the RESULT_OK and 101 branches.
     */
    private OrderInfo orderInfo;
    private OkNetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_order);

        // findIds must run first, because every later step uses the views, networkClient and
        // launcher it assigns.
        findIds();
        setDataSource();
        setClicks();
        setupSwipeRefresh();
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleView = findViewById(R.id.navigation_title);
        changeView = findViewById(R.id.rc_order_change);
        recyclerView = findViewById(R.id.rc_my_order);

        titleView.setText("我的订单");

        // 初始化下拉刷新组件
        swipeRefreshLayout = findViewById(R.id.my_order_swipe_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        networkClient = OkNetworkClient.getInstance(this);

        // Registered during onCreate, since an ActivityResultLauncher has to be registered before
        // the activity is started.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
    }

    /**
     * RESULT_OK marks the order status 2 and contract status 3, and sets a non-empty contactId so
     * a later invoice tap goes straight to InvoiceActivity. Code 101 sets invoice status 1. Code
     * 200 reloads the whole list even when orderInfo is null. Any other code is ignored.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && orderInfo != null) {
            orderInfo.setStatus(2);
            orderInfo.setContactId("1");
            orderInfo.setContractStatus(3);
            mAdapter.notifyDataSetChanged();
        } else if (result.getResultCode() == 101 && orderInfo != null) {
            orderInfo.setInvoiceStatus(1);
            mAdapter.notifyDataSetChanged();
        } else if (result.getResultCode() == 200) {
            onRefreshRequest();
        }
    }

    private void setupSwipeRefresh() {
        // 设置刷新颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // 设置刷新监听器
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequest);
    }

    /**
     * Resets paging and asks for page 1. dataList is cleared only when that page succeeds, so the
     * old rows stay visible while the request runs.
     */
    private void onRefreshRequest() {
        current = 1;
        isLoadMore = true;
        loadRequest();
    }

    private void setDataSource() {
        mAdapter = new OrderAdapter(this, dataList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Every callback receives an adapter position that indexes into dataList.
        mAdapter.setOnItemOrderOperateListener(new OnItemOrderOperateListener() {
            @Override
            public void onItemCopy(int index) {
                OrderInfo info = dataList.get(index);
                ToolUtils.copyText(MyOrderActivity.this, info.getNumber());
            }

            @Override
            public void onItemPay(int index) {
                // Captured as final, so the payment callbacks act on this order even if the list
                // is reloaded while the dialog is open.
                final OrderInfo info = dataList.get(index);
                PaymentDialog.showPaymentDialog(MyOrderActivity.this, info.getName(), info.getTotalPrice(), new OnPaymentListener() {
                    @Override
                    public void onWeChatPay() {
                        // Loads the order's pay QR URL in WKWebViewActivity with load type 1. The
                        // result arrives through the launcher, and only result code 200 has an
                        // effect because orderInfo is null.
                        Intent intent = new Intent(MyOrderActivity.this, WKWebViewActivity.class);
                        intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                        intent.putExtra("WEBVIEW_LOAD_URL", info.getPayQrCode());
                        intent.putExtra("WECHAT_PAY_ORDER_ID", String.valueOf(info.getId()));
                        orderInfo = null;
                        activityResultLauncher.launch(intent);

                    }

                    @Override
                    public void onAliPay() {
                        // With no Alipay order string, the payment SDK is never called and the
                        // user sees only a toast.
                        if (TextUtils.isEmpty(info.getAliPayCode())) {
                            Toast.makeText(MyOrderActivity.this, "支付异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AlipayManager.pay(MyOrderActivity.this, info.getAliPayCode(), new AlipayManager.AlipayCallback() {
                            @Override
                            public void onSuccess(Map<String, String> result) {
                                // Posted to the UI thread because the follow-up request chain
                                // shows a HUD and updates views.
                                runOnUiThread(() -> {
                                    // 支付成功，查询订单支付状态
                                    loadPayStatusRequest(String.valueOf(info.getId()));
                                });
                            }

                            @Override
                            public void onFailure(String resultStatus, String message) {
                                runOnUiThread(() -> Toast.makeText(MyOrderActivity.this, message, Toast.LENGTH_SHORT).show());
                            }

                            @Override
                            public void onConfirming(String message) {
                                runOnUiThread(() -> Toast.makeText(MyOrderActivity.this, message, Toast.LENGTH_SHORT).show());
                            }
                        });
                    }

                    @Override
                    public void onPublicTransfer() {
                        // Started with startActivity instead of the launcher, so finishing the
                        // transfer screen never reaches handleActivityResult.
                        Intent intent = new Intent(MyOrderActivity.this, PublicTransferActivity.class);
                        intent.putExtra("PAYMENT_ORDER_ID", String.valueOf(info.getId()));
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onItemQxOrder(int index) {
                // The row is looked up only when the user confirms, not when the dialog opens.
                new IOSAlertController.Builder(MyOrderActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("确定取消该套餐？")
                        .setPositiveButton("确定", (dialog, which) -> cancleOrderRequest(dataList.get(index)))
                        .setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemInvoice(int index) {
                // Three cases apply in order. Invoice status 2 with a download URL saves the
                // invoice image. An empty contactId first asks for contract confirmation and then
                // opens SignContractActivity. Otherwise InvoiceActivity opens. The order is passed
                // to either screen as a JSON string.
                orderInfo = dataList.get(index);
                if (orderInfo.getInvoiceStatus() == 2 && !TextUtils.isEmpty(orderInfo.getInvoiceDownloadUrl())) {
                    GlideImageSaver.saveImageWithGlide(MyOrderActivity.this, orderInfo.getInvoiceDownloadUrl());
                } else if (TextUtils.isEmpty(orderInfo.getContactId())) {
                    new IOSAlertController.Builder(MyOrderActivity.this)
                            .setTitle("请再次确认合同信息")
                            .setMessage("确认提交后无法撤回，如因合同信息填写错误导致合同作废的无法再次在线申请签署，需联系客服线下签署，由此产生的责任由企业自行承担。")
                            .setPositiveButton("点击申请", (dialog, which) -> {
                                Intent intent = new Intent(MyOrderActivity.this, SignContractActivity.class);
                                intent.putExtra("ORDER_SIGN_CONTRACT", JSON.toJSONString(orderInfo));
                                activityResultLauncher.launch(intent);
                            }).setNegativeButton("关闭", null).show();
                } else {
                    Intent intent = new Intent(MyOrderActivity.this, InvoiceActivity.class);
                    intent.putExtra("ORDER_INVOICE", JSON.toJSONString(orderInfo));
                    activityResultLauncher.launch(intent);
                }
            }

            @Override
            public void onItemBuyPackage(int index) {
                Intent intent = new Intent(MyOrderActivity.this, ResumePackageActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemSigningContract(int index) {
                // Status 2, contract status 0 and type 1 opens the contract form. Status 2 with
                // contract status 4 fetches an e-sign link. Any other combination does nothing.
                orderInfo = dataList.get(index);
                if (orderInfo.getStatus() == 2 && orderInfo.getContractStatus() == 0 && orderInfo.getType() == 1) {
                    Intent intent = new Intent(MyOrderActivity.this, SignContractActivity.class);
                    intent.putExtra("ORDER_SIGN_CONTRACT", JSON.toJSONString(orderInfo));
                    activityResultLauncher.launch(intent);
                } else if (orderInfo.getStatus() == 2 && orderInfo.getContractStatus() == 4) {
                    signContractRequest(String.valueOf(orderInfo.getEqbSignId()));
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int i, int i1) {
                super.onScrolled(view, i, i1);

                // Loads the next page when the last visible row is the last adapter row. For
                // example, with 20 rows loaded, last visible position 19 equals 20 - 1, so current
                // becomes 2. Because loadRequest sets isLoading at once, repeated onScrolled calls
                // do not send duplicate requests.
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // 获取最后一个可见 view 的位置
                int itemCount = manager.getItemCount();
                int lastItemPositions = manager.findLastVisibleItemPosition();
                // 当滑到底部时自动加载
                if (isLoadMore && !isLoading && lastItemPositions == (itemCount - 1)) {
                    current = current + 1;
                    loadRequest();
                }
            }
        });

        changeAdapter = new OrderBarAdapter(this, infoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        changeView.setLayoutManager(layoutManager);
        changeView.setAdapter(changeAdapter);
        changeAdapter.setOnItemClickListener(index -> {
            // Single selection: every entry is cleared before the tapped one is marked, and the
            // result is a reload from page 1 under the new filter.
            for (ButtonInfo info : infoList) {
                info.setSelected(false);
            }
            infoList.get(index).setSelected(true);
            changeAdapter.notifyDataSetChanged();

            if (index == 3) {
                status = 4;
            } else if (index == 4) {
                status = 3;
            } else {
                status = index;
            }
            onRefreshRequest();
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());
    }

    private void loadRequest() {
        // Set before the request goes out. Each of the three callbacks clears it on the UI thread,
        // which lets the next page load again.
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = AppConfig.getUserInfo();
        // Query: page number, fixed page size 20, the stored user's id, and status only when a
        // filter is active.
        map.put("current", String.valueOf(current));
        map.put("size", "20");
        map.put("meUserId", String.valueOf(userInfo.getId()));
        if (status > 0) {
            map.put("status", String.valueOf(status));
        }

        networkClient.get(HttpApi.INVITE_ORDER_LIST_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Result code 200 merges the rows, 100 logs the user out, and any other code shows
                // the server msg.
                runOnUiThread(() -> {
                    // 停止下拉刷新动画
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        if (current == 1) {
                            dataList.clear();
                        }
                        // The rows sit at data.list, and each level is read as a string and parsed
                        // again.
                        JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("list"));
                        // Tracks the fixed size 20. For example, with 35 orders, page 1 returns 20
                        // and paging continues, then page 2 returns 15 and paging stops. With
                        // exactly 40 orders, paging stops only when page 3 returns 0 rows.
                        if (array.size() < 20) {
                            isLoadMore = false;
                        }
                        dataList.addAll(array.toJavaList(OrderInfo.class));
                        // 检查数据是否为空，控制空布局的显示
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyOrderActivity.this);
                    } else {
                        SVProgressHUD.showError(MyOrderActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A transport error only logs and stops the spinner; the user sees no message.
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    // 停止下拉刷新动画
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                });
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    // 停止下拉刷新动画
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    SVProgressHUD.showError(MyOrderActivity.this, message);
                });
            }
        });
    }

    /**
     * The parameter shadows the orderInfo field, so cancelling never changes the order remembered
     * for activity results.
     */
    private void cancleOrderRequest(final OrderInfo orderInfo) {
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();

        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(orderInfo.getId()));
        networkClient.postJson(HttpApi.INVITE_QX_ORDER_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        // Under status filter 1 the cancelled order is removed from the list; in
                        // every other view it stays and is marked status 4 in place.
                        // remove(Object) matches by equals.
                        if (status == 1) {
                            dataList.remove(orderInfo);
                        } else {
                            orderInfo.setStatus(4);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyOrderActivity.this);
                    } else {
                        SVProgressHUD.showError(MyOrderActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // On a transport error only the HUD is dismissed; the order is left unchanged.
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(MyOrderActivity.this, message);
                });
            }
        });
    }

    /**
     * Requests an e-sign link for the given sign id, sending type fixed at "2".
     */
    private void signContractRequest(String eqbSignId) {
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();

        Map<String, String> map = new HashMap<>();
        map.put("eqbSignId", eqbSignId);
        map.put("type", "2");
        networkClient.postJson(HttpApi.INVITE_EQB_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        EqbInfo eqbInfo = object.getObject("data", EqbInfo.class);
                        // The signing page opens only when the returned status is 1 and the URL is
                        // non-empty; otherwise the HUD closes with no message. It is started with
                        // startActivity, so the list is not refreshed afterwards.
                        if (eqbInfo.getStatus() == 1 &&
                                !TextUtils.isEmpty(eqbInfo.getSignUrl())) {
                            Intent intent = new Intent(MyOrderActivity.this, WebViewActivity.class);
                            intent.putExtra("WEBVIEW_TITLE", "");
                            intent.putExtra("WEBVIEW_LOAD_TYPE", 0);
                            intent.putExtra("WEBVIEW_LOAD_URL", eqbInfo.getSignUrl());
                            startActivity(intent);
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(MyOrderActivity.this);
                    } else {
                        SVProgressHUD.showError(MyOrderActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(MyOrderActivity.this, message);
                });
            }
        });
    }

    /**
     * First step after an Alipay success: asks the server for the order's payment state by id.
     */
    private void loadPayStatusRequest(final String orderId) {
        SVProgressHUD hud = new SVProgressHUD(this);
        hud.show();

        Map<String, String> map = new HashMap<>();
        map.put("id", orderId);
        networkClient.get(HttpApi.INVITE_PAY_STATUS_URL, map, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        // This local shadows the status filter field. Only value 2 continues to
                        // the user reload; any other value ends silently once the HUD closes.
                        int status = object.getIntValue("data");
                        if (status == 2) {
                            loadUserRequest();
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(MyOrderActivity.this);
                    } else {
                        SVProgressHUD.showError(MyOrderActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(hud::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(MyOrderActivity.this, message);
                });
            }
        });
    }

    /**
     * Last step of the Alipay chain: it refreshes the stored user, reloads the list from page 1
     * and then shows the success toast. It sends no parameters and shows no HUD.
     */
    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject object = JSON.parseObject(response.getBody());
                    int code = object.getIntValue("code");
                    if (code == 200) {
                        // The server copy replaces the stored user, but the token value and
                        // RyUserId are carried over from the current stored user so they are kept.
                        UserInfo userInfo = object.getObject("data", UserInfo.class);
                        UserInfo userInfo1 = AppConfig.getUserInfo();
                        userInfo.setTokenValue(userInfo1.getTokenValue());
                        userInfo.setRyUserId(userInfo1.getRyUserId());
                        AppConfig.setUser(userInfo);

                        onRefreshRequest();

                        Toast.makeText(MyOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (code == 100) {
                        LoginManager.loginOut(MyOrderActivity.this);
                    } else {
                        SVProgressHUD.showError(MyOrderActivity.this, object.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // On a transport error this step only logs, so the list is not reloaded and no
                // success toast appears.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> SVProgressHUD.showError(MyOrderActivity.this, message));
            }
        });
    }

}
