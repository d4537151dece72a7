/*
 * Holds the payload of a rights response: a timestamp, per-service rights and extra parameters,
 * each nullable.
 */
package com.cydelix.barrage.model

import com.google.gson.annotations.SerializedName

data class RightsAndInterestsInfoData(
    @SerializedName("timestamp")
    val timestamp: Long? = null,
    @SerializedName("attachment")
    val attachment: RightsAttachment? = null,
    @SerializedName("otherParams")
    val otherParams: RightsOtherParams? = null
)
