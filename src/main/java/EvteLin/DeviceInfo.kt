/*
 * Reads device details: the Wi-Fi MAC and IPv4 address through the WifiManager system service, and
 * the brand and model from Build.
 */
package EvteLin

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import ad.detail.keys.StringDecoder

class DeviceInfo {
    @SuppressLint("HardwareIds")
    fun getMacAddress2(context: Context): String {
        val manager = context.applicationContext
            .getSystemService(
                StringDecoder.decode("", "")
            ) as WifiManager
        val wifiInfo = manager.connectionInfo
        return wifiInfo.macAddress
    }

    fun getIpAddress2(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(
            StringDecoder.decode("", "")
        ) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ip = wifiInfo.ipAddress
        // The int keeps the first octet in its low byte, so shifts by 0, 8, 16 and 24 take the
        // octets in order; for 0x0100A8C0 they are 192, 168, 0, 1.
        return String.format(
            StringDecoder.decode("", ""), ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff,
            ip shr 24 and 0xff
        )
    }

    val brand: String
        get() = Build.BRAND

    val model: String
        get() = Build.MODEL
}
