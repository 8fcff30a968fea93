/*
 * Base error type that pairs an integer code with a nullable message; subclasses fix both values,
 * and toString writes the code and then the message.
 */
package app.error

import ad.detail.keys.StringTable
import ads.express.ToStringHelper
import ads.express.IntAppender

open class AppError(
    code: Int,
    message: String?
) {
    val errorCode = code
    val errorMessage = message

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringTable.decode("", ""))
        IntAppender.appendInt(builder, errorCode, "", "")
        return ToStringHelper.finish(builder, errorMessage, ')')
    }
}
