// Stand-in for SmartLocation's OnLocationUpdatedListener (the served library needs an unserved Google library).
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
