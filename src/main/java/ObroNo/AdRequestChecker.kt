package ObroNo

import kotlin.jvm.internal.Intrinsics
import ad.detail.keys.StringDecoder

class AdRequestChecker {
    companion object {
        /**
         * 依次校验三个值非空
         */
        @JvmStatic
        fun requireParams(
            firstNameA: String, firstNameB: String, firstValue: String?,
            secondNameA: String, secondNameB: String, secondValue: String?,
            thirdNameA: String, thirdNameB: String, thirdValue: String?
        ) {
            Intrinsics.checkNotNullParameter(firstValue, StringDecoder.decode(firstNameA, firstNameB))
            Intrinsics.checkNotNullParameter(secondValue, StringDecoder.decode(secondNameA, secondNameB))
            Intrinsics.checkNotNullParameter(thirdValue, StringDecoder.decode(thirdNameA, thirdNameB))
        }
    }
}
