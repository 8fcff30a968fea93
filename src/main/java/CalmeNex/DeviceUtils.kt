/*
 * Maps the device manufacturer to a decoded host string, checks a referrer URI's host against that
 * string, and starts an activity through an implicit intent built from the package name, a decoded
 * category and an optional extra.
 */
package CalmeNex

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import java.util.Locale
import ad.detail.keys.StringTable

/** 设备/厂商工具。 */
object DeviceUtils {

    /** 返回当前厂商对应的来源 host，未匹配时返回 null。 */
    fun getVendorName(): String? {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        // Switches on the string's hash first and then confirms with an equality check, so a hash
        // collision alone cannot return a host; an unmatched manufacturer falls through to null.
        when (manufacturer.hashCode()) {
            -1206476313 -> if (manufacturer == StringTable.decode("", "")) {
                return StringTable.decode("", "")
            }
            3418016 -> if (manufacturer == StringTable.decode("", "")) {
                return StringTable.decode("", "")
            }
            3620012 -> if (manufacturer == StringTable.decode("", "")) {
                return StringTable.decode("", "")
            }
            99462250 -> if (manufacturer == StringTable.decode("", "")) {
                return StringTable.decode("", "")
            }
        }
        return null
    }

    fun isReferredByVendor(referrer: Uri?): Boolean {
        // A null referrer or host gives false, and a null vendor name never equals the non-null
        // host, so the result is false.
        return referrer?.host != null && referrer?.host == getVendorName()
    }

    fun launchActivityWithReference(context: Context, startReference: String?) {
        val intent = Intent(context.packageName + StringTable.decode("", ""))
        intent.addCategory(StringTable.decode("", ""))
        if (startReference != null) {
            intent.putExtra(StringTable.decode("", ""), startReference)
        }
        // NEW_TASK is required because the context may not be an activity, for example the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
