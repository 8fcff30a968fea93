/*
 * Returns the same fragment passed at construction on every call.
 */
package app.wallet

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
