// Part of the replacement backend server (stubs/server): accounts of both sides. Sign-up with an
// SMS code, sign-in by password or by a verified SMS code, password reset, profile read and partial update, phone
// and e-mail codes, chat ids, sign-out and account cancellation. Phone, e-mail and password arrive
// AES-encrypted (AES/ECB/PKCS5Padding, Base64) with the app's key.
package server;

import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountRoutes implements Routes {
    /** The key the app encrypts with (CacheManager.getAesKey()). */
    static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    /** Store table of phones whose SMS code was verified: {side, phone, time}. */
    static final String VERIFIED = "account.verified";
    /** Fields a profile update may not change. */
    private static final List<String> FIXED_FIELDS = List.of("id", "tokenValue", "ryToken",
            "ryUserId", "authStatus", "companyId", "educationBackgroundName", "vipOrderId", "vipName",
            "vipExpiredDay", "vipExpiredTime");

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.SEND_CODE_URL, this::sendCode);
        server.route(HttpApi.INVITE_SEND_CODE_URL, this::sendCode);
        server.route(HttpApi.VERIFY_CODE_URL, this::verifyCode);
        server.route(HttpApi.INVITE_VERIFY_CODE_URL, this::verifyCode);
        server.route(HttpApi.INVITE_SEND_EMAIL_CODE_URL, this::sendEmailCode);
        server.route(HttpApi.INVITE_VERIFY_EMAIL_CODE_URL, this::verifyEmailCode);
        server.route(HttpApi.LOGIN_REGISTER_URL, this::register);
        server.route(HttpApi.INVITE_REGISTER_URL, this::register);
        server.route(HttpApi.LOGIN_URL, this::login);
        server.route(HttpApi.INVITE_LOGIN_URL, this::login);
        server.route(HttpApi.SMS_LOGIN_URL, this::smsLogin);
        server.route(HttpApi.INVITE_SMS_LOGIN_URL, this::smsLogin);
        server.route(HttpApi.RETRIEVE_PWD_URL, this::retrievePwd);
        server.route(HttpApi.INVITE_RETRIEVE_PWD_URL, this::retrievePwd);
        server.route(HttpApi.GET_USERINFO_URL, this::userInfo);
        server.route(HttpApi.INVITE_GET_USERINFO_URL, this::userInfo);
        server.route(HttpApi.UPDATE_USER_URL, this::updateUser);
        server.route(HttpApi.INVITE_PERFECT_USER_MES_URL, this::updateUser);
        server.route(HttpApi.GET_RY_ID_URL, this::chatId);
        server.route(HttpApi.INVITE_GET_RY_ID_URL, this::chatId);
        server.route(HttpApi.LOGIN_OUT_URL, this::logout);
        server.route(HttpApi.INVITE_LOGIN_OUT_URL, this::logout);
        server.route(HttpApi.LOG_OFF_ACCOUNT_URL, this::logoff);
        server.route(HttpApi.INVITE_LOGOFF_ACCOUNT_URL, this::logoff);
    }

    /**
     * The plain text of an AES-encrypted parameter; refused when it can't be decrypted.
     */
    static String decrypt(Request req, String key) {
        String value = req.required(key);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] keyBytes = Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(400, "参数错误：" + key);
        }
    }

    private static String phone(Request req, String key) {
        String phone = decrypt(req, key).trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(400, "请输入正确的手机号");
        }
        return phone;
    }

    /**
     * phone (AES), sedType (company side: 1 sign-up/sign-in/bind, 2 change phone, 3 sub-account).
     * A change of phone to a number another account has is refused.
     */
    private Object sendCode(Request req) {
        String phone = phone(req, "phone");
        String sedType = req.str("sedType");
        if ("2".equals(sedType)) {
            JSONObject owner = server.store().userByPhone(req.side(), phone);
            JSONObject me = server.currentUser(req);
            if (owner != null && owner != me) {
                throw new Refusal(500, "该手机号已被使用");
            }
        }
        server.store().sendCode(phone, sedType);
        return null;
    }

    /**
     * phone (AES), code. The verification is remembered (table VERIFIED: side, phone, time), so
     * the phone may sign in by SMS within the code's validity.
     */
    private Object verifyCode(Request req) {
        String phone = phone(req, "phone");
        server.store().useCode(phone, req.required("code"));
        server.store().table(VERIFIED).removeIf(v -> isVerification(v, req.side(), phone));
        JSONObject verification = new JSONObject(true);
        verification.put("side", req.side().prefix());
        verification.put("phone", phone);
        verification.put("time", System.currentTimeMillis());
        server.store().insert(VERIFIED, verification);
        return null;
    }

    private static boolean isVerification(JSONObject verification, Side side, String phone) {
        return side.prefix().equals(verification.getString("side")) && phone.equals(verification.getString("phone"));
    }

    /**
     * email (AES).
     */
    private Object sendEmailCode(Request req) {
        String email = decrypt(req, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal(400, "请输入正确的邮箱");
        }
        server.store().sendCode(email, null);
        return null;
    }

    /**
     * email (AES), verifyCode.
     */
    private Object verifyEmailCode(Request req) {
        String email = decrypt(req, "email").trim();
        server.store().useCode(email, req.required("verifyCode"));
        return null;
    }

    /**
     * phone, password (both AES), code. A phone with an account of this side is refused.
     */
    private Object register(Request req) {
        String phone = phone(req, "phone");
        String password = decrypt(req, "password");
        if (password.isEmpty()) {
            throw new Refusal(400, "请输入密码");
        }
        if (server.store().userByPhone(req.side(), phone) != null) {
            throw new Refusal(500, "该手机号已注册");
        }
        server.store().useCode(phone, req.required("code"));
        server.store().createUser(req.side(), phone, password);
        return null;
    }

    /**
     * phone, password (both AES); data = the user with its new tokenValue.
     */
    private Object login(Request req) {
        String phone = phone(req, "phone");
        String password = decrypt(req, "password");
        JSONObject user = server.store().userByPhone(req.side(), phone);
        if (user == null) {
            throw new Refusal(500, "该账号未注册");
        }
        if (!password.equals(user.getString("password"))) {
            throw new Refusal(500, "密码错误");
        }
        return signIn(req.side(), user);
    }

    /**
     * phone (AES) whose SMS code was verified by VERIFY_CODE_URL on this side within the code's
     * validity; the verification is used up. data = the user with its new tokenValue.
     */
    private Object smsLogin(Request req) {
        String phone = phone(req, "phone");
        JSONObject user = server.store().userByPhone(req.side(), phone);
        if (user == null) {
            throw new Refusal(500, "该账号未注册");
        }
        JSONObject verification = null;
        for (JSONObject v : server.store().table(VERIFIED)) {
            if (isVerification(v, req.side(), phone)) {
                verification = v;
            }
        }
        if (verification == null) {
            throw new Refusal(500, "请先验证手机号");
        }
        server.store().table(VERIFIED).remove(verification);
        if (System.currentTimeMillis() - verification.getLongValue("time") > Store.CODE_VALID_MILLIS) {
            throw new Refusal(500, "验证码已过期，请重新获取");
        }
        return signIn(req.side(), user);
    }

    private JSONObject signIn(Side side, JSONObject user) {
        JSONObject account = side == Side.ZP ? PurchaseRoutes.subAccount(server.store(), user.getIntValue("id")) : null;
        if (account != null && account.getIntValue("status") == -1) {
            throw new Refusal(500, PurchaseRoutes.DISABLED);
        }
        String token = server.store().signIn(side, user.getIntValue("id"));
        return server.store().userView(side, user, token);
    }

    /**
     * account, password (both AES), code: sets a new password.
     */
    private Object retrievePwd(Request req) {
        String phone = phone(req, "account");
        String password = decrypt(req, "password");
        if (password.isEmpty()) {
            throw new Refusal(400, "请输入密码");
        }
        JSONObject user = server.store().userByPhone(req.side(), phone);
        if (user == null) {
            throw new Refusal(500, "该账号未注册");
        }
        server.store().useCode(phone, req.required("code"));
        user.put("password", password);
        return null;
    }

    /**
     * No parameters; data = the token's user.
     */
    private Object userInfo(Request req) {
        JSONObject user = req.user();
        return server.store().userView(req.side(), user, req.token());
    }

    /**
     * Any UserInfo fields (id is the token's user and is not changed); only the keys sent change.
     * A company account becomes authorised (authStatus 1) with its last sign-up step
     * (registerProgress 6, the album).
     */
    private Object updateUser(Request req) {
        JSONObject user = req.user();
        JSONObject changes = new JSONObject();
        for (String key : req.params().keySet()) {
            if (FIXED_FIELDS.contains(key)) {
                continue;
            }
            if (Store.USER_INT_FIELDS.contains(key)) {
                changes.put(key, req.integer(key, 0));
            } else if (Store.USER_STRING_FIELDS.contains(key)) {
                Object value = req.params().get(key);
                changes.put(key, value == null ? "" : value.toString());
            }
        }
        String phone = changes.getString("phone");
        if (phone != null) {
            JSONObject owner = server.store().userByPhone(req.side(), phone);
            if (owner != null && owner != user) {
                throw new Refusal(500, "该手机号已被使用");
            }
        }
        user.putAll(changes);
        if (req.side() == Side.ZP && changes.containsKey("registerProgress") && user.getIntValue("registerProgress") >= 6) {
            user.put("authStatus", 1);
        }
        return null;
    }

    /**
     * userId = a user of the other side (a job's publisher for a seeker, a seeker for a company);
     * data = that user's chat id, e.g. "zp_7".
     */
    private Object chatId(Request req) {
        req.user();
        int userId = req.integer("userId", 0);
        Side side = req.side().other();
        if (server.store().user(side, userId) == null) {
            throw new Refusal(500, "用户不存在");
        }
        return side.chatId(userId);
    }

    /**
     * No parameters; the token is forgotten, so later calls with it answer 100.
     */
    private Object logout(Request req) {
        req.user();
        server.store().signOut(req.side(), req.token());
        return null;
    }

    /**
     * No parameters; the account and all its tokens are removed.
     */
    private Object logoff(Request req) {
        JSONObject user = req.user();
        server.store().deleteUser(req.side(), user.getIntValue("id"));
        return null;
    }
}
