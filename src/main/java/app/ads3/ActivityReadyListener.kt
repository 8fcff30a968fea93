/*
 * Runs once the activity is ready: it starts the fragment's scale animation and sets the
 * fragment's isReady flag, which the end listener needs before it restarts its loop. It then
 * replays any click that was recorded before readiness.
 */
package app.ads3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.ActivityReadyCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActivityReadyListener(
            private val fragment: PrizeWheelFragment,
            private val pendingClick: Ref.BooleanRef
        ) : ActivityReadyCallback {
            override fun onActivityReady(activity: FragmentActivity) {
                fragment.scaleAnimator.start()
                fragment.isReady = true
                // pendingClick is a shared mutable box, so a click the caller records after this
                // listener is built is still seen here.
                if (pendingClick.element) {
                    // Replay the pending click shortly after, if the toggle is still on
                    fragment.lifecycleScope.launch {
                        delay(700L)
                        if (fragment.binding.toggle.isChecked)
                            fragment.binding.clickTarget.performClick()
                    }
                }
            }
        }
