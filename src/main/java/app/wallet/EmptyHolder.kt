/*
 * Declares a class with no properties or members.
 */
package app.wallet

class EmptyHolder
