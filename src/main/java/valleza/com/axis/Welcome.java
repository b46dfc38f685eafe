/*
 * Launcher that fills the static latitude and longitude from the last known position, then
 * forwards to Home or MainActivity depending on SessionManager.isLoggedIn and finishes itself.
 * When the location permission is already granted, both steps run in onCreate. Otherwise onCreate
 * asks for the permission and returns, and onRequestPermissionsResult carries on. It reads the
 * position only if the first result is a grant, but it forwards either way.
 */
package valleza.com.axis;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Launcher: takes the last known position for the forms that send lat/lng (asking for the location
 * permission first when it is not granted), then opens Home when a login is stored, otherwise the
 * login screen.
 */
public class Welcome extends AppCompatActivity {

    /**
     * Kept as strings that read "0" until a fix is found; they stay unchanged when no provider has
     * a last position.
     */
    public static String latitude = "0", longitude = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            // Returning here stops the screen from forwarding before the permission answer arrives
            // and keeps getLocation from running without the permission.
            return;
        }
        getLocation();
        openNext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
        // A denial still opens the next screen, with the coordinates left at their earlier values.
        openNext();
    }

    private void openNext() {
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.isLoggedIn()) {
            startActivity(new Intent(this, Home.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing takes the launcher out of the back stack, so Back from the next screen does
        // not come here.
        finish();
    }

    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            // GPS is tried first; the network provider is tried only when GPS has no stored fix.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }
            Log.d("Location", "Welcome :\t" + latitude + "," + longitude);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
