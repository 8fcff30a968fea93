/*
 * Shows the points total as each emitted value divided by TaskState's localManager.getProgress().
 * The first value is written straight into the empty text. Later values animate over 400 ms with
 * an accelerating curve from the number currently shown, and CountUpdateListener writes each frame
 * using the given format.
 */
package app.wallet

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import MidaVio.TaskState
import ad.detail.keys.StringDecoder
import RalneRio.CountUpdateListener
import kotlinx.coroutines.flow.FlowCollector

/**
 * 功能说明：积分的数据流收集器，积分变化时更新积分文字。
 * 注意事项：文字为空时直接写入，否则以 400 毫秒的动画从当前数值过渡。
 * 输入：积分值
 * 输出：更新积分数值文字
 */
class PointsCounterCollector(private val walletActivity: WalletActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Empty text means nothing has been shown yet, so there is no start value to animate from.
        if (walletActivity.binding.pointsText.text.isEmpty()) {
            walletActivity.binding.pointsText.text = "${value / TaskState.instance.localManager.getProgress()}"
            return
        }
        val view: AppCompatTextView = walletActivity.binding.pointsText
        // The start value is parsed from the current text, so that text must hold a plain number
        // here.
        val animator = ValueAnimator.ofFloat(
            view.text.toString().toFloat(),
            (value / TaskState.instance.localManager.getProgress()).toFloat()
        ).setDuration(400L)
        val format = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener(CountUpdateListener(view, format))
        animator.start()
    }
}
