package com.velberia.kim.core.utils.okhttp

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** The multipart form body of a storage POST upload: form fields first, then the file part. */
object MultipartBodyFix {
    @JvmField
    val FORM: MediaType = MultipartBody.FORM

    class Builder {
        private val builder = MultipartBody.Builder()

        fun setType(type: MediaType): Builder = apply { builder.setType(type) }

        fun addFormDataPart(name: String, value: String): Builder = apply { builder.addFormDataPart(name, value) }

        fun addFormDataPart(name: String, filename: String?, body: RequestBody): Builder =
            apply { builder.addFormDataPart(name, filename, body) }

        fun build(): MultipartBody = builder.build()
    }
}
