package uniffi.ffi

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Rust-side bag of registrations: a register call returns it, and freeing the bag drops what it
 * holds. Kotlin only passes it back and forth and frees it.
 */
public open class NtpDisposeBag: Disposable, AutoCloseable
{
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Frees the Rust object if this object becomes unreachable without destroy().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * A fake object with no Rust object behind it; using it fails.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_ffi_fn_free_ntpdisposebag(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    @Synchronized
    override fun destroy() {
        // Only the first destroy() or close() frees the Rust object.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            cleanable?.clean()
        }
    }

    // A new handle for the same Rust object, for passing it to Rust
    @Synchronized
    fun uniffiCloneHandle(): Long {
        if (this.handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        if (this.wasDestroyed.get()) {
            throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
        }
        val status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_ffi_fn_clone_ntpdisposebag(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return result
    }
}
