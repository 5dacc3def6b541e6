/*
 * Callback contract reporting the chosen server model and its list position.
 */
package com.garvira.vpn.hookvpn;

import com.garvira.vpn.hookvpn.models.OvpnModel;

public interface ItemClickListener {
    public void onItemClick(OvpnModel ovpnModel, int position);
}
