/*
 * Gson-mapped message body holding optional text and an optional list of image strings.
 */
package com.cydelix.service.conf

import com.google.gson.annotations.SerializedName

data class ChatMsgAuditContent(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("images")
    val images: List<String>? = null,
)
