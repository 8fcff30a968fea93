package app.rewards.ui

/** Id holder that stands for R (R is generated for this package too). */
object UiResources {
    object Drawable {
        // read as a BitmapDrawable, so an image file
        const val loadingBackground = R.drawable.loading_background
    }
}
