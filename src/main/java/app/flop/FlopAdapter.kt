/*
 * Shows a list of image items that each flop once, with a shake that moves from item to item until
 * the user clicks. start() puts item 0 into STANDBY, and bindItem then runs that item's shake
 * animator. When the shake ends or is cancelled, activateNext moves STANDBY to the next item that
 * has not flopped. A click, or a bind in FLOP state, calls runFlop, which plays a four-step
 * animator sequence, marks the item flopped and reports its index to flopListener. Status and
 * animator are stored on each FlopItem, so they survive rebinds of recycled views.
 */
package app.flop

import ad.detail.keys.StringTable
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import app.animation2.createShakeAnimator
import app.ui.binding.ImageBinding

class FlopAdapter(context: Context, val flopListener: IndexSelectListener) :
    ListBindingAdapter<FlopItem, ImageBinding>(context) {
    /**
     * Set by the first start() call, so any later call does nothing, even if the list was empty
     * the first time.
     */
    var started = false

    // Hands the standby state on to the next item that has not flopped yet, wrapping around at the end.
    private fun activateNext(currentData: FlopItem) {
        // Stops once every item has flopped. An empty list also returns here, because all() is
        // true for it.
        if (items.all { it.flopped }) return
        // Example: with three items and the current one at index 2, the next index wraps to 0.
        // indexOf finds the first equal item.
        val nextIndex = if (items.indexOf(currentData) == items.size - 1) 0 else {
            items.indexOf(currentData) + 1
        }
        if (!items[nextIndex].flopped && items[nextIndex].flopAnimStatus != FlopState.RUNNING) {
            items[nextIndex].flopAnimStatus = FlopState.STANDBY
            notifyItemChanged(nextIndex)
        } else {
            // Flopped or running items are passed over by recursing from them, so the search keeps
            // going around the list.
            activateNext(items[nextIndex])
        }
    }

    override fun bindItem(viewBinding: ImageBinding, data: FlopItem) {
        // Flopped items get the arrow icon and a disabled view, while the others show the close
        // icon and stay clickable.
        if (data.flopped) {
            viewBinding.imageView.setImageResource(ResourceIds.MiscIds.arrow_icon)
        } else {
            viewBinding.imageView.setImageResource(ResourceIds.MiscIds.close_icon)
        }
        viewBinding.imageView.setEnabled(!data.flopped)

        // The listener is set on every bind, so it captures the item this recycled view now shows.
        viewBinding.imageView.setOnClickListener {
            runFlop(viewBinding, data, this, it)
        }

        when (data.flopAnimStatus) {
            FlopState.STILLNESS -> {
                // The shake animator is built once per item and kept on it, so later binds in
                // STILLNESS reuse it.
                if (data.flopAnim == null) {
                    data.flopAnim =
                        createShakeAnimator(viewBinding.imageView, 0.9f, 1.1f, 10f, 1000L)
                    data.flopAnim!!.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        // End and cancel both return the item to STILLNESS and hand standby to the
                        // next item, so the chain goes on whether the shake finishes or is
                        // interrupted.
                        override fun onAnimationEnd(p0: Animator) {
                            data.flopAnimStatus = FlopState.STILLNESS
                            activateNext(data)
                        }

                        override fun onAnimationCancel(p0: Animator) {
                            data.flopAnimStatus = FlopState.STILLNESS
                            activateNext(data)
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })
                }
            }

            FlopState.STANDBY -> {
                // Only unflopped items shake, so STANDBY on a flopped item does nothing here.
                if (!data.flopped) {
                    data.flopAnim?.start()
                }
            }

            FlopState.FLOP -> {
                // Binding in FLOP state starts the flop through the click listener set above.
                viewBinding.imageView.performClick()
            }

            else -> {

            }
        }

    }

    fun start() {
        if (!started) {
            started = true
            if (items.isNotEmpty()) {
                items[0].flopAnimStatus = FlopState.STANDBY
                notifyItemChanged(0)
            }
        }
    }

    /**
     * The view is inflated without attaching it to parent; the list attaches it itself.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ImageBinding {
        return ImageBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    companion object {
        private fun applyScaleUp(viewBinding: ImageBinding, animator: ValueAnimator) {
            val scale = animator.animatedValue as Float
            viewBinding.imageView.scaleX = scale
            viewBinding.imageView.scaleY = scale
        }

        private fun applyScaleDown(viewBinding: ImageBinding, animator: ValueAnimator) {
            val scale = animator.animatedValue as Float
            viewBinding.imageView.scaleX = scale
            viewBinding.imageView.scaleY = scale
        }

        private fun runFlop(
            viewBinding: ImageBinding,
            item: FlopItem,
            adapter: FlopAdapter,
            view: View
        ) {
            // The four animators run one after another for 1100 + 500 + 550 + 500 = 2650 ms. The
            // bulge scales from 1 to 1.12, and the settle brings it back to 1.
            val flopSpin = ObjectAnimator.ofFloat(
                viewBinding.imageView,
                StringTable.decode("", ""),
                0f,
                720f
            ).apply {
                duration = 1100
            }

            val flopBulge = ValueAnimator.ofFloat(1f, 1.12f).apply {
                duration = 500
                addUpdateListener {
                    applyScaleUp(viewBinding, it)
                }
            }

            val flopSnapBack =
                ObjectAnimator.ofFloat(
                    viewBinding.imageView,
                    StringTable.decode("", ""),
                    0f,
                    -360f
                ).apply {
                    duration = 550
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            // The arrow icon appears when this third step ends, before the final
                            // scale settle.
                            viewBinding.imageView.setImageResource(ResourceIds.MiscIds.arrow_icon)
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })
                }

            val flopSettle = ValueAnimator.ofFloat(1.12f, 1f).apply {
                duration = 500
                addUpdateListener { applyScaleDown(viewBinding, it) }
            }

            val flopSet = AnimatorSet().apply {
                playSequentially(flopSpin, flopBulge, flopSnapBack, flopSettle)
                start()
            }

            // Cancelling a shake that has started fires its listener, which sets STILLNESS and
            // passes standby on. RUNNING is assigned after that, so it is the state left on the
            // item and activateNext skips it.
            item.flopAnim?.cancel()
            // Scale and rotation go back to neutral, so values left by the cancelled animation do
            // not carry into the sequence.
            viewBinding.imageView.apply {
                scaleX = 1f
                scaleY = 1f
                rotation = 0f
            }
            item.flopAnimStatus = FlopState.RUNNING
            flopSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    // The view stays disabled on later binds because flopped is now true. indexOf
                    // gives -1 if the item is no longer in the list.
                    item.flopped = true
                    item.flopAnimStatus = FlopState.STILLNESS
                    viewBinding.imageView.setEnabled(false)
                    adapter.flopListener.onIndexSelected(adapter.items.indexOf(item))
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })
        }
    }
}
