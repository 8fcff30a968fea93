// Stand-in: GuideView's Component (com.binioter.guideview) under the name the code imports it by; a tip view
// placed beside the highlighted target (position = anchor, gravity = fit, as in Component's constants).
package guide

import android.view.LayoutInflater
import android.view.View

interface GuideTip {
    fun getTipPosition(): Int
    fun createTipView(inflater: LayoutInflater): View
    fun getTipGravity(): Int
    fun getXOffset(): Int
    fun getYOffset(): Int
}
