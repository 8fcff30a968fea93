// Stand-in: Coil's ImageRequest and its Builder under the renamed names that TalriTor.FoodAdapter calls; hands on to Coil 2.5.0.
// A1vv287vvvA_2(context) = ImageRequest.Builder(context), A3qqqqAq473_4 = data, BByyy9yy296(view) = target(view), A518ttAt1tt() = build().
package Br225r6Brrr

import android.content.Context
import android.widget.ImageView
import coil.request.ImageRequest

class AA6r55rrrr_2(val request: ImageRequest) {
    class A1vv287vvvA_2(context: Context) {
        private val builder = ImageRequest.Builder(context)
        var A3qqqqAq473_4: Any? = null

        fun BByyy9yy296(imageView: ImageView) = apply { builder.target(imageView) }

        fun A518ttAt1tt() = AA6r55rrrr_2(builder.data(A3qqqqAq473_4).build())
    }
}
