/*
 * Stores the user's chosen server and reads the cached server list that SharedOvpns writes. The
 * chosen server's country, flag URL and config text go into a private preferences file. The list
 * is read as JSON from the default preferences under the key the caller passes, which getServer
 * sets to "ovpns". getServer merges the two, taking each field from the saved choice and falling
 * back to a cached entry.
 */
package com.garvira.vpn.hookvpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvira.vpn.hookvpn.models.OvpnModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SavedOvpns {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;
    private static final String APP_PREFS_NAME = "HookVPNPreference";

    private static final String SERVER_COUNTRY = "server_country";
    private static final String SERVER_FLAG = "server_flag";
    private static final String SERVER_OVPN = "server_ovpn";
    private List<OvpnModel> serverList = new ArrayList<>();


    public SavedOvpns(Context context) {

        sharedPreferences = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.context = context;

    }

    public void saveServer(OvpnModel ovpnModel) {
        editor.putString(SERVER_COUNTRY, ovpnModel.getCountry());
        editor.putString(SERVER_FLAG, ovpnModel.getFlagUrl());
        editor.putString(SERVER_OVPN, ovpnModel.getOvpn());
        // commit writes to disk before returning, unlike apply.
        editor.commit();
    }

    /**
     * Without a saved server, the second cached server is the default, else the only one; with no
     * cached list, an empty one.
     */
    public OvpnModel getServer() {
        serverList = getServerList("ovpns");
        // Each field falls back on its own, so a partly saved choice mixes saved and cached
        // values; a cached list of three picks index 1, a list of one picks index 0.
        OvpnModel fallback = serverList == null || serverList.isEmpty() ? new OvpnModel("", "", "")
                : serverList.get(Math.min(1, serverList.size() - 1));
        OvpnModel server = new OvpnModel(
                sharedPreferences.getString(SERVER_COUNTRY, fallback.getCountry()),
                sharedPreferences.getString(SERVER_FLAG, fallback.getFlagUrl()),
                sharedPreferences.getString(SERVER_OVPN, fallback.getOvpn())
        );

        return server;
    }

    public List<OvpnModel> getServerList(String key) {
        List<OvpnModel> arrayList;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // With nothing stored, json is null and Gson returns null, which getServer treats like an
        // empty list.
        String json = pref.getString(key, null);
        Type type = new TypeToken<List<OvpnModel>>() {
        }.getType();
        arrayList = gson.fromJson(json, type);
        return arrayList;
    }
}
