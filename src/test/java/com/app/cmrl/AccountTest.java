/*
 * Drives the account screens of the recruiter side (identity 1, Side.ZP) and the seeker side
 * (identity 2, Side.QZ) under Robolectric against the local test server from TestSupport, then
 * posts forms straight to that server to check its rules. Screen tests type into fields, click,
 * and poll with TestSupport.waitUntil until the asynchronous reply shows up: a HUD message, a
 * finishing screen, a started activity or a change in the Store. The test then checks the Store
 * and AppConfig's stored user. The server tests use call, which AES-encrypts phone and password
 * fields with the app's key and sends the token in the side's header.
 */
package com.app.cmrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.activity.BindCodeActivity;
import com.app.cmrl.activity.BindPhoneActivity;
import com.app.cmrl.activity.ModifyPhoneActivity;
import com.app.cmrl.activity.RegisterActivity;
import com.app.cmrl.configure.AESUtils;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.CacheManager;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.login.LoginActivity;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.PersionalResumeActivity;
import com.app.cmrl.qz.my.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Side;
import server.Store;

/** Account jobs of both sides through their screens, then the server rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Store of the test server, used to seed users, read sent SMS codes and check what each
     * request changed.
     */
    private Store store;

    @Before
    public void startServer() {
        // Each test reads the store of TestSupport's server, and each test uses fresh phone
        // numbers from TestSupport.newPhone.
        store = TestSupport.server().store();
    }

    // ---- jobs through the screens

    @Test
    public void recruiterRegistersWithTheSmsCodeAfterAWrongOne() {
        // Identity 1 selects the recruiter side, which is why the account is later looked up under
        // Side.ZP.
        AppConfig.setIdentity(1);
        String phone = TestSupport.newPhone();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.register_input_phone, phone);
        screen.findViewById(R.id.register_sendcode_layout).performClick();
        // Sending a code is asynchronous, so the test waits until the server has recorded one for
        // this phone.
        TestSupport.waitUntil(() -> store.smsCode(phone) != null);
        // The register screen sends its code with type "1"; changing the phone, tested below, uses
        // "2".
        assertEquals("1", store.smsSedType(phone));
        String code = store.smsCode(phone);
        // Picks a code that is sure to differ from the real one: if the real code is 111111 it
        // types 222222, otherwise 111111.
        type(screen, R.id.register_input_code, code.equals("111111") ? "222222" : "111111");
        type(screen, R.id.register_input_pwd, "pwd123");
        type(screen, R.id.register_input_pwd_again, "pwd123");
        screen.findViewById(R.id.register_btn_layout).performClick();
        // Submitting opens the protocol dialog, and the request goes out only once that dialog is
        // agreed.
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_agree_layout).performClick();
        TestSupport.waitUntil(() -> "验证码错误".equals(hud()));
        // A wrong code must leave no account behind.
        assertNull(store.userByPhone(Side.ZP, phone));

        type(screen, R.id.register_input_code, code);
        screen.findViewById(R.id.register_btn_layout).performClick();
        // The screen finishing is the sign that registration succeeded.
        TestSupport.waitUntil(screen::isFinishing);
        // The test expects the stored password to read as plain pwd123, although the screen sends
        // it through AES.
        assertEquals("pwd123", store.userByPhone(Side.ZP, phone).getString("password"));
    }

    @Test
    public void seekerSignsInByPasswordAfterAWrongOne() {
        AppConfig.setIdentity(2);
        String phone = TestSupport.newPhone();
        store.createUser(Side.QZ, phone, "pwd123");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.input_phone, phone);
        // In password mode the input_code field takes the password.
        type(screen, R.id.input_code, "wrong");
        screen.findViewById(R.id.login_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_agree_layout).performClick();
        TestSupport.waitUntil(() -> "密码错误".equals(hud()));
        // A failed sign-in must not store a user locally.
        assertNull(AppConfig.getUserInfo());

        type(screen, R.id.input_code, "pwd123");
        screen.findViewById(R.id.login_btn).performClick();
        // The newly created seeker is taken to the personal résumé screen. The SMS test below sets
        // registerProgress to 100 and lands on MainActivity instead.
        assertEquals(PersionalResumeActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        // The token stored locally must map back to this phone on the seeker side.
        assertEquals(phone, store.userByToken(Side.QZ, AppConfig.getUserInfo().getTokenValue()).getString("phone"));
    }

    @Test
    public void smsSignInThroughBindPhoneAndBindCode() throws Exception {
        // Sign-in screens of earlier tests are never destroyed and stay subscribed to the default
        // bus; a fresh default bus keeps them from taking this sign-in's event.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private, so reflection must open it. Once it is null, EventBus.getDefault
        // builds a new bus on the next call.
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        AppConfig.setIdentity(2);
        String phone = TestSupport.newPhone();
        // registerProgress 100 marks the seeker as fully registered for the screens that read it.
        store.createUser(Side.QZ, phone, "pwd123").put("registerProgress", 100);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement box is ticked up front, so the SMS entry opens BindPhoneActivity directly
        // instead of asking through a dialog.
        login.findViewById(R.id.r_agree_layout).performClick();
        login.findViewById(R.id.smscode_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        type(bindPhone, R.id.bind_phone_edit, phone);
        bindPhone.findViewById(R.id.bind_next_step_layout).performClick();
        // nextScreen waits for the network, so by the time it returns the code-sending request has
        // been answered.
        next = nextScreen(bindPhone);
        assertEquals(phone, next.getStringExtra("BIND_PHONE"));

        BindCodeActivity bindCode = Robolectric.buildActivity(BindCodeActivity.class, next).setup().get();
        type(bindCode, R.id.bind_code_edit, store.smsCode(phone));
        bindCode.findViewById(R.id.bind_code_step).performClick();
        // MainActivity is started from the login screen, not from BindCodeActivity: login picks up
        // the sign-in over the fresh default bus.
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertTrue(bindCode.isFinishing());
        assertEquals(phone, store.userByToken(Side.QZ, AppConfig.getUserInfo().getTokenValue()).getString("phone"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        AppConfig.setIdentity(2);
        String phone = TestSupport.newPhone();
        JSONObject user = store.createUser(Side.QZ, phone, "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This link opens RegisterActivity in password-change mode, which the title check
        // confirms.
        login.findViewById(R.id.xg_password_text).performClick();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.register_title_text)).getText().toString());
        type(screen, R.id.register_input_phone, phone);
        screen.findViewById(R.id.register_sendcode_layout).performClick();
        TestSupport.waitUntil(() -> store.smsCode(phone) != null);
        type(screen, R.id.register_input_code, store.smsCode(phone));
        type(screen, R.id.register_input_pwd, "new123");
        type(screen, R.id.register_input_pwd_again, "new123");
        screen.findViewById(R.id.register_btn_layout).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        // This reads the JSONObject that createUser returned, so it relies on that object being
        // the record the server updates.
        assertEquals("new123", user.getString("password"));
    }

    @Test
    public void recruiterChangesPhoneButNotToOneInUse() {
        String taken = TestSupport.newPhone();
        store.createUser(Side.ZP, taken, "pwd123");
        // The user being changed is a signed-in recruiter; the taken number belongs to another
        // recruiter.
        JSONObject user = signedIn(1, TestSupport.newPhone());
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        type(screen, R.id.modify_phone_edit, taken);
        screen.findViewById(R.id.send_code_layout).performClick();
        TestSupport.waitUntil(() -> "该手机号已被使用".equals(hud()));
        // The server refuses a number in use before any code is sent for it.
        assertNull(store.smsCode(taken));

        String phone = TestSupport.newPhone();
        type(screen, R.id.modify_phone_edit, phone);
        screen.findViewById(R.id.send_code_layout).performClick();
        TestSupport.waitUntil(() -> store.smsCode(phone) != null);
        assertEquals("2", store.smsSedType(phone));
        type(screen, R.id.modify_code_edit, store.smsCode(phone));
        screen.findViewById(R.id.modify_phone_layout).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        // The caller is given RESULT_OK, and both the server record and the local UserInfo take
        // the new phone.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(phone, user.getString("phone"));
        assertEquals(phone, AppConfig.getUserInfo().getPhone());
    }

    @Test
    public void signOutForgetsTheTokenAndAStaleTokenReturnsToLogin() {
        JSONObject user = signedIn(2, TestSupport.newPhone());
        // The signed-in UserInfo is kept so its token can be tried again after sign-out.
        UserInfo stale = AppConfig.getUserInfo();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.login_out_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(settings).getComponent().getClassName());
        assertNull(AppConfig.getUserInfo());
        // Signing out must also drop the token on the server, not just locally.
        assertNull(store.userByToken(Side.QZ, stale.getTokenValue()));

        // The stale token answers 100 to the account cancellation, which keeps the account and
        // ends the local session.
        AppConfig.setUser(stale);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_zx_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(settings).getComponent().getClassName());
        assertNull(AppConfig.getUserInfo());
        // The account must still exist after the cancellation with the stale token.
        assertNotNull(store.user(Side.QZ, user.getIntValue("id")));
    }

    // ---- server rules

    @Test
    public void registerRefusesATakenPhoneAndAnExpiredOrUsedCode() throws IOException {
        String phone = TestSupport.newPhone();
        store.createUser(Side.QZ, phone, "pwd123");
        // Phone and password go AES-encrypted, while the code is sent as plain text.
        assertEquals("该手机号已注册", call("qz", HttpApi.LOGIN_REGISTER_URL, null,
                "phone", aes(phone), "password", aes("x"), "code", "123456").getString("msg"));

        String other = TestSupport.newPhone();
        call("qz", HttpApi.SEND_CODE_URL, null, "phone", aes(other));
        // An expired code is refused even though it matches.
        store.expireCode(other);
        assertEquals("验证码已过期，请重新获取", call("qz", HttpApi.LOGIN_REGISTER_URL, null,
                "phone", aes(other), "password", aes("x"), "code", store.smsCode(other)).getString("msg"));

        // sendCode on the Store returns the code it recorded, without any HTTP request.
        String code = store.sendCode(other, null);
        assertEquals(200, call("qz", HttpApi.LOGIN_REGISTER_URL, null,
                "phone", aes(other), "password", aes("x"), "code", code).getIntValue("code"));
        // A code already spent on registration no longer works for a password reset on the same
        // phone.
        assertEquals("验证码错误", call("qz", HttpApi.RETRIEVE_PWD_URL, null,
                "account", aes(other), "password", aes("y"), "code", code).getString("msg"));
    }

    @Test
    public void smsSignInNeedsAFreshVerificationOfThatPhoneOnThatSide() throws IOException {
        String phone = TestSupport.newPhone();
        store.createUser(Side.QZ, phone, "pwd123");
        store.createUser(Side.ZP, phone, "pwd123");
        // SMS sign-in needs a prior verification of this phone, and none has been made yet.
        assertEquals("请先验证手机号", call("qz", HttpApi.SMS_LOGIN_URL, null, "phone", aes(phone)).getString("msg"));

        // A verification on the recruiter side does not count for the seeker side.
        assertEquals(200, call("zp", HttpApi.INVITE_VERIFY_CODE_URL, null, "phone", aes(phone),
                "code", store.sendCode(phone, "1")).getIntValue("code"));
        assertEquals("请先验证手机号", call("qz", HttpApi.SMS_LOGIN_URL, null, "phone", aes(phone)).getString("msg"));
        assertEquals(200, call("zp", HttpApi.INVITE_SMS_LOGIN_URL, null, "phone", aes(phone)).getIntValue("code"));
        // A verification is used up by one sign-in: the second sign-in with it is refused.
        assertEquals("请先验证手机号", call("zp", HttpApi.INVITE_SMS_LOGIN_URL, null, "phone", aes(phone)).getString("msg"));

        call("qz", HttpApi.VERIFY_CODE_URL, null, "phone", aes(phone), "code", store.sendCode(phone, null));
        // Setting every verification time to 0 makes each one look old, so the sign-in after it
        // counts as expired.
        store.table("account.verified").forEach(v -> v.put("time", 0L));
        assertEquals("验证码已过期，请重新获取", call("qz", HttpApi.SMS_LOGIN_URL, null, "phone", aes(phone)).getString("msg"));
    }

    @Test
    public void tokensBelongToOneSideAndEndWithSignOutOrCancellation() throws IOException {
        JSONObject user = store.createUser(Side.ZP, TestSupport.newPhone(), "pwd123");
        String token = store.signIn(Side.ZP, user.getIntValue("id"));
        assertEquals(200, call("zp", HttpApi.INVITE_GET_USERINFO_URL, token).getIntValue("code"));
        // A recruiter token is unknown on the seeker side, which answers code 100 as it does for a
        // signed-out token.
        assertEquals(100, call("qz", HttpApi.GET_USERINFO_URL, token).getIntValue("code"));

        call("zp", HttpApi.INVITE_LOGIN_OUT_URL, token);
        assertEquals(100, call("zp", HttpApi.INVITE_GET_USERINFO_URL, token).getIntValue("code"));

        token = store.signIn(Side.ZP, user.getIntValue("id"));
        // Cancelling the account deletes the user and also ends its token.
        call("zp", HttpApi.INVITE_LOGOFF_ACCOUNT_URL, token);
        assertNull(store.user(Side.ZP, user.getIntValue("id")));
        assertEquals(100, call("zp", HttpApi.INVITE_GET_USERINFO_URL, token).getIntValue("code"));
    }

    // ---- helpers

    /** A user of the side of this identity, signed in on the server and stored as LoginActivity does. */
    static JSONObject signedIn(int identity, String phone) {
        // Identity 2 maps to the seeker side; any other value maps to the recruiter side.
        Side side = identity == 2 ? Side.QZ : Side.ZP;
        Store store = TestSupport.server().store();
        JSONObject user = store.createUser(side, phone, "pwd123");
        String token = store.signIn(side, user.getIntValue("id"));
        AppConfig.setIdentity(identity);
        // The user view is turned into a string and parsed back, so UserInfo is filled from the
        // same JSON fields a sign-in reply would carry.
        AppConfig.setUser(JSON.parseObject(store.userView(side, user, token).toJSONString(), UserInfo.class));
        return user;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the latest HUD (or any dialog with a message view), or null. */
    static String hud() {
        // Returns null when no dialog has been shown or the latest dialog has no sv_message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.sv_message);
        return message == null ? null : message.getText().toString();
    }

    /** The next screen the activity starts, once the network answers. */
    static Intent nextScreen(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // The start happens only after the asynchronous reply, so peek polls without taking the
        // intent, and get then takes it out of the queue.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private static String aes(String text) {
        // The server expects phone and password fields encrypted with the same key the app uses.
        return AESUtils.encrypt(text, CacheManager.getAesKey());
    }

    /** A form POST straight to the server; the token goes in the side's header. */
    private static JSONObject call(String side, String path, String token, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // keyValues holds name/value pairs, so it must have an even length; an odd count throws at
        // keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder()
                .url(TestSupport.server().url() + side + "/" + path).post(form.build());
        if (token != null) {
            // The seeker side reads the token from cm_client and the recruiter side from cm_me.
            request.header(side.equals("qz") ? "cm_client" : "cm_me", token);
        }
        // try-with-resources closes the response once its body has been read and parsed as JSON.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }
}
