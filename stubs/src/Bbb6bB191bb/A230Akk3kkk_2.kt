// Stand-in: Coil's entry point (coil.Coil) under the renamed names that TalriTor.FoodAdapter calls; hands on to Coil 2.5.0.
// A3qqqqAq473(context) = Coil.imageLoader(context); the loader's A3qqqqAq473(request) = enqueue(request).
package Bbb6bB191bb

import Br225r6Brrr.AA6r55rrrr_2
import android.content.Context
import coil.Coil
import coil.ImageLoader

object A230Akk3kkk_2 {
    fun A3qqqqAq473(context: Context) = Loader(Coil.imageLoader(context))

    class Loader(private val loader: ImageLoader) {
        fun A3qqqqAq473(request: AA6r55rrrr_2) = loader.enqueue(request.request)
    }
}
