/*
 * Supplies PrimaryDialog as the binding for subclasses of BaseViewBindingFragment.
 */
package app.coinreward.dialog

import app.ads.interstitial.BaseViewBindingFragment
import app.ui.binding2.PrimaryDialog
import android.view.LayoutInflater
import android.view.ViewGroup

/** 使用 PrimaryDialog 布局的 ViewBinding Fragment 基类 */
abstract class BaseBindingFragment : BaseViewBindingFragment<PrimaryDialog>() {

    /**
     * Passing false means container supplies only layout parameters; the root is not attached
     * here.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PrimaryDialog =
        PrimaryDialog.inflate(inflater, container, false)

}
