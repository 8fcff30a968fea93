// Stand-in for GuideView's GuideBuilder (com.binioter.guideview, not served by the registry), under both names
// the code uses: A230Akk3kkk_2 with its obfuscated members and GuideBuilder with the plain ones. It collects the
// target view, the dim alpha, the highlight's corner and padding (dp), the components and the visibility
// listener, and creates the Guide that shows them.
package com.binioter.guideview

import android.view.LayoutInflater
import android.view.View
import guide.GuideTip

open class A230Akk3kkk_2 {
    internal var target: View? = null
    internal var alpha = 150
    internal var corner = 0
    internal var padding = 0
    internal var dismissOnAnyTap = false
    internal var listener: A230Akk3kkk_3? = null
    internal val components = mutableListOf<Component>()

    /** The visibility listener: A1vv287vvvA when the guide is shown, onDismiss when it is dismissed. */
    interface A230Akk3kkk_3 {
        fun A1vv287vvvA()
        fun onDismiss()
    }

    fun setTargetView(view: View): A230Akk3kkk_2 = apply { target = view }
    fun AhhhAh767h1(view: View) = setTargetView(view)

    /** Dim of the screen around the target, 0 (none) to 255 (opaque). */
    fun setAlpha(alpha: Int): A230Akk3kkk_2 = apply { this.alpha = alpha.coerceIn(0, 255) }
    fun A3qqqqAq473(alpha: Int) = setAlpha(alpha)

    fun setHighTargetCorner(corner: Int): A230Akk3kkk_2 = apply { this.corner = corner }
    fun AA6r55rrrr(corner: Int) = setHighTargetCorner(corner)

    fun setHighTargetPadding(padding: Int): A230Akk3kkk_2 = apply { this.padding = padding }
    fun AAt6334tttt(padding: Int) = setHighTargetPadding(padding)

    /** true: a tap anywhere dismisses the guide; false (default): only a tap on the highlighted target. */
    fun AhhhA9h406h(autoDismiss: Boolean): A230Akk3kkk_2 = apply { dismissOnAnyTap = autoDismiss }

    fun setOnVisibilityChangedListener(listener: A230Akk3kkk_3): A230Akk3kkk_2 = apply { this.listener = listener }
    fun Agg933gA6gg(listener: A230Akk3kkk_3) = setOnVisibilityChangedListener(listener)

    fun addComponent(component: Component): A230Akk3kkk_2 = apply { components += component }
    fun A1vv287vvvA(tip: GuideTip) = addComponent(object : Component {
        override fun getView(inflater: LayoutInflater) = tip.createTipView(inflater)
        override fun getAnchor() = tip.getTipPosition()
        override fun getFitPosition() = tip.getTipGravity()
        override fun getXOffset() = tip.getXOffset()
        override fun getYOffset() = tip.getYOffset()
    })

    fun createGuide() = Guide(this)
    fun A230Akk3kkk() = createGuide()
}

class GuideBuilder : A230Akk3kkk_2() {
    interface OnVisibilityChangedListener : A230Akk3kkk_3 {
        fun onShown()
        override fun A1vv287vvvA() = onShown()
    }
}
