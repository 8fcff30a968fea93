package app.ads

import config.AdConfig

interface AdCallback {
    fun onLoaded(adReq: AdConfig?)
}
