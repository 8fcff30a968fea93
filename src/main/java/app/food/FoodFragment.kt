/*
 * Shows the view model's fixed food list in a RecyclerView: setupViews loads the items into the
 * lazily built adapter, then attaches it.
 */
package app.food

import ad.detail.keys.StringTable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ads.interstitial.BaseViewBindingFragment
import app.ui.binding2.FragmentFoodBinding

class FoodFragment : BaseViewBindingFragment<FragmentFoodBinding>() {
    val viewModel: FoodViewModel by viewModels()

    /**
     * Built on first use with the host activity as context; requireActivity throws if the fragment
     * is not attached.
     */
    val adapter by lazy { FoodAdapter(requireActivity()) }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFoodBinding {
        return FragmentFoodBinding.inflate(inflater, container, false)
    }

    override fun getScreenName() = StringTable.decode("", "")

    override fun setupViews() {
        adapter.addItems(viewModel.foods)
        binding.recyclerView.adapter = adapter
    }
}
