/*
 * Wraps a single function name string in a data class that compares by value.
 */
package app.ads.interstitial

data class FunctionName(val functionName: String)
