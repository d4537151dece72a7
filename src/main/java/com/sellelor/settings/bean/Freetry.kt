/*
 * Serializable record of a feature, its tried count, and an untyped record.
 */
package com.sellelor.settings.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Freetry(
    val feature: String? = null,
    val tried: Int = 0,
    val tryRecord: Any? = null
) : Serializable
