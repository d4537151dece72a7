/*
 * Gson model of the reply: one token per part, carrying the URL, the headers to send and the part
 * number.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class AllPartsUrlResult(@SerializedName("tokens") val tokens: ArrayList<Token> = ArrayList()) {
    class Token(
        @SerializedName("url")
        var url: String,
        @SerializedName("headers")
        var headers: Map<String, String>,
        @SerializedName("number")
        var number: Int
    ) {
        /**
         * Gson can call this no-arg constructor, so fields absent from the JSON stay "", empty or
         * 0.
         */
        constructor() : this(
            "",
            emptyMap(),
            0
        )
    }
}
