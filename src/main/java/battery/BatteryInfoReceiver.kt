/*
 * Turns each battery broadcast into a BatteryInfo for one optional listener. onReceive reads
 * health, status, temperature, current, total and voltage from the intent extras. Only when a
 * listener is set does it also read a capacity by reflection and hand the whole snapshot over.
 * createFilter supplies the action the receiver must be registered for.
 */
package battery

import ad.detail.keys.StringTable

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BatteryInfoReceiver : BroadcastReceiver() {
    @JvmField
    var batteryInfo: BatteryInfoListener? = null

    interface BatteryInfoListener {
        fun onBatteryInfo(batteryInfo: BatteryInfo)
    }

    // Reads the capacity through reflection; returns 0.0 on failure.
    fun readCapacity(c: Context): Double {
        val className = StringTable.decrypt("", "")
        var capacity = 0.0

        // Both the instance and the method come from the same class name. Any failure, including a
        // result that is not a Double, leaves capacity at 0.0.
        try {
            val instance = Class.forName(className).getConstructor(
                Context::class.java
            ).newInstance(c)


            capacity = Class.forName(className)
                .getMethod(StringTable.decrypt("", "")).invoke(instance) as Double


        } catch (e: Exception) {
            e.printStackTrace()
        }
        return capacity
    }

    fun createFilter(): IntentFilter {
        return IntentFilter(StringTable.decrypt("", ""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // A null intent throws here, and missing int extras fall back to -1.
        val health = intent!!.getIntExtra(StringTable.decrypt("", ""), -1)


        val status = intent.getIntExtra(StringTable.decrypt("", ""), -1)

        var temperature = intent.getIntExtra(
            StringTable.decrypt("", ""),
            -1
        ).toFloat()


        // Readings above 100 are taken as tenths, so 305 becomes 30.5 while 95 stays unchanged.
        if (temperature > 100) {
            temperature /= 10
        }


        // Unlike the reads above, a missing key yields 0 here, and a null extras bundle throws.
        val current = intent.extras!!.getInt(StringTable.decrypt("", ""))

        val total = intent.extras!!.getInt(StringTable.decrypt("", ""))


        val voltage = intent.getIntExtra(StringTable.decrypt("", ""), -1)


        // The reflective capacity read runs only when someone is listening.
        val listener = batteryInfo
        if (listener != null) {
            val capacity = readCapacity(context!!)

            listener.onBatteryInfo(BatteryInfo(health, temperature, voltage, capacity, total, current, status))
        }
    }

    fun getBatteryInfo(): BatteryInfoListener? {
        return batteryInfo
    }

    fun setBatteryInfo(batteryInfo: BatteryInfoListener?) {
        this.batteryInfo = batteryInfo
    }
}
