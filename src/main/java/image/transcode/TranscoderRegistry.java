package image.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are searched in registration order, and every access synchronizes on the registry.
 */
public class TranscoderRegistry {
  private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();
  
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> paramClass, @NonNull Class<R> paramClass1) {
    List<Class<R>> arrayList = new ArrayList<>();
    // An assignable target needs no transcoder and gives a one-element list.
    if (paramClass1.isAssignableFrom(paramClass)) {
      arrayList.add(paramClass1);
      return arrayList;
    }
    // Adds the target class once per matching entry, so the list can hold duplicates.
    for (TranscoderEntry<?, ?> transcoderEntry : this.transcoders) {
      if (transcoderEntry.matches(paramClass, paramClass1))
        arrayList.add(paramClass1);
    }
    return arrayList;
  }
  
  public synchronized <Z, R> void register(@NonNull Class<Z> paramClass, @NonNull Class<R> paramClass1, @NonNull ResourceTranscoder<Z, R> paramResourceTranscoder) {
    this.transcoders.add(new TranscoderEntry<>(paramClass, paramClass1, paramResourceTranscoder));
  }
  
  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> paramClass, @NonNull Class<R> paramClass1) {
    // A resource that already has the target type passes through unchanged
    if (paramClass1.isAssignableFrom(paramClass))
      return (ResourceTranscoder<Z, R>) IdentityTranscoder.identity();
    // The first registered match wins, so earlier registrations take precedence.
    for (TranscoderEntry<?, ?> transcoderEntry : this.transcoders) {
      if (transcoderEntry.matches(paramClass, paramClass1))
        return (ResourceTranscoder<Z, R>) transcoderEntry.transcoder;
    }
    throw new IllegalArgumentException("No transcoder registered to transcode from " + paramClass + " to " + paramClass1);
  }
  
  private static final class TranscoderEntry<Z, R> {
    private final Class<Z> fromClass;
    
    private final Class<R> toClass;
    
    final ResourceTranscoder<Z, R> transcoder;
    
    TranscoderEntry(@NonNull Class<Z> param1Class, @NonNull Class<R> param1Class1, @NonNull ResourceTranscoder<Z, R> param1ResourceTranscoder) {
      this.fromClass = param1Class;
      this.toClass = param1Class1;
      this.transcoder = param1ResourceTranscoder;
    }
    
    /**
     * True when the input is a subtype of fromClass and toClass is a subtype of the requested
     * target. For example, an entry from Drawable to byte[] matches a BitmapDrawable input.
     */
    public boolean matches(@NonNull Class<?> param1Class1, @NonNull Class<?> param1Class2) {
      return (this.fromClass.isAssignableFrom(param1Class1) && param1Class2.isAssignableFrom(this.toClass));
    }
  }
}
