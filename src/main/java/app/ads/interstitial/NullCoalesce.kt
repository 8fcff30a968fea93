/*
 * Infix helper returning the receiver, or the fallback when it is null.
 */
package app.ads.interstitial

infix fun <T> T.coalesce(predicate: T): T = this ?: predicate
