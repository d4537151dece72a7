/*
 * Gson model pairing a zone group name with its address container.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

class ServingGroup {
    @SerializedName("zone_group")
    var zoneGroup: String? = null

    @SerializedName("addresses")
    var addresses: RootContainer? = null
}
