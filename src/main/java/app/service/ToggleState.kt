/*
 * Immutable holder for a single on/off flag fixed at construction.
 */
package app.service

class ToggleState(val isOn: Boolean)
