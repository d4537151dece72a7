package glide.request;

/**
 * A request that can be started, cleared and paused.
 */
public interface Request2 {
    /**
     * Starts the load.
     */
    void begin();

    /**
     * Cancels the request.
     */
    void clear();

    /**
     * Pauses the request.
     */
    void pause();

    /**
     * Returns true if this request is currently running.
     */
    boolean isRunning();

    /**
     * Returns true if this request has completed.
     */
    boolean isComplete();

    /**
     * Returns true if a resource has been set.
     */
    boolean isResourceSet();

    /**
     * Returns true if this request has been cancelled.
     */
    boolean isCancelled();

    /**
     * Returns true if this request and the given request are equivalent.
     */
    boolean isEquivalentTo(Request2 other);
}
