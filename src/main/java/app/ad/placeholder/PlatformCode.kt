/*
 * Defines integer platform codes and a check for which codes count as valid.
 */
package app.ad.placeholder

object PlatformCode {

    const val CODE_1 = 0x1
    const val CODE_2 = 0x2
    const val CODE_3 = 0x3
    const val CODE_4 = 0x4
    const val CODE_5 = 0x5
    const val CODE_6 = 0x6
    const val CODE_7 = 0x7
    const val CODE_8 = 0x8
    const val CODE_9 = 0x9
    const val CODE_1000 = 0x3e8
    const val CODE_1001 = 0x3E9
    const val CODE_1002 = 0x3EA

    /**
     * 平台代号有效性
     *
     * @param platformCode 平台代号
     * @return true 是可用的平台代号
     */
    fun isValidCode(platformCode: Int?): Boolean {
        // Null is treated as 0; only codes above 1000 pass, so CODE_1 to CODE_9 and CODE_1000 all
        // fail.
        return (platformCode ?: 0) > CODE_1000
    }

}
