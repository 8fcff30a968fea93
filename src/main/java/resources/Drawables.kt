package resources

/** Id holder that stands for R (R is generated for this package too). */
object Drawables {
    object Icons {
        const val TYPE_ONE = R.drawable.iconType1
        const val TYPE_TWO = R.drawable.iconType2
    }
}
