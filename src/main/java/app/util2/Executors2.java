package app.util2;

import com.bumptech.glide.util.Util;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Shared {@link Executor} instances.
 */
public final class Executors2 {
  /**
   * Stateless shared instances, safe to hand to any number of callers.
   */
  private static final Executor mainThreadExecutor =
      new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
          Util.postOnUiThread(runnable);
        }
      };

  /**
   * Runs synchronously on the caller's thread. Anything the runnable throws propagates out of
   * execute.
   */
  private static final Executor immediateExecutor =
      new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
          runnable.run();
        }
      };

  /**
   * Returns an {@link Executor} that will immediately execute whatever {@link Runnable} you pass to
   * it, on whatever thread you call {@link Executor#execute} from.
   */
  public static Executor getImmediateExecutor() {
    return immediateExecutor;
  }

  /**
   * Returns an {@link Executor} that will execute whatever {@link Runnable} you pass to it on the
   * main thread.
   */
  public static Executor getMainThreadExecutor() {
    return mainThreadExecutor;
  }

}
