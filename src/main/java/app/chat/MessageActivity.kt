/*
 * Shows a chat-style message list fed by the AdProvider view model, and lets a clicked message be
 * redeemed once a task dialog reports a reward. setupViews sets up the list, starts three flow
 * collectors that replace, append or retype items, then asks the view model to load using the rank
 * extra and the title. A click stores the message id and position, and onReward later passes them
 * to redeem and clears them. The QuizTracker helper is driven through playAnim, pause, resume and
 * release from the lifecycle callbacks.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ad.detail.keys.StringTable
import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity
import app.analytics.EventTracker
import app.coinreward.RewardListener
import app.databinding.MessageBinding
import app.quiz.QuizTracker
import app.view.WindowUtils as UiUtils

class MessageActivity : BaseHintActivity(), MessageClickListener, RewardListener {

    companion object {
        fun start(title: String, titleRes: Int, groupType: Int, context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java).apply {
                putExtra(StringTable.decode("", ""), title)
                putExtra(StringTable.decode("", ""), titleRes)
                putExtra(StringTable.decode("", ""), groupType)
            })
        }
    }

    private val viewModel by viewModels<AdProvider>()

    /**
     * Message id and list position remembered between a click and the reward callback, and reset
     * to 0 once a reward has been handled.
     */
    private var pendingMessageId = 0
    private var pendingPosition = 0

    override fun getScreenName(): String =
        StringTable.decode("", "")

    /**
     * Inflated once on first access, under a lock, so every reader gets the same binding instance.
     */
    override val binding: MessageBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MessageBinding.inflate(layoutInflater)
    }

    override val presenter: AdProvider
        get() = viewModel

    private val adapter: ChatRedPacketAdapter by lazy {
        // Created on first use in setupViews, with the integer extra falling back to 0 when it is
        // absent.
        ChatRedPacketAdapter(this, intent.getIntExtra(StringTable.decode("", ""), 0), this)
    }

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val rewardHelper: QuizTracker by lazy {
        QuizTracker()
    }


    override fun setupViews() {
        (binding.titleView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,
            UiUtils.statusBarHeight(this), 0, 0)

        binding.closeButton.setOnClickListener {
            closeOnClick(it)
        }
        title = intent.getStringExtra(StringTable.decode("", ""))
        binding.titleView.text = title
        // stackFromEnd anchors the content to the bottom, so a short conversation sits beside the
        // newest message.
        layoutManager.stackFromEnd = true
        binding.messageList.layoutManager = layoutManager

        binding.messageList.adapter = adapter
        // Register observers
        lifecycleScope.launchWhenCreated {
            viewModel.messageList.collect {
                // Null emissions are ignored. A non-null list replaces all items and jumps to the
                // last one, so 5 items scroll to index 4.
                if (it != null) {
                    adapter.updateItems(it, false)
                    layoutManager.scrollToPosition(adapter.itemCount - 1)
                }

            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.singleMessage.collect {
                if (it != null) {
                    adapter.addItem(it)
                    // An appended message scrolls into view unless a smooth scroll is already
                    // running, so an ongoing animation is not cut off.
                    if (!layoutManager.isSmoothScrolling)
                        layoutManager.scrollToPosition(adapter.itemCount - 1)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.scrollPosition.collect {
                if (it != null) {
                    // The pair holds a position and a new item type; that item is retyped and then
                    // scrolled to.
                    adapter.updateItemType(it.first, it.second)
                    layoutManager.scrollToPosition(it.first)
                }
            }
        }
        val rank = intent.getIntExtra(StringTable.decode("", ""), 0)
        // Loading starts only after the collectors are launched, with rank defaulting to 0.
        viewModel.load(rank, title.toString())

        rewardHelper.playAnim(AppResources.Placement.MESSAGE, 0)
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardHelper.release()
    }

    override fun onPause() {
        super.onPause()
        rewardHelper.pause()
    }

    override fun onReward() {
        // Redeems the values stored by the most recent click, then resets both to 0.
        viewModel.redeem(pendingMessageId, pendingPosition)
        pendingMessageId = 0
        pendingPosition = 0
    }

    override fun onMessageClicked(messageId: Int, position: Int) {
        EventTracker.shared.trackEvent(StringTable.decode("", ""))
        val fragment = AdDialogLauncher.createTaskDialog(StringTable.decode("", ""))
        fragment.assignRewardListener(this)
        fragment.show(supportFragmentManager, StringTable.decode("", ""))
        // Stored after the dialog is shown; onReward reads them when the dialog's reward listener
        // fires.
        pendingMessageId = messageId
        pendingPosition = position

    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from the background replays the helper with the RESTART placement rather
        // than MESSAGE.
        rewardHelper.playAnim(AppResources.Placement.RESTART, 0)
    }

    override fun onResume() {
        super.onResume()
        UiUtils.setStatusBarTransparent(this, true)
        rewardHelper.resume()
    }

}
