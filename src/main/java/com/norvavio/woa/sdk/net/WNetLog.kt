package com.norvavio.woa.sdk.net

/** Marks a service method whose calls are always written to the net log, in release builds too. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WNetLog
