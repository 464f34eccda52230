package com.app.cmrl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.cmrl.configure.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import server.ReplacementServer;

/** The in-process replacement server every test talks to, and waiting for network answers. */
public final class TestSupport {

    private static ReplacementServer server;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestSupport() {
    }

    /** Starts the server once, before HttpApi reads its base URL from the cmrl.server setting. */
    public static synchronized ReplacementServer server() {
        if (server == null) {
            try {
                server = ReplacementServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("cmrl.server", server.url());
        }
        return server;
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until the condition holds, letting OkHttp's threads answer meanwhile. */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, true);
    }

    private static void waitUntil(BooleanSupplier condition, boolean runLooper) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (runLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Lays the view out tall enough for every row to be bound. */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** The first TextView under view showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small PNG file, as a picker would hand back. */
    public static File image(String prefix) throws Exception {
        File file = File.createTempFile(prefix, ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The next activity the given one starts, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits until no request is under way and the main looper has run every answer. */
    public static void settle() {
        waitUntil(() -> noRequestUnderWay() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits until no request is under way, leaving their answers queued on the main looper. */
    public static void awaitAnswers() {
        waitUntil(TestSupport::noRequestUnderWay, false);
    }

    private static boolean noRequestUnderWay() {
        Dispatcher dispatcher = OkHttpManager.getInstance(ApplicationProvider.getApplicationContext()).getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
    }

    /** Shows the list's first row alone, then every row, as a scroll to its end does. */
    public static void scrollToEnd(RecyclerView list) {
        list.layout(0, 0, 1080, 1);
        layOut(list);
    }

    /** Lays the view out in full and taps the nearest clickable view around the text. */
    public static void clickText(View root, String text) {
        layOut(root);
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public static boolean hasText(View root, String text) {
        layOut(root);
        return find(root, text) != null;
    }
}
