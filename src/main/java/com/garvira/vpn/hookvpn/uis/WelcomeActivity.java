/*
 * Runs a splash screen that, on first launch, fetches the VPN server list through the Retrofit API
 * service and stores it under the key "ovpns", then opens MainActivity after three seconds. On
 * later launches it opens MainActivity at once. The "isFirstRun" flag in the "welcome" preferences
 * links the two paths, and only a successful store clears it.
 */
package com.garvira.vpn.hookvpn.uis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garvira.vpn.hookvpn.R;
import com.garvira.vpn.hookvpn.SharedOvpns;
import com.garvira.vpn.hookvpn.helpers.UtilsApi;
import com.garvira.vpn.hookvpn.models.OvpnModel;
import com.garvira.vpn.hookvpn.models.OvpnModelList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity {
    private List<OvpnModel> ovpnList = new ArrayList<>();
    /**
     * This initializer runs during construction, before onCreate, and is given the activity itself
     * as its context.
     */
    private SharedOvpns sharedOvpns = new SharedOvpns(this);

    /**
     * Holds the activity so the delayed lambda can build its intent from it.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        initComponents();

        // Fetch the server list only on the first run, otherwise go straight to MainActivity
        SharedPreferences preferences = getSharedPreferences("welcome", MODE_PRIVATE);
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            loadOvpns();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    private void initComponents() {
        mContext = this;
    }

    private void loadOvpns() {
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread.
        Call<OvpnModelList> ovpnCall = UtilsApi.getApiService().getOvpns("Bearer YOUR_API_TOKEN");

        ovpnCall.enqueue(new Callback<OvpnModelList>() {
            @Override
            public void onResponse(@NonNull Call<OvpnModelList> call, @NonNull Response<OvpnModelList> response) {
                if (response.isSuccessful()) {
                    // Store the fetched server list
                    try {
                        // A successful response can still have a null body, and then getmData
                        // throws the NullPointerException caught below, so the flag stays true.
                        OvpnModelList ovpnModelList = response.body();
                        ovpnList = ovpnModelList.getmData();
                        sharedOvpns.saveArrayList(ovpnList, "ovpns");
                        // Only a stored list ends the first run, so a failed fetch is tried again.
                        SharedPreferences.Editor editor = getSharedPreferences("welcome", MODE_PRIVATE).edit();
                        editor.putBoolean("isFirstRun", false);
                        editor.apply();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    // Delay for 3 seconds before transferring to the main activity
                    Handler handler = new Handler();
                    // The move to MainActivity is scheduled even when storing failed, but only for
                    // a successful HTTP status; any other status leaves this screen showing.
                    handler.postDelayed(() -> {
                        // CLEAR_TOP together with NEW_TASK has MainActivity opened in a fresh task
                        // and clears any activities above an existing instance of it.
                        startActivity(new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }, 3000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OvpnModelList> call, @NonNull Throwable t) {

            }
        });
    }
}
