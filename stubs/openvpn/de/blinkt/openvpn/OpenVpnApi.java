package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the OpenVPN library, which is not to be had here; no tunnel is built. startVpn
 * reads the config's "remote host port" line and has an OpenVPNThread hold a TCP connection to
 * that endpoint, whose state OpenVPNService.getStatus() reports.
 */
public class OpenVpnApi {
    private static final Pattern REMOTE = Pattern.compile("^remote\\s+(\\S+)\\s+(\\d+)", Pattern.MULTILINE);

    /**
     * Ignores context, country, user name and password, which the library puts into its VPN
     * profile.
     */
    public static void startVpn(Context context, String config, String country, String userName,
                                String password) throws RemoteException {
        Matcher remote = REMOTE.matcher(config);
        if (!remote.find()) {
            throw new RemoteException("The config names no remote");
        }
        new Thread(new OpenVPNThread(remote.group(1), Integer.parseInt(remote.group(2)))).start();
    }
}
