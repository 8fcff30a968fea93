/*
 * Holds one food's name, calorie count and image URL as an immutable value.
 */
package TalriTor

data class FoodItem(
    val name: String,
    val calorie: Int,
    val imgUrl: String
)
