package com.garvira.vpn.hookvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Robolectric is the app's host here. Before MyApp starts, this serves the API stand-in from
 * stubs/api on loopback and points the app at it; its helpers run the main looper in step with
 * the clock and show the screen that the last one started, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /** The port that the stand-in's configs name as their VPN endpoint. */
    static final int PORT = 18080;
    static final Path DATA = Paths.get("stubs/api/data");
    static ApiServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // As on Android, where Retrofit finds this name and calls back on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("hookvpn.api", "http://127.0.0.1:" + PORT + "/api/");
        serve(DATA, "YOUR_API_TOKEN");
    }

    /** Serves the given data folder in place of the current one. */
    static void serve(Path data, String token) throws Exception {
        stop();
        server = new ApiServer(PORT, data, token);
    }

    @AfterClass
    public static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper and its clock in real time until done holds, for 10 s at most. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 200) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Creates, starts and resumes the activity that the last screen started. */
    static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
