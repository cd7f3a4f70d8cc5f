package com.talrevel.base.provider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Holds the application context for the library modules. The system creates this provider (it
 * must be declared in the manifest) before Application.onCreate, and onCreate keeps the context.
 */
class ContextProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        context?.let { mContext = it.applicationContext ?: it }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var mContext: Context? = null

        // Not @JvmStatic: a static getContext() would clash with ContentProvider.getContext().
        fun getContext(): Context = mContext!!

        @JvmStatic
        fun get(): Context = getContext()

        @JvmStatic
        fun getAppContext(): Context = getContext()

        val appContext: Context
            @JvmName("appContext") get() = getContext()
    }
}
