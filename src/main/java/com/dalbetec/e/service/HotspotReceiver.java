/*
 * On boot completion, if the saved HOTSPOT_IS_ENABLED preference is true, configures the access
 * point with a fixed name and passphrase and switches it on. Any other broadcast, or a false or
 * missing preference, does nothing.
 */
package com.dalbetec.e.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.app.core.base.util.PrefUtils;

import wifi.hotspot.WifiApManager;

/**
 * Enabled by HotspotActivity's switch: after a reboot it turns the shared access point back on.
 */
public class HotspotReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && PrefUtils.getBoolean("HOTSPOT_IS_ENABLED", false)) {
            // The network settings are applied first, then the access point is switched on.
            new WifiApManager(context).createNewNetwork("safar-e", "pastibisa");
            WifiApManager.turnWifiApOn();
        }
    }
}
