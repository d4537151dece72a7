package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * A legacy interface for applying options and registering components with Glide.
 *
 * @see GlideComponentRegistry
 */
@Deprecated
public interface LegacyGlideModule {
  /**
   * Same signatures as AbstractGlideModule and GlideComponentRegistry, so an implementation can
   * map onto either.
   */
  void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

  void registerComponents(
      @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
