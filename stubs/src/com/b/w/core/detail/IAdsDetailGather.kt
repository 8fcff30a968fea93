// Stand-in for the in-house ad-detail library's gatherer type (see GatherEntry.kt): one reads the details of an ad
// of type T.
package com.b.w.core.detail

interface IAdsDetailGather<T> {
    fun gather(ad: T): Map<*, *>?
}
