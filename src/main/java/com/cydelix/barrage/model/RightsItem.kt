/*
 * One service's rights: a result flag plus number and usage counts, each null when absent.
 */
package com.cydelix.barrage.model

import com.google.gson.annotations.SerializedName

data class RightsItem(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("number")
    val number: Long? = null,
    @SerializedName("usage")
    val usage: Long? = null
)
