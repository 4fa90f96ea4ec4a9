/*
 * Stores int and string values in one private preference file named "microtalk". init must run
 * first, because the lateinit context is read on every access.
 */
package com.privetra.microtalk.database

import android.content.Context
import android.content.SharedPreferences

object ShareData {
    private lateinit var context: Context

    /**
     * Looked up anew on each access. Before init, this throws
     * UninitializedPropertyAccessException.
     */
    private val sp: SharedPreferences
        get() = context.getSharedPreferences("microtalk", Context.MODE_PRIVATE)

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun putInt(key: String, v: Int) = sp.edit().putInt(key, v).apply()

    fun get(key: String): String? = sp.getString(key, null)

    fun put(key: String, v: String) = sp.edit().putString(key, v).apply()
}
