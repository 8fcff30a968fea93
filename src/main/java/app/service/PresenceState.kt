/*
 * Immutable holder for one presence flag fixed at construction.
 */
package app.service

class PresenceState(val isPresent: Boolean)
