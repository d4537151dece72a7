package com.norvavio.woa.sdk.net

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/** Maps a server "result" code of a service to the id of its string resource, or null. */
interface BaseException {
    fun getStringResId(result: String): String?
}

/** One instance per [BaseException] class, made with its no-argument constructor. */
object BaseExceptionProvider {
    private val instances = ConcurrentHashMap<KClass<out BaseException>, BaseException>()

    @JvmStatic
    fun get(clazz: KClass<out BaseException>): BaseException =
        instances.getOrPut(clazz) { clazz.createInstance() }
}
