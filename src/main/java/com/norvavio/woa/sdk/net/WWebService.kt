package com.norvavio.woa.sdk.net

import kotlin.reflect.KClass

/** Marks a Retrofit interface with the entry name of its service and its configurer. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class WWebService(
    val name: String,
    val config: KClass<out ServiceConfigurer> = ServiceConfigurer::class
)
