/*
 * Single-method interface that supplies an integer position and can be written as a lambda.
 */
package ad.express.feed

fun interface PositionProvider {
    fun getPosition(): Int
}
