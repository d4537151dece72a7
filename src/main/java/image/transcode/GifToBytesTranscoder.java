/*
 * Returns the encoded GIF data held by a GIF drawable as a byte array, so the frames are not
 * decoded or encoded again.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

public class GifToBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Override
  @Nullable
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
    // The input resource is not recycled here, unlike in the bitmap transcoder.
    ByteBuffer buffer = toTranscode.get().getBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(buffer));
  }
}
