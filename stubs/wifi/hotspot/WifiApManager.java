// Stand-in for the Wi-Fi access-point helper (not served): the access point's state and
// its network name and password are kept here; turning it on switches Wi-Fi off through WifiManager (as a
// device must) and turning it off switches Wi-Fi back on if it was on before.
package wifi.hotspot;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiApManager {
    private static WifiManager wifiManager;
    private static boolean apOn, wifiWasOn;
    private static String ssid, password;

    public WifiApManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void createNewNetwork(String ssid, String password) {
        WifiApManager.ssid = ssid;
        WifiApManager.password = password;
    }

    public static synchronized boolean isApOn() {
        return apOn;
    }

    public static synchronized void turnWifiApOn() {
        if (apOn || ssid == null) return;
        if (wifiManager != null) {
            wifiWasOn = wifiManager.isWifiEnabled();
            wifiManager.setWifiEnabled(false);
        }
        apOn = true;
    }

    public static synchronized void turnWifiApOff() {
        if (!apOn) return;
        apOn = false;
        if (wifiManager != null && wifiWasOn) wifiManager.setWifiEnabled(true);
    }
}
