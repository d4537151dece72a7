/*
 * Gson request body for assembling uploaded parts: the upload id, the array of part etags and the
 * object key.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class AssemblyUploadPartsBody(
    @SerializedName("uploadId")
    private val uploadId: String,
    @SerializedName("etags")
    private val etags: Array<String>,
    @SerializedName("key")
    private val key: String
)
