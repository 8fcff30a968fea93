/*
 * A one-method hook that receives a loaded ad config, which may be null.
 */
package app.ads

import ad.config.AdConfig

interface AdCallback {
    fun onLoaded(adReq: AdConfig?)
}
