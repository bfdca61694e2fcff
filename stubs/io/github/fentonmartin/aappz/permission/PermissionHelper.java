// Stand-in for the aappz permission helper (not served): checks with ContextCompat and asks the system for
// what is missing. The screens' base activity forwards its onRequestPermissionsResult here.
package io.github.fentonmartin.aappz.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PermissionHelper {
    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
    private static int nextCode = 7100;

    private PermissionHelper() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    public static void request(Context context, String permission, PermissionCallback callback) {
        request(context, new String[]{permission}, callback);
    }

    /** Calls onGranted at once when all are held; otherwise asks (from an Activity) and answers in onRequestPermissionsResult. */
    public static void request(Context context, String[] permissions, PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) if (!hasPermissions(context, permission)) missing.add(permission);
        if (missing.isEmpty()) {
            callback.onGranted();
        } else if (context instanceof Activity) {
            int code;
            synchronized (pending) {
                code = nextCode++ & 0xffff;
                callback.context = context;
                pending.put(code, callback);
            }
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), code);
        } else {
            callback.onDenied(context, missing);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pending) {
            callback = pending.remove(requestCode);
        }
        if (callback == null) return;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        if (denied.isEmpty() && permissions.length > 0) callback.onGranted();
        else callback.onDenied(callback.context, denied);
    }
}
