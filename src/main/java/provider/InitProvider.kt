/*
 * Stores the provider's Context in the AppContextHolder singleton during onCreate; the data
 * methods return null or zero, so the provider serves no data.
 */
package provider

import EvteLin.AppContextHolder
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * 初始化 Provider
 */
class InitProvider : ContentProvider() {

    /**
     * Provider 创建时调用
     *
     * 初始化应用上下文
     */
    override fun onCreate(): Boolean {
        // The !! throws if no Context is attached; returning true tells the platform the provider
        // loaded successfully.
        AppContextHolder.getInstance().setAppContext(context!!)
        return true
    }

    /**
     * Nothing is stored, so null is returned as the inserted row's Uri.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

}
