/*
 * Describes a constraint-layout grid item with span size 5, height 32 and no offsets.
 */
package app.wallet

import items.ItemViewFactory
import databinding.ItemConstraintBinding
import android.view.LayoutInflater
import android.view.View

/**
 * 约束项视图工厂
 * 负责创建约束项视图
 */
class ConstraintItemViewFactory : ItemViewFactory {
    override fun spanSize(): Int = 5

    override fun createView(inflater: LayoutInflater): View {
        // Inflates with no parent, so each call returns a new, unattached root view.
        return ItemConstraintBinding.inflate(inflater).root
    }

    override fun height(): Int = 32

    override val xOffset: Int
        get() = 0

    override val yOffset: Int
        get() = 0
}
