/*
 * Holds a lifecycle owner, a context and a found-owner flag as one pooled key object, with value
 * equality over all three fields. Instances come from obtain() and go back through recycle() or
 * release2(), which clear every field first, so a caller must read the fields before releasing.
 */
package com.norvavio.woa.lib.wui.uimode.cache

import android.content.Context
import androidx.core.util.Pools
import androidx.lifecycle.LifecycleOwner

/**
 * Fields stay mutable so a pooled instance can be refilled after obtain(); all three start as
 * null, null, false.
 */
class LifecycleKey(
    var lifecycleOwner: LifecycleOwner?,
    var context: Context?,
    var hasFoundLifecycleOwner: Boolean
) {

    fun release2() {
        // After this call all fields are cleared and the object may be handed out again by
        // obtain().
        recycle(this)
    }

    override fun toString(): String {
        return "LifecycleKey(lifecycleOwner=$lifecycleOwner, context=$context" +
                ", hasFoundLifecycleOwner=$hasFoundLifecycleOwner)"
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null reference yields 0, so a fresh key (null, null, false)
        // hashes to 0, and the same key with the flag set hashes to 1.
        var result = lifecycleOwner.hashCode()
        result = 31 * result + context.hashCode()
        result = 31 * result + if (hasFoundLifecycleOwner) 1 else 0
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LifecycleKey) return false

        if (lifecycleOwner != other.lifecycleOwner) return false
        if (context != other.context) return false
        return hasFoundLifecycleOwner == other.hasFoundLifecycleOwner
    }

    companion object {
        /**
         * At most 5 released keys are kept; releases beyond that are dropped.
         */
        private val pool = Pools.SimplePool<LifecycleKey>(5)

        @JvmStatic
        fun obtain(): LifecycleKey {
            // An empty pool falls back to a new key with null owner, null context and a false
            // flag.
            return pool.acquire() ?: LifecycleKey(null, null, false)
        }

        @JvmStatic
        fun recycle(key: LifecycleKey?) {
            if (key == null) return
            try {
                key.lifecycleOwner = null
                key.context = null
                key.hasFoundLifecycleOwner = false

                // SimplePool throws IllegalStateException when the same instance is released
                // twice, and the catch below ignores that.
                pool.release(key)
            } catch (e: Exception) {// 忽略回收时的异常
            }
        }
    }
}
