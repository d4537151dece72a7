/*
 * Turns Glide request options into ImageDecoder settings for a decode that subclasses carry out.
 * decode reads the options once, on the calling thread, and captures them in a header listener. It
 * then hands that listener to decodeWithListener. When the image header is known, the listener
 * picks the allocator, memory policy, partial-image handling, target size and color space.
 * Subclasses must build the ImageDecoder from the source and pass this listener, or none of these
 * settings apply.
 */
package app.image;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

@RequiresApi(api = Build.VERSION_CODES.P)
public abstract class SourceImageDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * Shared Glide state that decides whether a hardware bitmap may be used for a given size.
     */
    final HardwareConfigState downsampler = HardwareConfigState.getInstance();

    @Override
    public final boolean handles(@NonNull ImageDecoder.Source source, @NonNull Options options) {
        // Accepts every source whatever the options, so this decoder is chosen for any
        // ImageDecoder.Source it is registered for.
        return true;
    }

    @Nullable
    @Override
    public final Resource<T> decode(@NonNull ImageDecoder.Source source, final int width,
                                    final int height, final @NonNull Options options) throws IOException {

        // These values are read before decoding starts and captured as finals by the listener
        // below.
        final DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);


        final DownsampleStrategy strategy = options.get(DownsampleStrategy.OPTION);
        // A missing option counts as false; without the null check, unboxing an absent Boolean
        // would throw NullPointerException.
        final boolean allowHardwareConfig = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
                && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        final PreferredColorSpace preferredColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return decodeWithListener(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
            @SuppressLint("Override")
            @Override
            public void onHeaderDecoded(@NonNull ImageDecoder decoder, @NonNull ImageDecoder.ImageInfo info,
                                        @NonNull ImageDecoder.Source source) {

                // Uses the hardware allocator only when the shared state allows it for the
                // requested size; otherwise it falls back to software memory.
                if (downsampler.isHardwareConfigAllowed(width, height, allowHardwareConfig, false)) {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                } else {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }

                // Only PREFER_RGB_565 changes the memory policy; every other format keeps the
                // decoder's default.
                if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                    decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                }

                decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                    @Override
                    public boolean onPartialImage(@NonNull ImageDecoder.DecodeException e) {
                        // Returning false makes a truncated or corrupt image end the decode with
                        // the exception instead of yielding a partly drawn bitmap.
                        return false;
                    }
                });

                Size size = info.getSize();
                // Integer.MIN_VALUE requests the original size, so the source dimension is used on
                // that axis.
                int targetWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
                int targetHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;
                // The strategy gives one factor for both axes, which keeps the aspect ratio; for
                // example, a 4000x3000 source and a factor of 0.25 give 1000x750.
                float scaleFactor = strategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
                int outWidth = Math.round(size.getWidth() * scaleFactor);
                int outHeight = Math.round(size.getHeight() * scaleFactor);
                if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                    Log.v("ImageDecoder", "Resizing from [" + size.getWidth() + "x" + size.getHeight() + "]"
                            + " to [" + outWidth + "x" + outHeight + "]"
                            + " scaleFactor: " + scaleFactor);
                }
                // The decoder scales to this size while decoding, so no separate resize pass
                // follows.
                decoder.setTargetSize(outWidth, outHeight);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    final ColorSpace.Named colorSpaceName;
                    // Display P3 is chosen only when the caller asks for it and the source color
                    // space is known and wide-gamut; every other case, including a null source
                    // color space, decodes to sRGB.
                    if (preferredColorSpace == PreferredColorSpace.DISPLAY_P3
                            && info.getColorSpace() != null
                            && info.getColorSpace().isWideGamut()) {
                        colorSpaceName = ColorSpace.Named.DISPLAY_P3;
                    } else {
                        colorSpaceName = ColorSpace.Named.SRGB;
                    }
                    decoder.setTargetColorSpace(ColorSpace.get(colorSpaceName));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        });
    }

    /**
     * Receives the raw requested size, Integer.MIN_VALUE included, and must pass the listener to
     * the decoder it creates.
     */
    protected abstract Resource<T> decodeWithListener(
            ImageDecoder.Source source,
            int requestedWidth,
            int requestedHeight,
            ImageDecoder.OnHeaderDecodedListener listener
    ) throws IOException;
}
