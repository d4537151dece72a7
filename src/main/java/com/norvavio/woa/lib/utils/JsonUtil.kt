package com.norvavio.woa.lib.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/** Gson in and out; a blank or malformed text reads as null. */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = fromJsonWithType(json, clazz)

    @JvmStatic
    fun <T> fromJsonWithType(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }
}
