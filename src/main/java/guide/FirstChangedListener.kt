package guide

/** Hears whether this is the first run, for which a screen shows its guide. */
fun interface FirstChangedListener {
    fun onFirstChanged(isFirst: Boolean)
}
