/*
 * Holds one decoded server reply: status code, message and optional Timestamp payload, with
 * toString built by hand.
 */
package app.sync

import ads.express.IntAppender
import ads.express.StringAppender
import ad.detail.keys.StringDecoder

data class ApiResponse(
    val code: Int,
    val msg: String,
    val data: Timestamp?
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(StringDecoder.lookupKey("", ""))
        IntAppender.appendInt(sb, code, "", "")
        StringAppender.appendString(sb, msg, "", "")
        // A null data appends "null", the usual StringBuilder behaviour.
        sb.append(data)
            .append(')')
        return sb.toString()
    }
}
