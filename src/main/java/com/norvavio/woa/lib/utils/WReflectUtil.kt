/*
 * Wraps one object for reflective reads and calls. Each step wraps its result in a new instance,
 * so steps chain until get() casts the result.
 */
package com.norvavio.woa.lib.utils

import java.lang.reflect.Field
import java.lang.reflect.Method

/** Reflection on one object: on(obj).field(name).get(), on(obj).call(name, args).get(). */
class WReflectUtil private constructor(private val target: Any?) {

    companion object {
        @JvmStatic
        fun on(target: Any?): WReflectUtil = WReflectUtil(target)
    }

    /**
     * Walks the target's class and then each superclass; a null target throws.
     */
    private fun hierarchy(): Sequence<Class<*>> =
        generateSequence(requireNotNull(target).javaClass as Class<*>?) { it.superclass }

    fun field(name: String): WReflectUtil {
        // The nearest class that declares the name wins; first() throws NoSuchElementException
        // when none does.
        val field: Field = hierarchy().mapNotNull { c -> c.declaredFields.firstOrNull { it.name == name } }.first()
        field.isAccessible = true
        return WReflectUtil(field.get(target))
    }

    fun call(name: String, vararg args: Any?): WReflectUtil {
        // Matches by name and argument count only, so among overloads with the same count the
        // first one declared is taken.
        val method: Method = hierarchy().mapNotNull { c ->
            c.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.size == args.size }
        }.first()
        method.isAccessible = true
        return WReflectUtil(method.invoke(target, *args))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(): T = target as T
}
