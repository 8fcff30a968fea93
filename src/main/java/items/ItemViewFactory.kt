package items

import android.view.LayoutInflater
import android.view.View

/** Makes a guide's tip view and tells where it goes beside the target (GuideView's component as the app writes it). */
interface ItemViewFactory {
    /** The side of the target (GuideView's anchor). */
    fun spanSize(): Int

    fun createView(inflater: LayoutInflater): View

    /** How the view lines up with the target (GuideView's fit position). */
    fun height(): Int

    val xOffset: Int
    val yOffset: Int
}
