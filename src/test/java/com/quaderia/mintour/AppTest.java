package com.quaderia.mintour;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.quaderia.mintour.ui.MainActivity;
import com.quaderia.mintour.util.StringCodec;

import stubhost.Host;
import stubserver.GuideServer;

/**
 * Base of the app's tests: the stand-in server with its seed, the app started as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
// one sandbox for all tests: libDS loads into one class loader only
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    public static final String EMAIL = "guide@example.com";
    public static final String PASSWORD = "123456";

    protected GuideServer server;

    @Before
    public void startServer() {
        Host.print = false;
        server = GuideServer.start();
        server.reset();
    }

    /** The account as LoginActivity keeps it after a login. */
    protected static void saveAccount(String email, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE).edit()
                .putString("Email", email).putString("Password", StringCodec.shiftCharsUp(password)).commit();
    }

    /** Starts the app with the seeded account saved: it logs in by itself and shows the main screen. */
    protected static Host startLoggedIn() {
        saveAccount(EMAIL, PASSWORD);
        Host host = Host.launch(6000);
        // host time runs ahead of real time; the first HTTPS call of a JVM takes about a second of real time
        for (long end = System.nanoTime() + 20_000_000_000L; !(host.top() instanceof MainActivity) && System.nanoTime() < end; ) {
            host.run(100);
        }
        assertEquals(MainActivity.class, host.top().getClass());
        return host;
    }
}
