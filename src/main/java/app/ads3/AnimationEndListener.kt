/*
 * Loops an animator with a pause between runs. Each time the animator ends, a coroutine in the
 * fragment's lifecycle scope waits 2600 ms and starts it again, but only while the fragment's
 * isReady flag is true.
 */
package app.ads3

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationEndListener(
            private val fragment: PrizeWheelFragment,
            private val animator: ValueAnimator
        ) : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Restart the animation after a pause
                fragment.lifecycleScope.launch {
                    delay(2600L)
                    // The flag is read after the delay, so clearing it during the pause ends the
                    // loop.
                    if (fragment.isReady) {
                        animator.start()
                    }
                }
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }
