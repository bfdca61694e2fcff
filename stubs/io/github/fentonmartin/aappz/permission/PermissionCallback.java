// Stand-in for the aappz permission callback (not served): onGranted when every permission is held,
// onDenied with the ones refused otherwise.
package io.github.fentonmartin.aappz.permission;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public abstract class PermissionCallback {
    Context context;

    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Log.w("PermissionCallback", "Denied: " + deniedPermissions);
    }
}
