/*
 * Answers a location request once through a listener, naming the place by the first Geocoder
 * address. requestLocation first checks permission, then scans every enabled provider for the
 * newest last-known fix. When none exists, it asks the first enabled provider for one update on
 * the main looper and answers only when that update arrives. answer then reverse-geocodes the fix
 * and reports its coordinates as floats.
 */
package com.quanetra.plugin.nativeutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.quanetra.plugin.oceansdk.OLog;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is: its last known location, or one fresh update when it has none, named
 * by country and province through Android's Geocoder.
 */
public class OLocationManager {

    /**
     * Receives the outcome; on failure country and province are empty and both coordinates are 0.
     */
    public interface UpdateLocationListener {
        void onGetLocation(boolean success, String country, String province, float latitude, float longitude);
    }

    private final Activity activity;
    private final LocationManager locationManager;

    public OLocationManager(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Answers success false without location permission or when no provider can give a location.
     */
    @SuppressWarnings("MissingPermission")
    public void requestLocation(final UpdateLocationListener listener) {
        // Either permission is enough; the request fails here only when both fine and coarse are
        // refused.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onGetLocation(false, "", "", 0, 0);
            return;
        }
        // Passing true limits the list to enabled providers, so an empty list means no provider is
        // switched on.
        List<String> providers = locationManager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp whatever the provider order: a GPS fix at
            // time 100 and a network fix at time 200 make the network fix the answer.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            answer(best, listener);
        } else if (!providers.isEmpty()) {
            // Only the first enabled provider is asked; the listener gets no call until that
            // provider delivers, and none at all if it never does.
            locationManager.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Runs on the main looper passed below, so the Geocoder lookup in answer also
                    // runs on the main thread.
                    answer(location, listener);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } else {
            listener.onGetLocation(false, "", "", 0, 0);
        }
    }

    /**
     * A location that the Geocoder can't name still succeeds, with empty names.
     */
    @SuppressWarnings("deprecation")
    private void answer(Location location, UpdateLocationListener listener) {
        String country = "";
        String province = "";
        try {
            // Asks for at most one address, and only that first one is used.
            List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                country = addresses.get(0).getCountryName();
                province = addresses.get(0).getAdminArea();
            }
        } catch (Exception e) {
            // A geocoding failure is only logged; the fix is still reported as a success with
            // empty names.
            OLog.e("Geocoder failed: " + e);
        }
        // Null names from the Address become "", and the coordinates are narrowed to float, so
        // 21.03 arrives as the nearest float to it.
        listener.onGetLocation(true, country == null ? "" : country, province == null ? "" : province,
                (float) location.getLatitude(), (float) location.getLongitude());
    }
}
