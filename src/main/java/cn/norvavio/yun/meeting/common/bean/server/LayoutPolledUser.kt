/*
 * Gson bean for one polled user, identified only by its nullable unique_id.
 */
package cn.norvavio.yun.meeting.common.bean.server

import com.google.gson.annotations.SerializedName

data class LayoutPolledUser constructor(
    @SerializedName("unique_id")
    val uniqueId: String? = null
)
