/*
 * Gson model of the apply reply: an optional list of units, each giving a storage location, a ukey
 * and an upload entry with method, URL, headers and extra values.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class ApplyUploadResult {

    @SerializedName("units")
    var units: List<Unit>? = null

    /**
     * All properties start as null and stay null when the JSON omits them, so readers must
     * null-check each level.
     */
    class Unit {
        @SerializedName("storage")
        var storage: Storage? = null

        @SerializedName("ukey")
        var ukey: String? = null

        @SerializedName("upload_entry")
        var uploadEntry: StoragePlace? = null

        class StoragePlace {
            @SerializedName("ext")
            var ext: Map<String, String>? = null

            @SerializedName("headers")
            var headers: Map<String, String>? = null

            @SerializedName("method")
            var method: String? = null

            /**
             * Private with no accessor, so code outside this class cannot read it.
             */
            @SerializedName("store")
            private var store: String? = null

            @SerializedName("url")
            var url: String? = null
        }
    }
}
