/*
 * Carries the single text field of an API reply's payload.
 */
package app.wallet

data class ContentPayload(val content: String)
