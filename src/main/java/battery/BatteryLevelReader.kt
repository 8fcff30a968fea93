/*
 * Reads a battery figure by reflection: it builds an instance of a class from a Context and calls
 * a no-argument method on it. The Double result is truncated to Int, so 3000.9 becomes 3000.
 */
package battery

import ad.detail.keys.StringTable

import android.annotation.SuppressLint
import android.content.Context

object BatteryLevelReader {
    // Reads the value through reflection; returns 0 on failure.
    @SuppressLint("PrivateApi")
    fun readLevel(context: Context): Int {
        var capacity = 0


        try {
            val instance = Class.forName(StringTable.decrypt("", "")).getConstructor(
                Context::class.java
            ).newInstance(context)


            capacity = (Class.forName(StringTable.decrypt("", ""))
                .getMethod(StringTable.decrypt("", "")).invoke(instance) as Double).toInt()
        } catch (e: Exception) {
        }
        // Every exception is swallowed silently, so a failed read looks the same as a real 0.
        return capacity
    }
}
