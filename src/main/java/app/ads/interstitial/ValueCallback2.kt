/*
 * Single-method generic callback, usable as a lambda, that is handed one value of type T.
 */
package app.ads.interstitial

fun interface ValueCallback2<T> {

    fun onValueReceived(value: T)

}
