/*
 * Shows a screen of withdrawal records: it styles the status bar and toolbar, attaches the list
 * adapter, then asks the view model for page 1. Records come from the view model's records flow,
 * which is collected only while the screen is resumed and then passed to the adapter.
 */
package app.wallet

import android.graphics.Color
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ad.detail.keys.StringDecoder
import app.ads.interstitial.BaseHintActivity
import app.view.WindowUtils
import app.wallet.databinding.ActivityWithdrawalRecordBinding
import kotlin.LazyThreadSafetyMode

class WithdrawalRecordActivity : BaseHintActivity() {

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    override val presenter by viewModels<WithdrawalRecordViewModel>()

    override val binding: ActivityWithdrawalRecordBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityWithdrawalRecordBinding.inflate(layoutInflater)
    }

    private val adapter: WithdrawalRecordAdapter by lazy {
        WithdrawalRecordAdapter(this)
    }
    private var page: Int = 1

    override fun initViews() {
        WindowUtils.setStatusBar(this, Color.WHITE, true)
        (binding.toolbar.layoutParams as LinearLayout.LayoutParams).setMargins(0, WindowUtils.statusBarHeight(this), 0, 0)
        binding.toolbar.setupBack()
        binding.toolbar.setTitle(StringDecoder.lookupKey("", ""))

        binding.recyclerView.adapter = adapter

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Null emissions are skipped, so the list keeps whatever it last showed.
                presenter.records.collect { list ->
                    list?.apply { adapter.updateItems(this, true) }
                }
            }
        }

        presenter.loadPage(page)
    }
}
