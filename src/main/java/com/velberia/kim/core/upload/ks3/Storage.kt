/*
 * Gson model of where a unit is stored: bucket, key, sid and store, each left null when absent
 * from the JSON.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class Storage {
    @SerializedName("bucket")
    var bucket: String? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("sid")
    var sid: String? = null

    @SerializedName("store")
    var store: String? = null
}
