/*
 * Composite map key made of two required classes and an optional third. Because set can change it,
 * one instance can be refilled and reused for lookups. equals and hashCode both use all three
 * classes, and both handle a null third class.
 */
package app.util2;

import com.bumptech.glide.util.Util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A simple mutable key for use with a {@link java.util.Map} that allows three classes to be used in
 * concert as a composite key.
 */
public class MultiClassKey {
  private Class<?> firstClass;
  private Class<?> secondClass;
  private Class<?> thirdClass;

  /**
   * The no-argument constructor leaves every class null, and equals and hashCode dereference the
   * first two, so set must run before the key is used.
   */
  public MultiClassKey() {
  }

  public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
    set(first, second, third);
  }

  /**
   * A key must not be changed while it is stored in a hash map, or its hash no longer matches its
   * bucket.
   */
  public void set(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
    firstClass = first;
    secondClass = second;
    thirdClass = third;
  }

  @Override
  public String toString() {
    return "MultiClassKey{" + "first=" + firstClass + ", second=" + secondClass + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MultiClassKey that = (MultiClassKey) o;

    if (!firstClass.equals(that.firstClass)) {
      return false;
    }
    if (!secondClass.equals(that.secondClass)) {
      return false;
    }
    return Util.bothNullOrEqual(thirdClass, that.thirdClass);
  }

  @Override
  public int hashCode() {
    int result = firstClass.hashCode();
    result = 31 * result + secondClass.hashCode();
    // A null third class adds 0, matching the null-tolerant comparison in equals.
    result = 31 * result + (thirdClass != null ? thirdClass.hashCode() : 0);
    return result;
  }
}
