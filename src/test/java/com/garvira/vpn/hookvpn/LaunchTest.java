/*
 * Covers the welcome screen's first launch and MyApp's refresh of the server list that SavedOvpns
 * reads under the key ovpns. A wrong token makes the list call fail with 401, and stop makes the
 * server unreachable, so the tests can see what the cache and the screens do on failure.
 */
package com.garvira.vpn.hookvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.garvira.vpn.hookvpn.models.OvpnModel;
import com.garvira.vpn.hookvpn.uis.MainActivity;
import com.garvira.vpn.hookvpn.uis.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LaunchTest extends AppHost {
    private final SavedOvpns saved = new SavedOvpns(app());

    /**
     * The server sorts its config files, so the default data caches Germany, Netherlands and
     * Singapore in that order.
     */
    private List<String> cachedCountries() {
        List<String> countries = new ArrayList<>();
        for (OvpnModel server : saved.getServerList("ovpns")) {
            countries.add(server.getCountry());
        }
        return countries;
    }

    @Test
    public void firstLaunchCachesTheListAndOpensHomeAfterThreeSeconds() throws Exception {
        // MyApp's own fetch comes first; the first launch must cache the list again by itself.
        runUntil(AppHost::listCached);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        runUntil(AppHost::listCached);
        assertEquals(List.of("Germany", "Netherlands", "Singapore"), cachedCountries());
        // The list is cached yet no screen has started, so the move home waits on the 3 s delay,
        // which idleFor then jumps.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class, next().getClass());

        // Once a first launch is done, the next launch starts home at once, with no idling.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFirstFetchIsTriedAgainOnTheNextLaunch() throws Exception {
        serve(DATA, "ANOTHER_TOKEN");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        runFor(1000);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        runFor(1000);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void eachProcessStartRefreshesTheCacheAndAFailedCallKeepsIt() throws Exception {
        runUntil(AppHost::listCached);
        assertEquals(List.of("Germany", "Netherlands", "Singapore"), cachedCountries());

        List<OvpnModel> earlier = new ArrayList<>();
        earlier.add(new OvpnModel("Earlier", "", ""));
        new SharedOvpns(app()).saveArrayList(earlier, "ovpns");
        serve(DATA, "ANOTHER_TOKEN");
        // A second onCreate replays a process start, so MyApp fetches while the cache is already
        // set.
        app().onCreate();
        runFor(1000);
        assertEquals(List.of("Earlier"), cachedCountries());

        // An unreachable server must also leave the cache as it was.
        stop();
        app().onCreate();
        runFor(1000);
        assertEquals(List.of("Earlier"), cachedCountries());
    }
}
