/*
 * Holds one row's drawable resource id, label and amount text.
 */
package app.food

data class FoodItem(var icon: Int, var name: String, var weight: String)
