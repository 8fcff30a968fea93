/*
 * Immutable holder for one connected flag fixed at construction.
 */
package app.service

class ConnectionState(val isConnected: Boolean)
