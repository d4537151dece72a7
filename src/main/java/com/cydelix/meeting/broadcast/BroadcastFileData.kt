/*
 * Gson-mapped file attachment of a broadcast message, read from short JSON keys; every field may
 * be null.
 */
package com.cydelix.meeting.broadcast

import com.google.gson.annotations.SerializedName

data class BroadcastFileData(
    @SerializedName("n")
    val name: String?,
    @SerializedName("u")
    val url: String?,
    @SerializedName("s")
    val size: Int?
)
