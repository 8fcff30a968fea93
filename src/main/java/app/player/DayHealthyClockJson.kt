/*
 * A list screen that binds an adapter and collects the view model's task flow. Each non-null list,
 * with its null items dropped, goes into the adapter, and the screen then asks the view model to
 * load.
 */
package app.player

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.BaseViewBindingFragment
import databinding.ListScreenBinding

/** MainActivity2's content: the track list (TaskViewModel) shown by TrackAdapter; a track opens PlayerActivity. */
class DayHealthyClockJson : BaseViewBindingFragment<ListScreenBinding>() {
    private val viewModel: TaskViewModel by viewModels()
    private val adapter by lazy { TrackAdapter(requireContext()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ListScreenBinding.inflate(inflater, container, false)

    override fun getScreenName() = "tracks"

    override fun setupViews() {
        binding.listView.adapter = adapter
        // The collector is launched before loadTasks is called. A null emission is skipped rather
        // than clearing the list.
        lifecycleScope.launchWhenCreated {
            viewModel.tasksFlow.collect { tasks -> if (tasks != null) adapter.updateItems(tasks.filterNotNull(), true) }
        }
        viewModel.loadTasks()
    }
}
