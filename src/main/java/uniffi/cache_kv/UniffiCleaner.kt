package uniffi.cache_kv

// The cleaner interface for Object finalization code to run.
// The cleaner registers objects and returns cleanables.
public interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    /**
     * Empty companion so factory functions can be attached as extensions.
     */
    companion object
}
