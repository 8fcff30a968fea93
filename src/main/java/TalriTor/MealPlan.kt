/*
 * Groups three nullable lists of nullable food items, one per meal.
 */
package TalriTor

data class MealPlan(
    val breakfast: List<FoodItem?>?,
    val lunch: List<FoodItem?>?,
    val supper: List<FoodItem?>?
)
