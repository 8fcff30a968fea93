/*
 * Gives TrackConfig empty common and custom parameter maps, built new on each read.
 */
package ad.detail.keys

import app.sdk.tracking.TrackConfig

class ExtraParamsProvider : TrackConfig {
    override val commonParams: Map<String, Any> get() {
        return linkedMapOf()
    }

    override val customParams: Map<String, Any> get() {
        return linkedMapOf()
    }
}
