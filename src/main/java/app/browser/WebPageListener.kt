/*
 * Callback contract for page errors, load start, received titles and load completion.
 */
package app.browser

interface WebPageListener {
    fun onError(e: Exception)
    fun onPageStarted(url: String?)
    fun onTitleReceived(title: String?)
    fun onPageFinished(url: String?)
}
