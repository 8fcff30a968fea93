/*
 * Each call fetches the system service from the application context held by AppContextHolder, so
 * nothing is cached and each answer reflects the moment it is asked. Several methods are other
 * names for one reading: isOnline and isNetworkAvailable for isConnected, and getDeviceId and
 * getAnid for the Android id. The IMEI read returns an empty string when the permission is
 * missing, while the Android id and MAC address may come back null.
 */
package app.envcheck

import EvteLin.AppContextHolder
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import device.info.DeviceInfo
import java.util.Locale

// Network state and the device ids that requests carry, read from the Android APIs; an id the system withholds is empty or null
object ConnectivityChecker {

    /**
     * This is a getter rather than a stored field, so the context is read from the holder on each
     * use and not when the object is first initialised.
     */
    private val context: Context get() = AppContextHolder.getAppContext()

    private val connectivity: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnected(): Boolean {
        // No active network, or one the system reports no capabilities for, counts as offline. The
        // internet capability does not by itself mean the connection has been validated.
        val caps = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isOnline(): Boolean = isConnected()

    fun isNetworkAvailable(): Boolean = isConnected()

    /**
     * The state's enum name, such as CONNECTED, with DISCONNECTED when no network is active.
     */
    @Suppress("DEPRECATION")
    val networkState: String
        get() = (connectivity.activeNetworkInfo?.state ?: NetworkInfo.State.DISCONNECTED).name

    @Suppress("DEPRECATION")
    fun getNetworkType(): String = connectivity.activeNetworkInfo?.typeName.orEmpty()

    // OAID comes from the vendors' identifier services, which this app does not bundle
    fun getOaid(): String? = null

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String = try {
        // API 26 and above read imei, older versions read deviceId. A missing phone-state
        // permission throws SecurityException, which yields an empty string.
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        (if (Build.VERSION.SDK_INT >= 26) telephony.imei else @Suppress("DEPRECATION") telephony.deviceId).orEmpty()
    } catch (e: SecurityException) {
        ""
    }

    fun getMacAddress(): String? = DeviceInfo.getMacAddress()

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun getAnid(): String = getAndroidId().orEmpty()

    fun getDeviceId(): String = getAnid()

    // No other package name is configured for the requests
    fun getPackageNameOverride(): String? = null

    fun getRomName(): String = Build.DISPLAY

    fun getRomVersion(): String = Build.VERSION.INCREMENTAL

    /**
     * The ISO country of the registered mobile network, empty when there is none; getCountryCode
     * below reads the locale instead.
     */
    fun getCountryVersion(): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso.orEmpty()

    fun getCountryCode(): String = Locale.getDefault().country
}
