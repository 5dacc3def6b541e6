package de.blinkt.openvpn.core;

/**
 * Stand-in for the OpenVPN library's service: only the connection state, one of WAIT,
 * CONNECTED, NONETWORK and DISCONNECTED, or null before the first connection. Every instance
 * shares it.
 */
public class OpenVPNService {
    static volatile String status;

    public String getStatus() {
        return status;
    }

    public void setDefaultStatus() {
        status = "";
    }
}
