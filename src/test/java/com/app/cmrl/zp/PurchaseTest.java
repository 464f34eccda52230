/*
 * Drives the recruiter's paid features end to end under Robolectric. Each test builds real
 * screens, taps their views, and checks both what the screens show and the rows held in the
 * replacement server's store. A fresh recruiter is created and signed in before every test, so
 * each test starts with its own company and no orders. Where an outside party would act, such as
 * billing marking an order paid or a contract being signed, tests edit store rows directly and
 * then reopen or resume a screen to see it react. Shared helpers lay out list rows, read dialog
 * messages, fill fields and fetch files the server serves.
 */
package com.app.cmrl.zp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.MainActivity;
import com.app.cmrl.R;
import com.app.cmrl.TestSupport;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.fragment.activity.ResumeDetailActivity;
import com.app.cmrl.login.LoginActivity;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.my.AccountEquityActivity;
import com.app.cmrl.zp.my.CreateSubAccountActivity;
import com.app.cmrl.zp.my.EquityDetailActivity;
import com.app.cmrl.zp.my.InvoiceActivity;
import com.app.cmrl.zp.my.MemberVipActivity;
import com.app.cmrl.zp.my.MyOrderActivity;
import com.app.cmrl.zp.my.PublicTransferActivity;
import com.app.cmrl.zp.my.ResumePackageActivity;
import com.app.cmrl.zp.my.SignContractActivity;
import com.app.cmrl.zp.my.SubAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.RecruiterRoutes;
import server.ReplacementServer;
import server.Side;
import server.Store;

/** The recruiter's purchases and account: VIP plans, résumé packages, orders, contracts, invoices, entitlements, sub-accounts. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Shared state for the helpers: orders() and equity() filter by this recruiter's companyId,
     * and saveOrder sends token as its session header.
     */
    private ReplacementServer server;
    private Store store;
    private JSONObject recruiter;
    private String token;

    @Before
    public void signInRecruiter() {
        server = TestSupport.server();
        store = server.store();
        // Both image read permissions are granted up front, so any screen that checks them before
        // opening the photo picker finds them already granted.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // The fields are put on the user row before signIn and userView run, so both the session
        // and the cached UserInfo carry these values.
        recruiter = store.createUser(Side.ZP, TestSupport.newPhone(), "pw123456");
        recruiter.put("companyFullName", "深圳云帆科技有限公司");
        recruiter.put("userName", "王经理");
        recruiter.put("registerProgress", 6);
        recruiter.put("authStatus", 1);
        token = store.signIn(Side.ZP, recruiter.getIntValue("id"));
        // AppConfig holds the app-side identity and user. The JSON round trip turns the store's
        // view of the user into the UserInfo the screens read.
        AppConfig.setIdentity(1);
        AppConfig.setUser(JSON.parseObject(store.userView(Side.ZP, recruiter, token).toJSONString(), UserInfo.class));
    }

    @Test
    public void vipNeedsTheAgreementAndIsGrantedOnlyOncePaid() {
        MemberVipActivity vip = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.recycle_vip);
        TestSupport.waitUntil(() -> plans.getAdapter().getItemCount() == 2);
        // Buying before ticking the agreement box is refused with a hud message and must leave no
        // order in the store.
        row(plans, 1).findViewById(R.id.vip_buy_layout).performClick();
        assertEquals("请先阅读并同意示例公司增值服务协议", hudMessage());
        assertTrue(orders().isEmpty());

        // After the agreement is ticked, buying row 1 and choosing Alipay creates an order that
        // stays at status 1.
        vip.findViewById(R.id.vip_choose_img).performClick();
        row(plans, 1).findViewById(R.id.vip_buy_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay_layout).performClick();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 1);  // the Alipay SDK's own answer
        assertEquals("Alipay leaves it unpaid", 1, orders().get(0).getIntValue("status"));

        row(plans, 1).findViewById(R.id.vip_buy_layout).performClick();
        // The WeChat route opens a page for the second order, whose id travels as the
        // WECHAT_PAY_ORDER_ID extra. Returning while the order is still at status 1 makes the page
        // finish with RESULT_CANCELED, and no VIP name is set.
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay_layout).performClick();
        Intent page = TestSupport.nextStarted(vip);
        JSONObject order = orders().get(1);
        assertEquals(String.valueOf(order.getIntValue("id")), page.getStringExtra("WECHAT_PAY_ORDER_ID"));
        assertEquals(Activity.RESULT_CANCELED, wechatPay(page).getResultCode());
        assertEquals(1, order.getIntValue("status"));
        assertEquals("", AppConfig.getUserInfo().getVipName());

        order.put("status", 2);  // what billing would do: only test code marks an order paid
        // Once the store shows status 2, the same round trip ends with result code 200, a success
        // toast and the user's VIP name set to the annual plan.
        ShadowActivity paid = wechatPay(page);
        assertEquals(200, paid.getResultCode());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("年度套餐", AppConfig.getUserInfo().getVipName());

        // The equity screen then reflects the plan: a download total of 360 and one record whose
        // job limit reads 30.
        AccountEquityActivity equity = Robolectric.buildActivity(AccountEquityActivity.class).setup().get();
        RecyclerView records = equity.findViewById(R.id.rc_account_equity);
        TestSupport.waitUntil(() -> text(equity, R.id.equity_total_num_text).equals("简历包剩余下载次数: 360")
                && records.getAdapter().getItemCount() == 1);
        assertEquals("年度套餐", rowText(records, 0, R.id.equity_name_text));
        assertEquals("30", rowText(records, 0, R.id.equity_max_job_num_text));
    }

    @Test
    public void freePlanActivatesOnceAndBankTransferWaitsForReview() throws IOException {
        MemberVipActivity vip = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.recycle_vip);
        TestSupport.waitUntil(() -> plans.getAdapter().getItemCount() == 2);
        vip.findViewById(R.id.vip_choose_img).performClick();
        // Row 0 is the free plan. Confirming it activates the plan at once, so its order is
        // already at status 2 with no payment step.
        row(plans, 0).findViewById(R.id.vip_buy_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestSupport.waitUntil(() -> "免费体验套餐".equals(AppConfig.getUserInfo().getVipName()));
        assertEquals(2, orders().get(0).getIntValue("status"));
        // A second activation is refused with the already-activated message and adds no order, so
        // orders() still holds one entry.
        row(plans, 0).findViewById(R.id.vip_buy_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestSupport.waitUntil(() -> "此免费套餐已激活过".equals(hudMessage()));
        assertEquals(1, orders().size());

        // Three résumé packages are listed. Row 0 is bought by bank transfer, whose started intent
        // is used to build the transfer screen.
        ResumePackageActivity packages = Robolectric.buildActivity(ResumePackageActivity.class).setup().get();
        RecyclerView list = packages.findViewById(R.id.rc_package);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        packages.findViewById(R.id.package_choose_img).performClick();
        row(list, 0).findViewById(R.id.package_buy_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zz_pay_layout).performClick();
        PublicTransferActivity transfer = Robolectric.buildActivity(PublicTransferActivity.class, TestSupport.nextStarted(packages)).setup().get();
        // Confirming without a receipt is refused. The receipt is then supplied as the photo
        // result, carrying the PNG Uri from png().
        transfer.findViewById(R.id.confim_layout).performClick();
        assertEquals("请上传回执单", hudMessage());
        transfer.findViewById(R.id.upload_hzd_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_photo_layout).performClick();
        ShadowActivity shadow = shadowOf(transfer);
        // receiveResult answers the request the photo option started, as a picker app would, with
        // RESULT_OK and the file Uri.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(png(transfer)));
        transfer.findViewById(R.id.confim_layout).performClick();
        TestSupport.waitUntil(transfer::isFinishing);
        assertEquals("提交成功,等待管理员审核", ShadowToast.getTextOfLatestToast());
        // The package order is index 1, after the free plan's order, and sits at status 3 with its
        // receipt served at imageUrl. The résumé count stays at the free plan's 5, so the
        // package's downloads are not credited while the order awaits review.
        JSONObject order = orders().get(1);
        assertEquals("简历包50份|3", order.getString("name") + "|" + order.getIntValue("status"));
        assertTrue(served(order.getString("imageUrl")).length() > 0);
        assertEquals("the free plan's 5 only", 5, equity().getIntValue("resumeNum"));
    }

    @Test
    public void ordersStayUnpaidOnTheWechatPageCancelSignContractAndInvoice() {
        // Both orders for plan 3 go through the server's save-order route. Only the second is then
        // marked paid, as billing would do.
        int unpaid = saveOrder(3);
        JSONObject paid = store.find("orders", saveOrder(3));
        paid.put("status", 2);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rc_my_order);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the unpaid order, as the id check below proves.
        row(list, 1).findViewById(R.id.order_buy_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay_layout).performClick();
        Intent page = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(String.valueOf(unpaid), page.getStringExtra("WECHAT_PAY_ORDER_ID"));
        JSONObject order = store.find("orders", unpaid);
        // The served pay page must show the order's name, number, pending label and price with two
        // decimals, so 9.9 would read ¥9.90. It must also carry no script, so leaving for WeChat
        // happens only through the link that wechatPay taps.
        String html = served(page.getStringExtra("WEBVIEW_LOAD_URL"));
        assertTrue(html.contains(order.getString("name")) && html.contains(order.getString("number"))
                && html.contains(String.format("¥%.2f", order.getDoubleValue("totalPrice"))) && html.contains("待支付"));
        assertFalse("nothing hands over untapped", html.contains("<script"));
        assertEquals(Activity.RESULT_CANCELED, wechatPay(page).getResultCode());
        assertEquals(1, order.getIntValue("status"));
        // Cancelling and confirming moves the unpaid order to status 4 and changes its row to the
        // closed label.
        row(list, 1).findViewById(R.id.cancle_order_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestSupport.waitUntil(() -> rowText(list, 1, R.id.order_status_text).equals("已关闭"));
        assertEquals(4, store.find("orders", unpaid).getIntValue("status"));

        // Row 0 is the paid order. Its contract form rejects an email with no domain, then accepts
        // a full address, finishes, and sets contractStatus to 4.
        row(list, 0).findViewById(R.id.order_signing_contract_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(orders).getNextStartedActivityForResult();
        SignContractActivity sign = Robolectric.buildActivity(SignContractActivity.class, request.intent).setup().get();
        type(sign, R.id.nsr_sbh_edit, "91440300MA5F000000");
        type(sign, R.id.contact_person_edit, "王经理");
        type(sign, R.id.sign_telephone_edit, "13800000000");
        type(sign, R.id.sign_dzyx_edit, "wang@");
        sign.findViewById(R.id.nav_right_layout).performClick();
        assertEquals("请输入正确的邮箱", hudMessage());
        type(sign, R.id.sign_dzyx_edit, "wang@example.com");
        sign.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(sign::isFinishing);
        assertEquals(4, paid.getIntValue("contractStatus"));

        // The reopened list now offers to go and sign. Clearing started activities first means
        // nextStarted returns the intent from the tap, not one started during setup.
        orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        shadowOf(orders).clearNextStartedActivities();
        RecyclerView reloaded = orders.findViewById(R.id.rc_my_order);
        TestSupport.waitUntil(() -> rowText(reloaded, 0, R.id.order_signing_contract_text).equals("去签署合同"));
        row(reloaded, 0).findViewById(R.id.order_signing_contract_layout).performClick();
        Intent signing = TestSupport.nextStarted(orders);
        // Signing opens a plain WebViewActivity whose served page contains the tax number entered
        // on the form.
        assertEquals(WebViewActivity.class.getName(), signing.getComponent().getClassName());
        assertTrue(served(signing.getStringExtra("WEBVIEW_LOAD_URL")).contains("91440300MA5F000000"));

        paid.put("contractStatus", 1);  // the e-signature service's answer: signed
        orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView signed = orders.findViewById(R.id.rc_my_order);
        // With contractStatus 1, the row offers an invoice request, which opens InvoiceActivity
        // through startActivityForResult.
        TestSupport.waitUntil(() -> rowText(signed, 0, R.id.invoice_issuance_text).equals("申请开票"));
        row(signed, 0).findViewById(R.id.invoice_issuance_layout).performClick();
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class,
                shadowOf(orders).getNextStartedActivityForResult().intent).setup().get();
        type(invoice, R.id.invoice_edit, "深圳云帆科技有限公司");
        type(invoice, R.id.identification_num_edit, "91440300MA5F000000");
        // Submitting without an invoice type is refused. The type picker is the last child added
        // to the content frame, and its confirm button is tapped without changing the selection.
        invoice.findViewById(R.id.nav_right_layout).performClick();
        assertEquals("请选择发票类型", hudMessage());
        invoice.findViewById(R.id.invoice_type_layout).performClick();
        ViewGroup content = invoice.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.confirm_btn).performClick();
        invoice.findViewById(R.id.nav_right_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // A confirmed request finishes with result code 101 and sets invoiceStatus to 2. Its
        // download URL serves a file that starts with the PNG signature, and the reloaded row
        // offers the invoice download.
        TestSupport.waitUntil(invoice::isFinishing);
        assertEquals(101, shadowOf(invoice).getResultCode());
        assertEquals(2, paid.getIntValue("invoiceStatus"));
        assertTrue(served(paid.getString("invoiceDownloadUrl")).startsWith("\u0089PNG"));
        orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView invoiced = orders.findViewById(R.id.rc_my_order);
        TestSupport.waitUntil(() -> rowText(invoiced, 0, R.id.invoice_issuance_text).equals("下载发票"));
    }

    @Test
    public void entitlementLogFiltersByTypeAndDateRange() {
        // One download with a fixed past timestamp and one job stamped today give the log two
        // entries before any filter.
        JSONObject seeker = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        seeker.put("name", "张三");
        store.insert("downloads", JSON.parseObject("{\"companyId\":" + recruiter.getIntValue("companyId") + ",\"userId\":"
                + seeker.getIntValue("id") + ",\"createTime\":\"2025-01-05 10:00:00\"}"));
        store.insert("jobs", JSON.parseObject("{\"companyId\":" + recruiter.getIntValue("companyId")
                + ",\"name\":\"安卓开发\",\"createTime\":\"" + LocalDate.now() + " 09:00:00\"}"));
        EquityDetailActivity detail = Robolectric.buildActivity(EquityDetailActivity.class).setup().get();
        RecyclerView log = detail.findViewById(R.id.recyclerview_equity);
        TestSupport.waitUntil(() -> log.getAdapter().getItemCount() == 2);

        // Confirming the range sheet before any start date is picked is refused with a toast.
        detail.findViewById(R.id.screen_layout).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.confirm_layout).performClick();
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        // DatePickerDialog months count from 0, so month 1 day 1 falls after month 0 day 31 of the
        // same year, and a start after the end is refused.
        pickDate(range, R.id.start_date_layout, 2025, 1, 1);
        pickDate(range, R.id.end_date_layout, 2025, 0, 31);
        range.findViewById(R.id.confirm_layout).performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        // Moving the start to month 0 day 1 gives a one-month range. Only one entry remains in it,
        // and that row names the seeker whose résumé was downloaded.
        pickDate(range, R.id.start_date_layout, 2025, 0, 1);
        range.findViewById(R.id.confirm_layout).performClick();
        TestSupport.waitUntil(() -> log.getAdapter().getItemCount() == 1);
        assertTrue(rowText(log, 0, R.id.title_attr_text).contains("张三"));

        // Reset drops the range and brings back both entries.
        range.findViewById(R.id.reset_layout).performClick();
        TestSupport.waitUntil(() -> log.getAdapter().getItemCount() == 2);
    }

    @Test
    public void entitlementLogSwitchedWhileAPageLoadsStillPages() {
        JSONObject seeker = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        // The loop adds 21 downloads, one more than the 20 rows the first page shows, so a second
        // page is needed.
        for (int i = 0; i < 21; i++) {
            store.insert("downloads", JSON.parseObject("{\"companyId\":" + recruiter.getIntValue("companyId") + ",\"userId\":"
                    + seeker.getIntValue("id") + ",\"createTime\":\"2025-01-05 10:00:00\"}"));
        }
        EquityDetailActivity detail = Robolectric.buildActivity(EquityDetailActivity.class).setup().get();
        RecyclerView log = detail.findViewById(R.id.recyclerview_equity);
        TestSupport.settle();
        assertEquals(20, log.getAdapter().getItemCount());
        // Scrolling to the end asks for page two before the tab switch below.
        TestSupport.scrollToEnd(log);
        TestSupport.awaitAnswers();
        // The downloads tab asks for its page one while page two's answer of all entries is still queued.
        row(detail.findViewById(R.id.rc_detail_equity_change), 1).performClick();
        // After the switched tab's first page settles, scrolling again must still load its second
        // page and end with all 21 rows, not stay stuck at 20.
        TestSupport.settle();
        TestSupport.scrollToEnd(log);
        TestSupport.waitUntil(() -> log.getAdapter().getItemCount() == 21);
    }

    @Test
    public void subAccountNeedsItsSmsCodeThenSwitchesAndDeletes() {
        // accountNum 2 and resumeNum 10 give the company room for a sub-account and ten downloads
        // to share, which the create screen shows as its total.
        JSONObject equity = equity();
        equity.put("accountNum", 2);
        equity.put("resumeNum", 10);
        ActivityController<SubAccountActivity> controller = Robolectric.buildActivity(SubAccountActivity.class).setup();
        SubAccountActivity accounts = controller.get();
        accounts.findViewById(R.id.nav_right_layout).performClick();
        Intent add = TestSupport.nextStarted(accounts);
        // SUB_ACCOUNT 0 marks a new account. The default of -1 would reveal that the extra was
        // missing.
        assertEquals(0, add.getIntExtra("SUB_ACCOUNT", -1));
        CreateSubAccountActivity create = Robolectric.buildActivity(CreateSubAccountActivity.class, add).setup().get();
        TestSupport.waitUntil(() -> text(create, R.id.sub_all_download_text).equals("总下载次数: 10"));
        String phone = TestSupport.newPhone();
        type(create, R.id.sub_account_name_edit, "李助理");
        type(create, R.id.sub_account_phone_edit, phone);
        create.findViewById(R.id.sub_send_code_layout).performClick();
        TestSupport.waitUntil(() -> store.smsCode(phone) != null);
        TestSupport.settle();
        // Sending the code records the code and a send type of 3 in the store against the phone.
        assertEquals("3", store.smsSedType(phone));
        String code = store.smsCode(phone);
        // This picks a code that cannot match. If the real code is 000000 it types 111111, and
        // otherwise 000000, so the first submit must fail with the wrong-code message.
        type(create, R.id.sub_sms_code_edit, code.equals("000000") ? "111111" : "000000");
        type(create, R.id.sub_job_name_edit, "招聘专员");
        type(create, R.id.sub_download_num_edit, "4");
        create.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(() -> "验证码错误".equals(hudMessage()));
        // With the real code, the screen finishes and the new user row belongs to the recruiter's
        // company.
        type(create, R.id.sub_sms_code_edit, code);
        create.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(create::isFinishing);
        JSONObject member = store.userByPhone(Side.ZP, phone);
        assertEquals(recruiter.getIntValue("companyId"), member.getIntValue("companyId"));

        // Pausing and resuming the list screen makes it show the newly created account.
        controller.pause().resume();
        RecyclerView list = accounts.findViewById(R.id.invite_rc_sub_account);
        TestSupport.waitUntil(() -> rowText(list, 0, R.id.account_name_text).equals("李助理"));
        // The sub-account row is found by phone. The switch sets its status to -1, and the more
        // menu's delete, once confirmed, empties the list and removes the user.
        JSONObject account = store.table("subAccounts").stream()
                .filter(a -> phone.equals(a.getString("phone"))).findFirst().get();
        row(list, 0).findViewById(R.id.account_switch_img).performClick();
        TestSupport.waitUntil(() -> account.getIntValue("status") == -1);
        row(list, 0).findViewById(R.id.account_more_img).performClick();
        ViewGroup content = accounts.findViewById(android.R.id.content);
        clickButton(content.getChildAt(content.getChildCount() - 1), "删除账号");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(store.userByPhone(Side.ZP, phone) == null);
    }

    @Test
    public void subAccountDownloadsOnlyItsShareAndIsSignedOutOnceDisabled() {
        // The member is a ZP user in the recruiter's company. Its sub-account row starts with no
        // downloads of its own.
        equity().put("resumeNum", 10);
        String phone = TestSupport.newPhone();
        JSONObject member = store.createUser(Side.ZP, phone, "pw123456");
        member.put("companyId", recruiter.getIntValue("companyId"));
        member.put("authStatus", 1);
        JSONObject account = store.insert("subAccounts", JSON.parseObject("{\"userName\":\"李助理\",\"phone\":\"" + phone
                + "\",\"status\":1,\"resumeNum\":0,\"userId\":" + member.getIntValue("id") + ",\"companyId\":" + recruiter.getIntValue("companyId") + "}"));
        SubAccountActivity accounts = Robolectric.buildActivity(SubAccountActivity.class).setup().get();
        RecyclerView list = accounts.findViewById(R.id.invite_rc_sub_account);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.account_more_img).performClick();
        ViewGroup content = accounts.findViewById(android.R.id.content);
        // The allotment entry reuses the create screen, which shows the company total of 10.
        // Allotting 1 and saving finishes it.
        clickButton(content.getChildAt(content.getChildCount() - 1), "份数分配");
        CreateSubAccountActivity allot = Robolectric.buildActivity(CreateSubAccountActivity.class, TestSupport.nextStarted(accounts)).setup().get();
        TestSupport.waitUntil(() -> text(allot, R.id.sub_all_download_text).equals("总下载次数: 10"));
        type(allot, R.id.sub_download_num_edit, "1");
        allot.findViewById(R.id.nav_right_layout).performClick();
        TestSupport.waitUntil(allot::isFinishing);

        // Signing in as the member reaches MainActivity and replaces AppConfig's user. That user's
        // token is kept for the session check below.
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(signIn(phone)).getComponent().getClassName());
        String session = AppConfig.getUserInfo().getTokenValue();
        // The first download uses the single allotted download, and the second is refused. This
        // ends with the share at 0 and the company pool at 9 of its 10.
        assertTrue(download());
        assertFalse("the share is used up", download());
        assertEquals("0|9", account.getIntValue("resumeNum") + "|" + equity().getIntValue("resumeNum"));

        // Restores the recruiter as the app user, so the switch below is made from the main
        // account.
        AppConfig.setUser(JSON.parseObject(store.userView(Side.ZP, recruiter, token).toJSONString(), UserInfo.class));
        row(list, 0).findViewById(R.id.account_switch_img).performClick();
        TestSupport.waitUntil(() -> account.getIntValue("status") == -1);
        // Disabling drops the member's session, so its old token finds no user. A fresh sign-in
        // then shows the disabled-account message and starts no screen.
        assertNull(store.userByToken(Side.ZP, session));
        LoginActivity login = signIn(phone);
        TestSupport.waitUntil(() -> "该账号已被停用，请联系主账号".equals(hudMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- helpers

    private List<JSONObject> orders() {
        // Keeps only this company's orders, in the order the store's table returns them. Tests
        // rely on that, so the first order made is get(0).
        return store.table("orders").stream().filter(o -> o.getIntValue("companyId") == recruiter.getIntValue("companyId"))
                .collect(Collectors.toList());
    }

    /**
     * Returns the company's entitlement record, whose resumeNum and accountNum the tests read and
     * set.
     */
    private JSONObject equity() {
        return RecruiterRoutes.equity(store, recruiter.getIntValue("companyId"));
    }

    /** An unpaid order of a VIP plan, made as the app makes it; its id. */
    private int saveOrder(int planId) {
        // Builds the same JSON the app posts: the plan id as a string and type "1". The token goes
        // in the cm_me header.
        String body = "{\"objectId\":\"" + planId + "\",\"type\":\"1\"}";
        Request request = new Request.Builder().url(HttpApi.ZP_BASE_URL + HttpApi.INVITE_SAVE_ORDER_URL).header("cm_me", token)
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        // The call runs synchronously on the test thread, and the id comes from data.orderId. Any
        // IOException becomes an IllegalStateException, so tests need no throws clause.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data").getIntValue("orderId");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password goes into input_code, the agreement is ticked, then login is tapped. Callers
     * inspect what the returned screen started or showed.
     */
    private static LoginActivity signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_phone, phone);
        type(login, R.id.input_code, "pw123456");
        login.findViewById(R.id.r_agree_layout).performClick();
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Downloads a new seeker's résumé from its detail screen: whether it unlocked, or was refused for want of downloads. */
    private boolean download() {
        // Each call uses a new seeker, so an earlier unlock never makes the phone visible in
        // advance.
        JSONObject seeker = store.createUser(Side.QZ, TestSupport.newPhone(), "pw123456");
        seeker.put("registerProgress", 100);
        ResumeDetailActivity detail = Robolectric.buildActivity(ResumeDetailActivity.class,
                new Intent().putExtra("RESUME_DETAIL_ID", String.valueOf(seeker.getIntValue("id")))).setup().get();
        RecyclerView sections = detail.findViewById(R.id.resume_detail_recycler);
        TestSupport.waitUntil(() -> sections.getAdapter().getItemCount() > 0);
        // Tapping download in the header row and confirming the exchange either reveals the
        // seeker's phone or shows the shortage message. The wait ends on whichever comes first.
        row(sections, 0).findViewById(R.id.resume_header_download_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_confim_layout).performClick();
        TestSupport.waitUntil(() -> rowText(sections, 0, R.id.resume_header_phone_text).equals(seeker.getString("phone"))
                || "简历份数不足，请购买简历包".equals(hudMessage()));
        return rowText(sections, 0, R.id.resume_header_phone_text).equals(seeker.getString("phone"));
    }

    /** The text of a page or file the server serves at this URL. */
    private String served(String url) {
        // The URL is read as server.url(), then obs/, then a file key, and that key is looked up
        // in the store.
        byte[] bytes = store.file(url.substring((server.url() + "obs/").length()));
        // PNG files are decoded as ISO-8859-1 so each byte becomes one char and the 0x89 signature
        // byte survives for startsWith checks. UTF-8 would replace that byte.
        return new String(bytes, url.endsWith(".png") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
    }

    /**
     * Opens the WeChat pay page, taps its link to the WeChat app (which isn't here), sees the page
     * hand over, and comes back, as a user would; the page then asks the pay status and closes.
     */
    private ShadowActivity wechatPay(Intent page) {
        ActivityController<WKWebViewActivity> controller = Robolectric.buildActivity(WKWebViewActivity.class, page).setup();
        WebView web = controller.get().findViewById(R.id.wk_web_view);
        Matcher link = Pattern.compile("href=\"(weixin://[^\"]+)\">打开微信支付").matcher(served(page.getStringExtra("WEBVIEW_LOAD_URL")));
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        assertEquals(link.group(1), TestSupport.nextStarted(controller.get()).getDataString());
        // Pause then resume plays the return from WeChat. The page then finishes, and its result
        // code tells paid from unpaid.
        controller.pause().resume();
        TestSupport.waitUntil(controller.get()::isFinishing);
        return shadowOf(controller.get());
    }

    /**
     * Tapping the row opens a DatePickerDialog. After OK, the main looper is idled so the sheet
     * records the date before the next tap.
     */
    private static void pickDate(Dialog sheet, int rowId, int year, int month, int day) {
        sheet.findViewById(rowId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compresses a 4 by 4 bitmap as PNG into the cache dir and returns the file Uri as the
     * picker's result data.
     */
    private static Uri png(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * setText fires the field's text watchers the way typing would, replacing any earlier text.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches depth-first for a Button whose text equals label. It clicks the first match and
     * returns performClick's result, or returns false when no button matches.
     */
    private static boolean clickButton(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Measures and lays out the list at 1080 px wide and up to 20000 tall so the adapter binds
     * rows. A position that was not laid out has no view holder, and the call then throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns empty text while the row does not exist yet, so polling predicates can call it
     * before the list loads.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        if (list.getAdapter().getItemCount() <= position) {
            return "";
        }
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper so posted dialog shows run first, then reads sv_message from the
     * latest dialog. Returns null when there is no dialog or no such view.
     */
    private static String hudMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.sv_message);
        return message == null ? null : message.getText().toString();
    }
}
