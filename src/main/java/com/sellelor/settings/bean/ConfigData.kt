/*
 * Serializable configuration grouping common, conference, live and phone sections, each nullable.
 */
package com.sellelor.settings.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ConfigData(
    val common: Common?,
    val conferenceset: Conferenceset?,
    val liveset: LiveSet?,
    val phoneset: PhoneSet?
) : Serializable
