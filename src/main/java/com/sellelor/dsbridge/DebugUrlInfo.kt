/*
 * Named URL pair; realUrl yields debugUrl when isDebug, otherwise url.
 */
package com.sellelor.dsbridge

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DebugUrlInfo(val name: String, val isDebug: Boolean, val url: String, val debugUrl: String) : Serializable {
    val realUrl: String
        get() = if (isDebug) debugUrl else url
}
