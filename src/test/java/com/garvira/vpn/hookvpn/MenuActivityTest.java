/*
 * Opens the menu from the home screen's toolbar, then checks that each card starts a view intent
 * for its page and that both the toolbar and back start a new home screen.
 */
package com.garvira.vpn.hookvpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvira.vpn.hookvpn.uis.MainActivity;
import com.garvira.vpn.hookvpn.uis.MenuActivity;

import org.junit.Test;

public class MenuActivityTest extends AppHost {
    private static Activity menu() throws Exception {
        navigate(home(), R.id.mt_main_topAppBar);
        return next();
    }

    private static String opened(Activity screen, int card) {
        screen.findViewById(card).performClick();
        // Takes the recorded start, so each call sees only its own card's intent.
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        return page.getDataString();
    }

    @Test
    public void eachCardOpensItsPage() throws Exception {
        Activity menu = menu();
        assertEquals(MenuActivity.class, menu.getClass());
        assertEquals("https://play.google.com/store/apps/details?id=com.garvira.vpn.hookvpn",
                opened(menu, R.id.card_menu_feedback));
        assertEquals("https://docs.example/privacy.html", opened(menu, R.id.card_menu_privacy));
        assertEquals("https://docs.example/terms.html", opened(menu, R.id.card_menu_tac));
    }

    @Test
    public void toolbarAndBackReturnHome() throws Exception {
        navigate(menu(), R.id.mt_menu_topAppBar);
        assertEquals(MainActivity.class, next().getClass());
        // menu() builds a new home and a new menu, so this back press starts from a screen that
        // the toolbar check has not touched.
        menu().onBackPressed();
        assertEquals(MainActivity.class, next().getClass());
    }
}
