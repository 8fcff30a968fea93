package app.ads.interstitial

import ad.detail.keys.StringTable
import JallaVo.ProgressDialogFragment
import JallaVo.SpinnerDialogFragment
import app.sdk.tracking.AdSdkFacade

// Moved from DialogFactory.kt, whose ad dialogs wait for the ad layer: the base screens' loading dialog

/**
 * 创建对话框片段
 * 根据自由度状态返回不同类型的对话框实例
 * @return 返回BaseDialog实例
 */
fun createDialogFragment(): BaseDialog<*> {
    val freeDegree = AdSdkFacade.sdkConfig.modeProvider.currentMode()
    return when (freeDegree) {
        StringTable.StringDecoder.lookupKey("", "") -> ProgressDialogFragment()
        StringTable.StringDecoder.lookupKey("", "") -> SpinnerDialogFragment()
        StringTable.StringDecoder.lookupKey("", "") -> SpinnerDialogFragment()
        else -> ProgressDialogFragment()
    }
}
