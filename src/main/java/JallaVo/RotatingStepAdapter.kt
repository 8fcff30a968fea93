/*
 * Shows a list of steps, each with a status icon, and moves through them one at a time. Binding a
 * row with status 2 starts a rotation on its icon. When that rotation ends, the row is marked
 * done, the next row is set to 2, and all rows are rebound, which starts the next rotation.
 */
package JallaVo

import databinding.StepItemBinding
import app.ads.interstitial.ListBindingAdapter
import core.R
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import ad.detail.keys.StringDecoder

class RotatingStepAdapter(context: Context) : ListBindingAdapter<StepItem, StepItemBinding>(context) {

    @SuppressLint("NotifyDataSetChanged")
    fun startRotation(
        view: ImageView,
        steps: Int,
    ) {
        // Animates the property named by StringDecoder.lookupKey from 0 to 360 for 1000 ms;
        // repeatCount 5 makes six runs, so onAnimationEnd fires after about 6000 ms.
        val rotation = ObjectAnimator.ofFloat(
            view,
            StringDecoder.lookupKey("", ""),
            0f,
            360f
        ).apply {
            duration = 1000
            interpolator=LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Mark this step as done and move the next one (if any) into progress
                    (items.get(index = steps).apply {
                        status = 3
                    })
                    // The cap of 2 fits the three-item list StepsDialog supplies: finishing index
                    // 0 starts 1, finishing 1 starts 2, and finishing 2 starts nothing.
                    if (steps< 2) {
                        items.get(index = steps + 1
                            ).status = 2
                    }
                    notifyDataSetChanged()

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            repeatCount = 5
        }
        rotation.start()
    }
    override fun bindItem(binding: StepItemBinding, item: StepItem) {
        binding.title.text = item.title
        // Status 1 means pending, 2 in progress with rotation, and 3 done; any other value shows
        // the pending icon.
        when (item.status) {
            1 -> {
                binding.image.setImageDrawable(context.getDrawable(R.drawable.step_pending))
            }
            2 -> {
                binding.image.setImageDrawable(context.getDrawable(R.drawable.step_in_progress))
                // indexOf matches by data-class equality, so of two rows with equal status and
                // title the first row's index is used.
                startRotation(binding.image, items.indexOf(item))

            }
            3 -> {
                binding.image.setImageDrawable(context.getDrawable(R.drawable.step_done))
            }
            else -> {
                binding.image.setImageDrawable(context.getDrawable(R.drawable.step_pending))

            }
        }
    }

    override fun createBinding(viewGroup: ViewGroup, viewType: Int): StepItemBinding {
        return StepItemBinding.inflate(LayoutInflater.from(context), viewGroup, false)
    }

}
