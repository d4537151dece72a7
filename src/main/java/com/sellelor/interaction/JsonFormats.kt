package com.sellelor.interaction

import com.google.gson.JsonElement

// Lenient readers for the Gson adapters of RealInteraction: numbers may come as strings, empty or null.

internal fun JsonElement.asFormatLong(): Long =
    if (isJsonPrimitive) asString.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: 0L } else 0L

internal fun JsonElement.asFormatInt(): Int =
    if (isJsonPrimitive) asString.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: 0 } else 0

internal fun JsonElement.asFormatDouble(): Double =
    if (isJsonPrimitive) asString.toDoubleOrNull() ?: 0.0 else 0.0

internal fun JsonElement.asFormatFloat(): Float =
    if (isJsonPrimitive) asString.toFloatOrNull() ?: 0f else 0f

internal fun JsonElement.asFormatBoolean(): Boolean =
    if (isJsonPrimitive) asString.let { it.equals("true", true) || (it.toDoubleOrNull() ?: 0.0) != 0.0 } else false
