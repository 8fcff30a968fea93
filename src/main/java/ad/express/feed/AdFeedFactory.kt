/*
 * Builds the feed ad controller: create passes the ad positions and both listeners to a
 * FeedAdLoader and returns it as an AdController.
 */
package ad.express.feed

import ads.express.AdController
import ads.express.FeedPositionListener
import ads.express.OtherAdEventListener
import app.feed.ad.FeedAdLoader

object AdFeedFactory {

    fun create(
        adPositionList: List<Int>,
        onOtherAdRenderCallback: FeedPositionListener,
        onOtherAdEventListener: OtherAdEventListener
    ): AdController {
        return FeedAdLoader(adPositionList, onOtherAdRenderCallback, onOtherAdEventListener)
    }
}
