/*
 * Serializable record of a service function with a fallback endpoint, and toString prints all
 * three fields.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreDegradeFunc: Serializable {
    @JvmField var service: String? = null

    //功能名
    @JvmField var name: String? = null

    //备用api端点url
    @JvmField var endpoit: String? = null

    override fun toString(): String {
        return "KIMCoreDegradeFunc(service=$service, name=$name, endpoit=$endpoit)"
    }
}
