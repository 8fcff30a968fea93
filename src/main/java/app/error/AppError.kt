package app.error

import ad.detail.keys.StringTable
import ads.express.ToStringHelper
import text.IntFieldAppender

open class AppError(
    val errorCode:Int,
    val errorMessage:String?
) {
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringTable.decode("", ""))
        IntFieldAppender.append(builder, errorCode, "", "")
        return ToStringHelper.finish(builder, errorMessage, ')')
    }
}
