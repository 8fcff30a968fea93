// Stand-in for the maker's in-house ad-detail library (com.b.w.core.detail, not to be had): it reads an ad's
// creative details and request id out of the ad SDKs' internals by reflection. The SDK stand-ins have no such
// internals and no gatherer is registered with it, so it gathers nothing: details and request id are null.
package com.b.w.core.detail

object GatherEntry {
    @JvmStatic
    fun <T> gather(ad: T?): Map<*, *>? = null

    @JvmStatic
    fun getRequestId(ad: Any?): String? = null
}
