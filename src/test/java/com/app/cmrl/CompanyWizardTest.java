/*
 * Drives the company-side sign-up screens in Robolectric against the test server's store. The path
 * runs from the company info screen through the personal, licence, profile and work-time screens
 * to the album, and ends on MainActivity. The user record from the store is then checked for every
 * saved field and uploaded file. Each screen is built from the Intent the previous one started.
 * The helpers cooperate: next() waits out the repeated-tap guard before tapping Next, and
 * pickImage() taps a view and then the sheet entry. answer() then delivers the PNG that png()
 * wrote to whatever activity was last started for a result.
 */
package com.app.cmrl;

import static com.app.cmrl.AccountTest.hud;
import static com.app.cmrl.AccountTest.nextScreen;
import static com.app.cmrl.AccountTest.signedIn;
import static com.app.cmrl.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.activity.CompanyDetailActivity;
import com.app.cmrl.login.LoginActivity;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.zp.CompanyAlbumActivity;
import com.app.cmrl.zp.CompanyAuthActivity;
import com.app.cmrl.zp.CompanyMesActivity;
import com.app.cmrl.zp.CompanyPersonalActivity;
import com.app.cmrl.zp.CompanyProfileActivity;
import com.app.cmrl.zp.CompanyWorkTimeActivity;
import com.app.cmrl.zp.util.ClickUtils;
import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import server.Side;
import server.Store;

/** The company sign-up wizard, from company info to the album and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CompanyWizardTest {

    /**
     * The test server's store, used to seed accounts and to look up uploaded files by key.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.server().store();
        // Granted on the application shadow before any screen starts, so screens that check this
        // permission find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The repeated-tap guard keeps its last tap across tests.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The null target works because the field is static, and zero puts the last tap far in the
        // past for the first tap of this test.
        last.setLong(null, 0);
    }

    @Test
    public void newCompanyGoesThroughTheWholeWizardToHome() throws IOException {
        // The returned record is read again after the screens save, and the assertions below
        // expect it to hold what the server stored.
        JSONObject user = signedIn(1, TestSupport.newPhone());
        CompanyMesActivity mes = Robolectric.buildActivity(CompanyMesActivity.class).setup().get();
        // Waits for the dialog shown while the screen loads to be dismissed before anything is
        // tapped.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pickImage(mes, R.id.take_company_photo_url, "logo.png");
        type(mes, R.id.input_company_full_name, "星禾科技有限公司");
        type(mes, R.id.input_company_j_name, "星禾");
        mes.findViewById(R.id.company_city_d).performClick();
        // Answers the city picker with the extras the screen reads; the city code is checked later
        // as the saved cityId.
        answer(mes, Activity.RESULT_OK, new Intent().putExtra("CITY_NAME", "杭州市").putExtra("CITY_AD_CODE", "330100")
                .putExtra("CITY_PROVINCE_CODE", "330000").putExtra("CITY_PROVINCE_NAME", "浙江省"));
        mes.findViewById(R.id.company_address_layout).performClick();
        answer(mes, 101, new Intent().putExtra("INPUT_DESC_CONTENT", "文三路1号"));
        // Every field except the scale is filled here, and Next must still be off.
        assertFalse(mes.findViewById(R.id.next_step).isEnabled());
        // The scale, chosen last, turns Next on.
        mes.findViewById(R.id.company_scale_layout).performClick();
        // Confirming without moving the picker keeps its initial choice, which the final
        // assertions expect as 0-20人.
        mes.findViewById(R.id.confirm_btn).performClick();
        assertTrue(mes.findViewById(R.id.next_step).isEnabled());
        Intent next = next(mes);
        assertEquals(CompanyPersonalActivity.class.getName(), next.getComponent().getClassName());

        CompanyPersonalActivity personal = Robolectric.buildActivity(CompanyPersonalActivity.class, next).setup().get();
        pickImage(personal, R.id.take_company_photo_url, "head.png");
        type(personal, R.id.input_company_personal_name, "张三");
        type(personal, R.id.input_company_personal_zw, "人事经理");
        // Each next(...) call both saves the current screen and yields the Intent that builds the
        // following one.
        CompanyAuthActivity auth = Robolectric.buildActivity(CompanyAuthActivity.class, next(personal)).setup().get();
        pickImage(auth, R.id.upload_img_layout, "licence.png");
        CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class, next(auth)).setup().get();
        type(profile, R.id.edit_profile_text, "专注招聘服务");
        CompanyWorkTimeActivity workTime = Robolectric.buildActivity(CompanyWorkTimeActivity.class, next(profile)).setup().get();
        next = next(workTime);
        assertEquals(CompanyAlbumActivity.class.getName(), next.getComponent().getClassName());
        // Before the album is saved the account is still not authorised.
        assertEquals(0, user.getIntValue("authStatus"));

        CompanyAlbumActivity album = Robolectric.buildActivity(CompanyAlbumActivity.class, next).setup().get();
        // Tapping tile 0 of the empty grid opens the photo sheet, and the answer hands back a
        // single image through setData.
        tapTile(album, 0);
        answer(album, Activity.RESULT_OK, new Intent().setData(png(album, "album.png")));
        // The upload finishes asynchronously, so the test waits for Next to turn on rather than
        // tapping it at once.
        TestSupport.waitUntil(() -> album.findViewById(R.id.next_step).isEnabled());
        next = next(album);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Only after the album step do authStatus become 1 and registerProgress reach 6.
        assertEquals(1, user.getIntValue("authStatus"));
        assertEquals(6, user.getIntValue("registerProgress"));
        assertEquals("0-20人", user.getString("scaleName"));
        assertEquals("330100", user.getString("cityId"));
        assertEquals("张三", user.getString("userName"));
        assertEquals("专注招聘服务", user.getString("introduce"));
        for (String key : new String[]{"logo", "headUrl", "businessLicense", "album"}) {
            String url = user.getString(key);
            // The stored URL holds the key after "/obs/", and the +5 skips those five characters,
            // so ".../obs/images/a.png" looks up "images/a.png".
            assertNotNull(key, store.file(url.substring(url.indexOf("/obs/") + 5)));
        }
        // The local copy of the user kept by AppConfig must agree with the server record.
        assertEquals(1, AppConfig.getUserInfo().getAuthStatus());
    }

    @Test
    public void anInvalidNameIsRefusedByTheScreenAndAnEmptyPositionKeepsNextOff() {
        JSONObject user = signedIn(1, TestSupport.newPhone());
        UserInfo info = AppConfig.getUserInfo();
        // With a head image already saved, only the name and position fields decide whether Next
        // is on.
        info.setHeadUrl("images/head.png");
        AppConfig.setUser(info);
        CompanyPersonalActivity screen = Robolectric.buildActivity(CompanyPersonalActivity.class).setup().get();
        type(screen, R.id.input_company_personal_name, "张");
        // A one-character name with an empty position leaves Next off.
        assertFalse(screen.findViewById(R.id.next_step).isEnabled());
        type(screen, R.id.input_company_personal_zw, "人事经理");
        // Next turns on once both fields hold text, even though the name is too short; the length
        // rule is only enforced on tap.
        assertTrue(screen.findViewById(R.id.next_step).isEnabled());
        // Idling two seconds lets the tap clear the repeated-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.next_step).performClick();
        // The refusal is shown as a HUD message rather than as a field error.
        assertEquals("请输入2-25个汉字或4-50个字母", hud());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The refused name never reaches the server, so the record keeps its empty userName.
        assertEquals("", user.getString("userName"));
    }

    @Test
    public void signInOfAnUnauthorisedCompanyResumesTheWizardWithItsSavedInfo() {
        AppConfig.setIdentity(1);
        String phone = TestSupport.newPhone();
        // The account is seeded as a company that stopped after the first screen, with all
        // company-info fields saved.
        JSONObject user = store.createUser(Side.ZP, phone, "pwd123").fluentPut("registerProgress", 1)
                .fluentPut("logo", "images/logo.png").fluentPut("companyFullName", "星禾科技有限公司")
                .fluentPut("companyName", "星禾").fluentPut("cityId", "330100").fluentPut("cityName", "杭州市")
                .fluentPut("provinceId", 330000).fluentPut("provinceName", "浙江省").fluentPut("address", "文三路1号")
                .fluentPut("scaleId", 61).fluentPut("scaleName", "20-99人");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement box is ticked before the login tap.
        login.findViewById(R.id.r_agree_layout).performClick();
        type(login, R.id.input_phone, phone);
        // The password goes into the input_code field.
        type(login, R.id.input_code, "pwd123");
        login.findViewById(R.id.login_btn).performClick();
        Intent next = nextScreen(login);
        assertEquals(CompanyMesActivity.class.getName(), next.getComponent().getClassName());

        CompanyMesActivity mes = Robolectric.buildActivity(CompanyMesActivity.class, next).setup().get();
        // The screen fills itself from the saved info, and Next turns on once it has everything.
        TestSupport.waitUntil(() -> mes.findViewById(R.id.next_step).isEnabled());
        assertEquals("星禾科技有限公司", ((EditText) mes.findViewById(R.id.input_company_full_name)).getText().toString());
        assertEquals("20-99人", ((TextView) mes.findViewById(R.id.company_scale_text)).getText().toString());
        assertEquals(CompanyPersonalActivity.class.getName(), next(mes).getComponent().getClassName());
        // Going on without changes keeps the logo key and scale id exactly as seeded.
        assertEquals("images/logo.png", user.getString("logo"));
        assertEquals(61, user.getIntValue("scaleId"));
    }

    @Test
    public void albumUploadsEveryPickedImageAndSavesTheOnesKept() throws IOException {
        JSONObject user = signedIn(1, TestSupport.newPhone());
        CompanyAlbumActivity album = Robolectric.buildActivity(CompanyAlbumActivity.class).setup().get();
        assertFalse(album.findViewById(R.id.next_step).isEnabled());
        tapTile(album, 0);
        // A ClipData with two URIs stands for a multi-select answer from the picker.
        ClipData picked = ClipData.newRawUri("", png(album, "first.png"));
        picked.addItem(new ClipData.Item(png(album, "second.png")));
        Intent data = new Intent();
        data.setClipData(picked);
        answer(album, Activity.RESULT_OK, data);
        RecyclerView grid = album.findViewById(R.id.qy_album_recycler_view);
        // Three items means the two picked images plus one further tile, the one that was at
        // position 0 when the grid was empty.
        TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 3);

        // Position -1 only lays the grid out, so the view holder used for the delete tap exists.
        tapTile(album, -1);
        // Deleting position 0 drops first.png, so only second.png should be saved.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_delete_img).performClick();
        assertEquals(MainActivity.class.getName(), next(album).getComponent().getClassName());
        String saved = user.getString("album");
        // Several album URLs would be joined by commas, so a comma-free value means exactly one is
        // kept.
        assertFalse(saved.contains(","));
        assertTrue(saved.endsWith("_second.png"));
        assertNotNull(store.file(saved.substring(saved.indexOf("/obs/") + 5)));

        // The company detail screen takes the company id as a String extra.
        Intent intent = new Intent().putExtra("COMPANY_DETAIL_ID", String.valueOf(user.getIntValue("companyId")));
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
        RecyclerView shown = detail.findViewById(R.id.rc_company_album);
        TestSupport.waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        // Laying the list out creates child 0, whose image view is read next.
        TestSupport.layOut(shown);
        // The image view's tag holds the Glide Request that loads it.
        Request tile = (Request) shown.getChildAt(0).findViewById(R.id.company_album_item_img).getTag();
        // The test waits for the load to finish either way, and the assertion then tells success
        // from failure.
        TestSupport.waitUntil(() -> tile.isComplete() || tile.isFailed());
        assertTrue("the album tile shows the picture at its stored URL", tile.isComplete());
    }

    // ---- helpers

    /** Taps Next a while after the previous tap and returns the screen it opens once saved. */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.next_step).performClick();
        return nextScreen(activity);
    }

    /** Taps the image view, picks the album in the sheet and hands back a small PNG. */
    private static void pickImage(Activity activity, int viewId, String name) throws IOException {
        activity.findViewById(viewId).performClick();
        // The sheet is the latest dialog; choosing its album entry starts the picker that answer()
        // replies to.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_photo_layout).performClick();
        answer(activity, Activity.RESULT_OK, new Intent().setData(png(activity, name)));
    }

    /** Answers the picker the activity started last. */
    private static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // The test fails with a NullPointerException here if nothing was started for a result
        // since the last answer.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // Clearing the queue means later lookups see only activities started after this answer.
        shadow.clearNextStartedActivities();
        // The result is delivered for the same intent that was started, so the screen matches it
        // to its request.
        shadow.receiveResult(request.intent, resultCode, data);
    }

    private static Uri png(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 ARGB bitmap compressed losslessly to PNG gives a real, tiny image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Lays the album grid out and taps one of its tiles and the sheet's album entry (position -1: only lays out). */
    private static void tapTile(CompanyAlbumActivity album, int position) {
        RecyclerView grid = album.findViewById(R.id.qy_album_recycler_view);
        // The grid has no size until measured and laid out at 1080×1920, so before that
        // findViewHolderForAdapterPosition finds no holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        if (position >= 0) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sheet_photo_layout).performClick();
        }
    }
}
