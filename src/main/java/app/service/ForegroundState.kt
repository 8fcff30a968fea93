/*
 * Immutable holder for one foreground flag fixed at construction.
 */
package app.service

class ForegroundState(val isForeground: Boolean)
