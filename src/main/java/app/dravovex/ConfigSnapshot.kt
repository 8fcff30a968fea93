package app.dravovex

// 配置快照
data class ConfigSnapshot(
    val timestamp: Long,
    val globalConfig: IntervalSettings?,
    val homeConfig: AdSlotConfig?,
    val quitShowConfig: AdSlotConfig?,
    val batteryChargeConfig: AdSlotConfig?,
    val screenOnConfig: AdSlotConfig?,
    val unlockConfig: AdSlotConfig?,
    val wifiConfig: AdSlotConfig?,
    val installConfig: AdSlotConfig?,
    val unInstallConfig: AdSlotConfig?,
    val updateConfig: AdSlotConfig?,
    val timerConfig: AdSlotConfig?
)
