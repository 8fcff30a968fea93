package app.envcheck

import android.os.Build
import okio.ByteString.Companion.encodeUtf8

object HardwareInfo {
    /** MD5 hex of the hardware description that Build gives. */
    fun getHid(): String =
        listOf(Build.BOARD, Build.BRAND, Build.DEVICE, Build.HARDWARE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT)
            .joinToString("/").encodeUtf8().md5().hex()
}
