// Stand-in for SmartLocation (io.nlopez.smartlocation:library is served but needs an unserved Google location
// library): one location fix from Android's LocationManager, the last known fix of the configured providers,
// else one fresh update. Delivered on the main looper.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.nlopez.smartlocation.location.config.LocationParams;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {
        private final LocationManager manager;
        private LocationParams params = LocationParams.BEST_EFFORT;

        LocationControl(Context context) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        /** Fixes here are always single ones. */
        public LocationControl oneFix() {
            // Unlike SmartLocation, where this call turns the default continuous updates into a
            // single fix, it changes nothing in this stub.
            return this;
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            try {
                for (String provider : params.getProviders()) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        new Handler(Looper.getMainLooper()).post(() -> listener.onLocationUpdated(last));
                        return;
                    }
                }
                for (String provider : params.getProviders())
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestSingleUpdate(provider, listener::onLocationUpdated, Looper.getMainLooper());
                        return;
                    }
                Log.w("SmartLocation", "No location provider enabled");
            } catch (SecurityException e) {
                Log.w("SmartLocation", "No location permission: " + e.getMessage());
            }
        }
    }
}
