/*
 * Holds a view binding and gives its root view to RecyclerView's holder.
 */
package app.ads.interstitial

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingHolder<VB : ViewBinding>(internal val binding: VB) :
    RecyclerView.ViewHolder(binding.root)
