/*
 * Adds public/ to the API base URL, keeping the trailing slash that RetrofitClient requires.
 */
package com.garvira.vpn.hookvpn.helpers;

import retrofit2.Retrofit;

/**
 * Retrofit for UpdateAPI. The update manifest lies in the API's public folder, where
 * BaseApiService reads it as "public/hookupdate.json".
 */
public class UpdateClient {
    public static Retrofit getRetrofit() {
        return RetrofitClient.getClient(UtilsApi.BASE_URL_API + "public/");
    }
}
