/*
 * Inflates a new WalletBinding from the activity's layout inflater each time it is invoked.
 */
package app.wallet

import databinding.WalletBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

class ViewBindingSupplier(private val activity: AppCompatActivity) : () -> ViewBinding {
    override fun invoke(): ViewBinding = WalletBinding.inflate(activity.layoutInflater)
}
