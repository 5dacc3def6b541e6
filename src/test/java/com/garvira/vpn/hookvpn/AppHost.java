/*
 * Every test class extends this, so the server starts once per class. After each test the VPN
 * connection is ended and the server is rebuilt on the default data, which undoes any serve call a
 * test made. All driving happens on the test thread: runFor and runUntil advance the paused main
 * looper, next turns a recorded start into a live screen, and home, connect and press build on
 * them.
 */
package com.garvira.vpn.hookvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import apiserver.ApiServer;

import com.garvira.vpn.hookvpn.uis.MainActivity;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    /**
     * A relative path, so it resolves against the working directory, which must hold the stubs
     * folder.
     */
    static final Path DATA = Paths.get("stubs/api/data");
    static final String TOKEN = "YOUR_API_TOKEN";
    /**
     * Shared by serve, reset and stop; serve stops the old server first because the new one binds
     * the same PORT.
     */
    static ApiServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // As on Android, where Retrofit finds this name and calls back on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("hookvpn.api", "http://127.0.0.1:" + PORT + "/api/");
        serve(DATA, TOKEN);
    }

    /** Serves the given data folder in place of the current one. */
    static void serve(Path data, String token) throws Exception {
        // Does nothing on the first call, while server is still null.
        stop();
        server = new ApiServer(PORT, data, token);
    }

    /** Ends the VPN stand-in's connection and serves the stand-in's data for the next process. */
    @After
    public void reset() throws Exception {
        // Runs after each test, so a connection that a test left open cannot carry its status into
        // the next test.
        new OpenVPNThread().stop();
        new OpenVPNService().setDefaultStatus();
        serve(DATA, TOKEN);
    }

    @AfterClass
    public static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and its clock in real time for the given time. */
    static void runFor(long millis) throws InterruptedException {
        // Each step advances the looper clock by 50 ms and then sleeps 50 ms, so delayed
        // main-thread work and real background threads such as network calls progress together;
        // 1000 ms makes about 20 steps.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper and its clock in real time until done holds, for 10 s at most. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so one that already holds costs nothing; 200
        // steps of about 50 ms each make the 10 s limit.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 200) {
                throw new AssertionError("timed out");
            }
            runFor(50);
        }
    }

    /** Creates, starts and resumes the activity that the last screen started. */
    static Activity next() throws ClassNotFoundException {
        // This also removes the intent from Robolectric's record, so each start is taken only
        // once; some screen must have been started since the last call.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static boolean listCached() {
        return new SavedOvpns(app()).getServerList("ovpns") != null;
    }

    /** The home screen, once MyApp has cached the server list. */
    static MainActivity home() throws InterruptedException {
        // Without this wait, home could be built before MyApp's fetch has saved any servers.
        runUntil(AppHost::listCached);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the navigation button of the screen's toolbar. */
    static void navigate(Activity screen, int toolbar) {
        ViewGroup bar = screen.findViewById(toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** Taps one of the last dialog's buttons, whose handler runs on the main looper. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps connect and answers the VPN consent screen that it opens with the given result. */
    static void tapConnect(MainActivity home, int consent) {
        home.findViewById(R.id.iv_main_connect).performClick();
        // The consent intent is only recorded; receiveResult hands the given code back to the home
        // screen as the system's answer would.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, consent, null);
    }

    /** Taps connect, gives the VPN consent and waits until the home screen shows the connection. */
    static void connect(MainActivity home) throws InterruptedException {
        tapConnect(home, Activity.RESULT_OK);
        runUntil(() -> text(home, R.id.tv_main_status).equals("Connected! Ready to work."));
    }
}
