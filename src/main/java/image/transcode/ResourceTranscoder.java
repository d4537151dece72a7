package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import option.Options;
import resource.Resource;

/**
 * Converts a resource of type Z into one of type R; the result may be null.
 */
public interface ResourceTranscoder<Z, R> {
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> paramResource, @NonNull Options paramOptions);
}
