/*
 * Gson request body that asks for per-part upload URLs: the object key, the upload id and a list
 * of parts, each with number, size, an optional checksum and its function code.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class AllPartsUrlBody(
    @SerializedName("key")
    private val key: String,
    @SerializedName("uploadId")
    private val uploadId: String,
    @SerializedName("parts")
    private val parts: MutableList<Part>
) {
    class Part(
        @SerializedName("number")
        private val number: Int,
        @SerializedName("size")
        private val size: Long,
        @SerializedName("checksum")
        private var checksum: String?,
        @SerializedName("checksum_func")
        private var checksum_func: Int
    )
}
