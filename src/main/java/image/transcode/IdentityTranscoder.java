/*
 * Provides one shared transcoder that hands back its input resource unchanged, for conversions
 * where the source type already fits the target.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  private static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();
  
  public static <Z> ResourceTranscoder<Z, Z> identity() {
    // The unchecked cast is sound because transcode never looks at the type parameter.
    return (ResourceTranscoder<Z, Z>) IDENTITY;
  }
  
  @Override
  @Nullable
  public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
    return toTranscode;
  }
}
