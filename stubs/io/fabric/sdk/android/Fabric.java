// Stand-in for Fabric (io.fabric.sdk.android.Fabric): records which kits were started; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "with " + kit.getClass().getSimpleName());
        }
        // A new object on every call in this stub, unlike Fabric, whose with returns one shared
        // instance.
        return new Fabric();
    }
}
