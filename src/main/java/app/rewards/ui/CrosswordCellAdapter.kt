/*
 * Renders one crossword level cell from a LevelState: createBinding inflates the cell layout and
 * bindItem fills it. bindItem shows either the level number with its suffix or, for rewarded
 * levels, only the reward icon. It sizes the number by its digit count and sets the status icon
 * and text colours from the cell's CellState.
 */
package app.rewards.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingAdapter
import app.rewards.databinding.CellBinding
import ad.detail.keys.StringTable

internal class CrosswordCellAdapter(context: Context) :
    ListBindingAdapter<LevelState, CellBinding>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): CellBinding {
        // The parent is given only for layout parameters; false leaves attaching the view to the
        // caller.
        return CellBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: CellBinding, bean: LevelState) {
        // All three visibilities are set on each bind, so a rewarded cell shows only rewardedIcon
        // and a view bound before keeps no earlier state.
        viewBinding.suffixText.visibility =
            if (bean.rewarded) View.GONE else View.VISIBLE
        viewBinding.levelText.visibility =
            if (bean.rewarded) View.GONE else View.VISIBLE
        viewBinding.rewardedIcon.visibility =
            if (bean.rewarded) View.VISIBLE else View.GONE

        viewBinding.levelText.text = bean.level.toString()
        // Levels of three or more digits get largeTextSize, e.g. 100 is large and 99 small;
        // getDimension returns pixels, hence COMPLEX_UNIT_PX.
        if (bean.level >= 100) {
            viewBinding.levelText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(AppResources.Dimen.largeTextSize)
            )
        } else {
            viewBinding.levelText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(AppResources.Dimen.smallTextSize)
            )
        }
        // Color.parseColor throws if a decoded string is not a valid colour; any other status
        // leaves the icon and colours as they were.
        when (bean.status) {
            CellState.ANSWERED -> {
                viewBinding.statusIcon.setImageResource(R.drawable.ic_answered)
                viewBinding.levelText.setTextColor(Color.parseColor(StringTable.decode("", "")))

                viewBinding.suffixText.setTextColor(Color.parseColor(StringTable.decode("", "")))
            }

            CellState.CURRENT -> {
                viewBinding.statusIcon.setImageResource(R.drawable.ic_current)
                viewBinding.levelText.setTextColor(Color.parseColor(StringTable.decode("", "")))

                viewBinding.suffixText.setTextColor(Color.parseColor(StringTable.decode("", "")))
            }

            CellState.UNANSWERED -> {
                viewBinding.statusIcon.setImageResource(R.drawable.ic_unanswered)
                viewBinding.levelText.setTextColor(Color.parseColor(StringTable.decode("", "")))

                viewBinding.suffixText.setTextColor(Color.parseColor(StringTable.decode("", "")))
            }

            else -> {}
        }
    }
}
