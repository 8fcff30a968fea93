/*
 * Holds the three navigation modes that PageWebViewClient compares with its loadModel, plus five
 * keys decoded once when the object first initializes.
 */
package app.browser

import ad.detail.keys.StringDecoder

object WebConstants {
    const val modeLoad = 0
    const val modeBlock = 1
    const val modeOpenExternal = 2

    val lookupKeyOne = StringDecoder.lookupKey("", "")
    val lookupKeyTwo = StringDecoder.lookupKey("", "")
    val lookupKeyThree = StringDecoder.lookupKey("", "")
    val lookupKeyFour = StringDecoder.lookupKey("", "")
    val lookupKeyFive = StringDecoder.lookupKey("", "")
}
