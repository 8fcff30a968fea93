/*
 * Empty abstract layer over FlyweightAd that the ad.res adapters extend.
 */
package ad.res

import ObroNo.AdSlotInfo
import ObroNo.FlyweightAd

abstract class BaseAdapter(adInfo: AdSlotInfo) : FlyweightAd(adInfo) {

}
