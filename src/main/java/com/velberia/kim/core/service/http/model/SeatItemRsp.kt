/*
 * One seat entry read by Gson: id, creation time, description, name and duty status, all nullable
 * so missing keys stay null.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

class SeatItemRsp {
    @SerializedName("id")
    private var id: String? = null

    @SerializedName("create_time")
    private var createTime: Long? = null

    @SerializedName("desc")
    private var desc: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("duty_status")
    private var dutyStatus: Int? = null
}
