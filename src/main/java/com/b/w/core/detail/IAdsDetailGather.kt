package com.b.w.core.detail

// A gatherer of the creative details of an ad of type T (see GatherEntry)
interface IAdsDetailGather<T> {
    fun gather(ad: T): Map<*, *>?
}
