/*
 * Main-thread support on Android: it compares the current Looper with the main Looper, and builds
 * posters that deliver events on the main Looper.
 */
package app.platform;

import android.os.Looper;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import events.HandlerPoster;
import events.MainThreadSupport;
import events.Poster;

public class AndroidMainThread implements MainThreadSupport {

  @Override
  public boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  @Override
  public Poster createPoster(EventBusHelper eventBusHelper) {
    return new HandlerPoster(eventBusHelper, Looper.getMainLooper(), 10);
  }

}
