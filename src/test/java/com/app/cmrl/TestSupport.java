package com.app.cmrl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
}
