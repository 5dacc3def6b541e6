/*
 * Retrofit endpoint fetching the update list from hookupdate.json, with no Authorization header.
 */
package com.garvira.vpn.hookvpn.helpers;

import com.garvira.vpn.hookvpn.models.UpdaterModelList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateAPI {
    @GET("hookupdate.json")
    Call<UpdaterModelList> getAllUpdate();
}
