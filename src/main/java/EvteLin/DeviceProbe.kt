package EvteLin

import android.os.Build

// The maker of this device, from Build; vivo's launcher draws icons gray before Android 10 and white, full-bleed from then on
object DeviceProbe {
    private fun madeBy(maker: String) = Build.MANUFACTURER.equals(maker, true) || Build.BRAND.equals(maker, true)

    fun isHuawei(): Boolean = madeBy("huawei")

    fun isOppo(): Boolean = madeBy("oppo")

    fun isVivoGray(): Boolean = madeBy("vivo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    fun isVivoWhiteFull(): Boolean = madeBy("vivo") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
