/*
 * Declares string constants for network states: none, net, wifi and unknown. They live in the
 * companion object of an annotation that can be applied to types.
 */
package com.sellelor.common.utils.netstatus.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * SOURCE retention drops the annotation at compile time, so reflection cannot read it at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class NetType {

    companion object {
        const val NONE = "NONE"
        const val NET = "NET"
        const val WIFI = "WIFI"
        const val NET_UNKNOWN = "NET_UNKNOWN"

    }
}
