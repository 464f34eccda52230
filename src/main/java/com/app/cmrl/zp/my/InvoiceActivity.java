/*
 * Collects invoice details for an order passed as JSON in the ORDER_INVOICE extra and submits them
 * to INVITE_INVOICING_URL as a form post. The screen shows the order's rounded total. The user
 * picks an invoice type from a FiltrateView overlay and fills in the title, the tax number and an
 * optional remark. Tapping the right nav button checks the fields and asks for confirmation; only
 * then does invoiceRequest send the form. A 200 reply finishes the activity with result code 101.
 */
package com.app.cmrl.zp.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.FiltrateView;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.model.OrderInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceActivity extends AppCompatActivity {
    private static final String TAG = "InvoiceActivity";
    private OkNetworkClient networkClient;
    private LinearLayout backLayout;
    private TextView invoicePriceTextView;
    private RelativeLayout invoiceTypeLayout;
    private TextView invoiceTypeTextView;

    private EditText invoiceEdit;
    private EditText identNumberEdit;
    private EditText remarkEdit;

    private RelativeLayout rightLayout;
    private ScrollView scrollView;

    /**
     * Set only when the extra holds a non-empty string; invoiceRequest reads its id.
     */
    private OrderInfo orderInfo;

    /**
     * -1 means no type chosen yet and blocks submission; otherwise it is the chosen position in
     * dataList.
     */
    private int typeIndex = -1;

    /**
     * Options shown in the type overlay; the chosen position is stored in typeIndex.
     */
    private final List<StatusModel> dataList = StatusModel.initWithInvoiceArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_invoice);

        findIds();
        setClicks();
        // Must run after findIds because it writes into invoicePriceTextView.
        setDataSource();


    }
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navigationTitle = findViewById(R.id.navigation_title);  //标题

        rightLayout = findViewById(R.id.nav_right_layout);
        TextView rightTitle = findViewById(R.id.nav_right_title);

        TextView invoiceText = findViewById(R.id.invoice_content_text);
        invoicePriceTextView = findViewById(R.id.invoice_price_text);

        invoiceTypeLayout = findViewById(R.id.invoice_type_layout);
        invoiceTypeTextView = findViewById(R.id.invoice_type_text);
        TextView typeTitle = findViewById(R.id.title_type_text);

        invoiceEdit = findViewById(R.id.invoice_edit);
        identNumberEdit = findViewById(R.id.identification_num_edit);
        remarkEdit = findViewById(R.id.remark_edit);
        scrollView = findViewById(R.id.invoice_scroll_view);

        networkClient =OkNetworkClient.getInstance(this);

        navigationTitle.setText("申请开票");
        rightTitle.setText("提交");
        invoiceText.setText("服务费");
        typeTitle.setText("企业");
    }
    private void setDataSource(){
        String invoiceInfo = getIntent().getStringExtra("ORDER_INVOICE");
        if (!TextUtils.isEmpty(invoiceInfo)){
            orderInfo = JSON.parseObject(invoiceInfo,OrderInfo.class);
            double totalPrice = ToolUtils.customRound(orderInfo.getTotalPrice());

            // Whole amounts drop the decimal part: 12.0 shows as "12", while 12.5 stays "12.5".
            if (totalPrice % 1.0 == 0) {
                invoicePriceTextView.setText(String.valueOf((int) totalPrice));
            }else {
                invoicePriceTextView.setText(String.valueOf(totalPrice));
            }


        }

    }

    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        rightLayout.setOnClickListener(v -> {
            // The checks run in order, and the first failure shows its hint and stops; the remark
            // is optional and is not checked.
            if (typeIndex == -1) {
                SVProgressHUD.showInfo(InvoiceActivity.this, "请选择发票类型");
                return;
            }
            if (TextUtils.isEmpty(invoiceEdit.getText().toString())) {
                SVProgressHUD.showInfo(InvoiceActivity.this, "请输入发票抬头");
                return;
            }
            if (TextUtils.isEmpty(identNumberEdit.getText().toString())) {
                SVProgressHUD.showInfo(InvoiceActivity.this, "请输入纳税人识别号");
                return;
            }

            String msg = "请再次确认开票信息，确认提交后发票即时开出，如因开票信息填写错误导致的开票需红冲或无法再次开具，后续责任由企业自行承担。";
            // The request is sent only from the positive button; the null negative listener just
            // closes the dialog.
            new IOSAlertController.Builder(InvoiceActivity.this)
                    .setTitle("请确认提交")
                    .setMessage(msg)
                    .setPositiveButton("确认", (dialog, which) -> invoiceRequest())
                    .setNegativeButton("取消", null)
                    .show();

        });
        invoiceTypeLayout.setOnClickListener(v -> {
            // The keyboard is hidden first so the overlay is not covered by it.
            ToolUtils.hideKeyboard(InvoiceActivity.this);

            FiltrateView filtrateView = new FiltrateView(InvoiceActivity.this);
            filtrateView.setupData(320, dataList);
            // Preselects the current choice; -1 on the first open.
            filtrateView.setCurrentSelection(typeIndex);
            filtrateView.setOnItemSelectedListener((model, index) -> {
                invoiceTypeTextView.setText(model.getTitle());
                invoiceTypeTextView.setTextColor(getColor(R.color.color22));
                typeIndex = index;
            });

            // The overlay is added to the activity's content root so it draws over the form; a new
            // one is created on each tap.
            ViewGroup rootView = findViewById(android.R.id.content);
            rootView.addView(filtrateView);
            filtrateView.show();
        });

    }

    private void invoiceRequest(){
        // The HUD stays up until one of the three callbacks dismisses it.
        SVProgressHUD svProgressHUD = new SVProgressHUD(InvoiceActivity.this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();

        UserInfo userInfo = AppConfig.getUserInfo();

        params.put("orderId", String.valueOf(orderInfo.getId()));
        // AppConfig.getUserInfo() is dereferenced directly, so a signed-in user is required here.
        params.put("meUserId", String.valueOf(userInfo.getId()));
        params.put("content", "服务费");
        // Position 0 in the list is sent as type 1, position 1 as type 2, and so on; titleType is
        // always "1".
        params.put("type", String.valueOf(typeIndex+1));
        params.put("titleType", "1");
        params.put("title", invoiceEdit.getText().toString());
        params.put("taxNum", identNumberEdit.getText().toString());
        // An empty remark is left out of the form instead of being sent blank.
        if (!TextUtils.isEmpty(remarkEdit.getText().toString())){
            params.put("remark", remarkEdit.getText().toString());
        }
        networkClient.postForm(HttpApi.INVITE_INVOICING_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    switch (code) {
                        case 200:
                            Intent intent = new Intent();
                            // Result code 101, with an empty intent, tells the caller that the
                            // invoice was submitted.
                            setResult(101,intent);
                            finish();

                            break;
                        case 100:   //登陆失效退出登陆
                            LoginManager.loginOut(InvoiceActivity.this);
                            break;
                        default:
                            SVProgressHUD.showError(InvoiceActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // A transport error only dismisses the HUD; the message is logged but not shown.
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String message) {
                // Handle failure and ensure the UI is updated on the main thread
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(InvoiceActivity.this, message);
                });
            }
        });

    }
}
