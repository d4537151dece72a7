/*
 * Gson request body keyed by uuid; only userId is serialized under the snake-case key user_id.
 */
package com.cydelix.data

import com.google.gson.annotations.SerializedName

data class ExtraInfoByUuidReq(
    @SerializedName("user_id")
    val userId: Long,
    val attendeeUserId: Long? = null,
    val uuid: String,
    val role: Int? = null,
    val msgAudit: Int? = null
) {
}
