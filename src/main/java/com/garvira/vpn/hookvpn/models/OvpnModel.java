/*
 * One server entry as Gson fills it from the JSON keys country, flagUrl and ovpn; the ovpn text is
 * the profile MainActivity hands to the VPN start call.
 */
package com.garvira.vpn.hookvpn.models;

import com.google.gson.annotations.SerializedName;

public class OvpnModel {

    @SerializedName("country")
    private String country;

    @SerializedName("flagUrl")
    private String flagUrl;

    @SerializedName("ovpn")
    private String ovpn;

    public OvpnModel(String country, String flagUrl, String ovpn) {
        this.country = country;
        this.flagUrl = flagUrl;
        this.ovpn = ovpn;
    }

    public String getCountry() {
        return country;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getOvpn() {
        return ovpn;
    }

}
