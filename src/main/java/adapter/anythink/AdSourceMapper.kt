/*
 * Translates an AnyThink ad info's network firm id into values from AdapterRegistry: platformAppId
 * for names and platformId for firm ids, with a fallback when the receiver is null or the id is
 * not listed.
 */
@file:JvmName("AdSourceMapper")

package adapter.anythink

import QuariVan.AdapterRegistry
import com.anythink.core.api.ATAdInfo

// Maps an AnyThink network firm id to the matching adapter entry.
fun ATAdInfo?.getNetworkName(): String {
    // The result is empty when the receiver is null, the id is not listed, or the registry has no
    // such adapter.
    return when (this?.getNetworkFirmId()) {
        15 -> AdapterRegistry.getAdapter(1)?.platformAppId
        8 -> AdapterRegistry.getAdapter(2)?.platformAppId
        22 -> AdapterRegistry.getAdapter(3)?.platformAppId
        else -> ""
    }.orEmpty()
}

/**
 * For example, firm id 2 yields adapter 8's platformId. A listed id whose adapter is missing
 * throws at !!, and any other id returns defaultFirmId, or 0 if that is null.
 */
fun ATAdInfo?.resolveFirmId(defaultFirmId: Int? = 0): Int {
    return when (this?.getNetworkFirmId()) {
        15 -> AdapterRegistry.getAdapter(1)!!.platformId
        35 -> AdapterRegistry.getAdapter(1000)!!.platformId
        46 -> AdapterRegistry.getAdapter(1001)!!.platformId
        2 -> AdapterRegistry.getAdapter(8)!!.platformId
        28 -> AdapterRegistry.getAdapter(5)!!.platformId
        22 -> AdapterRegistry.getAdapter(3)!!.platformId
        29 -> AdapterRegistry.getAdapter(7)!!.platformId
        6 -> AdapterRegistry.getAdapter(6)!!.platformId
        8 -> AdapterRegistry.getAdapter(2)!!.platformId
        else -> defaultFirmId ?: 0
    }
}
