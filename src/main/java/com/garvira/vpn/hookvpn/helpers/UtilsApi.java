package com.garvira.vpn.hookvpn.helpers;

public class UtilsApi {
    /**
     * Retrofit requires the trailing slash so that relative paths like "ovpns" resolve beneath
     * "api/". The system property hookvpn.api, where set, points both clients at another server.
     */
    public static final String BASE_URL_API = System.getProperty("hookvpn.api", "https://vpn-api.example/api/");
    public static BaseApiService getApiService() {
        return RetrofitClient.getClient(BASE_URL_API).create(BaseApiService.class);
    }
}
