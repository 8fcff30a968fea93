/*
 * When the countdown ends, hides the countdown text, makes the action button ignore taps and tells
 * the host the dialog was dismissed.
 */
package app.coinreward

import androidx.core.timer.Interval
import androidx.lifecycle.lifecycleScope
import app.ads.load.AdSlotManager
import extensions.setGone

/**
 * カウントダウン終了時に呼び出される処理。
 *
 * @param fragment                       外側の [RewardDialogFragment2]
 */
class CountdownFinishAction(private val fragment: RewardDialogFragment2) :
    (Interval, Long) -> Unit {
    /**
     * 表示を切り替え、2 秒後の表示処理を予約する。
     *
     * @param interval 現在のインタバル設定を保持する [Interval]
     * @param duration 未使用
     */
    override fun invoke(interval: Interval, duration: Long) {
        fragment.binding.countdownText.setGone()
        fragment.binding.actionButton.isClickable = false

        fragment.notifyHostDialogDismissed()

        // Asks the ad slot manager to show after 2000 ms, tied to this fragment and its
        // lifecycleScope.
        AdSlotManager.instance.showDelayed(
            delayMs = 2000,
            owner = fragment,
            lifecycleScope = fragment.lifecycleScope
        )
    }

}
