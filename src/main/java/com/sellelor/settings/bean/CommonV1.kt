/*
 * Serializable holder for client language, email language and file path.
 */
package com.sellelor.settings.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CommonV1(
    var clientLanguage: String?,
    val emailLanguage: String?,
    val filePath: String?
) : Serializable
