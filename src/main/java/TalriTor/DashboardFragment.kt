/*
 * Shows a meal's breakfast, lunch and supper items in three grids, each with a calorie total, and
 * fills them from the view model's current-meal flow. setupViews pushes the header below the
 * status bar, gives each grid the same spacing decoration and its adapter, then starts collecting.
 * The refresh button asks the view model for the next meal, and the new value reaches the grids
 * through that same collector. onResume recolors the status bar on each return to the screen.
 */
package TalriTor

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ad.detail.keys.StringDecoder
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseViewBindingFragment
import app.ads.interstitial.GridSpacingItemDecoration
import databinding.DashboardBinding
import app.view.WindowUtils

class DashboardFragment : BaseViewBindingFragment<DashboardBinding>() {

  private val viewModel by viewModels<MealPlanViewModel>()

  /**
   * Lazy, so requireContext runs only at first use in setupViews, once the fragment is attached.
   */
  private val topAdapter by lazy { FoodAdapter(requireContext()) }

  private val middleAdapter by lazy { FoodAdapter(requireContext()) }

  private val bottomAdapter by lazy { FoodAdapter(requireContext()) }

  override fun getScreenName(): String = StringDecoder.decode("", "")

  override fun setupViews() {
    (binding.header.layoutParams as ConstraintLayout.LayoutParams).let {
      // Top margin equals the status bar height, so the header is not drawn under it.
      it.setMargins(0, WindowUtils.getStatusBarHeight(requireContext()), 0, 0)
    }
    val space = resources.getDimension(AppResources.Dimen.gridSpacing).toInt()
    binding.topRecycler.addItemDecoration(
      GridSpacingItemDecoration(3, space, space, false)
    )
    binding.topRecycler.adapter = topAdapter
    binding.middleRecycler.addItemDecoration(
      GridSpacingItemDecoration(3, space, space, false)
    )
    binding.middleRecycler.adapter = middleAdapter
    binding.bottomRecycler.addItemDecoration(
      GridSpacingItemDecoration(3, space, space, false)
    )
    binding.bottomRecycler.adapter = bottomAdapter
    binding.refreshButton.setOnClickListener {
      viewModel.nextMeal()
    }
    // Each emission refreshes all three sections; a null meal is skipped and the last shown one
    // stays.
    lifecycleScope.launchWhenCreated {
      viewModel.currentMeal.collect {
        if (it == null) return@collect
        val breakfast = it.breakfast
        // A null list skips updateItems, so that grid keeps its earlier items.
        if (breakfast != null) {
          topAdapter.updateItems(breakfast, true)
        }
        val lunch = it.lunch
        if (lunch != null) {
          middleAdapter.updateItems(lunch, true)
        }
        val supper = it.supper
        if (supper != null) {
          bottomAdapter.updateItems(supper, true)
        }
        // A null item counts as 0; calories 200, null, 350 give 550, followed by the decoded
        // suffix.
        binding.breakfastTotal.text =
          "${breakfast?.sumOf { it?.calorie ?: 0 }}${StringDecoder.decode("", "")}"
        binding.lunchTotal.text =
          "${lunch?.sumOf { it?.calorie ?: 0 }}${StringDecoder.decode("", "")}"
        binding.supperTotal.text =
          "${supper?.sumOf { it?.calorie ?: 0 }}${StringDecoder.decode("", "")}"
      }
    }
  }

  override fun onResume() {
    super.onResume()
    WindowUtils.setStatusBarColor(
      requireActivity(),
      Color.parseColor(StringDecoder.decode("", "")),
      false
    )
  }

  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): DashboardBinding = DashboardBinding.inflate(inflater, container, false)

}
