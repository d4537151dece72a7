/*
 * Gson model of the assembly reply; of its four fields, only ukey is visible to other code.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class AssemblyUploadPartsResult(
    @SerializedName("etag")
    private var etag: String,
    @SerializedName("key")
    private var key: String,
    @SerializedName("store_info")
    private var store_info: String,
    @SerializedName("ukey")
    var ukey: String
) {
    /**
     * Gson can call this constructor, leaving "" in fields the JSON omits.
     */
    constructor() : this("", "", "", "")
}
