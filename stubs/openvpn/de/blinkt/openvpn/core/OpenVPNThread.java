package de.blinkt.openvpn.core;

import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for the OpenVPN library's connection thread: in place of a tunnel it holds one TCP
 * connection to the config's remote, and stop() closes it.
 */
public class OpenVPNThread implements Runnable {
    private static volatile Socket connection;
    private String host;
    private int port;

    public OpenVPNThread() {
    }

    public OpenVPNThread(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        OpenVPNService.status = "WAIT";
        try {
            connection = new Socket(host, port);
            OpenVPNService.status = "CONNECTED";
        } catch (IOException e) {
            OpenVPNService.status = "NONETWORK";
        }
    }

    public void stop() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection = null;
        OpenVPNService.status = "DISCONNECTED";
    }
}
