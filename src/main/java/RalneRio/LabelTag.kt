/*
 * Pairs a label name with a color int; as a data class it compares and hashes by both values.
 */
package RalneRio

data class LabelTag(val name: String, val backgroundColor: Int)
