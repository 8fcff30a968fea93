/*
 * Shows a full-screen, non-cancelable dialog with a grid of three placeholder items that animate
 * in and then keep pulsing until one is tapped. initViews sets up the window and list, then starts
 * a scale-up animator whose end listener starts three per-item pulse animators in a staggered
 * order. Each pulse animator restarts itself through lifecycleScope, so the loops stop when that
 * scope is cancelled. Tapping any item logs an event, swaps this dialog for NoviceAwardDialog in
 * one transaction, and dismisses it.
 */
package app.ads.task

import ad.detail.keys.StringDecoder
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.ads.interstitial.GridSpacingItemDecoration
import app.ads.interstitial.ListBindingAdapter
import app.analytics.EventTracker as Analytics2
import app.view.WindowUtils as UiUtils
import app.databinding.AnimatedItemsDialogBinding
import app.databinding.ItemBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimatedItemsDialog : BindingDialogFragment<AnimatedItemsDialogBinding>() {
    inner class ItemAdapter(context: Context) : ListBindingAdapter<Any, ItemBinding>(context) {
        init {
            // Only the count of entries matters, because bindItem ignores the data. Three entries
            // match the three per-item animators, which address child views 0, 1 and 2.
            addItems(listOf("", "", ""))
        }

        override fun createBinding(parent: ViewGroup, viewType: Int): ItemBinding {
            return ItemBinding.inflate(LayoutInflater.from(context), parent, false)
        }

        override fun bindItem(viewBinding: ItemBinding, data: Any) {
            // The data is unused, so every item does the same thing on click.
            viewBinding.root.setOnClickListener { onCloseClick(this@AnimatedItemsDialog, it) }
        }

        private fun onCloseClick(
            animatedItemsDialog: AnimatedItemsDialog,
            view: View
        ) {
            openNextAndDismiss(animatedItemsDialog, view)
        }

        private fun openNextAndDismiss(
            animatedItemsDialog: AnimatedItemsDialog,
            view: View
        ) {
            Analytics2.trackEvent(StringDecoder.decode("", ""))
            // The removal of this dialog and the addition of NoviceAwardDialog go in one
            // transaction, so the new dialog appears as this one leaves. The
            // commitAllowingStateLoss call lets the commit go through even after the activity has
            // saved its state.
            animatedItemsDialog.requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .remove(animatedItemsDialog)
                .add(NoviceAwardDialog(), StringDecoder.decode("", ""))
                .commitAllowingStateLoss()

            animatedItemsDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * One animated value drives the alpha of the overlay and title as well as the scale of every
     * item, so all of them grow and fade in together.
     */
    private fun scaleAllItems(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.overlayView.alpha = value
        binding.titleView.alpha = value
        // childCount counts only views the layout manager has attached, so items not yet laid out
        // are not scaled on that frame.
        for (i in 0 until binding.recyclerView.layoutManager!!.childCount) {
            binding.recyclerView.layoutManager?.getChildAt(i)?.scaleX = value
            binding.recyclerView.layoutManager?.getChildAt(i)?.scaleY = value
        }
    }

    /**
     * The index is among the attached children of the layout manager. The second and third helpers
     * differ only in using index 1 and index 2.
     */
    private fun scaleFirstItem(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.recyclerView.layoutManager?.getChildAt(0)?.scaleX = value
        binding.recyclerView.layoutManager?.getChildAt(0)?.scaleY = value
    }

    private fun scaleSecondItem(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.recyclerView.layoutManager?.getChildAt(1)?.scaleX = value
        binding.recyclerView.layoutManager?.getChildAt(1)?.scaleY = value
    }

    private fun scaleThirdItem(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.recyclerView.layoutManager?.getChildAt(2)?.scaleX = value
        binding.recyclerView.layoutManager?.getChildAt(2)?.scaleY = value
    }

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    /**
     * With a window dim of 0, any darkening behind the items comes from overlayView, whose alpha
     * scaleAllItems animates.
     */
    override fun getDimAmount(): Float {
        return 0F //Full transparent
    }

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        UiUtils.setFullScreen(requireActivity(), false)

        // Touches outside and the back key both fail to close the dialog, which leaves an item tap
        // as the way out in this class.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        val context = requireContext()

        binding.recyclerView.adapter = ItemAdapter(context)
        // getDimension returns pixels as a float, and toInt truncates it, for example 12.75
        // becomes 12.
        val spacing = resources.getDimension(AppResources.Dimen.gridSpacing).toInt()
        // The count 3 matches the three items, and the same pixel spacing is passed twice.
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                spacing,
                spacing,
                false
            )
        )

        // ==========================================================
        //Scale up
        // ==========================================================
        val scaleUp = ValueAnimator.ofFloat(0.1f, 1f)
        scaleUp.addUpdateListener {
            scaleAllItems(it)
        }
        // With a tension of 1.25, the scale goes briefly above 1.0 before settling at 1.0.
        scaleUp.interpolator = OvershootInterpolator(1.25F) // Để tạo hiệu ứng nhảy lên
        scaleUp.duration = 400

        // ================================================================
        //hiệu ứng scale slight – phóng to chút rồi revert lại size ban đầu.
        // =========================================================
        val firstItemScale = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f) // Scale item
        // Keyframes 1.0, 1.05 and 1.0 sit at fractions 0, 0.5 and 1. AccelerateInterpolator maps
        // time t to t², so the 1.05 peak arrives at t ≈ 0.707, about 354 ms into the 500 ms run.
        firstItemScale.duration = 500
        firstItemScale.addUpdateListener {
            scaleFirstItem(it)
        }
        firstItemScale.interpolator = AccelerateInterpolator()
        firstItemScale.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Restarting after 400 ms gives a 900 ms cycle for each item. Because the three
                // items share that period, they keep the offsets they started with.
                lifecycleScope.launch {
                    delay(400)
                    animation.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        val secondItemScale = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f) // Scale item
        secondItemScale.duration = 500
        secondItemScale.addUpdateListener {
            scaleSecondItem(it)
        }
        secondItemScale.interpolator = AccelerateInterpolator()
        secondItemScale.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    delay(400)
                    animation.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        val thirdItemScale = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f) // Scale item
        thirdItemScale.duration = 500
        thirdItemScale.addUpdateListener {
            scaleThirdItem(it)
        }
        thirdItemScale.interpolator = AccelerateInterpolator()
        thirdItemScale.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    delay(400)
                    animation.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        scaleUp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The delays run one after another in a single coroutine, so the pulses begin 70,
                // 240 and 410 ms after the scale-up ends. That spacing produces the left-to-right
                // ripple.
                lifecycleScope.launch {
                    delay(70)
                    firstItemScale.start()
                    delay(170)
                    secondItemScale.start()
                    delay(170)
                    thirdItemScale.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Items start at 0.1 scale and alpha, and reach full size after 400 ms.
        scaleUp.start()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AnimatedItemsDialogBinding {
        // The view is inflated with attachToParent set to false, so the parent container is used
        // only for layout parameters.
        return AnimatedItemsDialogBinding.inflate(inflater, container, false)
    }
}
