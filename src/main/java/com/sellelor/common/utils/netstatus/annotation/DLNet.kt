package com.sellelor.common.utils.netstatus.annotation

/** A method `fun x(status: String)` of a DLNetManager-registered object, called with the NetType on each network change. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DLNet
