/*
 * Gson model holding key, store and uploadId, all private and null unless set from the JSON.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class UploadPartsResult {
    @SerializedName("key")
    private var key: String? = null

    @SerializedName("store")
    private var store: String? = null

    @SerializedName("uploadId")
    private var uploadId: String? = null
}
