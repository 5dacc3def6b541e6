/*
 * Main screen that starts and stops one OpenVPN connection for the server stored in SavedOvpns and
 * shows its state on a button and a status line. onCreate reads the stored server, reads the
 * service status once, fires an update check over Retrofit, sets up IronSource banner and
 * interstitial ads and requests in-app review data. The connect button either gets VPN consent
 * through VpnService.prepare and the result launcher and then calls startVPN, or asks to confirm a
 * disconnect. isServiceStart is shared between the UI thread and a polling thread that feeds
 * status strings to setStatus. Closing an interstitial moves the user to StatusActivity; every
 * other exit also finishes this screen.
 */
package com.garvira.vpn.hookvpn.uis;

import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.garvira.vpn.hookvpn.BuildConfig;
import com.garvira.vpn.hookvpn.R;
import com.garvira.vpn.hookvpn.SavedOvpns;
import com.garvira.vpn.hookvpn.helpers.UpdateAPI;
import com.garvira.vpn.hookvpn.helpers.UpdateClient;
import com.garvira.vpn.hookvpn.models.OvpnModel;
import com.garvira.vpn.hookvpn.models.UpdaterModel;
import com.garvira.vpn.hookvpn.models.UpdaterModelList;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Written on the UI thread by setStatus and the disconnect dialog and read by the polling
     * thread, hence volatile; true makes the button ask to disconnect and ends polling.
     */
    private volatile boolean isServiceStart = false;
    ActivityResultLauncher<Intent> prepareVPNResultLauncher;
    /**
     * Only stopVPN uses it, calling stop when the user confirms a disconnect.
     */
    private final OpenVPNThread vpnThread = new OpenVPNThread();
    /**
     * Read for its status string, which setStatus maps to text and icon; setStatus also calls
     * setDefaultStatus on it for DISCONNECTED.
     */
    private final OpenVPNService vpnService = new OpenVPNService();
    private MaterialToolbar mtMain;
    private ImageView ivMainConnect;
    private ImageView ivMainFlag;
    private TextView tvMainStatus;
    /**
     * Profile text, country and flag URL come from the stored server in initComponents; username
     * and password are set to empty strings in onCreate and passed unchanged to startVpn.
     */
    private String stringOVPN;
    private String stringCountry;
    private String stringUrl;
    private String stringUsername;
    private String stringPassword;
    private TextView tvMainCountry;
    private List<OvpnModel> results = new ArrayList<>();
    private MaterialCardView cardMainServer;
    private SavedOvpns savedOvpns;
    private OvpnModel ovpnModel;

    //Update
    private List<UpdaterModel> updateList = new ArrayList<>();
    //Update

    //Review
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    private String TAG = "HookVPN";
    //Review

    //IronSource
    private IronSourceBannerLayout homeBanner;
    /**
     * Passed to both IronSource.init calls, one per ad unit.
     */
    private final String appKey = "YOUR_IRONSOURCE_APP_KEY";
    //IronSource

    public MainActivity() {
        // Registered in the constructor because an activity result launcher must be registered
        // before the activity starts; registering later throws.
        prepareVPNResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK means the user granted VPN consent. Any other result leaves
                    // the VPN off, and the button shows it off again.
                    if (result.getResultCode() == RESULT_OK) {
                        startVPN();
                    } else {
                        status("connect");
                        tvMainStatus.setText("Connect VPN First");
                        Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout must be set before views are looked up, and the views must exist before
        // checkVPNService, because setStatus writes to tvMainStatus and ivMainConnect.
        initComponents();
        // Reads the status once; later changes are seen only by the polling thread that startVPN
        // creates.
        checkVPNService();
        // The update request runs asynchronously, so a dialog may appear over this screen once the
        // answer arrives.
        checkUpdate();

        // AdMob TFCD tag for child-directed treatment
        IronSource.setMetaData("AdMob_TFCD", "false");

        // AdMob TFUA tag for under age of consent
        IronSource.setMetaData("AdMob_TFUA", "false");

        // set AdMob MaxAdRatingContent
        IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_T");

        // set Facebook AudienceNetwork CacheFlag
        IronSource.setMetaData("Facebook_IS_CacheFlag", "ALL");

        // set Facebook AudienceNetwork MixedAudience
        IronSource.setMetaData("META_Mixed_Audience", "true");

        // Both ad units start with the same key after the metadata above is set; the banner and
        // interstitial calls below depend on this.
        IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, appKey, IronSource.AD_UNIT.INTERSTITIAL);

        // Logs a report on the SDK integration and its network adapters.
        IntegrationHelper.validateIntegration(this);

        // Reports consent as given to the ad networks; no prompt is shown here.
        IronSource.setConsent(true);
        // The listener is set before loadInterstitial so onAdClosed is in place for the
        // interstitials that startVPN and the disconnect dialog show.
        ironSourceInterstitialListener();
        // Starts the review request now so reviewInfo can be ready by the time a disconnect calls
        // startReviewFlow.
        activateReviewInfo();

        // add banner to the home banner container
        loadBannerIS();
        //Load interstitial
        IronSource.loadInterstitial();

        savedOvpns = new SavedOvpns(this);
        results = savedOvpns.getServerList("ovpns");
        stringUsername = "";
        stringPassword = "";
        mtMain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MenuActivity.class);
                startActivity(i);
                // This screen finishes itself; MenuActivity starts a fresh MainActivity when the
                // user returns, and the banner is destroyed along with it.
                finish();
                IronSource.destroyBanner(homeBanner);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
        });

        ivMainConnect.setOnClickListener(v -> {
            if (isServiceStart) {
                confirmDisconnect();
            } else {
                prepareVPN();
            }
        });

        cardMainServer.setOnClickListener(v -> {
            Intent i = new Intent(this, ServersActivity.class);
            // serviceStatus hands the current isServiceStart value to the servers screen.
            i.putExtra("serviceStatus", isServiceStart);
            startActivity(i);
            finish();
            IronSource.destroyBanner(homeBanner);
            overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
        });
        // Fills the server card from the stored server read in initComponents.
        Glide.with(this)
                .load(stringUrl)
                .into(ivMainFlag);
        tvMainCountry.setText(stringCountry);
    }

    /**
     * Creates a RECTANGLE banner, puts it first in the home container and loads it for placement
     * Home_Screen. Every listener callback is empty, so a failed load just leaves the container
     * without an ad. homeBanner is kept so each exit from this screen can destroy it.
     */
    private void loadBannerIS() {
        FrameLayout adContainer = findViewById(R.id.homeBannerContainer);
        homeBanner = IronSource.createBanner(this, ISBannerSize.RECTANGLE);

        adContainer.addView(homeBanner, 0);

        homeBanner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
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
        });
        IronSource.loadBanner(homeBanner, "Home_Screen");
    }

    private void ironSourceInterstitialListener() {
        // Only onAdClosed acts. An interstitial that fails to show reaches the empty
        // onAdShowFailed, so the user stays on this screen instead of moving on.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // After any closed interstitial, whether shown on connect or on disconnect, the
                // app moves to StatusActivity and this screen, with its banner, is finished.
                Intent i = new Intent(MainActivity.this, StatusActivity.class);
                startActivity(i);
                IronSource.destroyBanner(homeBanner);
                finish();
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
            }
        });
    }

    /**
     * Looks up views, then copies profile, country and flag URL of the server stored in
     * SavedOvpns; if getServer returned null, getOvpn would throw here, before any listener is
     * attached.
     */
    private void initComponents() {
        mtMain = findViewById(R.id.mt_main_topAppBar);
        ivMainConnect = findViewById(R.id.iv_main_connect);
        ivMainFlag = findViewById(R.id.iv_main_flag);
        tvMainStatus = findViewById(R.id.tv_main_status);
        tvMainCountry = findViewById(R.id.tv_main_country);
        cardMainServer =  findViewById(R.id.card_main_server);
        savedOvpns = new SavedOvpns(this);
        ovpnModel = savedOvpns.getServer();
        stringOVPN = ovpnModel.getOvpn();
        stringCountry = ovpnModel.getCountry();
        stringUrl = ovpnModel.getFlagUrl();
    }

    private void checkVPNService() {
        String status = vpnService.getStatus();
        setStatus(status);
    }

    /**
     * Fetches the update entries and compares only the first with BuildConfig.VERSION_CODE.
     * Installed 12 against server 14 shows the dialog; 14 against 14, or 15 against 14, shows
     * nothing. Retrofit delivers the callback on the main thread, so the dialog is built directly
     * there.
     */
    private void checkUpdate() {
        UpdateAPI mApiService = UpdateClient.getRetrofit().create(UpdateAPI.class);
        mApiService.getAllUpdate().enqueue(new Callback<UpdaterModelList>() {
            @Override
            public void onResponse(Call<UpdaterModelList> call, Response<UpdaterModelList> response) {
                // A null body, a null "update" list or an empty one ends here silently through
                // the catch.
                try {
                    updateList = response.body().getmData();
                    int vCode = BuildConfig.VERSION_CODE;
                    int updateVersion = updateList.get(0).getVersion();
                    String title = updateList.get(0).getTitle();
                    String changeLog = updateList.get(0).getDescription();
                    String url = updateList.get(0).getUrl();
                    // getMigrate true marks the update as mandatory, and then no Cancel button is
                    // added.
                    boolean mandatory = updateList.get(0).getMigrate();
                    // A screen that was left before the answer came shows no dialog.
                    if (vCode < updateVersion && !isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setTitle(title);
                        builder.setMessage(changeLog);
                        // Update opens the entry's url in whatever app handles it and finishes
                        // this screen.
                        builder.setPositiveButton("Update", (dialogInterface, i) -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                        });
                        if (!mandatory) {
                            builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        }
                        // Not cancelable, so back and outside taps do nothing; with a mandatory
                        // update, Update is the only way out.
                        builder.setCancelable(false);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // A failed request shows nothing and leaves the screen as it is.
            @Override
            public void onFailure(Call<UpdaterModelList> call, Throwable t) {
            }
        });
    }

    /**
     * Maps service status strings to text, icon and isServiceStart. Null and unlisted strings
     * change nothing. Only CONNECTED and DISCONNECTED touch isServiceStart; WAIT, AUTH and
     * NONETWORK change only the text. For example, a poll reading AUTH shows Authenticating.. and
     * leaves the connecting icon from prepareVPN in place.
     */
    private void setStatus(String connectionState) {
        if (connectionState != null)
            switch (connectionState) {
                case "DISCONNECTED":
                    status("connect");
                    isServiceStart = false;
                    vpnService.setDefaultStatus();
                    tvMainStatus.setText("Connect VPN First");
                    break;
                // CONNECTED sets the flag that ends the polling loop in startVPN.
                case "CONNECTED":
                    status("connected");
                    isServiceStart = true;
                    tvMainStatus.setText("Connected! Ready to work.");
                    break;
                case "WAIT":
                    tvMainStatus.setText("Please wait..");
                    break;
                case "AUTH":
                    tvMainStatus.setText("Authenticating..");
                    break;
                case "RECONNECTING":
                    status("connecting");
                    tvMainStatus.setText("Reconnecting");
                    break;
                case "NONETWORK":
                    tvMainStatus.setText("No internet connection!");
                    break;
            }
    }

    /**
     * Picks one of three connect-button icons by UI state name; a name not listed leaves the icon
     * unchanged.
     */
    private void status(String status) {
        switch (status) {
            case "connect":
            case "invalidDevice":
                ivMainConnect.setImageResource(R.drawable.ic_vpnoff);
                break;
            case "connecting":
            case "authenticationCheck":
            case "loading":
            case "tryDifferentServer":
                ivMainConnect.setImageResource(R.drawable.ic_vpnconnecting);
                break;
            case "connected":
                ivMainConnect.setImageResource(R.drawable.ic_vpnon);
                break;
        }
    }

    /**
     * Guarded by isServiceStart so a tap while connected does not start a second connection.
     * VpnService.prepare returns an Intent when the user must first grant VPN consent, sent
     * through the launcher whose result calls startVPN; null means consent is already held, so the
     * VPN starts at once.
     */
    private void prepareVPN() {
        if (!isServiceStart) {
            tvMainStatus.setText("Connecting");
            ivMainConnect.setImageResource(R.drawable.ic_vpnconnecting);
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                prepareVPNResultLauncher.launch(intent);
            } else {
                startVPN();
            }
        }
    }

    /**
     * Shows the interstitial, asks OpenVpnApi to start the stored profile with the empty
     * credentials, then polls the status off the UI thread. A RemoteException from the start is
     * printed, and no polling thread is created.
     */
    private void startVPN() {
        try {
            IronSource.showInterstitial("Home_Screen");
            OpenVpnApi.startVpn(this, stringOVPN, stringCountry, stringUsername, stringPassword);
            tvMainStatus.setText("Connecting");
            // Each pass sleeps one second, then posts setStatus to the UI thread, because views
            // may only be changed there. If connecting takes about three seconds, roughly three
            // polls run before CONNECTED ends the loop.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // Polls once a second until a CONNECTED status sets isServiceStart, or until
                    // this screen is destroyed.
                    while(!isServiceStart && !isDestroyed()){
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(() -> setStatus(vpnService.getStatus()));
                        } catch (InterruptedException e) {
                            // An interrupt only skips that pass; the loop condition is then
                            // checked again.
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void stopVPN() {
        try {
            // Any failure to stop is printed and dropped; the caller still shows the VPN as off.
            vpnThread.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before disconnecting. Yes stops the VPN and marks it off at once, without waiting for a
     * DISCONNECTED status, then shows an interstitial and offers a review; No only closes the
     * dialog.
     */
    private void confirmDisconnect(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Disconnect Confirmation");
        builder.setMessage("Are you sure to disconnect VPN?");
        builder.setPositiveButton("yes", (d,wh) -> {
            stopVPN();
            isServiceStart = false;
            ivMainConnect.setImageResource(R.drawable.ic_vpnoff);
            tvMainStatus.setText("Connect VPN First");
            IronSource.showInterstitial("Home_Screen");
            startReviewFlow();
        });
        builder.setNegativeButton("No", (d,wh) -> d.dismiss());
        builder.create().show();
    }

    /**
     * Requests ReviewInfo asynchronously; on failure reviewInfo stays null, so startReviewFlow
     * later does nothing.
     */
    private void activateReviewInfo() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                Log.d(TAG, "Review failed to start.");
            }
        });
    }

    /**
     * The completion listener runs whether or not the review dialog was shown, so its log line
     * does not mean a rating was left.
     */
    private void startReviewFlow() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> Log.d(TAG, "Rating is complete."));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to IronSource for its ad lifecycle.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Going back also destroys the banner and plays the slide animation, as the other exits
        // do.
        super.onBackPressed();
        finish();
        IronSource.destroyBanner(homeBanner);
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
    }
}
