/*
 * Gson fills these fields from one manifest entry by their serialized names, and the getters only
 * read them back. The home screen compares version, uses title as its dialog's title and opens url
 * from the positive button. A key missing from the entry leaves its field at the Java default of
 * 0, null or false.
 */
package com.garvira.vpn.hookvpn.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the update manifest's "update" array.
 */
public class UpdaterModel {

    /**
     * Compared with the installed version code; a higher one offers the update.
     */
    @SerializedName("version")
    private int version;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("url")
    private String url;

    /**
     * True for a mandatory update, whose dialog has no Cancel button.
     */
    @SerializedName("migrate")
    private boolean migrate;

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean getMigrate() {
        return migrate;
    }

}
