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

/**
 * Picks the bitmap or gif transcoder by the drawable's runtime type. Any other drawable type gives
 * null.
 */
public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;

    private final BitmapPool pool;

    public DrawableToBytesTranscoder(@NonNull BitmapPool paramBitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> paramResourceTranscoder, @NonNull ResourceTranscoder<GifDrawable, byte[]> paramResourceTranscoder2) {
        this.pool = paramBitmapPool;
        this.bitmapTranscoder = paramResourceTranscoder;
        this.gifTranscoder = paramResourceTranscoder2;
    }

    @NonNull
    private static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> paramResource) {
        return (Resource) paramResource;
    }

    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> paramResource, @NonNull Options paramOptions) {
        Drawable drawable = paramResource.get();
        // Wraps the bitmap with the pool, so that recycling by the bitmap transcoder hands it to
        // the pool.
        if (drawable instanceof BitmapDrawable)
            return this.bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.pool), paramOptions);
        if (drawable instanceof GifDrawable)
            return this.gifTranscoder.transcode(castToGif(paramResource), paramOptions);
        // An unsupported drawable yields null rather than an exception.
        return null;
    }
}
