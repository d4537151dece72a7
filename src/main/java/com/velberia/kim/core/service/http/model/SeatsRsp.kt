/*
 * Page of seats: the items list plus a total count, both nullable.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

class SeatsRsp {
    @SerializedName("items")
    private var items: List<SeatItemRsp>? = null

    @SerializedName("total")
    private var total: Int? = null
}
