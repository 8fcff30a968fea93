/*
 * Waits one second without blocking, then starts the animator; cancellation during the wait skips
 * the start.
 */
package app.ads2

import android.animation.ValueAnimator
import kotlinx.coroutines.delay

suspend fun delayedAnimatorStart(anim: ValueAnimator) {
    delay(1000L)
    anim.start()
}
