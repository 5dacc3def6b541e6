/*
 * Writes a list of server models as Gson JSON into the app's default preferences under a
 * caller-chosen key, where SavedOvpns.getServerList reads it back.
 */
package com.garvira.vpn.hookvpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.garvira.vpn.hookvpn.models.OvpnModel;

import java.util.List;

public class SharedOvpns {

    private final Context context;

    public SharedOvpns(Context context) {
        this.context = context;
    }

    public void saveArrayList(List<OvpnModel> list, String key) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        // apply saves asynchronously, so this returns before the write reaches disk.
        editor.apply();
    }
}
