package uniffi.transmitter

/**
 * A cleaner interface for registering a cleanup action to be executed after an object gets garbage
 * collected.
 *
 * @suppress
 */
@Suppress("RedundantVisibilityModifier")
public interface UniffiCleaner {
    public interface Cleanable {
        public fun clean(): Unit
    }

    /**
     * The returned Cleanable runs cleanUpTask on demand or after value becomes unreachable.
     */
    public fun register(value: Any, cleanUpTask: Runnable): Cleanable

    public companion object
}
