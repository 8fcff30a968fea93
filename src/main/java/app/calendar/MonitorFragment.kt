/*
 * Shows a step and activity dashboard: the fragment collects several WeekViewModel flows into text
 * views and a progress ring, and fills a SectionAdapter list whose item taps go back to the view
 * model through toggleDay. setupViews does all the wiring once the binding exists. It offsets the
 * header below the status bar, starts collectors, hooks up three buttons and starts
 * StepCounterService. The reset and refresh buttons post FunctionName events on the shared
 * EventBus, and the companion factory passes a flag that hides those two buttons.
 */
package app.calendar

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseViewBindingFragment
import app.ads.interstitial.FunctionName
import app.ads.interstitial.GridSpacingItemDecoration
import app.ads.interstitial.ValueCallback2
import eventbus.EventBus
import eventbus.EventBusProvider
import daystats.RandomSource
import daystats.StepCounterService
import EvteLin.roundDouble
import EvteLin.roundFloat
import extensions.setGone
import app.view.WindowUtils
import ad.detail.keys.StringTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MonitorFragment : BaseViewBindingFragment<SectionBindings.MonitorBinding>(),
    ValueCallback2<SectionItem> {

    private val viewModel: WeekViewModel by viewModels()

    /**
     * Lazy so requireContext is only called after the fragment is attached. The fragment registers
     * itself as listener so row taps reach onValueReceived.
     */
    private val adapter: SectionAdapter by lazy {
        SectionAdapter(requireContext()).apply {
            listener = this@MonitorFragment
        }
    }

    /**
     * Reads the flag stored by newInstance, falling back to false when the fragment has no
     * arguments Bundle.
     */
    private val isGone: Boolean by lazy {
        arguments?.getBoolean(StringTable.StringDecoder.lookupKey("", ""))
            ?: false
    }

    companion object MonitorFragmentFactory {

        fun newInstance(
            goneFunction: Boolean = false
        ): MonitorFragment {
            // The flag travels in the arguments Bundle, which the framework restores when it
            // recreates the fragment, so it survives recreation.
            return MonitorFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        StringTable.StringDecoder.lookupKey("", ""),
                        goneFunction
                    )
                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SectionBindings.MonitorBinding {
        return SectionBindings.MonitorBinding.inflate(
            inflater,
            container,
            false
        )
    }

    /**
     * Only forwards the tapped item's type. The resulting list and stat changes reach the screen
     * through the collectors started in setupViews.
     */
    override fun onValueReceived(
        item: SectionItem
    ) {

        viewModel.toggleDay(
            item.type
        )
    }

    override fun onResume() {

        super.onResume()

        // Runs on every resume, so the lock state is set again each time the fragment returns to
        // the foreground.
        WindowUtils.setScreenLocked(
            requireActivity(),
            false
        )
    }

    override fun getScreenName(): String {
        return StringTable.StringDecoder.lookupKey("", "")
    }

    override fun setupViews() {

        val params =
            binding.header.layoutParams
                    as ConstraintLayout.LayoutParams

        val statusBar =
            WindowUtils.statusBarHeight(requireContext())

        // The top margin is the header dimension plus the status bar height, truncated to whole
        // pixels; for example, 16.0 plus 24 gives 40.
        params.setMargins(
            0,
            (resources.getDimension(
                AppResources.Dimen.headerMargin
            ) + statusBar).toInt(),
            0,
            0
        )

        lifecycleScope.launchWhenCreated {

            // repeatOnLifecycle cancels collection when the fragment stops and starts it again on
            // the next start, so views are not written while hidden.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.selectedDay.collect {

                    val stepNow = it

                    binding.counterText.text = stepNow.toString()

                    binding.progressRing.setProgress(
                        stepNow
                    )

                    // Divides by 100000 and rounds to two places; for example, a distanceOf result
                    // of 250000 shows as 2.5.
                    binding.distanceText.text =
                        (RandomSource.distanceOf(stepNow) / 100000.0).roundDouble(2).toString()

                    // stepNow / 2 is integer division before the float conversion, so an odd count
                    // loses its half; for example, 7201 gives 3600, and 3600 / 3600 shows 1.0.
                    binding.hoursText.text =
                        ((stepNow / 2).toFloat() / (60 * 60)).roundFloat(1).toString()

                    binding.caloriesText.text =
                        RandomSource.caloriesOf(stepNow).roundDouble(1).toString()
                }
            }
        }

        // Only hides the two buttons. Their click listeners are still attached further down.
        if (isGone) {

            binding.resetButton.setGone()

            binding.refreshButton.setGone()
        }

        lifecycleScope.launchWhenCreated {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.currentWeek.collect {

                    val level = it

                    binding.levelText.text =
                        level.toString()

                    binding.progressRing.level =
                        level
                }
            }
        }

        lifecycleScope.launchWhenCreated {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.currentSeconds.collect {

                    val energy = it

                    // For example, a value of 1234567 becomes 12.34567 and shows as 12.3.
                    binding.energyText.text =
                        (energy / 100000.0).roundDouble(1).toString()
                }
            }
        }

        lifecycleScope.launchWhenCreated {

            repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Values are collected but not shown
                viewModel.selectedSlot.collect {
                }
            }
        }

        lifecycleScope.launchWhenCreated {

            // This collector is not wrapped in repeatOnLifecycle, so it keeps receiving lists
            // while the fragment is stopped but still created.
            viewModel.weeks.collect {

                val weeks = it

                // A null value empties the adapter's items. Any other list is handed to
                // updateItems.
                if (weeks == null) {

                    adapter.items.clear()

                } else {

                    adapter.updateItems(
                        weeks,
                        true
                    )
                }
            }
        }

        binding.settingsButton.setOnClickListener {
            launchAppSettings(it)
        }

        binding.resetButton.setOnClickListener {
            onResetClick(it)
        }

        binding.refreshButton.setOnClickListener {
            onRefreshClick(it)
        }

        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            // Called each time setupViews runs, with an Intent that names the service class and
            // carries no extras.
            requireContext().startService(
                Intent(
                    requireContext(),
                    StepCounterService::class.java
                )
            )
        }

        val spacing =
            resources.getDimension(
                AppResources.Dimen.gridSpacing
            ).toInt()

        // Uses a one-column layout with the same spacing value for both gaps and the final flag
        // set to false.
        binding.recycler.addItemDecoration(

            GridSpacingItemDecoration(
                1,
                spacing,
                spacing,
                false
            )
        )

        binding.recycler.adapter = adapter
    }

    private fun launchAppSettings(
        view: View
    ) {

        // Builds an implicit intent whose action begins with the app's package name. If no
        // activity matches it, startActivity throws ActivityNotFoundException.
        Intent().also { intent ->

            intent.action =
                requireActivity().packageName +
                        StringTable.StringDecoder.lookupKey(
                            "",
                            ""
                        )

            startActivity(intent)
        }
    }

    private fun onResetClick(
        view: View
    ) {

        // Posts with zero delay, keyed by the FunctionName class name. onRefreshClick builds and
        // posts its event in the same way.
        EventBusProvider.get(
            EventBus::class.java
        ).postDelayed(
            FunctionName::class.java.name,
            FunctionName(
                StringTable.StringDecoder.lookupKey(
                    "",
                    ""
                )
            ),
            0L
        )
    }

    private fun onRefreshClick(
        view: View
    ) {

        EventBusProvider.get(
            EventBus::class.java
        ).postDelayed(
            FunctionName::class.java.name,
            FunctionName(
                StringTable.StringDecoder.lookupKey(
                    "",
                    ""
                )
            ),
            0L
        )
    }
}
