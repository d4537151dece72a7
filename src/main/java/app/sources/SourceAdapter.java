package app.sources;

import v4.Source;
import v4.StreamServiceRegistry;

/**
 * Adapt a {@link Source} to a {@link StreamServiceRegistry}.
 *
 * @param <T> the output value type
 * @see Source
 * @see StreamServiceRegistry
 */
public final class SourceAdapter<T> extends StreamServiceRegistry<T> {
    final Source<T> source;

    /**
     * Stores the given source as is; a null argument is not rejected.
     */
    public SourceAdapter(Source<T> source) {
        this.source = source;
    }
}
