package app.envcheck

/**
 * Tells whether a path or text ends with one of two given texts. Each text comes as the (text, key) pair of a
 * hidden string, which is matched as it is given: nothing is decoded. [mode] and [marker] are the
 * default-argument mask and marker of the compiled call, which change nothing here.
 */
object StringSearch {
    @JvmStatic
    fun matches(
        text: String, key: String, subject: String,
        text2: String, key2: String, subject2: String,
        ignoreCase: Boolean, mode: Int, marker: Any?
    ): Boolean = subject.endsWith(text, ignoreCase) || subject2.endsWith(text2, ignoreCase)
}
