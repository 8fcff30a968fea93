package app.player

/** Id holder that stands for R (R is generated for this package too): the player's play and pause buttons. */
object NoviceManager {
    object PlayIcons {
        const val PLAY = R.drawable.btn_play
        const val PAUSE = R.drawable.btn_pause
    }
}
