package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Used to register custom components with Glide's {@link Registry}.
 *
 * @see app.glide.AbstractGlideModule
 */
public abstract class GlideComponentRegistry {
  /**
   * Empty by default, so subclasses override only when they add components.
   */
  public void registerComponents(
      @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    // Default empty impl.
  }
}
