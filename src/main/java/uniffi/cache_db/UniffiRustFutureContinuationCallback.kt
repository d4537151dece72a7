/*
 * Lets native code call back into Kotlin with a data value and a poll result.
 */
package uniffi.cache_db

import com.sun.jna.Callback

internal interface UniffiRustFutureContinuationCallback: Callback {
    @Throws(InternalException::class)
    fun callback(`data`: Long,`pollResult`: Byte,
    ): Unit
}
