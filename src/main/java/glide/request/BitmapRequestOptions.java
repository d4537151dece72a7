/*
 * Static factories that each start a fresh options object, apply one Glide setting and return it
 * for more chaining; defaultOptions instead hands out one shared object.
 */
package glide.request;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;

/**
 * Request options with static factory methods.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BitmapRequestOptions extends BaseRequestOptions<BitmapRequestOptions> {
    // Holds the shared defaults instance; null until defaultOptions first runs.
    @Nullable
    private static BitmapRequestOptions cachedDefaults;

    @CheckResult
    @NonNull
    public static BitmapRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
        // Each call returns a new object, so callers may modify the result freely.
        return new BitmapRequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static BitmapRequestOptions priorityOf(@NonNull Priority priority) {
        return new BitmapRequestOptions().priority(priority);
    }

    /**
     * Lazily creates and caches a shared instance.
     */
    @CheckResult
    @NonNull
    public static BitmapRequestOptions defaultOptions() {
        if (cachedDefaults == null) {
            // autoClone makes any later change to the shared object act on a copy, so every caller
            // keeps seeing centre-crop defaults.
            cachedDefaults = new BitmapRequestOptions().centerCrop().autoClone();
        }
        return cachedDefaults;
    }

    @CheckResult
    @NonNull
    public static BitmapRequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        return new BitmapRequestOptions().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static BitmapRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new BitmapRequestOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static BitmapRequestOptions overrideOf(int width, int height) {
        // Width and height are the target size in pixels to decode to.
        return new BitmapRequestOptions().override(width, height);
    }
}
