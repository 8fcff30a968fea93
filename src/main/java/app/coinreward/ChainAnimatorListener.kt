/*
 * Starts two further animations together when the watched animation ends, chaining one step after
 * another.
 */
package app.coinreward

import android.animation.Animator
import android.animation.AnimatorSet

class ChainAnimatorListener(
    private val firstAnimator: Animator,
    private val secondAnimator: AnimatorSet
) : Animator.AnimatorListener {

    /**
     * Android also calls onAnimationEnd after a cancel, so the chain runs then too.
     */
    override fun onAnimationEnd(animation: Animator) {
        firstAnimator.start()
        secondAnimator.start()
    }

    override fun onAnimationCancel(animation: Animator) {
        // No action taken
    }

    override fun onAnimationStart(animation: Animator) {
        // No action taken
    }

    override fun onAnimationRepeat(animation: Animator) {
        // No action taken
    }
}
