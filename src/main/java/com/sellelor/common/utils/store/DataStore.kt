package com.sellelor.common.utils.store

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.sellelor.common.mvvm.provider.ContextProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * App-wide key-value store: `DataStore.init(context).build()` once, then get/put/delete.
 * Strings, booleans and numbers are kept as such; other Serializable values in serialized form,
 * any other object as JSON with its class name (plain beans such as the customer-service Message).
 */
object DataStore {
    private const val NAME = "gnet_data_store"
    private const val OBJ = "\u0000obj:"
    private const val JSON = "\u0000json:"
    private var context: Context? = null
    private var sp: SharedPreferences? = null

    fun init(context: Context): DataStore {
        this.context = context.applicationContext ?: context
        return this
    }

    fun build(): DataStore {
        sp = requireNotNull(context) { "DataStore.init must come first" }.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        return this
    }

    fun isBuilt(): Boolean = sp != null

    /** Built on first use from the application that the SDK start (PluginProvider) attaches to ContextProvider. */
    private fun prefs(): SharedPreferences = sp ?: init(ContextProvider.application).build().let { sp!! }

    fun put(key: String, value: Any?) {
        val e = prefs().edit()
        when (value) {
            null -> e.remove(key)
            is String -> e.putString(key, value)
            is Boolean -> e.putBoolean(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Float -> e.putFloat(key, value)
            is Serializable -> e.putString(key, OBJ + encode(value))
            else -> e.putString(key, JSON + value.javaClass.name + "\n" + Gson().toJson(value))
        }
        e.apply()
    }

    /** The stored value, or null when the key is absent. */
    fun get(key: String): Any? {
        val v = prefs().all[key]
        return when {
            v is String && v.startsWith(OBJ) -> decode(v.substring(OBJ.length))
            v is String && v.startsWith(JSON) -> v.substring(JSON.length).split("\n", limit = 2).let { Gson().fromJson(it[1], Class.forName(it[0])) }
            else -> v
        }
    }

    /** The stored value, or [default] when the key is absent or holds another type. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, default: T): T {
        val v = get(key) ?: return default
        return if (default == null || default!!::class.javaObjectType.isInstance(v)) v as T else default
    }

    fun delete(key: String) {
        prefs().edit().remove(key).apply()
    }

    private fun encode(value: Serializable): String {
        val bos = ByteArrayOutputStream()
        ObjectOutputStream(bos).use { it.writeObject(value) }
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)
    }

    private fun decode(s: String): Any? =
        ObjectInputStream(ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP))).use { it.readObject() }
}
