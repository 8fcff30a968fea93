/*
 * Activity whose content is a FrameBinding inflated once and exposed, with a StringViewModel,
 * through the base class's overrides. Its setupContent draws edge to edge, drops the header below
 * the status bar and adds a CardFlipFragment to secondFrame.
 */
package app.flop

import android.widget.FrameLayout
import androidx.activity.viewModels
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import ad.detail.keys.StringDecoder
import app.ui.binding.FrameBinding
import app.view.WindowUtils
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class MainActivity2 : BaseHintActivity() {

    /* ----------  封装：ViewBinding 只打开一次 ---------- */
    private val frameBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Every read of binding returns this same inflated view tree.
        FrameBinding.inflate(layoutInflater)
    }

    private val viewModel: StringViewModel by viewModels()

    override fun getScreenName(): String = StringDecoder.lookupKey("", "")

    override val presenter: StringViewModel get() = viewModel

    override val binding: FrameBinding get() = frameBinding

    /* ----------  封装：用户界面初始化 ---------- */
    override fun setupContent() {

        WindowUtils.setEdgeToEdge(this, false)

        // 动态设置一个上边距，就是状态栏高度
        (binding.header.layoutParams as FrameLayout.LayoutParams).setMargins(
            0, WindowUtils.getStatusBarHeight(this), 0, 0
        )

        binding.header.refresh()

        // This uses add, not replace, so each run of setupContent stacks another fragment. The
        // commit still goes through after state has been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.secondFrame, CardFlipFragment())
            .commitAllowingStateLoss()

    }

}
