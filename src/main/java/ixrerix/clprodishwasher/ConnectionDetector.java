package ixrerix.clprodishwasher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network to reach the NETPIE server through.
 */
public class ConnectionDetector {
    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * True when the ConnectivityManager has an active network that is connected.
     */
    public boolean isConnectingToInternet() {
        // getSystemService is asked on every call, so the answer reflects the network at that
        // moment rather than at construction.
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This gives null when no network is up, which counts as not connected.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
