/*
 * Wraps the layout_polled_users array, which stays null when the JSON lacks that key.
 */
package cn.norvavio.yun.meeting.common.bean.server

import com.google.gson.annotations.SerializedName

data class LayoutPolledUserData constructor(
    @SerializedName("layout_polled_users")
    val layoutPolledUsers: List<LayoutPolledUser>?
)
