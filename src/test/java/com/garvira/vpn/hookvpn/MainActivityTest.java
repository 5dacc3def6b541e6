/*
 * Drives the home screen against the loopback server: which server it shows, connecting through
 * the VPN consent, the disconnect dialog, a review that cannot start, and the update dialog. Each
 * state is checked both on screen, by the status text and the connect icon, and through
 * OpenVPNService.getStatus.
 */
package com.garvira.vpn.hookvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvira.vpn.hookvpn.models.OvpnModel;
import com.garvira.vpn.hookvpn.uis.MainActivity;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class MainActivityTest extends AppHost {
    /**
     * Robolectric records the resource that a drawable came from, so the icon is compared by its
     * resource id.
     */
    private static int icon(MainActivity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.iv_main_connect)).getDrawable()).getCreatedFromResId();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void homeShowsTheChosenServerElseTheSecondCached() throws Exception {
        MainActivity home = home();
        assertEquals("Netherlands", text(home, R.id.tv_main_country));
        // The flag appears later than the country text, so the test waits for it.
        runUntil(() -> ((ImageView) home.findViewById(R.id.iv_main_flag)).getDrawable() != null);
        assertTrue(((FrameLayout) home.findViewById(R.id.homeBannerContainer)).getChildAt(0) instanceof IronSourceBannerLayout);

        // A one-entry list has no second entry, so home shows the only one.
        new SharedOvpns(app()).saveArrayList(List.of(new OvpnModel("Only", "", "")), "ovpns");
        assertEquals("Only", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tv_main_country));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        // A server saved with saveServer wins over the cached list.
        new SavedOvpns(app()).saveServer(new OvpnModel("Chosen", "", ""));
        assertEquals("Chosen", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tv_main_country));
    }

    @Test
    public void connectEndsConnected() throws Exception {
        MainActivity home = home();
        connect(home);
        assertEquals(R.drawable.ic_vpnon, icon(home));
        assertEquals("CONNECTED", new OpenVPNService().getStatus());
    }

    @Test
    public void refusedConsentStartsNothing() throws Exception {
        MainActivity home = home();
        tapConnect(home, Activity.RESULT_CANCELED);
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        runFor(1500);
        assertNotEquals("CONNECTED", new OpenVPNService().getStatus());
    }

    @Test
    public void unreachableEndpointNeverConnectsAndThePollingEndsWithTheScreen() throws Exception {
        runUntil(AppHost::listCached);
        // OpenVpnApi reads this remote line and tries a TCP connection to a loopback port other
        // than PORT, which the loopback server does not listen on.
        new SavedOvpns(app()).saveServer(new OvpnModel("Nowhere", "", "client\nremote 127.0.0.1 1\n"));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();
        tapConnect(home, Activity.RESULT_OK);
        // With no connection, the status reports no internet and the icon stays on connecting.
        runUntil(() -> text(home, R.id.tv_main_status).equals("No internet connection!"));
        assertEquals(R.drawable.ic_vpnconnecting, icon(home));

        // The polling thread is the one whose class is nested in MainActivity; destroying the
        // screen must end it within 3 s.
        Thread polling = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getEnclosingClass() == MainActivity.class).findFirst().get();
        screen.pause().stop().destroy();
        polling.join(3000);
        assertFalse(polling.isAlive());
    }

    @Test
    public void disconnectAsksFirst() throws Exception {
        MainActivity home = home();
        connect(home);
        home.findViewById(R.id.iv_main_connect).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disconnect Confirmation", title(dialog));
        // Negative keeps the connection, so after 1.5 s both the status text and the service still
        // show it.
        press(AlertDialog.BUTTON_NEGATIVE);
        runFor(1500);
        assertEquals("Connected! Ready to work.", text(home, R.id.tv_main_status));
        assertEquals("CONNECTED", new OpenVPNService().getStatus());

        home.findViewById(R.id.iv_main_connect).performClick();
        // Positive disconnects with no wait beyond the idle that press runs.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Connect VPN First", text(home, R.id.tv_main_status));
        assertEquals(R.drawable.ic_vpnoff, icon(home));
        assertEquals("DISCONNECTED", new OpenVPNService().getStatus());
    }

    @Test
    public void withoutThePlayStoreTheReviewFailsAndNoPromptShows() throws Exception {
        // Binding to the store's review service then fails, so the review requested at startup
        // logs its failure under the HookVPN tag.
        shadowOf(app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        MainActivity home = home();
        runUntil(() -> ShadowLog.getLogsForTag("HookVPN").stream().anyMatch(log -> log.msg.equals("Review failed to start.")));
        connect(home);
        // Clears earlier starts so that the final check sees only what the disconnect starts.
        shadowOf(app()).clearNextStartedActivities();
        home.findViewById(R.id.iv_main_connect).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        runFor(500);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    private static String update(int version, boolean migrate) {
        // One manifest entry as JSON text, with the given version and migrate flag; callers put
        // entries into the update array.
        return "{\"version\":" + version + ",\"title\":\"HookVPN 1.7\",\"description\":\"Faster servers\",\"url\":\"https://example.org/hookvpn\",\"migrate\":" + migrate + "}";
    }

    /** The dialog that the home screen shows for the given updates, if the user stays or leaves first. */
    private static AlertDialog updateDialog(String updates, boolean leaveHome) throws Exception {
        runUntil(AppHost::listCached);
        // A fresh temporary folder for each call, holding only public/hookupdate.json, which the
        // server returns for that path under /api/.
        Path data = Files.createTempDirectory("api");
        Files.createDirectory(data.resolve("public"));
        Files.writeString(data.resolve("public/hookupdate.json"), "{\"update\":[" + updates + "]}");
        serve(data, TOKEN);
        // Forgets dialogs from earlier calls, so a null result means this screen showed none.
        ShadowDialog.reset();
        // Created only, so the update check is answered once the looper runs below.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        if (leaveHome) {
            // Leaving before the looper runs means the update answer arrives after home has been
            // left.
            navigate(home, R.id.mt_main_topAppBar);
        }
        runFor(1000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateDialogShowsForANewerVersion() throws Exception {
        // The installed version code is 6: entry 7 is higher and shows the dialog, while 6 shows
        // nothing, and neither does an empty array.
        AlertDialog dialog = updateDialog(update(7, false), false);
        assertEquals("HookVPN 1.7", title(dialog));
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/hookvpn", opened.getDataString());

        // A mandatory update hides Cancel; the last check shows that a home screen already left
        // shows no dialog, even for version 7.
        Button cancel = updateDialog(update(7, true), false).getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.GONE, cancel.getVisibility());
        assertNull(updateDialog(update(6, false), false));
        assertNull(updateDialog("", false));
        assertNull(updateDialog(update(7, false), true));
    }
}
