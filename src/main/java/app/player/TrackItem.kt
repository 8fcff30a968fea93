/*
 * Immutable track record with nullable title, time, image URLs, audio URL and level.
 */
package app.player

data class TrackItem(val title: String?, val time: String?, val thumbUrl: String?, val coverUrl: String?, val mp3Url: String?, val level: String?)
