package app.ads3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.ActivityReadyCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActivityReadyListener(
            private val fragment: AdFragment,
            private val pendingClick: Ref.BooleanRef
        ) : ActivityReadyCallback {
            override fun onActivityReady(activity: FragmentActivity) {
                AdFragment.getScaleAnimator(fragment).start()
                fragment.isReady = true
                if (pendingClick.element) {
                    // Replay the pending click shortly after, if the toggle is still on
                    fragment.lifecycleScope.launch {
                        delay(700L)
                        if (AdFragment.bindingOf(fragment).toggle.isChecked)
                            AdFragment.bindingOf(fragment).clickTarget.performClick()
                    }
                }
            }
        }
