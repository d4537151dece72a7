/*
 * Gson-mapped image attachment of a broadcast message, with thumbnail and full URLs plus width and
 * height; every field may be null.
 */
package com.cydelix.meeting.broadcast

import com.google.gson.annotations.SerializedName

data class BroadcastImageData(
    @SerializedName("n")
    val name: String?,
    @SerializedName("t")
    val thumbUrl: String?,
    @SerializedName("u")
    val url: String?,
    @SerializedName("w")
    val width: Int?,
    @SerializedName("h")
    val height: Int?
)
