/*
 * Outer class holding one nested Type class; neither declares members.
 */
package ad.res

class AdapterTypes {

    class Type {

    }
}
