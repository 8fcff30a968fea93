/*
 * Shows a step screen with a ranked list: the user's entry named "我" plus nineteen runner entries
 * built at random from a shared base count. setupViews sets the header's top margin, starts
 * StepCounterService and collects the view model's selectedDay flow while the fragment is started.
 * Each value it gets goes into the count text and the "我" entry, after which the adapter list is
 * re-sorted by count, highest first, and redrawn. The diet button posts a FunctionName event
 * through the EventBus.
 */
package app.coinreward.dialog

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.interstitial.BaseViewBindingFragment
import app.ads.interstitial.FunctionName
import app.calendar.WeekViewModel
import app.ui.binding2.FragmentWalkBinding
import app.view.WindowUtils
import eventbus.EventBus
import eventbus.EventBusProvider
import daystats.RandomSource
import daystats.StepCounterService
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalkFragment : BaseViewBindingFragment<FragmentWalkBinding>() {
    private val viewModel by viewModels<WeekViewModel>()
    private val adapter by lazy { ItemAdapter(requireActivity()) }

    /**
     * Computed once per fragment instance, so all twenty entries share one base value.
     */
    private val baseValue = RandomSource.startSteps()
    /**
     * Random.nextInt(12000) returns 0 to 11999, so with a base of 3000 each runner gets 3000 to
     * 14999. The "我" entry starts at the base itself, at or below every runner.
     */
    val items = arrayListOf(
            UserSteps("我", baseValue),
            UserSteps("Runner01", Random.nextInt(12000) + baseValue),
            UserSteps("Runner02", Random.nextInt(12000) + baseValue),
            UserSteps("Runner03", Random.nextInt(12000) + baseValue),
            UserSteps("Runner04", Random.nextInt(12000) + baseValue),
            UserSteps("Runner05", Random.nextInt(12000) + baseValue),
            UserSteps("Runner06", Random.nextInt(12000) + baseValue),
            UserSteps("Runner07", Random.nextInt(12000) + baseValue),
            UserSteps("Runner08", Random.nextInt(12000) + baseValue),
            UserSteps("Runner09", Random.nextInt(12000) + baseValue),
            UserSteps("Runner10", Random.nextInt(12000) + baseValue),
            UserSteps("Runner11", Random.nextInt(12000) + baseValue),
            UserSteps("Runner12", Random.nextInt(12000) + baseValue),
            UserSteps("Runner13", Random.nextInt(12000) + baseValue),
            UserSteps("Runner14", Random.nextInt(12000) + baseValue),
            UserSteps("Runner15", Random.nextInt(12000) + baseValue),
            UserSteps("Runner16", Random.nextInt(12000) + baseValue),
            UserSteps("Runner17", Random.nextInt(12000) + baseValue),
            UserSteps("Runner18", Random.nextInt(12000) + baseValue),
            UserSteps("Runner19", Random.nextInt(12000) + baseValue)
    )

    override fun getScreenName(): String {
        return "home_walk_fragment"
    }

    override fun setupViews() {
        val params = binding.header.layoutParams as ConstraintLayout.LayoutParams
        val statusBarHeight = WindowUtils.getStatusBarHeight(requireContext())
        // The top margin is dp_25 in pixels plus the status bar height, truncated to Int. For
        // example, 75 px plus 72 px gives 147.
        params.setMargins(0, (resources.getDimension(R.dimen.dp_25) + statusBarHeight).toInt(), 0, 0)
        // The service start is launched on the IO dispatcher rather than run directly in
        // setupViews.
        lifecycleScope.launch(Dispatchers.IO) {
            requireContext().startService(Intent(requireContext(), StepCounterService::class.java))
        }
        lifecycleScope.launchWhenCreated {
            // Collection stops when the fragment drops below STARTED and restarts each time it is
            // started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectedDay.collect { steps ->
                    val value = steps.toString()
                    binding.countText.setText(value)
                    // Only entries whose name equals "我" take the new count. Runner counts never
                    // change after creation.
                    items.forEach {
                        if (it.userName == "我")
                            it.stepCount = steps
                    }
                    // The list is re-sorted after each new count so the ranking follows the user's
                    // updated position.
                    adapter.items.sortWith(DescendingCountComparator())
                    adapter.notifyDataSetChanged()
                }
            }
        }
        binding.dietButton.setOnClickListener {
            val event = FunctionName("xyzl_diet")
            EventBusProvider.get(EventBus::class.java).post(FunctionName::class.java.name, event, 0L)
        }
        // Fills the adapter with the entries already sorted by count, highest first.
        adapter.addItems(items.sortedWith(DescendingCountComparator()))
        binding.recyclerView.adapter = adapter
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWalkBinding {
        return FragmentWalkBinding.inflate(inflater, container, false)
    }
}

/**
 * Swaps the arguments for a descending order. Equal counts compare as 0.
 */
private class DescendingCountComparator : Comparator<UserSteps> {
    override fun compare(a: UserSteps, b: UserSteps): Int {
        return b.stepCount.compareTo(a.stepCount) // 降序排列
    }
}
