package ad.detail.keys

import app.sdk.tracking.TrackConfig

class ExtraParamsProvider : TrackConfig {
    override fun getCommonParams(): Map<String, Any> {
        return linkedMapOf()
    }

    override fun getCustomParams(): Map<String, Any> {
        return linkedMapOf()
    }
}
