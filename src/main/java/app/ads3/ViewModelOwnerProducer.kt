/*
 * Casts the producer's result to ViewModelStoreOwner, throwing ClassCastException when it is not
 * one.
 */
package app.ads3

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> Any
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
