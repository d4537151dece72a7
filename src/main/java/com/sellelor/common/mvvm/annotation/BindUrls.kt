package com.sellelor.common.mvvm.annotation

/** Further URLs a Retrofit service interface may be bound to. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindUrls(val values: Array<String>)
