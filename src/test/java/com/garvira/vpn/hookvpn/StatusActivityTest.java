/*
 * Checks each way out of StatusActivity: the rate card's view intent for the store listing, the
 * close card finishing the screen and starting MainActivity, and back starting MainActivity too.
 */
package com.garvira.vpn.hookvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvira.vpn.hookvpn.uis.MainActivity;
import com.garvira.vpn.hookvpn.uis.StatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * MainActivity opens this screen when an interstitial closes; the ad SDK shows none here, as it
 * refuses the placeholder app key, so the tests open it directly.
 */
public class StatusActivityTest extends AppHost {
    @Test
    public void closeAndBackReturnHomeAndRateOpensTheStoreListing() throws Exception {
        Activity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        status.findViewById(R.id.card_status_rate).performClick();
        // Only the intent is checked; Robolectric records it and opens nothing.
        Intent listing = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garvira.vpn.hookvpn", listing.getDataString());

        status.findViewById(R.id.card_status_close).performClick();
        assertTrue(status.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // A fresh screen, because the first one has already finished.
        Robolectric.buildActivity(StatusActivity.class).setup().get().onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
