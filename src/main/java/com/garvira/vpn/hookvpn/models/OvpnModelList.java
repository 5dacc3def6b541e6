/*
 * Gson wrapper whose "data" array becomes the server list; a missing key leaves it null.
 */
package com.garvira.vpn.hookvpn.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OvpnModelList {
    @SerializedName("data")
    private List<OvpnModel> mData;

    public List<OvpnModel> getmData() {
        return mData;
    }
}
