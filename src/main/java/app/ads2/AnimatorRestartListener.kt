/*
 * Starts the held ValueAnimator again whenever a watched animation ends. Attached to that same
 * animator, it loops endlessly; other events are ignored.
 */
package app.ads2

import android.animation.Animator
import android.animation.ValueAnimator

class AnimatorRestartListener(private val animator: ValueAnimator) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        animator.start()
    }
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
