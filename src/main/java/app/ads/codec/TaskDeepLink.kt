/*
 * Carries five string fields for a deep-link task and builds its toString through field-appending
 * helpers, with taskId written last.
 */
package app.ads.codec

import ad.detail.keys.StringTable
import ads.express.ToStringHelper
import text.StringFieldAppender

data class TaskDeepLink(
        val deepLink:String,
        val coverUrl:String,
        val linkUrl:String,
        val channel:String,
        val taskId:String){
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringTable.decode("", ""))
        // Fields are appended in declaration order; taskId goes to the finishing call together
        // with the closing parenthesis.
        StringFieldAppender.append(builder, deepLink, "", "")
        StringFieldAppender.append(builder, coverUrl, "", "")
        StringFieldAppender.append(builder, linkUrl, "", "")
        StringFieldAppender.append(builder, channel, "", "")
        return ToStringHelper.finish(builder, taskId, ')')
    }
}
