/*
 * Single-method interface, usable as a lambda, that receives a Context and an Intent.
 */
package app.ads.interstitial

import android.content.Context
import android.content.Intent

fun interface IntentHandler {

    fun onReceive(context: Context, intent: Intent)
}
