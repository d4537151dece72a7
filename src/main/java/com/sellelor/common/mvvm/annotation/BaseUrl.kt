package com.sellelor.common.mvvm.annotation

/** The base URL of a Retrofit service interface. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl(val value: String)
