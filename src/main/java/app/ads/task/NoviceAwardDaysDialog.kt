/*
 * Shows a full-screen dialog that cannot be cancelled, whose card slides up into place and lists
 * three award rows for days 3, 7 and 14. Tapping a row's claim button tracks the day, records it
 * through NoviceAwardHelper, starts RewardTaskActivity and removes this dialog.
 */
package app.ads.task

import databinding.AdProvider
import databinding.AwardItemBinding
import award.AwardIds
import app.analytics.EventTracker
import app.view.WindowUtils
import app.analytics.EventTracker as FirebaseAnalyticsUtils
import ad.detail.keys.StringDecoder
import account.delete.UserManager as UserSession
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.ads.interstitial.ListBindingAdapter

class NoviceAwardDaysDialog : BindingDialogFragment<AdProvider>() {

    /**
     * Declared inner so each row's click can reach the dialog's activity and remove the dialog.
     */
    inner class AwardAdapter(context: Context) :
        ListBindingAdapter<AwardItem, AwardItemBinding>(context) {

        init {
            // Fixed rows, each holding a title and hint resource with the day count it stands for.
            val list = listOf(
                AwardItem(AwardIds.title3, AwardIds.hint3, 3),
                AwardItem(AwardIds.title7, AwardIds.hint7, 7),
                AwardItem(AwardIds.title14, AwardIds.hint14, 14),
            )
            addItems(list)
        }

        override fun createBinding(parent: ViewGroup, viewType: Int): AwardItemBinding {
            val binding = AwardItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return binding
        }

        override fun bindItem(binding: AwardItemBinding, item: NoviceAwardDaysDialog.AwardItem) {
            with(binding) {
                val str = getString(item.titleRes)
                // The span ends just past the first separator: with the separator at index 4,
                // characters 0 to 4 are coloured, and if it is missing, indexOf gives -1 and
                // nothing is coloured.
                val span = SpannableString(str)
                // Colour the title up to and including the separator
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor(StringDecoder.lookupKey("", ""))),
                    0,
                    str.indexOf(StringDecoder.lookupKey("", "")) + 1,
                    android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.title.text = span

                binding.hint.setText(item.hintRes)
                binding.claimButton.setOnClickListener {
                    EventTracker.shared.trackClick(
                        StringDecoder.lookupKey("", ""),
                        params = mapOf(StringDecoder.lookupKey("", "") to item.day)
                    )
                    // The chosen day is stored before RewardTaskActivity starts.
                    NoviceAwardHelper.setAwardDayMode(item.day)
                    context.startActivity(
                        Intent(
                            context,
                            RewardTaskActivity::class.java
                        )
                    )
                    FirebaseAnalyticsUtils.logEvent(AppResources.EventIds.awardClaimed)
                    // Removed by a transaction that allows state loss, so a tap after the state is
                    // saved does not throw.
                    requireActivity().supportFragmentManager.beginTransaction().remove(this@NoviceAwardDaysDialog)
                        .commitAllowingStateLoss()
                }
            }
        }

    }

    data class AwardItem(
        val titleRes: Int,
        val hintRes: Int,
        val day: Int,
    )


    override fun initViews() {
        WindowUtils.setFullscreen(requireActivity(), false)
        /**
         * Neither an outside touch nor the back key closes it.
         */
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        /**
         * The card's translationY runs from slideDistance to 0 over 700 ms: for 300 px it starts
         * 300 px lower and rises into place.
         */
        val animator = ValueAnimator.ofFloat(
            resources.getDimension(AppResources.Dimen.slideDistance),
            0f
        )
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            binding.card.translationY = value
        }
        animator.duration = 700
        animator.start()
        /**
         * Without loaded user info the nickname is null and the text is left empty.
         */
        binding.nickname.text = UserSession.userInfoFlow.value?.nickname
        binding.coinNum.adapter = AwardAdapter(requireContext())
    }

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    /**
     * Nothing behind the window is dimmed, and the window fills the screen.
     */
    override fun getDimAmount(): Float =
        0f
    override fun getWindowWidth(): Int =
        android.view.ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int =
        android.view.ViewGroup.LayoutParams.MATCH_PARENT

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AdProvider {
        return AdProvider.inflate(inflater, container, false)
    }


}
