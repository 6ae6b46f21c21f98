package com.cs.oregano.Widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.cs.oregano.R;
import com.cs.oregano.Utils.LanguagePreferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device position as the platform LocationManager last knew it, read once when the tracker is
 * made: the GPS fix, or the network fix when GPS has none. With no fix (or no location
 * permission) latitude and longitude stay 0.0, which is what callers test for. Written in Java so
 * that Kotlin callers can use both gps.latitude and gps.getLatitude().
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation = false;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers off no fix can come, whatever was stored before.
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        try {
            if (isGPSEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Location permission not granted yet: no fix.
            location = null;
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * The first address line of the fix, or null when there is no fix or the geocoder finds
     * nothing.
     */
    public String getAddressLine(Context context) {
        if (location == null) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the user to turn location on; the positive button opens the system location settings.
     */
    public void showSettingsAlert() {
        boolean english = "En".equals(new LanguagePreferences(mContext).Language());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(english ? R.string.gps_settings_title : R.string.gps_settings_title_ar);
        alertDialog.setMessage(english ? R.string.gps_settings_message : R.string.gps_settings_message_ar);
        alertDialog.setPositiveButton(english ? R.string.gps_settings_button : R.string.gps_settings_button_ar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton(english ? R.string.gps_settings_cancel : R.string.gps_settings_cancel_ar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }
}
