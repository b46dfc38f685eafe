/*
 * On every broadcast it receives, it checks connectivity again through HelperClass and shows a
 * toast with the current state. The intent's action and extras are not read, so the toast shows
 * the state at delivery time.
 */
package valleza.com.axis.ServiceNetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valleza.com.axis.Constant.HelperClass;

/**
 * Tells the user when the connection goes down or comes back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HelperClass.isNetworkAvailable(context)) {
            HelperClass.Toast(context, "Connection Avaliable");
        } else {
            HelperClass.Toast(context, "Connection Not Avaliable");
        }
    }
}
