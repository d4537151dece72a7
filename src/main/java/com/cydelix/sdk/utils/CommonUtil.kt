package com.cydelix.sdk.utils

import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.VariantValue

/** Conversions between the SDK's native values and Kotlin ones. */
object CommonUtil {
    /**
     * The value as the type of [defaultValue] (Long, Int, Boolean or String); the default when
     * [vv] is null, holds nothing, or the type is another.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getVariantValue(vv: VariantValue?, defaultValue: T): T {
        if (vv == null || vv.m_eType == VariantValue.kNone) return defaultValue
        val isBool = vv.m_eType == VariantValue.kBool
        val isString = vv.m_eType == VariantValue.kString
        return when (defaultValue) {
            is Long -> if (isBool) (if (vv.m_bVal) 1L else 0L) else if (isString) vv.m_strVal.toLongOrNull() ?: defaultValue else vv.m_i64Val
            is Int -> if (isBool) (if (vv.m_bVal) 1 else 0) else if (isString) vv.m_strVal.toIntOrNull() ?: defaultValue else vv.m_i64Val.toInt()
            is Boolean -> if (isBool) vv.m_bVal else if (isString) vv.m_strVal == "1" || vv.m_strVal == "true" else vv.m_i64Val != 0L
            is String -> if (isString) vv.m_strVal else if (isBool) (if (vv.m_bVal) "1" else "0") else vv.m_i64Val.toString()
            else -> defaultValue
        } as T
    }

    /** The user's property [propName], as [getVariantValue] reads it. */
    @JvmStatic
    fun <T> getPropertyValue(propName: String, user: IUser?, defaultValue: T): T {
        val vv = VariantValue()
        if (user == null || !user.GetProperty(propName, vv)) return defaultValue
        return getVariantValue(vv, defaultValue)
    }

    /** Drawn points as the SDK takes them: each [x, y] pair as two shorts. */
    @JvmStatic
    fun vector4Point(points: List<List<Int>>?): List<ShortArray> =
        points.orEmpty().filter { it.size >= 2 }.map { shortArrayOf(it[0].toShort(), it[1].toShort()) }
}
