// Stand-in for SmartLocation's LocationParams (the served library needs an unserved Google library):
// the order in which Android's location providers are asked.
package io.nlopez.smartlocation.location.config;

import android.location.LocationManager;

public class LocationParams {
    public static final LocationParams NAVIGATION = new LocationParams(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
    public static final LocationParams BEST_EFFORT = new LocationParams(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER);

    private final String[] providers;

    private LocationParams(String... providers) {
        this.providers = providers;
    }

    public String[] getProviders() {
        return providers;
    }
}
