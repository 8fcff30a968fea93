/*
 * Source-retained annotation for marking parameters, fields and functions that carry a result
 * code, with the allowed values held as constants in its companion.
 */
package ObroNo

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 状态码定义
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class ResultCode {
    /**
     * The values run from 100 to 600 in steps of 100.
     */
    companion object Codes {
        const val CODE_100 = 100
        const val CODE_200 = 200
        const val CODE_300= 300
        const val CODE_400 = 400
        const val CODE_500 = 500
        const val CODE_600 = 600
    }
}
