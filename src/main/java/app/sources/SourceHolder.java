package app.sources;

import v4.Completion;
import v4.Source;

/**
 * Holds a {@link Source}.
 *
 * @param <T> the source's value type
 */
public final class SourceHolder<T> extends Completion {
    /**
     * Package-private and final, so other app.sources classes read it directly.
     */
    final Source<T> source;

    public SourceHolder(Source<T> source) {
        this.source = source;
    }
}
