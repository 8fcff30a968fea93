package app.wallet

import android.view.LayoutInflater
import com.binioter.guideview.Component
import items.ItemViewFactory

/** A guide's tip from its factory, as a GuideView component. */
open class FactoryComponent(private val factory: ItemViewFactory) : Component {
    override fun getView(inflater: LayoutInflater) = factory.createView(inflater)
    override fun getAnchor() = factory.spanSize()
    override fun getFitPosition() = factory.height()
    override fun getXOffset() = factory.xOffset
    override fun getYOffset() = factory.yOffset
}

/** The tip below the watch-ad button of the withdraw screen. */
class ButtonGuideComponent : FactoryComponent(TextItemViewFactory())

/** The hand over the first withdraw tier. */
class ItemGuideComponent : FactoryComponent(ConstraintItemViewFactory())
