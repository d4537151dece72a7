package glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.engine.Resource;

/**
 * A callback that a {@link Request2} can use to receive a loaded resource.
 */
public interface ResourceCallback {
  /**
   * Called when the resource is loaded.
   *
   * @param resource The resource loaded.
   * @param dataSource The data source the resource was loaded from.
   */
  void onResourceReady(Resource<?> resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);

  /**
   * Called when the resource cannot be loaded.
   *
   * @param e The reason the load failed.
   */
  void onLoadFailed(GlideException e);

  Object getLock();
}
