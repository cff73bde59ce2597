package draroria.yalta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import draroria.yalta.networking.VolleySingleton;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/**
 * Test support: a fresh stub server for each test, with the app pointed at it and a fresh Volley
 * queue (the app's is static, and a reply posted for an earlier test would be lost), and a wait
 * that runs the main looper, its clock moving, while Volley's replies arrive.
 */
public final class Stub {
    private static StubServer server;

    public static String restart() {
        if (server != null) {
            server.stop();
        }
        VolleySingleton volley = ReflectionHelpers.getStaticField(VolleySingleton.class, "instance");
        if (volley != null) {
            volley.getRequestQueue().stop();
            ReflectionHelpers.setStaticField(VolleySingleton.class, "instance", null);
        }
        server = StubServer.start(0);
        System.setProperty("yalta.server", server.url());
        return server.url();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
