package density;

import java.util.List;

/** Splits a list into chunks of a fixed size and hands them out one by one. */
public class EntryConfig {

    public interface ChunkCallback<T> {
        void onChunk(List<T> chunk);
    }

    private final int chunkSize;

    public EntryConfig(int chunkSize) {
        this.chunkSize = Math.max(1, chunkSize);
    }

    /** Calls callback with consecutive sublists of at most chunkSize items; last chunk first when reverse. */
    public <T> void dispatchChunks(List<T> items, boolean reverse, ChunkCallback<T> callback) {
        int count = (items.size() + chunkSize - 1) / chunkSize;
        for (int i = 0; i < count; i++) {
            int start = (reverse ? count - 1 - i : i) * chunkSize;
            callback.onChunk(items.subList(start, Math.min(start + chunkSize, items.size())));
        }
    }
}
