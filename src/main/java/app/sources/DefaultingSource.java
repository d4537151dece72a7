package app.sources;

import v4.FallbackSource;
import v4.Source;

/**
 * Holds a {@link #source} together with a {@link #fallback} value.
 *
 * @param <T> the output value type
 */
public final class DefaultingSource<T> extends FallbackSource<T> {
    /**
     * Wildcard accepts a Source of any T subtype, e.g. Source<Integer> for Number.
     */
    final Source<? extends T> source;
    final T fallback;

    public DefaultingSource(Source<? extends T> source, T fallback) {
        this.source = source;
        this.fallback = fallback;
    }
}
