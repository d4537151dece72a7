/*
 * A Glide transformation that returns the input resource unchanged and writes nothing into the
 * disk cache key, so applying it changes neither the image nor its cache identity.
 */
package app.image;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

public final class UnitTransformation<T> implements Transformation<T> {
    /**
     * One instance serves every T, since the object keeps no per-type state and transform only
     * returns its argument.
     */
    private static final Transformation<?> EMPTY_TRANSFORMATION = new UnitTransformation<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> UnitTransformation<T> getInstance() {
        // The unchecked cast is what lets getInstance return this same instance for any type
        // argument.
        return (UnitTransformation<T>) EMPTY_TRANSFORMATION;
    }

    private UnitTransformation() {
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
