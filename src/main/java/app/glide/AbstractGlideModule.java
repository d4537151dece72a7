package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * Base class for Glide modules that can also apply options to the {@link GlideBuilder}.
 *
 * @see GlideComponentRegistry
 */
public abstract class AbstractGlideModule extends GlideComponentRegistry {

    /**
     * Whether this module is enabled; {@code true} unless overridden.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * Applies options to the {@link GlideBuilder}.
     *
     * @param context the context Glide is set up with
     */
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Default empty impl.
    }

}
