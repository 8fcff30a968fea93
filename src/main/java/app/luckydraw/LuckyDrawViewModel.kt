/*
 * Runs a spin over a nine-cell 3x3 prize board. drawPrize finds the target cell and animates a
 * counter, and updateSelection maps that counter through the clockwise border order into
 * selectedIndexFlow. Observers see the highlight circle the ring and stop on the target, and the
 * caller's listener fires when the four-second animation ends.
 */
package app.luckydraw

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Application
import android.view.animation.AccelerateDecelerateInterpolator
import JallaVo.ActionListener
import app.ads.interstitial.StringViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class LuckyDrawViewModel(application: Application) : StringViewModel(application) {

    val prizeListFlow = MutableStateFlow<MutableList<CashPrize>>(mutableListOf())

    /**
     * Stays -1, meaning no cell is highlighted, until a spin begins.
     */
    val selectedIndexFlow = MutableStateFlow(-1)

    init {
        prizeListFlow.value = mutableListOf(
            CashPrize(2000, true),
            CashPrize(100, true),
            CashPrize(0, true),
            CashPrize(30, true),
            CashPrize(0, false),
            CashPrize(200, true),
            CashPrize(300, true),
            CashPrize(1000, true),
            CashPrize(0, true)
        )
    }

    fun drawPrize(endCashNum: Int, luckyDrawCallback: ActionListener) {
        val endIndex = (if (endCashNum != 0) {
            val endPrize = prizeListFlow.value.find { it.cashNum == endCashNum }
            prizeListFlow.value.indexOf(endPrize)
        } else {
            // A zero amount picks one of the two enabled zero cells at random; cell 4, the
            // disabled centre, is never chosen.
            listOf(2, 8).random()
        }).run {
            // Turns the board cell into its position on the ring, e.g. cell 8 is ring position 4.
            positionOrder.indexOf(this)
        }
        // Four full laps around the board, then stop on the target cell
        val animator = ValueAnimator.ofInt(endIndex + positionOrder.size * 4).apply {
            addUpdateListener(::updateSelection)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 4000
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    luckyDrawCallback.onAction()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }
        animator.start()
    }

    private fun updateSelection(animator: ValueAnimator) {
        // For target cell 8 the counter runs 0 to 36 (4 + 8 × 4); 36 % 8 = 4, so the last frame
        // selects positionOrder[4], which is cell 8.
        val index = animator.animatedValue as Int % positionOrder.size
        selectedIndexFlow.value = positionOrder[index]
    }

    // Cells of the 3x3 board in clockwise order along its border
    private val positionOrder = listOf(0, 1, 2, 5, 8, 7, 6, 3)

    fun onDrawResult(endCashNum: Int) {

    }
}
