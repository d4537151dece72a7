package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class that manages a cache based on an internal memory cache.
 *
 * <p>Note - This cache will return null if a value for a given key cannot be found.
 *
 * <p>Note - This class is thread safe.
 *
 * @param <T> The type of the Key.
 * @param <Y> The type of the Value.
 */
public class LruCache2<T, Y> {
  /**
   * The true flag selects access order. Iteration then starts at the least recently used entry,
   * and get also refreshes an entry.
   */
  private final Map<T, Entry2<Y>> map = new LinkedHashMap<T, Entry2<Y>>(100, 0.75f, true);
  private final long initialSize;
  private long currentSize;
  private long maxSize;

  /**
   * Constructor for LruCache2.
   *
   * @param size The maximum size of the cache, the units should be the same as the return values of
   *             getSize()
   */
  public LruCache2(long size) {
    this.initialSize = size;
    this.maxSize = size;
  }

  private void trimToSize() {
    trimToSizeTo(maxSize);
  }

  /**
   * Clears all the items from the cache.
   */
  public void clearMemory() {
    trimToSizeTo(0);
  }

  /**
   * Returns the item in the cache for the given key, or null if no such item exists.
   *
   * @param key The key to check.
   */
  @Nullable
  public synchronized Y get(@NonNull T key) {
    Entry2<Y> entry = map.get(key);
    return entry != null ? entry.value : null;
  }

  /**
   * Returns the maximum size of the cache.
   */
  public synchronized long getMaxSize() {
    return maxSize;
  }

  /**
   * Returns the size of a given item, defaults to 1. Note that the size of an item should be the
   * same size as those used to construct the cache.
   *
   * @param item The item to get the size of.
   */
  protected int getSize(@Nullable Y item) {
    return 1;
  }

  /**
   * A callback called whenever an item is evicted from the cache. Subclasses can override.
   *
   * @param key  The key of the evicted item.
   * @param item The evicted item.
   */
  protected void onItemEvicted(@NonNull T key, @Nullable Y item) {
  }

  /**
   * Adds the given item to the cache with the given key.
   *
   * @param key  The key to add the item at.
   * @param item The item to add.
   */
  @Nullable
  public synchronized Y put(@NonNull T key, @Nullable Y item) {
    // getSize must give the same answer for the same item. Entry2 stores the size at insertion,
    // and that stored size is what gets subtracted later.
    final int itemSize = getSize(item);
    // An item at least as large as the whole cache is never stored. For example, with maxSize 10
    // an item of size 10 is reported evicted at once, and any existing entry under the key is
    // kept.
    if (itemSize >= maxSize) {
      onItemEvicted(key, item);
      return null;
    }

    if (item != null) {
      currentSize += itemSize;
    }
    Entry2<Y> old = map.put(key, item == null ? null : new Entry2<Y>(item, itemSize));
    // The replaced entry's recorded size is subtracted so currentSize stays the sum of stored
    // sizes.
    if (old != null) {
      currentSize -= old.size;
      // Re-putting an equal value replaces it without an eviction callback.
      if (!old.value.equals(item)) {
        onItemEvicted(key, old.value);
      }
    }
    trimToSize();
    return old != null ? old.value : null;
  }

  /**
   * Removes the item at the given key from the cache and returns it.
   *
   * @param key The key of the item to remove.
   */
  @Nullable
  public synchronized Y remove(@NonNull T key) {
    // An explicit removal does not call onItemEvicted.
    Entry2<Y> old = map.remove(key);
    if (old == null) {
      return null;
    }
    currentSize -= old.size;
    return old.value;
  }

  /**
   * Removes the least recently used items from the cache until the current size is at most the
   * given size.
   *
   * @param size The size the cache should not exceed.
   */
  protected synchronized void trimToSizeTo(long size) {
    // Evicts from the head of the access-ordered map, so the least recently used entries go first.
    // Each one triggers the callback.
    while (currentSize > size) {
      Iterator<Map.Entry<T, Entry2<Y>>> iterator = map.entrySet().iterator();
      Map.Entry<T, Entry2<Y>> last = iterator.next();
      final Entry2<Y> toRemove = last.getValue();
      currentSize -= toRemove == null ? 0 : toRemove.size;
      final T key = last.getKey();
      iterator.remove();
      onItemEvicted(key, toRemove == null ? null : toRemove.value);
    }
  }

  /**
   * Holds the value together with its size as computed at insertion.
   */
  static final class Entry2<Y> {
    final Y value;
    final int size;

    Entry2(Y value, int size) {
      this.value = value;
      this.size = size;
    }
  }
}
