/*
 * Registers a battery-info receiver and a charge-change receiver, each on the filter it creates
 * itself, then sends one broadcast and checks what both listeners got. The charge listener should
 * be called once, and the info listener should receive one parsed BatteryInfo. Listener calls only
 * arrive after the main looper is idled, so every assertion comes after that idle.
 */
package battery

import ad.detail.keys.StringTable
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryReceiversTest {

    @Test
    fun theReceiversRegisteredOnTheirOwnFiltersGetTheBatteryStateAndTheChargeChange() {
        val app = RuntimeEnvironment.getApplication()
        val infos = mutableListOf<BatteryInfo>()
        val charges = mutableListOf<Intent>()
        val info = BatteryInfoReceiver().apply {
            batteryInfo = object : BatteryInfoReceiver.BatteryInfoListener {
                override fun onBatteryInfo(batteryInfo: BatteryInfo) { infos += batteryInfo }
            }
        }
        val charge = ChargeChangeReceiver(object : ChargeListener {
            override fun onChargeChanged(intent: Intent) { charges += intent }
        })
        app.registerReceiver(info, info.createFilter())
        app.registerReceiver(charge, charge.createFilter())

        // the action and the extras' names are hidden (blank here), so every extra reads the one value
        val key = StringTable.decrypt("", "")
        app.sendBroadcast(Intent(key).putExtra(key, 365))
        // Broadcast delivery is queued on the main looper, and idling it runs the queued onReceive
        // calls; without this both lists would still be empty.
        shadowOf(Looper.getMainLooper()).idle()

        // One broadcast matched both filters, so the charge listener was called exactly once.
        assertEquals(1, charges.size)
        val battery = infos.single()
        assertEquals(36.5f, battery.temperature) // tenths of a degree above 100
        // The same extra of 365 comes through unscaled as the voltage, while the temperature above
        // is that number divided by ten.
        assertEquals(365, battery.voltage)
        assertEquals(0.0, battery.capacity, 0.0) // the capacity's class is hidden: the read fails to 0
        assertEquals(0, BatteryLevelReader.readLevel(app))
    }
}
