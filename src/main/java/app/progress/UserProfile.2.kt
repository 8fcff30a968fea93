package app.progress

data class UserProfile(
    val name: String,
    val avatar: String,
    val cash: Long,
    val time: String
)
