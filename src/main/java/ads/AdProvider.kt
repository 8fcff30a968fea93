package ads

import android.view.LayoutInflater
import android.view.View

/** A tip that a guide shows beside its target: placed by position and gravity (GuideView's anchor and fit), offset in dp. */
interface AdProvider {
    val xOffset: Int
    val yOffset: Int

    fun getPosition(): Int

    fun getGravity(): Int

    fun createView(inflater: LayoutInflater): View
}
