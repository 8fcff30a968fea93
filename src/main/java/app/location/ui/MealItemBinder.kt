/*
 * Dialog fragment showing a title, subtitle and description, and forwarding edit and delete taps
 * to callbacks the caller assigns before its views are built.
 */
package app.location.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import databinding.MealItemBinding
import ad.detail.keys.StringDecoder

class MealItemBinder : BindingDialogFragment<MealItemBinding>() {
    var title: String = StringDecoder.lookupKey("", "")
    var subtitle: String = StringDecoder.lookupKey("", "")
    var description: String = StringDecoder.lookupKey("", "")
    var onEditClick: () -> Unit = {}
    var onDeleteClick: () -> Unit = {}

    override fun getScreenName() = StringDecoder.lookupKey("", "")

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = MealItemBinding.inflate(inflater, container, false)

    /**
     * Fields are copied into the views only here, so later changes to them are not shown;
     * callbacks are wrapped in lambdas, so reassigned ones still apply.
     */
    override fun initViews() {
        binding.titleView.text = title
        binding.subtitleView.text = subtitle
        binding.descriptionView.text = description
        binding.editButton.setOnClickListener { onEditClick() }
        binding.deleteButton.setOnClickListener { onDeleteClick() }
    }
}
