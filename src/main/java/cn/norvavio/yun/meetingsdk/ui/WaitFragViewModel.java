/*
 * Keeps the Application given at construction and, when init runs, stores the web meeting view and
 * hands that same Application to MeetingConst.init.
 */
package cn.norvavio.yun.meetingsdk.ui;

import android.app.Application;
import android.util.Log;

import cn.norvavio.yun.meetingbase.MeetingConst;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingView;

public class WaitFragViewModel {

  private final String TAG = WaitFragViewModel.class.getSimpleName();

  private IWebMeetingView viewInterface;
  private Application mApplication;

  public WaitFragViewModel(Application application) {
    this.mApplication = application;
  }

  public Application getApplication() {
    return mApplication;
  }

  /**
   * Each call replaces the stored view and calls MeetingConst.init again.
   */
  public void init(IWebMeetingView viewInterface) {
    Log.i(TAG, "init");
    this.viewInterface = viewInterface;
    MeetingConst.init(getApplication());
  }
}
