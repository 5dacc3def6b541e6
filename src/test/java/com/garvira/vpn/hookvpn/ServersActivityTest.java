/*
 * Opens the server list from the home screen's server card. It checks that a pick is saved and
 * shown on a new home screen, that a pick while connected asks before disconnecting, and that the
 * toolbar and back both return home.
 */
package com.garvira.vpn.hookvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvira.vpn.hookvpn.uis.MainActivity;
import com.garvira.vpn.hookvpn.uis.ServersActivity;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;

public class ServersActivityTest extends AppHost {
    private static Activity servers(MainActivity home) throws Exception {
        home.findViewById(R.id.card_main_server).performClick();
        return next();
    }

    /**
     * Positions count the list's laid-out children; the default data lays out all three, so
     * position 2 is Singapore.
     */
    private static void pick(Activity servers, int position) {
        ((RecyclerView) servers.findViewById(R.id.rv_servers)).getChildAt(position).performClick();
    }

    @Test
    public void aPickIsSavedAndShownAtHome() throws Exception {
        Activity servers = servers(home());
        RecyclerView list = servers.findViewById(R.id.rv_servers);
        assertEquals(3, list.getChildCount());
        // Two columns, so the three servers fill one row and half of the next.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Singapore", ((TextView) list.getChildAt(2).findViewById(R.id.tv_server_list)).getText().toString());
        assertTrue(((FrameLayout) servers.findViewById(R.id.serverBannerContainer)).getChildAt(0) instanceof IronSourceBannerLayout);

        pick(servers, 2);
        // A pick finishes the list, and the home screen it starts shows the pick.
        assertTrue(servers.isFinishing());
        assertEquals("Singapore", text(next(), R.id.tv_main_country));
    }

    @Test
    public void aPickWhileConnectedAsksFirst() throws Exception {
        MainActivity home = home();
        connect(home);
        // Drops earlier starts so that the check after Cancel sees only what the pick starts.
        shadowOf(app()).clearNextStartedActivities();
        Activity servers = servers(home);
        pick(servers, 2);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals("CONNECTED", new OpenVPNService().getStatus());
        // Cancel leaves the saved server at Netherlands, the one home showed before.
        assertEquals("Netherlands", new SavedOvpns(app()).getServer().getCountry());

        pick(servers, 2);
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming disconnects before home starts, so the new home shows both the pick and the
        // disconnected status.
        assertEquals("DISCONNECTED", new OpenVPNService().getStatus());
        Activity back = next();
        assertEquals("Singapore", text(back, R.id.tv_main_country));
        assertEquals("Connect VPN First", text(back, R.id.tv_main_status));
    }

    @Test
    public void toolbarAndBackReturnHome() throws Exception {
        Activity servers = servers(home());
        navigate(servers, R.id.mt_servers_topAppBar);
        assertEquals(MainActivity.class, next().getClass());
        servers = servers(home());
        servers.onBackPressed();
        assertEquals(MainActivity.class, next().getClass());
    }
}
