/*
 * Extra response parameters; autoRecord stays null when the JSON omits it.
 */
package com.cydelix.barrage.model

import com.google.gson.annotations.SerializedName

data class RightsOtherParams(
    @SerializedName("autoRecord")
    val autoRecord: Int? = null
)
