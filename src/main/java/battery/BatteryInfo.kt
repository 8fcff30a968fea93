/*
 * Holds one battery snapshot in mutable fields and recomputes the load figures from capacity and
 * current on every read, so any setter changes all derived values at once. power is capacity/100
 * times current. The four limits each multiply scale by 400, 250, 320 or 350, and each ratio
 * divides power by one of them.
 */
package battery

open class BatteryInfo(
    @JvmField var health: Int,
    @JvmField var temperature: Float,
    @JvmField var voltage: Int,
    @JvmField var capacity: Double,
    @JvmField var total: Int,
    @JvmField var current: Int,
    @JvmField var status: Int
) {
    /**
     * Example: capacity 3000 and current 500 give power 15000, scale 1, maxCharge 400 and
     * chargeRatio 37.5.
     */
    val maxCharge: Float
        get() = scale * 400
    val chargeRatio: Float
        get() = power / maxCharge
    val dischargeRatio: Float
        get() = power / dischargeLimit

    fun getCapacity(): Double {
        return capacity
    }

    fun getCurrent(): Int {
        return current
    }

    /**
     * With capacity 0, power and every limit are 0, so each ratio becomes 0/0 and evaluates to NaN
     * in float division.
     */
    val power: Float
        get() = capacity.toFloat() / 100 * current
    val dischargeLimit: Float
        get() = scale * 250

    fun getHealth(): Int {
        return health
    }

    val threshold: Float
        get() = scale * 320
    val loadRatio: Float
        get() = power / threshold

    // Capacity relative to a 3000 reference value.
    val scale: Float
        get() = capacity.toFloat() / 3000

    fun getStatus(): Int {
        return status
    }

    fun getTemperature(): Float {
        return temperature
    }

    fun getTotal(): Int {
        return total
    }

    val usageLimit: Float
        get() = scale * 350
    val usageRatio: Float
        get() = power / usageLimit

    fun getVoltage(): Int {
        return voltage
    }

    fun setCapacity(capacity: Double) {
        this.capacity = capacity
    }

    fun setCurrent(current: Int) {
        this.current = current
    }

    fun setHealth(health: Int) {
        this.health = health
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setTemperature(temperature: Float) {
        this.temperature = temperature
    }

    fun setTotal(total: Int) {
        this.total = total
    }

    fun setVoltage(voltage: Int) {
        this.voltage = voltage
    }
}
