/*
 * Gson wrapper whose "update" array becomes the update entries; a missing key leaves it null.
 */
package com.garvira.vpn.hookvpn.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdaterModelList {
    @SerializedName("update")
    private List<UpdaterModel> mData;

    public List<UpdaterModel> getmData() {
        return mData;
    }
}
