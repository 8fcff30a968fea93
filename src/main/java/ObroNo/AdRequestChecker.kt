/*
 * Static null checks over three (name part A, name part B, value) triples. Each name pair is
 * decoded with StringDecoder and given, with its value, to Intrinsics.checkNotNullParameter, which
 * throws for the first null value, checked in the order first, second, third. record,
 * reportAdEvent and reportAdError run exactly the same check and report nothing themselves.
 */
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
            // The name is decoded on every call, even when the value is not null; a null
            // firstValue throws before the second and third values are checked.
            Intrinsics.checkNotNullParameter(firstValue, StringDecoder.decode(firstNameA, firstNameB))
            Intrinsics.checkNotNullParameter(secondValue, StringDecoder.decode(secondNameA, secondNameB))
            Intrinsics.checkNotNullParameter(thirdValue, StringDecoder.decode(thirdNameA, thirdNameB))
        }

        // 调用方使用的其他名称
        @JvmStatic
        fun record(
            firstNameA: String, firstNameB: String, firstValue: String?,
            secondNameA: String, secondNameB: String, secondValue: String?,
            thirdNameA: String, thirdNameB: String, thirdValue: String?
        ) = requireParams(firstNameA, firstNameB, firstValue, secondNameA, secondNameB, secondValue, thirdNameA, thirdNameB, thirdValue)

        /**
         * Same check under another name; it sends no event.
         */
        @JvmStatic
        fun reportAdEvent(
            firstNameA: String, firstNameB: String, firstValue: String?,
            secondNameA: String, secondNameB: String, secondValue: String?,
            thirdNameA: String, thirdNameB: String, thirdValue: String?
        ) = requireParams(firstNameA, firstNameB, firstValue, secondNameA, secondNameB, secondValue, thirdNameA, thirdNameB, thirdValue)

        /**
         * Same check again; a null value throws here rather than recording an error.
         */
        @JvmStatic
        fun reportAdError(
            firstNameA: String, firstNameB: String, firstValue: String?,
            secondNameA: String, secondNameB: String, secondValue: String?,
            thirdNameA: String, thirdNameB: String, thirdValue: String?
        ) = requireParams(firstNameA, firstNameB, firstValue, secondNameA, secondNameB, secondValue, thirdNameA, thirdNameB, thirdValue)
    }
}
