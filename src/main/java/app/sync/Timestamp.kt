/*
 * Holds a server timestamp in seconds; toString ends with ')'.
 */
package app.sync

import ad.detail.keys.StringDecoder

data class Timestamp(val timestamp: Long) {
    override fun toString(): String = StringDecoder.lookupKey("", "") + timestamp + ")"
}
