package com.norvavio.woa.sdk.push

import java.io.Serializable

/** A message a push channel delivered: the channel it came by and its payload. */
class PushMessage : Serializable {
    @JvmField
    var type: String? = null

    @JvmField
    var content: String? = null
}
