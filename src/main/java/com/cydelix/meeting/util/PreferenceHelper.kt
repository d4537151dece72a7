/*
 * Wraps a SharedPreferences file, opened by init, with typed getters and setters; until init runs,
 * getters return defaults (false, 0, empty string) and setters write nothing. Maps are stored
 * flattened, with each entry kept as its own preference under key-subKey, and getMap,
 * getValueFromMap, hasKeyInMap and setMap all read or write through that prefix.
 */
package com.cydelix.meeting.util

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceHelper {

    private var pref: SharedPreferences? = null

    fun init(context: Context, name: String) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun updateValue(block: SharedPreferences.Editor.() -> SharedPreferences.Editor?) {
        // Each write gets its own editor and is saved asynchronously via apply; when pref is null
        // the block never runs.
        pref?.edit()?.block()?.apply()
    }

    fun getBoolean(key: String) = pref?.getBoolean(key, false) ?: false
    fun getInt(key: String) = pref?.getInt(key, 0) ?: 0
    fun getInt(key: String, value: Int) = pref?.getInt(key, value) ?: value
    fun getLong(key: String) = pref?.getLong(key, 0L) ?: 0L
    fun getMap(key: String): Map<String, Any?> {
        // Matches on the prefix "key-", so getMap("a") returns entries such as a-1 under their
        // full stored keys, not the bare sub-keys.
        return pref?.all?.filterKeys { it.startsWith("$key-") }
            ?.mapKeys { it.key }
            .orEmpty()
    }

    fun getString(key: String) = pref?.getString(key, "").orEmpty()

    /**
     * 获取map中某个key的值
     * @param key map的key
     * @param subKey map中的key
     * @return map中某个key的值,如果找不到则返回null
     */
    fun getValueFromMap(key: String, subKey: Any?): Any? {
        val map = getMap(key)
        val targetKey = "$key-$subKey"
        return map[targetKey]
    }

    /**
     * 检查map中是否包含指定key
     * @param key map的key
     * @param subKey map中的key
     * @return 如果包含返回true,否则返回false
     */
    fun hasKeyInMap(key: String, subKey: Any?): Boolean {
        val map = getMap(key)
        val targetKey = "$key-$subKey"
        return map.containsKey(targetKey)
    }

    fun setBoolean(key: String, value: Boolean) {
        updateValue { putBoolean(key, value) }
    }

    fun setInt(key: String, value: Int) {
        updateValue { putInt(key, value) }
    }

    fun setLong(key: String, value: Long) {
        updateValue { putLong(key, value) }
    }

    fun setString(key: String, value: String) {
        updateValue { putString(key, value) }
    }

    fun setMap(key: String, newMap: Map<String, Any>) {
        // Merges into the existing entries, so sub-keys absent from newMap stay stored. Every
        // merged value is then written back one by one through the typed setters, and a type other
        // than Boolean, Int, Long or String throws IllegalArgumentException after earlier entries
        // were already written.
        val oldMap = getMap(key).toMutableMap()
        newMap.forEach {
            oldMap["$key-${it.key}"] = it.value
        }
        putValues {
            oldMap.forEach {
                val realKey = it.key
                val value = it.value
                when (value) {
                    is Boolean -> setBoolean(realKey, value)
                    is Int -> setInt(realKey, value)
                    is Long -> setLong(realKey, value)
                    is String -> setString(realKey, value)
                    else -> throw IllegalArgumentException("Unsupported type: ${value?.javaClass}")
                }
            }
        }
    }

    fun putValues(block: () -> Unit) {
        val editor = pref?.edit()
        block()
        editor?.apply()
    }

}
