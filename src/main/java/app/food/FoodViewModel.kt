/*
 * Supplies a fixed, in-code list of foods, each pairing a drawable with a name and a recommended
 * amount range.
 */
package app.food

import android.app.Application
import app.ads.interstitial.StringViewModel

class FoodViewModel(application: Application) : StringViewModel(application) {
    /**
     * Built once per view model, so the list outlives fragment recreation on configuration
     * changes.
     */
    val foods = listOf(
        FoodItem(R.drawable.epfood_water, "水", "1500~1700毫升"),
        FoodItem(R.drawable.epfood_protein, "肉蛋", "120~200克"),
        FoodItem(R.drawable.epfood_milk, "奶制品", "300~500克"),
        FoodItem(R.drawable.epfood_cereal, "谷类", "200~300克"),
        FoodItem(R.drawable.epfood_vegetable, "蔬菜类", "300~500克"),
        FoodItem(R.drawable.epfood_salt, "盐", "＜5克"),
        FoodItem(R.drawable.epfood_oil, "油", "25~30克"),
    )
}
