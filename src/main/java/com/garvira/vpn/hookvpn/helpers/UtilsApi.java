package com.garvira.vpn.hookvpn.helpers;

public class UtilsApi {
    /**
     * Retrofit requires the trailing slash so that relative paths like "ovpns" resolve beneath
     * "api/".
     */
    public static final String BASE_URL_API = "https://vpn-api.example/api/";
    public static BaseApiService getApiService() {
        return RetrofitClient.getClient(BASE_URL_API).create(BaseApiService.class);
    }
}
