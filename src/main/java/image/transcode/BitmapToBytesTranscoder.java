/*
 * Encodes a decoded bitmap into a compressed byte array, using the format and quality fixed when
 * the transcoder is built. The no-argument constructor picks JPEG at quality 100.
 */
package image.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat compressFormat;
  
  /**
   * Passed straight to Bitmap.compress, where 0 to 100 is the expected range; lossless formats
   * such as PNG ignore it.
   */
  private final int quality;
  
  public BitmapToBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }
  
  @Override
  @Nullable
  public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // The whole encoded image is built in memory before the array is copied out.
    toTranscode.get().compress(this.compressFormat, this.quality, byteArrayOutputStream);
    // The input resource is released once compressed, so the caller must not use its bitmap
    // afterwards.
    toTranscode.recycle();
    return new BytesResource(byteArrayOutputStream.toByteArray());
  }
  
  public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }
}
