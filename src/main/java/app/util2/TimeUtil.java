package app.util2;

import android.annotation.TargetApi;
import android.os.SystemClock;

/** Access to the Android framework time APIs. */
public final class TimeUtil {
  /**
   * Equals 1e-6, so 2,500,000 ns becomes 2.5 ms.
   */
  private static final double NANOS_TO_MILLIS = 1 / Math.pow(10, 6);

  /**
   * Returns the elapsed milliseconds from {@link #elapsedRealtimeNanos} since {@code startNs}.
   *
   * @see #elapsedRealtimeNanos
   */
  public static double elapsedMillisSince(long startNs) {
    // startNs must come from elapsedRealtimeNanos, the same clock. The double result keeps
    // sub-millisecond precision.
    return (elapsedRealtimeNanos() - startNs) * NANOS_TO_MILLIS;
  }

  /**
   * Returns nanoseconds since boot, including time spent in sleep. This is equivalent to {@link
   * android.os.SystemClock#elapsedRealtimeNanos()}.
   */
  @TargetApi(17)
  public static long elapsedRealtimeNanos() {
    return SystemClock.elapsedRealtimeNanos();
  }

}
