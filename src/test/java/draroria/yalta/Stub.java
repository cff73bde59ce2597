package draroria.yalta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Test support: a fresh stub server for each test, with the app pointed at it, and a wait that
 * runs the main looper while Volley's replies arrive.
 */
public final class Stub {
    private static StubServer server;

    public static String restart() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        System.setProperty("yalta.server", server.url());
        return server.url();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
