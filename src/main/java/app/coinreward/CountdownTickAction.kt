package app.coinreward

import androidx.core.timer.Interval
import app.ads.interstitial.AppResources

/**
 * カウントダウンが進むたびに呼び出される処理。
 *
 * - 現在のインターバル設定（`Interval.end` - `Interval.count`）を元に
 *   残り秒数を算出し、テキストを更新する
 *
 * @param fragment                       外側の [RewardDialogFragment2]
 */
class CountdownTickAction(private val fragment: RewardDialogFragment2) :
    (Interval, Long) -> Unit {
    /**
     * 残り秒数を計算し、テキストへ反映する。
     *
     * @param interval 現在のインタバル設定を保持する [Interval]
     * @param duration 未使用
     */
    override fun invoke(interval: Interval, duration: Long) {
        fragment.binding.countdownText.text =
            fragment.getString(
                AppResources.StringRes.countdown_seconds,
                interval.end - interval.count
            )
    }
}
