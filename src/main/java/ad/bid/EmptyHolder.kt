/*
 * Declares a class with no members, state or behaviour.
 */
package ad.bid

class EmptyHolder {

}
