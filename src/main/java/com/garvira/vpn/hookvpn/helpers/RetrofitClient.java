/*
 * Each call builds a new Retrofit and nothing is cached, so a caller that wants one shared
 * instance must keep it itself.
 */
package com.garvira.vpn.hookvpn.helpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit for the given base URL, which must end in a slash, reading JSON with Gson.
 */
public class RetrofitClient {
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
