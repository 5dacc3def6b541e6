/*
 * Retrofit endpoints resolved against the client's base URL; each sends the given Authorization
 * header value and returns the server list or the update list.
 */
package com.garvira.vpn.hookvpn.helpers;

import com.garvira.vpn.hookvpn.models.OvpnModelList;
import com.garvira.vpn.hookvpn.models.UpdaterModelList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface BaseApiService {
    @GET("ovpns")
    Call<OvpnModelList> getOvpns(@Header("Authorization")String authHeader);
    @GET("public/hookupdate.json")
    Call<UpdaterModelList> getUpdaters(@Header("Authorization")String authHeader);
}
