/*
 * Shows statistics for a span of days as two charts and four number fields. setupViews reads the
 * day count from the arguments and starts the view model's fetch on the IO dispatcher. It then
 * collects three view model flows: count entries for the main chart, decimal entries for the
 * second chart, and a total that fills the text fields. newInstance is how the day count gets into
 * the arguments that setupViews later reads.
 */
package daystats

import app.ads.interstitial.BaseViewBindingFragment
import chart.AxisInfo
import chart.ChartAxes
import chartdata.ChartDataSet
import app.sync.SyncScheduler
import databinding.DayFragmentBinding
import formatter.DefaultValueFormatter
import formatter.ValueFormatter
import axisx.AxisX
import axisy.AxisY
import ad.detail.keys.StringDecoder
import datetime.truncateToDay
import datetime.formatDate
import EvteLin.roundFloat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DayFragment : BaseViewBindingFragment<DayFragmentBinding>() {
    /**
     * Created lazily on first access and scoped to this fragment, so it outlives view re-creation.
     */
    private val viewModel: DayHealthyClockJson by viewModels()

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    override fun setupViews() {
        // 7 is used only when no arguments bundle was set at all.
        val day = arguments?.getInt(StringDecoder.lookupKey("", "")) ?: 7
        // the view model made here, on the main thread: made first on the IO thread, the collectors below could make a second one
        val model = viewModel
        // Runs in the fragment's own scope, not the view's, so the fetch is not cancelled when
        // only the view is destroyed; results reach the screen only through the flows collected
        // below.
        lifecycleScope.launch(Dispatchers.IO) {
            model.fetchDay(day)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine ends with the view's scope, while collection restarts each time the
            // fragment's lifecycle reaches CREATED again.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.chartEntries.collect(object : FlowCollector<List<CountEntry>> {
                    override suspend fun emit(value: List<CountEntry>) {
                        // Skipping empty lists leaves the previous chart data in place and keeps
                        // maxOf below from being called on an empty list.
                        if (value.isEmpty()) return
                        val formatter = object : ValueFormatter {
                            override fun formatChartValue(value: Float, axis: AxisInfo): CharSequence {
                                // Counts are labelled as whole numbers, so 12.9 shows as "12".
                                return value.toInt().toString()
                            }
                        }
                        // Falls back to the default formatter if the label formatter can't be built
                        val yLabelFormatter: ValueFormatter = try {
                            object : ValueFormatter {
                                override fun formatChartValue(value: Float, axis: AxisInfo): CharSequence {
                                    // The x value is used as an index into the first entry series;
                                    // an index out of range, or an entry of another type, gets an
                                    // empty label.
                                    val entry = axis.entryModel.entries.getOrNull(0)?.getOrNull(value.toInt()) as? CountEntry
                                        ?: return ""
                                    val timeMillis = entry.timeMillis
                                    // Both times are cut to the day, so any entry from the current
                                    // day takes the first label and every other entry shows its
                                    // formatted date.
                                    val isToday = timeMillis.truncateToDay() == SyncScheduler.Clock.currentTimeMillis().truncateToDay()
                                    return if (isToday) StringDecoder.lookupKey("", "") else timeMillis.formatDate(StringDecoder.lookupKey("", ""))
                                }
                            }
                        } catch (e: Exception) {
                            DefaultValueFormatter()
                        }
                        // Range from 0 up to 12% above the largest count
                        ChartAxes.initParams(minY = 0f, maxY = value.maxOf { it.count } * 1.12f)
                        val dataSet = ChartDataSet(value)
                        (binding.chart.xAxis as AxisX).setFormatter(yLabelFormatter)
                        (binding.chart.yAxis as AxisY).setFormatter(formatter)
                        binding.chart.data = dataSet
                    }
                })
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.decimalEntries.collect(object : FlowCollector<List<LightEntry>> {
                    override suspend fun emit(value: List<LightEntry>) {
                        if (value.isEmpty()) return
                        val formatter = object : ValueFormatter {
                            override fun formatChartValue(value: Float, axis: AxisInfo): CharSequence {
                                // Decimal values are labelled rounded to two places.
                                return value.roundFloat(2).toString()
                            }
                        }
                        // Falls back to the default formatter if the label formatter can't be built
                        val yLabelFormatter: ValueFormatter = try {
                            object : ValueFormatter {
                                override fun formatChartValue(value: Float, axis: AxisInfo): CharSequence {
                                    val entry = axis.entryModel.entries.getOrNull(0)?.getOrNull(value.toInt()) as? LightEntry
                                        ?: return ""
                                    val timeMillis = entry.timeMillis
                                    val isToday = timeMillis.truncateToDay() == SyncScheduler.Clock.currentTimeMillis().truncateToDay()
                                    return if (isToday) StringDecoder.lookupKey("", "") else timeMillis.formatDate(StringDecoder.lookupKey("", ""))
                                }
                            }
                        } catch (e: Exception) {
                            DefaultValueFormatter()
                        }
                        // No initParams call is made here, so this chart sets no y range of its
                        // own.
                        val dataSet = ChartDataSet(value)
                        (binding.decimalChart.xAxis as AxisX).setFormatter(yLabelFormatter)
                        (binding.decimalChart.yAxis as AxisY).setFormatter(formatter)
                        binding.decimalChart.data = dataSet
                    }
                })
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.counters.collect(object : FlowCollector<Int> {
                    override suspend fun emit(value: Int) {
                        binding.countText.text = value.toString()
                        // Integer division: a total of 20 over 7 days shows 2.
                        binding.dayText.text = (value / day).toString()
                        binding.ratioText.text = (value.toRatio() / 100000f).roundFloat(2).toString()
                        // value / day * 60 is worked out in Int before the Float division, so 20
                        // over 7 days gives 2 * 60 = 120, then 0.0012 before rounding.
                        binding.rateText.text = (value / day * 60 / 100000f).roundFloat(2).toString()
                    }
                })
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DayFragmentBinding {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        return DayFragmentBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * Stores the day count in the arguments under the same lookupKey call that setupViews uses
         * to read it, so the value is still there when the fragment is re-created.
         */
        fun newInstance(day: Int): DayFragment {
            return DayFragment().apply {
                arguments = Bundle().apply { putInt(StringDecoder.lookupKey("", ""), day) }
            }
        }
    }
}
