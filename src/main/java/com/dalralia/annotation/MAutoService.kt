package com.dalralia.annotation

import kotlin.reflect.KClass

/**
 * Marks an implementation for the service registry: it is registered under each interface of
 * [mInterface] with the search [key] (see annotationmanager/generated/service/ServiceLoaderInit*).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class MAutoService(
    val key: String = "",
    vararg val mInterface: KClass<*>,
    val singleton: Boolean = false
)
