// Part of the replacement backend server (stubs/server): what a company buys and its account. The
// catalogue (data.json "vipPlans": MemberVipInfo fields plus type = the VIP tab 1..5;
// "resumePackages": ResumePackageInfo fields). Orders ("orders": OrderInfo fields plus meUserId,
// objectId, imageUrl, createTime and granted) start unpaid (status 1); billing is not rebuilt, so
// nothing here makes an order paid: the WeChat page shows it unpaid with a link the user taps to the
// WeChat app, which isn't here, the Alipay string leads nowhere, a bank transfer only puts the order
// under review (status 3), and the pay status is the order's status as stored. Only a free plan is
// completed (status 2) at once. A completed order grants what it sells once (granted): a VIP plan
// sets the company's entitlements (RecruiterRoutes.EQUITY: positionNum, accountNum, communication;
// résumé downloads added to resumeNum), a VIP record
// ("vipRecords": MemberVipInfo's vipName, position, communication, accountNum, expiredTime) and
// the users' vip fields; a résumé package adds downloads and a record ("packageRecords":
// resumeName, addNum, createTime). Contracts ("contracts": ContractInfo fields plus orderId,
// companyId, type 1 online / 2 offline, companyTaxNum, email, companyBank, companyBankNum,
// eqbSignId, signUrl): the e-signature service can't be had, so an online contract waits for its
// signature (the order's contractStatus 4) on a page this server serves; offline ones are
// submitted (3); signed is 1. Invoices ("invoices") are issued at once as an image this server
// serves. Sub-accounts ("subAccounts": AccountInfo fields plus userId, companyId, parentId,
// position) are company users of their own, added with an SMS code sent with sedType 3. A disabled
// one (status -1) is signed out and refused at sign-in (DISABLED); a sub-account's résumé downloads
// spend its share (resumeNum) as well as the company's.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class PurchaseRoutes implements Routes {
    static final String ORDERS = "orders";
    static final String VIP_RECORDS = "vipRecords";
    static final String PACKAGE_RECORDS = "packageRecords";
    static final String CONTRACTS = "contracts";
    static final String INVOICES = "invoices";
    static final String SUB_ACCOUNTS = "subAccounts";
    static final String DISABLED = "该账号已被停用，请联系主账号";
    /** Order status: 1 待支付, 2 已完成 (paid), 3 转账审核中, 4 已关闭. */
    static final int UNPAID = 1, PAID = 2, TRANSFER = 3, CLOSED = 4;
    /** Order contractStatus: 0 none, 1 signed, 3 offline contract submitted, 4 awaiting the e-signature. */
    static final int SIGNED = 1, SUBMITTED = 3, AWAITING_SIGNATURE = 4;
    private static final DateTimeFormatter NUMBER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String[] INVOICE_TYPES = {"电子普通发票", "电子专用发票"};

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.INVITE_MEMBER_VIP_URL, this::vipPlans);
        server.route(HttpApi.INVITE_RESUME_PACKAGE_LIST_URL, req -> catalogue("resumePackages"));
        server.route(HttpApi.INVITE_SAVE_ORDER_URL, this::saveOrder);
        server.route(HttpApi.INVITE_ORDER_PAY_URL, this::pay);
        server.route(HttpApi.INVITE_PAY_STATUS_URL, this::payStatus);
        server.route(HttpApi.INVITE_ORDER_LIST_URL, this::orders);
        server.route(HttpApi.INVITE_QX_ORDER_URL, this::cancel);
        server.route(HttpApi.INVITE_SIGN_CONTRACT_URL, this::signContract);
        server.route(HttpApi.INVITE_CONTRACT_LIST_URL, req -> ReplacementServer.page(req, records(CONTRACTS, req.user())));
        server.route(HttpApi.INVITE_EQB_URL, this::eqbSign);
        server.route(HttpApi.INVITE_INVOICING_URL, this::invoice);
        server.route(HttpApi.INVITE_VIP_CZ_LIST_URL, req -> ReplacementServer.page(req, records(VIP_RECORDS, req.user())));
        server.route(HttpApi.INVITE_RESUME_PACKAGE_CZ_LIST_URL, req -> ReplacementServer.page(req, records(PACKAGE_RECORDS, req.user())));
        server.route(HttpApi.INVITE_GET_EQUITY_DETAIL_LIST_URL, this::equityDetail);
        server.route(HttpApi.INVITE_SUB_ACCOUNT_LIST_URL, req -> ReplacementServer.page(req, records(SUB_ACCOUNTS, req.user())));
        server.route(HttpApi.INVITE_ADD_SUB_ACCOUNT_URL, this::addSubAccount);
        server.route(HttpApi.INVITE_SUB_ACCOUNT_SWITCH_URL, this::switchSubAccount);
        server.route(HttpApi.INVITE_DELETE_ACCOUNT_URL, this::deleteSubAccounts);
        server.route(HttpApi.INVITE_DIS_RESUME_NUM_URL, this::allotResumeNum);
    }

    private static String now() {
        return LocalDateTime.now().format(ChatRoutes.TIME);
    }

    private static JSONArray catalogue(String key) {
        return ((JSONObject) ReplacementServer.dataFile("data.json")).getJSONArray(key);
    }

    /**
     * type = the VIP tab (1..5); data = its plans.
     */
    private Object vipPlans(Request req) {
        int type = req.integer("type", 1);
        List<Object> plans = new ArrayList<>();
        for (Object plan : catalogue("vipPlans")) {
            if (((JSONObject) plan).getIntValue("type") == type) {
                plans.add(plan);
            }
        }
        return plans;
    }

    /**
     * The company's records of a table, newest first; paid orders are granted first.
     */
    private List<JSONObject> records(String table, JSONObject user) {
        int companyId = user.getIntValue("companyId");
        settle(companyId);
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : server.store().table(table)) {
            if (record.getIntValue("companyId") == companyId) {
                result.add(0, record);
            }
        }
        return result;
    }

    // ---- orders

    /**
     * objectId (a plan or package), type 1 VIP / 2 résumé package; data = {orderId}. A free plan
     * is completed at once, once per company.
     */
    private Object saveOrder(Request req) {
        JSONObject user = req.user();
        int type = req.integer("type", 0);
        int objectId = req.integer("objectId", 0);
        JSONObject item = null;
        if (type == 1 || type == 2) {
            for (Object entry : catalogue(type == 1 ? "vipPlans" : "resumePackages")) {
                if (((JSONObject) entry).getIntValue("id") == objectId) {
                    item = (JSONObject) entry;
                }
            }
        }
        if (item == null) {
            throw new Refusal(500, "套餐不存在");
        }
        boolean free = item.getDoubleValue("price") == 0;
        int companyId = user.getIntValue("companyId");
        if (free) {
            for (JSONObject order : server.store().table(ORDERS)) {
                if (order.getIntValue("companyId") == companyId && order.getIntValue("type") == type
                        && order.getIntValue("objectId") == objectId && order.getIntValue("status") != CLOSED) {
                    throw new Refusal(500, "此免费套餐已激活过");
                }
            }
        }
        String time = now();
        JSONObject order = new JSONObject(true);
        order.put("companyId", companyId);
        order.put("companyName", user.getString("companyFullName").isEmpty() ? user.getString("companyName") : user.getString("companyFullName"));
        order.put("name", item.getString("name"));
        order.put("totalPrice", item.getDoubleValue("price"));
        order.put("type", type);
        order.put("status", free ? PAID : UNPAID);
        order.put("contractStatus", 0);
        order.put("invoiceStatus", 0);
        order.put("invoiceDownloadUrl", "");
        order.put("contactId", "");
        order.put("eqbSignId", "");
        order.put("updateTime", time);
        order.put("meUserId", user.getIntValue("id"));
        order.put("objectId", objectId);
        order.put("imageUrl", "");
        order.put("createTime", time);
        order.put("granted", false);
        server.store().insert(ORDERS, order);
        String number = "CM" + LocalDateTime.now().format(NUMBER_TIME) + String.format("%04d", order.getIntValue("id"));
        order.put("number", number);
        order.put("payQrCode", free ? "" : wechatPage(order));
        order.put("aliPayCode", free ? "" : "app_id=ALIPAY_APP_ID_PLACEHOLDER&method=alipay.trade.app.pay&charset=utf-8"
                + "&biz_content={\"out_trade_no\":\"" + number + "\",\"total_amount\":\""
                + String.format("%.2f", order.getDoubleValue("totalPrice")) + "\",\"subject\":\"" + order.getString("name")
                + "\"}&sign=ALIPAY_SIGN_PLACEHOLDER");
        settle(companyId);
        JSONObject data = new JSONObject(true);
        data.put("orderId", String.valueOf(order.getIntValue("id")));
        return data;
    }

    /**
     * The sub-account record of a company user; null for a company's own account.
     */
    static JSONObject subAccount(Store store, int userId) {
        return store.table(SUB_ACCOUNTS).stream().filter(a -> a.getIntValue("userId") == userId).findFirst().orElse(null);
    }

    /**
     * The WeChat H5 pay page of an order, served by this server: the order awaiting payment and a
     * link the user taps to hand over to the WeChat app (weixin://), which isn't here.
     */
    private String wechatPage(JSONObject order) {
        String name = "pay/wechat/" + order.getString("number") + ".html";
        String html = "<html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body>"
                + "<h3>" + order.getString("name") + "</h3><p>订单编号：" + order.getString("number") + "</p><p>¥"
                + String.format("%.2f", order.getDoubleValue("totalPrice")) + "</p><p>待支付</p>"
                + "<p><a href=\"weixin://wap/pay?prepayid=" + order.getString("number") + "\">打开微信支付</a></p></body></html>";
        server.store().putFile(name, html.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
        return server.url() + "obs/" + name;
    }

    private JSONObject ownOrder(JSONObject user, String id) {
        JSONObject order = id != null && id.matches("\\d+") ? server.store().find(ORDERS, Integer.parseInt(id)) : null;
        if (order == null || order.getIntValue("companyId") != user.getIntValue("companyId")) {
            throw new Refusal(500, "订单不存在");
        }
        settle(order.getIntValue("companyId"));
        return order;
    }

    /**
     * orderId, payType 5 (WeChat H5) or 6 (Alipay): data = {objectStr} (the page or the order
     * string); payType 3 with imageUrl (the transfer receipt): the order goes under review.
     */
    private Object pay(Request req) {
        JSONObject order = ownOrder(req.user(), req.str("orderId"));
        String payType = req.required("payType");
        if (order.getIntValue("status") != UNPAID) {
            throw new Refusal(500, "订单状态已变更，无法支付");
        }
        switch (payType) {
            case "5", "6" -> {
                JSONObject data = new JSONObject(true);
                data.put("objectStr", order.getString(payType.equals("5") ? "payQrCode" : "aliPayCode"));
                return data;
            }
            case "3" -> {
                String imageUrl = req.str("imageUrl");
                if (imageUrl == null) {
                    throw new Refusal(500, "请上传回执单");
                }
                order.put("imageUrl", imageUrl);
                order.put("status", TRANSFER);
                order.put("updateTime", now());
                return null;
            }
            default -> throw new Refusal(500, "不支持的支付方式");
        }
    }

    /**
     * id = an order; data = its status as stored (2 = paid).
     */
    private Object payStatus(Request req) {
        return ownOrder(req.user(), req.str("id")).getIntValue("status");
    }

    /**
     * current, size, optional status; the company's orders, newest first.
     */
    private Object orders(Request req) {
        int status = req.integer("status", 0);
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject order : records(ORDERS, req.user())) {
            if (status == 0 || order.getIntValue("status") == status) {
                result.add(order);
            }
        }
        return ReplacementServer.page(req, result);
    }

    /**
     * id; closes an unpaid order.
     */
    private Object cancel(Request req) {
        JSONObject order = ownOrder(req.user(), req.str("id"));
        if (order.getIntValue("status") != UNPAID) {
            throw new Refusal(500, "该订单不能取消");
        }
        order.put("status", CLOSED);
        order.put("updateTime", now());
        return null;
    }

    /**
     * Grants every completed order of the company that has not been granted yet.
     */
    static void settle(Store store, int companyId) {
        for (JSONObject order : store.table(ORDERS)) {
            if (order.getIntValue("companyId") == companyId && order.getIntValue("status") == PAID
                    && !order.getBooleanValue("granted")) {
                order.put("granted", true);
                grant(store, order);
            }
        }
    }

    private void settle(int companyId) {
        settle(server.store(), companyId);
    }

    private static void grant(Store store, JSONObject order) {
        int companyId = order.getIntValue("companyId");
        JSONObject equity = RecruiterRoutes.equity(store, companyId);
        String time = now();
        if (order.getIntValue("type") == 1) {
            JSONObject plan = find(catalogue("vipPlans"), order.getIntValue("objectId"));
            equity.put("positionNum", plan.getIntValue("position"));
            equity.put("accountNum", plan.getIntValue("accountNum"));
            equity.put("communication", plan.getIntValue("communication"));
            equity.put("resumeNum", equity.getIntValue("resumeNum") + plan.getIntValue("resumeNum"));
            String expired = LocalDate.now().plusDays(plan.getIntValue("day")).toString();
            JSONObject record = new JSONObject(true);
            record.put("companyId", companyId);
            record.put("orderId", order.getIntValue("id"));
            record.put("vipName", plan.getString("name"));
            record.put("position", plan.getIntValue("position"));
            record.put("communication", plan.getIntValue("communication"));
            record.put("accountNum", plan.getIntValue("accountNum"));
            record.put("resumeNum", plan.getIntValue("resumeNum"));
            record.put("expiredTime", expired);
            record.put("createTime", time);
            store.insert(VIP_RECORDS, record);
            for (JSONObject user : store.users(Side.ZP).values()) {
                if (user.getIntValue("companyId") == companyId) {
                    user.put("vipOrderId", order.getIntValue("id"));
                    user.put("vipName", plan.getString("name"));
                    user.put("vipExpiredTime", expired);
                    user.put("vipExpiredDay", plan.getIntValue("day"));
                }
            }
        } else {
            JSONObject item = find(catalogue("resumePackages"), order.getIntValue("objectId"));
            equity.put("resumeNum", equity.getIntValue("resumeNum") + item.getIntValue("addNum"));
            JSONObject record = new JSONObject(true);
            record.put("companyId", companyId);
            record.put("orderId", order.getIntValue("id"));
            record.put("resumeName", item.getString("name"));
            record.put("addNum", item.getIntValue("addNum"));
            record.put("createTime", time);
            store.insert(PACKAGE_RECORDS, record);
        }
    }

    private static JSONObject find(JSONArray items, int id) {
        for (Object item : items) {
            if (((JSONObject) item).getIntValue("id") == id) {
                return (JSONObject) item;
            }
        }
        throw new IllegalStateException("catalogue entry missing: " + id);
    }

    // ---- contracts and invoices

    /**
     * orderId, type (1 online / 2 offline), companyTaxNum, contactPerson, contactNumber, email,
     * optional companyBank, companyBankNum, companyAddress; for a paid order without a contract.
     */
    private Object signContract(Request req) {
        JSONObject user = req.user();
        JSONObject order = ownOrder(user, req.str("orderId"));
        if (order.getIntValue("status") != PAID) {
            throw new Refusal(500, "订单未完成支付，不能申请合同");
        }
        if (!order.getString("contactId").isEmpty()) {
            throw new Refusal(500, "该订单已提交合同信息");
        }
        boolean online = !"2".equals(req.str("type"));
        JSONObject contract = new JSONObject(true);
        contract.put("name", order.getString("name"));
        contract.put("number", order.getString("number"));
        contract.put("totalPrice", order.getDoubleValue("totalPrice"));
        contract.put("contactPerson", req.required("contactPerson"));
        contract.put("contactNumber", req.required("contactNumber"));
        contract.put("companyFullName", order.getString("companyName"));
        contract.put("address", req.str("companyAddress", user.getString("address")));
        contract.put("createTime", now());
        contract.put("orderId", order.getIntValue("id"));
        contract.put("companyId", order.getIntValue("companyId"));
        contract.put("meUserId", user.getIntValue("id"));
        contract.put("type", online ? 1 : 2);
        contract.put("companyTaxNum", req.required("companyTaxNum"));
        contract.put("email", req.required("email"));
        contract.put("companyBank", req.str("companyBank", ""));
        contract.put("companyBankNum", req.str("companyBankNum", ""));
        server.store().insert(CONTRACTS, contract);
        contract.put("eqbSignId", online ? "ESIGN" + order.getString("number") : "");
        contract.put("signUrl", online ? contractPage(contract) : "");
        order.put("contactId", String.valueOf(contract.getIntValue("id")));
        order.put("eqbSignId", contract.getString("eqbSignId"));
        order.put("contractStatus", online ? AWAITING_SIGNATURE : SUBMITTED);
        order.put("updateTime", now());
        return null;
    }

    /**
     * The contract's signing page, served by this server (the e-signature service can't be had).
     */
    private String contractPage(JSONObject contract) {
        String name = "contract/" + contract.getString("number") + ".html";
        String html = "<html><head><meta charset=\"utf-8\"><title>服务合同</title></head><body><h3>增值服务合同</h3>"
                + "<p>合同编号：" + contract.getString("number") + "</p><p>甲方：" + contract.getString("companyFullName")
                + "（纳税人识别号 " + contract.getString("companyTaxNum") + "）</p><p>服务内容：" + contract.getString("name")
                + "</p><p>金额：¥" + String.format("%.2f", contract.getDoubleValue("totalPrice")) + "</p><p>联系人："
                + contract.getString("contactPerson") + " " + contract.getString("contactNumber") + "</p>"
                + "<p>待签署</p></body></html>";
        server.store().putFile(name, html.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
        return server.url() + "obs/" + name;
    }

    /**
     * eqbSignId, type 2; data = {status 1 and the signing link while the signature is awaited,
     * otherwise status 2 without one}.
     */
    private Object eqbSign(Request req) {
        JSONObject user = req.user();
        String eqbSignId = req.required("eqbSignId");
        for (JSONObject contract : server.store().table(CONTRACTS)) {
            if (contract.getIntValue("companyId") == user.getIntValue("companyId") && eqbSignId.equals(contract.getString("eqbSignId"))) {
                JSONObject order = server.store().find(ORDERS, contract.getIntValue("orderId"));
                boolean awaiting = order.getIntValue("contractStatus") == AWAITING_SIGNATURE;
                JSONObject data = new JSONObject(true);
                data.put("status", awaiting ? 1 : 2);
                data.put("signUrl", awaiting ? contract.getString("signUrl") : "");
                return data;
            }
        }
        throw new Refusal(500, "合同不存在");
    }

    /**
     * orderId, content, type (1 电子普通发票 / 2 电子专用发票), titleType, title, taxNum, optional
     * remark; for a paid order with a signed contract. The invoice is issued at once.
     */
    private Object invoice(Request req) {
        JSONObject user = req.user();
        JSONObject order = ownOrder(user, req.str("orderId"));
        int type = req.integer("type", 0);
        if (order.getIntValue("status") != PAID) {
            throw new Refusal(500, "订单未完成支付，不能开票");
        }
        if (order.getString("contactId").isEmpty() || order.getIntValue("contractStatus") != SIGNED) {
            throw new Refusal(500, "请先完成合同签署");
        }
        if (order.getIntValue("invoiceStatus") != 0) {
            throw new Refusal(500, "该订单已申请开票");
        }
        if (type < 1 || type > INVOICE_TYPES.length) {
            throw new Refusal(500, "请选择发票类型");
        }
        JSONObject invoice = new JSONObject(true);
        invoice.put("orderId", order.getIntValue("id"));
        invoice.put("companyId", order.getIntValue("companyId"));
        invoice.put("meUserId", user.getIntValue("id"));
        invoice.put("number", order.getString("number"));
        invoice.put("content", req.str("content", "服务费"));
        invoice.put("type", type);
        invoice.put("titleType", req.integer("titleType", 1));
        invoice.put("title", req.required("title"));
        invoice.put("taxNum", req.required("taxNum"));
        invoice.put("remark", req.str("remark", ""));
        invoice.put("totalPrice", order.getDoubleValue("totalPrice"));
        invoice.put("createTime", now());
        server.store().insert(INVOICES, invoice);
        String name = "invoice/" + order.getString("number") + ".png";
        server.store().putFile(name, invoiceImage(invoice), "image/png");
        order.put("invoiceStatus", 2);
        order.put("invoiceDownloadUrl", server.url() + "obs/" + name);
        order.put("updateTime", now());
        return null;
    }

    private static byte[] invoiceImage(JSONObject invoice) {
        BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 300);
        g.setColor(new Color(0xB00000));
        g.drawRect(10, 10, 579, 279);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
        String[] lines = {INVOICE_TYPES[invoice.getIntValue("type") - 1], "No. " + invoice.getString("number"),
                invoice.getString("title"), invoice.getString("taxNum"), invoice.getString("content")
                + "  ¥" + String.format("%.2f", invoice.getDoubleValue("totalPrice")), invoice.getString("createTime")};
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 30, 50 + i * 40);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- entitlement log

    /**
     * current, size, optional type (2 简历下载, 1 每日沟通, 3 职位发布), optional startTime and
     * endTime (yyyy-MM-dd, both ends included); data = page of EquityInfo {content (HTML),
     * updateTime}, newest first, built from the company's downloads, new chats and published jobs.
     */
    private Object equityDetail(Request req) {
        JSONObject user = req.user();
        int companyId = user.getIntValue("companyId");
        int type = req.integer("type", 0);
        String start = req.str("startTime");
        String end = req.str("endTime");
        List<JSONObject> entries = new ArrayList<>();
        if (type == 0 || type == 2) {
            for (JSONObject record : server.store().table(RecruiterRoutes.DOWNLOADS)) {
                if (record.getIntValue("companyId") == companyId) {
                    entries.add(entry("下载简历 <font color='#E00101'>" + seekerName(record) + "</font>，简历下载次数 -1", record));
                }
            }
        }
        if (type == 0 || type == 1) {
            for (JSONObject record : server.store().table(HomeRoutes.INTERACTIONS)) {
                if (record.getIntValue("companyId") == companyId) {
                    entries.add(entry("与 <font color='#E00101'>" + seekerName(record) + "</font> 沟通，每日沟通次数 -1", record));
                }
            }
        }
        if (type == 0 || type == 3) {
            for (JSONObject record : server.store().table(HomeRoutes.JOBS)) {
                if (record.getIntValue("companyId") == companyId) {
                    entries.add(entry("发布职位 <font color='#E00101'>" + record.getString("name") + "</font>，职位发布数 -1", record));
                }
            }
        }
        entries.removeIf(e -> start != null && end != null && (e.getString("updateTime").substring(0, 10).compareTo(start) < 0
                || e.getString("updateTime").substring(0, 10).compareTo(end) > 0));
        entries.sort(Comparator.comparing((JSONObject e) -> e.getString("updateTime")).reversed());
        return ReplacementServer.page(req, entries);
    }

    private String seekerName(JSONObject record) {
        JSONObject seeker = server.store().user(Side.QZ, record.getIntValue("userId"));
        return seeker == null ? "" : seeker.getString("name");
    }

    private static JSONObject entry(String content, JSONObject record) {
        JSONObject entry = new JSONObject(true);
        entry.put("content", content);
        String time = record.getString("createTime");
        entry.put("updateTime", time == null || time.length() < 10 ? "0000-00-00" : time);
        return entry;
    }

    // ---- sub-accounts

    private JSONObject ownSubAccount(JSONObject user, String id) {
        JSONObject account = id != null && id.matches("\\d+") ? server.store().find(SUB_ACCOUNTS, Integer.parseInt(id)) : null;
        if (account == null || account.getIntValue("companyId") != user.getIntValue("companyId")) {
            throw new Refusal(500, "子账号不存在");
        }
        return account;
    }

    private void checkResumeNum(JSONObject user, int resumeNum) {
        if (resumeNum < 0) {
            throw new Refusal(500, "请输入简历下载次数");
        }
        if (resumeNum > RecruiterRoutes.equity(server.store(), user.getIntValue("companyId")).getIntValue("resumeNum")) {
            throw new Refusal(500, "简历下载次数不足");
        }
    }

    /**
     * userName, phone (AES), code (sent with sedType 3), position, resumeNum (a share of the
     * company's downloads); a company user of its own in the same company. The company's VIP
     * accounts (accountNum, the main account included; 1 without VIP) limit how many there are.
     */
    private Object addSubAccount(Request req) {
        JSONObject user = req.user();
        int companyId = user.getIntValue("companyId");
        String phone = AccountRoutes.decrypt(req, "phone").trim();
        String userName = req.required("userName");
        String position = req.required("position");
        int resumeNum = req.integer("resumeNum", -1);
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(400, "请输入正确的手机号");
        }
        settle(companyId);
        int accountNum = Math.max(1, RecruiterRoutes.equity(server.store(), companyId).getIntValue("accountNum"));
        if (records(SUB_ACCOUNTS, user).size() >= accountNum - 1) {
            throw new Refusal(500, "子账号数量已达上限（" + (accountNum - 1) + "个），请升级会员");
        }
        checkResumeNum(user, resumeNum);
        if (server.store().userByPhone(Side.ZP, phone) != null) {
            throw new Refusal(500, "该手机号已注册");
        }
        if (!"3".equals(server.store().smsSedType(phone))) {
            throw new Refusal(500, "验证码错误");
        }
        server.store().useCode(phone, req.required("code"));
        JSONObject member = server.store().createUser(Side.ZP, phone, null);
        for (String field : List.of("companyId", "companyName", "companyFullName", "logo", "businessLicense", "introduce",
                "album", "provinceId", "provinceName", "cityId", "cityName", "address", "industryId", "industryName",
                "scaleId", "scaleName", "financeTypeId", "financeTypeName", "labelId", "labelName", "workTimeStart",
                "workTimeEnd", "authStatus", "registerProgress", "vipOrderId", "vipName", "vipExpiredDay", "vipExpiredTime")) {
            member.put(field, user.get(field));
        }
        member.put("userName", userName);
        member.put("position", position);
        JSONObject account = new JSONObject(true);
        account.put("userName", userName);
        account.put("phone", phone);
        account.put("status", 1);
        account.put("resumeNum", resumeNum);
        account.put("createTime", now());
        account.put("userId", member.getIntValue("id"));
        account.put("companyId", companyId);
        account.put("parentId", user.getIntValue("id"));
        account.put("position", position);
        server.store().insert(SUB_ACCOUNTS, account);
        return null;
    }

    /**
     * id, status 1 (enable) or -1 (disable).
     */
    private Object switchSubAccount(Request req) {
        JSONObject account = ownSubAccount(req.user(), req.str("id"));
        int status = req.integer("status", 0);
        if (status != 1 && status != -1) {
            throw new Refusal(400, "参数错误：status");
        }
        account.put("status", status);
        if (status == -1) {
            server.store().signOutAll(Side.ZP, account.getIntValue("userId"));
        }
        return null;
    }

    /**
     * ids (comma-separated); removes the sub-accounts and their users.
     */
    private Object deleteSubAccounts(Request req) {
        JSONObject user = req.user();
        List<JSONObject> accounts = new ArrayList<>();
        for (String id : req.required("ids").split(",")) {
            accounts.add(ownSubAccount(user, id.trim()));
        }
        for (JSONObject account : accounts) {
            server.store().table(SUB_ACCOUNTS).remove(account);
            server.store().deleteUser(Side.ZP, account.getIntValue("userId"));
        }
        return null;
    }

    /**
     * id, resumeNum; the sub-account's share of the company's downloads.
     */
    private Object allotResumeNum(Request req) {
        JSONObject user = req.user();
        JSONObject account = ownSubAccount(user, req.str("id"));
        int resumeNum = req.integer("resumeNum", -1);
        checkResumeNum(user, resumeNum);
        account.put("resumeNum", resumeNum);
        return null;
    }
}
