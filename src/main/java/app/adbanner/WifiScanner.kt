/*
 * Reads and toggles Wi-Fi through the system WifiManager, taken from the application context that
 * AppContextHolder holds. Each method looks up the service again with a key from StringDecoder.
 * getUniqueScanResults keeps only scan results with a non-empty SSID and the first entry for each
 * SSID.
 */
package app.adbanner

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import ad.detail.keys.StringDecoder
import EvteLin.AppContextHolder

object WifiScanner {
    @SuppressLint("MissingPermission")
    fun getUniqueScanResults(): List<ScanResult>? {
        val context = AppContextHolder.getInstance().getAppContext()
        val wifiManager = context.getApplicationContext()
            .getSystemService(StringDecoder.lookupKey("", "")) as WifiManager
        // A null list from getScanResults returns null, while an empty list gives an empty result.
        val results = wifiManager.getScanResults() ?: return null

        val filtered: MutableList<ScanResult> = ArrayList()
        for (r in results) {
            if (r.SSID.length > 0) {
                filtered.add(r)
            }
        }

        val seen: MutableSet<String?> = HashSet()
        val unique: MutableList<ScanResult> = ArrayList()
        for (r in filtered) {
            // HashSet.add returns false for an SSID already seen, so results are kept in scan
            // order; for example, A, B, A gives A, B.
            if (seen.add(r.SSID)) {
                unique.add(r)
            }
        }
        return unique
    }

    fun isWifiEnabled2(): Boolean {
        val context = AppContextHolder.getInstance().getAppContext()
        val wifiManager = context.getApplicationContext()
            .getSystemService(StringDecoder.lookupKey("", "")) as WifiManager
        return wifiManager.isWifiEnabled()
    }

    fun setWifiEnabled2(enable: Boolean): Boolean {
        val context = AppContextHolder.getInstance().getAppContext()
        val wifiManager = context.getApplicationContext()
            .getSystemService(StringDecoder.lookupKey("", "")) as WifiManager
        // Returns the WifiManager result; on Android 10 and later this call returns false for apps
        // that are not system apps.
        return wifiManager.setWifiEnabled(enable)
    }
}
