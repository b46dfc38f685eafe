/*
 * Static helpers shared by the screens: a check for a connected network and a short toast.
 */
package valleza.com.axis.Constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Connectivity check and short toast shared by the screens.
 */
public class HelperClass {

    public HelperClass() {
    }

    /**
     * Returns false when the connectivity service is absent or there is no active network;
     * otherwise it returns whether that network reports being connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
