/*
 * Checks LoadingActivity's start flow under Robolectric. On the first run a guide pager and a
 * consent dialog show; refusing finishes the screen. Agreeing and tapping the guide's skip goes
 * through IdentityActivity to LoginActivity. On later runs the splash waits, then routes on
 * AppConfig's first-run flag, identity and stored user.
 */
package com.app.cmrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.cmrl.activity.IdentityActivity;
import com.app.cmrl.activity.LoadingActivity;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.login.LoginActivity;
import com.app.cmrl.login.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's start: guide and consent on the first run, then the splash routing by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Called only so the server and its base URL setting exist before any screen makes a request.
     */
    @Before
    public void startServer() {
        TestSupport.server();
    }

    @Test
    public void firstRunShowsGuideAndConsentAndRefusingCloses() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_view_pager).getVisibility());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.loading_refuse_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideTapOpensIdentityThenLogin() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.loading_agree_layout).performClick();
        ViewPager2 pager = activity.findViewById(R.id.logo_view_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The pager's inner list gets a 1080 by 1920 layout so its first page is bound and can be
        // tapped.
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        pages.getChildAt(0).findViewById(R.id.miss_layout).performClick();
        // Skipping the guide records that the first run is done.
        assertTrue(AppConfig.getIsFirst());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());

        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, next).setup().get();
        // This button sets identity 2 before opening login.
        identity.findViewById(R.id.yp_btn).performClick();
        assertEquals(2, AppConfig.getIdentity());
        next = shadowOf(identity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("screens reached: LoadingActivity -> IdentityActivity -> " + login.getLocalClassName());
    }

    @Test
    public void laterRunsRouteByTheStoredUser() {
        // With the first run done and no user stored, the splash goes to identity choice. A user
        // with a token but registerProgress 60 still goes there; only at 100 does it reach
        // MainActivity.
        AppConfig.setIsFirst(true);
        assertEquals(IdentityActivity.class.getName(), splashTarget());

        AppConfig.setIdentity(2);
        UserInfo user = new UserInfo();
        user.setTokenValue("token");
        user.setRegisterProgress(60);
        AppConfig.setUser(user);
        assertEquals(IdentityActivity.class.getName(), splashTarget());

        user.setRegisterProgress(100);
        AppConfig.setUser(user);
        assertEquals(MainActivity.class.getName(), splashTarget());
    }

    /**
     * Builds a fresh splash and advances the main looper two seconds so its delayed routing runs.
     * It then checks the splash finished and returns the class it started.
     */
    private String splashTarget() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.logo_image).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName();
    }
}
