/*
 * Gson wrapper for the top-level services array, null when absent.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

class ServiceList(
    @SerializedName("services")
    var services: List<EntryService>? = null
)
