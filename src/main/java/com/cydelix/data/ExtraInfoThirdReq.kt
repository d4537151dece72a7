package com.cydelix.data

/**
 * The property is named user_id so it matches the snake-case key without a SerializedName
 * annotation.
 */
data class ExtraInfoThirdReq (
    val thirdConfId: String,
    val user_id: Long
)
