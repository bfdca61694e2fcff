/*
 * Lets the user share the device's own Wi-Fi access point and join one, both using the ssid and
 * password fields shown on screen. The switch set up in onCreate first asks for the system
 * write-settings permission where the platform needs it. It then turns the access point on or off
 * through WifiApManager, stores the choice in PrefUtils under "HOTSPOT_IS_ENABLED" and enables or
 * disables the HotspotReceiver component to match; the stored flag sets the switch when the screen
 * next opens. The set-up button checks location permissions, then connectToHotspot looks for a
 * scanned network with that name, removes saved entries for it and adds a configuration matching
 * its reported security. connectToHotspot sets the wifiManager field that removeWifiNetwork reads,
 * so removeWifiNetwork needs a prior connectToHotspot call.
 */
package com.dalbetec.e.feature.profile;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dalbetec.e.R;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.service.HotspotReceiver;

import io.github.fentonmartin.aappz.permission.PermissionHelper;
import lib.app.core.base.util.PrefUtils;
import wifi.hotspot.WifiApManager;

import java.util.List;

public class HotspotActivity extends BaseActivity {

    /**
     * Assigned on every connectToHotspot call and null until the first one.
     */
    WifiManager wifiManager;

    TextView ssidView, passwordView;
    Switch hotspotSwitch;

    /**
     * The same pair is shown on screen, used to create the access point in turnHotspotOn, and used to
     * join in connectToHotspot.
     */
    String ssid = "safar-e", password = "pastibisa";

    /**
     * Both are required before connectToHotspot is called and reads the scan results.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * The flag is written first, so it holds the requested state even if the access point calls
     * that follow do not take effect. Turning off also disables HotspotReceiver here, before the
     * access point is stopped.
     */
    private void setHotspotEnabled(boolean state) {
        PrefUtils.putBoolean("HOTSPOT_IS_ENABLED", state);

        if (state) {
            turnHotspotOn();
        } else {
            disableHotspotReceiver();

            log("Wifi Switch: onInitiated OFF");
            // Turning off uses the static calls, while turning on needs an instance; the logged
            // isApOn reports the state just after the call.
            WifiApManager.turnWifiApOff();
            log("Wifi Switch: isApOn " + WifiApManager.isApOn());
        }
    }

    private void turnHotspotOn() {
        log("Wifi Switch: onInitiated ON");
        // A fresh WifiApManager is made from the application context each time, and
        // createNewNetwork runs before turnWifiApOn with the same ssid and password that
        // fillCredentials shows.
        WifiApManager wifiApManager = new WifiApManager(getApplicationContext());
        log("Wifi Switch: createNewNetwork");
        wifiApManager.createNewNetwork(ssid, password);
        log("Wifi Switch: turnWifiApOn");
        WifiApManager.turnWifiApOn();
        log("Wifi Switch: isApOn " + WifiApManager.isApOn());
    }

    private boolean isHotspotEnabled() {
        // Falls back to false when nothing has been stored, so the switch starts unchecked on
        // first use.
        return PrefUtils.getBoolean("HOTSPOT_IS_ENABLED", false);
    }

    private void fillCredentials() {
        // Needs ssidView and passwordView, so onCreate calls this only after binding them.
        ssidView.setText(ssid);
        passwordView.setText(password);
    }

    private void disableHotspotReceiver() {
        log("HotspotReceiver: setReceiverEnabled");
        ComponentName componentName = new ComponentName(
                HotspotActivity.this, HotspotReceiver.class);
        // DONT_KILL_APP keeps the app process running while the component is switched off.
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        log("HotspotReceiver: setReceiverEnabled finished");
    }

    public void didTapButton(View view) {
        // Acts only for the wifi_set_up view. Without both location permissions it shows a toast
        // and does not connect.
        if (view.getId() == R.id.wifi_set_up) {
            if (PermissionHelper.hasPermissions(getApplicationContext(), LOCATION_PERMISSIONS)) {
                sendContentLog("ACTION", "HOTSPOT_WIFI");
                showToast(getString(R.string.hotspot_activity_please_wait));
                connectToHotspot(ssid, password);
            } else {
                showToast(getString(R.string.hotspot_activity_permission_request));
                PermissionHelper.hasPermissions(getApplicationContext(), LOCATION_PERMISSIONS);
            }
        }
    }

    public void connectToHotspot(String netSSID, String netPass) {
        log("Wifi Connect: On connectToHotspot");

        // One configuration object, filled in by whichever security branch runs for the first
        // matching scan result.
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Read once, before the Wi-Fi state check; an empty list makes the loop do nothing and
        // show no toast.
        List<ScanResult> scanResultList = wifiManager.getScanResults();

        if (wifiManager.isWifiEnabled()) {

            log("Wifi Connect: isWifiEnabled TRUE");

            for (ScanResult result : scanResultList) {
                log("Wifi Connect: scanResultList " + scanResultList.size());
                // Exact match, since ScanResult.SSID holds the bare name without quotes.
                if (result.SSID.equals(netSSID)) {

                    log("Wifi Connect: result.SSID.equals(netSSID) TRUE");
                    // Saved entries for this name are removed before the new one is added, so the
                    // old settings are not kept alongside it.
                    removeWifiNetwork(result.SSID);

                    String security = getSecurityType(result);

                    if (security.equalsIgnoreCase("OPEN")) {
                        log("Wifi Connect: mWifiManager OPEN");
                        // WifiConfiguration expects a text SSID wrapped in double quotes, unlike
                        // the bare name compared above.
                        wifiConfig.SSID = "\"" + netSSID + "\"";
                        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                        // addNetwork returns the id that enableNetwork uses; passing true there
                        // disables other saved networks so the device joins this one.
                        int networkId = wifiManager.addNetwork(wifiConfig);

                        wifiManager.disconnect();
                        wifiManager.enableNetwork(networkId, true);
                        wifiManager.reconnect();
                        wifiManager.setWifiEnabled(true);

                    } else if (security.equalsIgnoreCase("WEP")) {
                        log("Wifi Connect: mWifiManager WEP");
                        wifiConfig.SSID = "\"" + netSSID + "\"";
                        // The key goes in slot 0, quoted so it is read as a text passphrase, and
                        // the transmit index points at that slot.
                        wifiConfig.wepKeys[0] = "\"" + netPass + "\"";
                        wifiConfig.wepTxKeyIndex = 0;
                        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

                        int networkId = wifiManager.addNetwork(wifiConfig);

                        wifiManager.disconnect();
                        wifiManager.enableNetwork(networkId, true);
                        wifiManager.reconnect();
                        wifiManager.setWifiEnabled(true);

                    } else {
                        // Every type other than OPEN and WEP, including "WPA" and "EAP" from
                        // getSecurityType, is configured as WPA-PSK with the password. It allows
                        // both TKIP and CCMP ciphers and both RSN and WPA protocols.
                        log("Wifi Connect: mWifiManager OTHER");

                        wifiConfig.SSID = "\"" + netSSID + "\"";
                        wifiConfig.preSharedKey = "\"" + netPass + "\"";
                        // Marks the network as hidden, so scans probe for it by name instead of
                        // waiting for it to broadcast.
                        wifiConfig.hiddenSSID = true;
                        wifiConfig.status = WifiConfiguration.Status.ENABLED;
                        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                        int networkId = wifiManager.addNetwork(wifiConfig);

                        wifiManager.disconnect();
                        wifiManager.enableNetwork(networkId, true);
                        wifiManager.reconnect();
                        // Only this branch persists the configuration list with saveConfiguration.
                        wifiManager.saveConfiguration();
                        wifiManager.setWifiEnabled(true);

                        log("Wifi Connect: mWifiManager setWifiEnabled TRUE");
                    }

                    // Only the first result with the matching name is used; later results with the
                    // same name are skipped.
                    break;

                } else {
                    // Runs for each result ahead of a match whose name differs, so several toasts
                    // can queue up, one per result when no match exists.
                    log("Wifi Connect: Not Found");
                    showToast(getString(R.string.hotspot_activity_connecting_wifi));
                }
            }
        } else {
            // Turns Wi-Fi on and, once it is on, calls this method again with the same credentials,
            // rebuilding the configuration and rereading the scan results. Wi-Fi that comes on
            // later, or not at all, ends the call here; the user taps set up again.
            wifiManager.setWifiEnabled(true);
            if (wifiManager.isWifiEnabled()) {
                connectToHotspot(netSSID, netPass);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before fillCredentials and the switch setup. setChecked runs before the
        // listener is attached, so restoring the stored state neither toggles the access point nor
        // logs an event.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);
        setupView();

        this.setTitle(R.string.hotspot_activity_button_wifi);

        ssidView = findViewById(R.id.wifi_set_ssid);
        passwordView = findViewById(R.id.wifi_set_password);

        hotspotSwitch = findViewById(R.id.wifi_donate_switch);

        fillCredentials();

        // Captured by the listener below and reused on every toggle.
        PackageManager packageManager = getPackageManager();

        ComponentName componentName = new ComponentName(
                HotspotActivity.this, HotspotReceiver.class);

        hotspotSwitch.setChecked(isHotspotEnabled());
        hotspotSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            // Toggling the access point needs the system "modify settings" permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + HotspotActivity.this.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    HotspotActivity.this.startActivity(intent);
                    // Unchecking here runs this listener again with isChecked false; the current
                    // call stops, so nothing is turned on without the permission.
                    hotspotSwitch.setChecked(false);
                    return;
                }
            }

            // The receiver component is enabled after the access point is turned on and disabled
            // after it is turned off; on the off path setHotspotEnabled has already disabled it
            // once.
            if (isChecked) {
                sendContentLog("ACTION", "HOTSPOT_CONFIG_ON");
                setHotspotEnabled(true);
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } else {
                sendContentLog("ACTION", "HOTSPOT_CONFIG_OFF");
                setHotspotEnabled(false);
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                // Shows the stored flag, which setHotspotEnabled has just set to false.
                showToast("HotspotActivity is: " + isHotspotEnabled());
            }
        });

        sendContentLog("ACTION", "HOTSPOT_OPENED");
    }

    /**
     * Reads the wifiManager field, so connectToHotspot must have set it first. A null
     * configured-network list skips removal but still saves. contains matches the name inside the
     * quotes of saved SSIDs, and it also removes any saved network whose name only contains
     * netSSID as a part.
     */
    public void removeWifiNetwork(String netSSID) {
        log("Wifi Connect: removeWifiNetwork " + netSSID);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();

        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.SSID.contains(netSSID)) {

                    wifiManager.disableNetwork(config.networkId);
                    wifiManager.removeNetwork(config.networkId);

                }
            }
        }

        wifiManager.saveConfiguration();
    }

    /**
     * Returns "WEP", "EAP", "WPA" or "OPEN" from the capabilities text. For example,
     * "[WPA2-PSK-CCMP][ESS]" gives "WPA", "[WPA2-EAP-CCMP][ESS]" gives "EAP" because EAP is tested
     * before WPA, and "[ESS]" gives "OPEN".
     */
    public String getSecurityType(ScanResult result) {
        String cap = result.capabilities;
        String[] securityModes = {"WPA", "EAP", "WEP"};

        // Checked from the end of the list, so WEP is matched before EAP and WPA
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "OPEN";
    }
}
