package app.wallet

/** The user's pay token sent with a withdraw; the app's sign-in hands out none, so it stays blank. */
object UserTokenHolder {
    val instance get() = this

    var token = Token("")

    data class Token(val token: String)
}
