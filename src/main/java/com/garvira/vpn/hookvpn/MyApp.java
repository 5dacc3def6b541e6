/*
 * Application entry point that fetches the server list from the remote API when the process starts
 * and caches it as JSON for later reads. The request runs asynchronously through Retrofit. The
 * cache is replaced only after a successful response and stays as it was on failure or a
 * non-success status.
 */
package com.garvira.vpn.hookvpn;

import android.app.Application;

import com.garvira.vpn.hookvpn.helpers.UtilsApi;
import com.garvira.vpn.hookvpn.models.OvpnModel;
import com.garvira.vpn.hookvpn.models.OvpnModelList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApp extends Application {

    private static final String TAG = "MyApp";
    private List<OvpnModel> serverList = new ArrayList<>();
    private SharedOvpns sharedServer;


    @Override
    public void onCreate() {
        super.onCreate();

        // Must exist before loadServer starts, because the response callback writes through it.
        sharedServer = new SharedOvpns(MyApp.this);
        loadServer();

    }

    private void loadServer() {
        String token = "Bearer " + "YOUR_API_TOKEN";
        Call<OvpnModelList> call = UtilsApi.getApiService().getOvpns(token);
        call.enqueue(new Callback<OvpnModelList>() {
            @Override
            public void onResponse(Call<OvpnModelList> call, Response<OvpnModelList> response) {

                if (response.isSuccessful()) {
                    // The catch covers a successful response whose body is null.
                    try {
                        serverList = response.body().getmData();
                        sharedServer.saveArrayList(serverList, "ovpns");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<OvpnModelList> call, Throwable t) {
            }
        });
    }

}
