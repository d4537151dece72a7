/*
 * Serializable configuration holding only nullable common and conference sections.
 */
package com.sellelor.settings.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ConfigDataV1 (
    val common: CommonV1?,
    val conferenceset: ConferencesetV1?
) : Serializable
