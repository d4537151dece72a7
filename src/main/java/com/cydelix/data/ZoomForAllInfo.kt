/*
 * A Gson-mapped record whose type decides which id matters. For the video type the id is userId,
 * and for the share type it is streamId. A null id counts as zero.
 */
package com.cydelix.data

import com.google.gson.annotations.SerializedName

data class ZoomForAllInfo(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("streamId")
    val streamId: Long? = null,
    @SerializedName("userId")
    val userId: Long? = null,
    @SerializedName("operateId")
    val operateId: Long = 0L
) {
    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_SHARE = 2
    }

    /**
     * For example, type 2 with streamId 5 is active, but type 2 with only userId 5 is not. Any
     * other type is never active.
     */
    fun isActive(): Boolean {
        return when (type) {
            TYPE_VIDEO -> (userId ?: 0) > 0
            TYPE_SHARE -> (streamId ?: 0) > 0
            else -> false
        }
    }

    fun isVideoType(): Boolean {
        return type == TYPE_VIDEO && (userId ?: 0) > 0
    }

    fun isShareType(): Boolean {
        return type == TYPE_SHARE && (streamId ?: 0) > 0
    }
}
