/*
 * Shows the stored VPN server list in a two-column grid beneath a rectangle banner ad, and turns a
 * tap on a server into a saved choice before returning to MainActivity. The launching intent's
 * "serviceStatus" flag decides whether the choice is saved at once or only after a dialog confirms
 * it and the VPN thread is stopped. onCreate must run its setup steps in order, because the
 * adapter is built around the list that setupView loads. Every exit path starts MainActivity,
 * finishes this screen, destroys the banner and plays the left-slide animation.
 */
package com.garvira.vpn.hookvpn.uis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.garvira.vpn.hookvpn.R;
import com.garvira.vpn.hookvpn.SavedOvpns;
import com.garvira.vpn.hookvpn.adapters.ServerAdapter;
import com.garvira.vpn.hookvpn.models.OvpnModel;

import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.ArrayList;
import java.util.List;

public class ServersActivity extends AppCompatActivity {
    private MaterialToolbar mtServers;
    private RecyclerView rvServersVPN;

    /**
     * The empty list is replaced in setupView by whatever getServerList returns for "ovpns", and
     * the adapter keeps that replacement list.
     */
    private List<OvpnModel> results = new ArrayList<>();
    private SavedOvpns savedServer;
    private ServerAdapter serverAdapter;
    private IronSourceBannerLayout serverBanner;
    /**
     * Only stop() is called on this thread, and only from the confirmation dialog.
     */
    private final OpenVPNThread vpnThread = new OpenVPNThread();
    /**
     * Defaults to false when the intent has no "serviceStatus" extra, so a tap then saves the
     * server without asking.
     */
    private boolean isServiceStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);

        // initComponents must come first because the later steps use the views and the flag it
        // sets.
        initComponents();
        setupView();
        setupRecyclerView();
        loadBannerIS();

        mtServers.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServersActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // The banner is destroyed after finish() so the ad is released on this exit.
                IronSource.destroyBanner(serverBanner);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }

    private void loadBannerIS() {
        FrameLayout adContainer = findViewById(R.id.serverBannerContainer);
        // Index 0 makes the banner the container's first child.
        serverBanner = IronSource.createBanner(this, ISBannerSize.RECTANGLE);
        adContainer.addView(serverBanner, 0);

        // Every callback is empty, so a load, a failure or a click leaves the screen unchanged.
        LevelPlayBannerListener bannerListener = new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {

            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {

            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {

            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {

            }
        };

        serverBanner.setLevelPlayBannerListener(bannerListener);
        // "Server_Screen" is the placement name passed with this banner request.
        IronSource.loadBanner(serverBanner, "Server_Screen");
    }

    private void initComponents() {
        mtServers = findViewById(R.id.mt_servers_topAppBar);
        rvServersVPN = findViewById(R.id.rv_servers);
        isServiceStart = getIntent().getBooleanExtra("serviceStatus", false);

    }

    private void setupView() {
        savedServer = new SavedOvpns(this);
        // Reads the list stored under "ovpns", which is the same key WelcomeActivity writes the
        // fetched servers to.
        results = savedServer.getServerList("ovpns");
    }

    private void setupRecyclerView() {
        serverAdapter = new ServerAdapter(this, results, new ServerAdapter.OnAdapterListener() {
            @Override
            public void onClick(OvpnModel model) {
                // With no running service the choice is saved at once; otherwise the dialog below
                // must confirm it first.
                if (!isServiceStart) {
                    savedServer.saveServer(model);
                    Intent intent = new Intent(ServersActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    IronSource.destroyBanner(serverBanner);
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ServersActivity.this);
                    builder.setTitle("Change Server Confirmation");
                    builder.setMessage("Current VPN service will be disconnected");
                    builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                        // The current VPN thread is stopped before the new server is saved, so
                        // MainActivity starts with nothing connected.
                        vpnThread.stop();
                        savedServer.saveServer(model);
                        Intent intent = new Intent(ServersActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        IronSource.destroyBanner(serverBanner);
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    });
                    // Cancel only closes the dialog, so nothing is saved and the running VPN is
                    // left alone.
                    builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        // The second argument gives two servers per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rvServersVPN.setLayoutManager(mLayoutManager);
        rvServersVPN.setAdapter(serverAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to IronSource so the ad SDK follows this
        // screen's lifecycle.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity, and MainActivity is then started
        // explicitly as on the other exit paths.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
        IronSource.destroyBanner(serverBanner);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
