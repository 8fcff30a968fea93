package app.ads.interstitial

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class StringViewModel(application: Application) : AndroidViewModel(application) {

    fun getStringRes(resId: Int): String {
        return getApplication<Application>().getString(resId)
    }

    // A model drops what it holds when it is cleared
    open fun clearState() {}

    override fun onCleared() = clearState()

}
