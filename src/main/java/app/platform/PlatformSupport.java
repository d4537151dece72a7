/*
 * Process-wide holder of platform settings and main-thread support. It is created once when the
 * class loads, and only if PlatformFactory reports availability; otherwise getInstance returns
 * null, so callers check isAvailable first.
 */
package app.platform;

import events.MainThreadSupport;
import events.Settings2;

/**
 * 跨平台支持选项
 */
public abstract class PlatformSupport {
  private static final PlatformSupport instance =
      PlatformFactory.isAvailable() ? PlatformFactory.createInstance() : null;

  public final Settings2 config;
  public final MainThreadSupport mainThread;

  public PlatformSupport(final Settings2 config, final MainThreadSupport mainThread) {
    this.config = config;
    this.mainThread = mainThread;
  }

  public static boolean isAvailable() {
    return instance != null;
  }

  public static PlatformSupport getInstance() {
    return instance;
  }
}
