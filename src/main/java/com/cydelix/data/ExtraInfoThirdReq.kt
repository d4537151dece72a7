package com.cydelix.data

import com.google.gson.annotations.SerializedName

/**
 * The host id is sent under the snake-case key user_id.
 */
data class ExtraInfoThirdReq (
    val thirdConfId: String,
    @SerializedName("user_id")
    val thirdHostId: Long
)
