package app.text

object TextBuilders {
    /** A builder that starts with the age, for the text that follows it. */
    fun forAge(age: String): StringBuilder = StringBuilder(age)
}
