/*
 * Gson wrapper whose single "root" key holds one ServiceAddress.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

class RootContainer {
    @SerializedName(value = "root")
    var root: ServiceAddress? = null
}
