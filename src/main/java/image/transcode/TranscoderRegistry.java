/*
 * Keeps transcoders in registration order, each tagged with a source and target class, and finds
 * one for a requested conversion. If the resource type can already be assigned to the target, the
 * shared identity transcoder is used. Otherwise entries are scanned in order, and an entry fits
 * when its source class accepts the resource and the requested class accepts its target. All
 * public methods synchronize on the registry.
 */
package image.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
  private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();
  
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();
    // Same shortcut as getTranscoder: the target itself is the only class returned.
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      transcodeClasses.add(transcodeClass);
      return transcodeClasses;
    }
    // The requested class is added once per matching entry, so the list can repeat it; an empty
    // list means no conversion exists.
    for (TranscoderEntry<?, ?> transcoderEntry : this.transcoders) {
      if (transcoderEntry.matches(resourceClass, transcodeClass))
        transcodeClasses.add(transcodeClass);
    }
    return transcodeClasses;
  }
  
  public synchronized <Z, R> void register(@NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
    this.transcoders.add(new TranscoderEntry<>(resourceClass, transcodeClass, transcoder));
  }
  
  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
    // A resource that already has the target type passes through unchanged
    if (transcodeClass.isAssignableFrom(resourceClass))
      return (ResourceTranscoder<Z, R>) IdentityTranscoder.identity();
    // The first match wins, so earlier registrations take priority over later ones.
    for (TranscoderEntry<?, ?> transcoderEntry : this.transcoders) {
      if (transcoderEntry.matches(resourceClass, transcodeClass))
        return (ResourceTranscoder<Z, R>) transcoderEntry.transcoder;
    }
    throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
  }
  
  private static final class TranscoderEntry<Z, R> {
    private final Class<Z> fromClass;
    
    private final Class<R> toClass;
    
    final ResourceTranscoder<Z, R> transcoder;
    
    TranscoderEntry(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.fromClass = fromClass;
      this.toClass = toClass;
      this.transcoder = transcoder;
    }
    
    public boolean matches(@NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
      // Example: an entry from Bitmap to byte[] matches a request from a Bitmap subclass to byte[]
      // or to Object, but not a request from Drawable.
      return (this.fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(this.toClass));
    }
  }
}
