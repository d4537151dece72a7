/*
 * Gson model for one service: its serving group, route_by value, description and name, each null
 * when absent.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

class EntryService(
    @SerializedName("serving")
    var serving: ServingGroup? = null,
    @SerializedName("route_by")
    var routeBy: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("name")
    var name: String? = null
)
