/*
 * Asserts nothing, so it passes unless a step throws, and that includes runUntil's 10 s limit. It
 * starts the launch intent's screen, waits until that screen starts another, then prints the
 * second screen's country and status.
 */
package com.garvira.vpn.hookvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;

/**
 * Starts the app as its launcher would (README: the start command) and prints each screen that
 * it reaches, until MainActivity shows.
 */
public class Start extends AppHost {
    @Test
    public void start() throws Exception {
        Application app = app();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity screen = next();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        screen = next();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("  server: " + text(screen, R.id.tv_main_country));
        System.out.println("  status: " + text(screen, R.id.tv_main_status));
    }
}
