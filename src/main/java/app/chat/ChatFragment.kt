/*
 * A list screen that, during setup, adds the app's name and icon from its arguments (when there
 * are any) to the view model, then hands the view model's app list to the adapter in one update.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ads.interstitial.BaseViewBindingFragment
import databinding.ListScreenBinding

/** The group chat tab ("g_c"): the chats (the app's own from its arguments), each opening MessageActivity. */
class ChatFragment : BaseViewBindingFragment<ListScreenBinding>() {
    private val viewModel: AppListViewModel by viewModels()
    private val adapter by lazy { HighlightAdapter(requireContext()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ListScreenBinding.inflate(inflater, container, false)

    override fun getScreenName() = "chat"

    override fun setupViews() {
        arguments?.let { viewModel.addApp(it.getInt("app_name"), it.getInt("app_icon")) }
        binding.listView.adapter = adapter
        // The list is read once here, not observed, so the adapter shows the apps as they stand at
        // setup.
        adapter.updateItems(viewModel.apps.value, true)
    }
}
