/*
 * Turns a drawable into bytes by choosing a delegate from its runtime type. Bitmap drawables have
 * their bitmap wrapped in a new pool-backed resource and go to the bitmap transcoder. GIF
 * drawables go to the GIF transcoder as the same resource object, and any other drawable type
 * gives null.
 */
package image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;

    private final BitmapPool pool;

    public DrawableToBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder, @NonNull ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
        this.pool = bitmapPool;
        this.bitmapTranscoder = bitmapBytesTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    @NonNull
    private static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> resource) {
        // Unchecked cast of the same resource object; it is only valid because transcode has
        // already checked that the drawable is a GifDrawable.
        return (Resource) resource;
    }

    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        // The bitmap gets a fresh resource tied to the pool, so the bitmap transcoder releases
        // that wrapper rather than the original drawable resource.
        if (drawable instanceof BitmapDrawable)
            return this.bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.pool), options);
        if (drawable instanceof GifDrawable)
            return this.gifTranscoder.transcode(castToGif(toTranscode), options);
        // Other drawable kinds, such as vector or colour drawables, are not handled and produce no
        // bytes.
        return null;
    }
}
