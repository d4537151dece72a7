/*
 * Keeps one exit-meeting dialog's view tree and direct references to seven of its views, so
 * callers reach them without repeated lookups. A caller either calls inflate, which builds the
 * layout and hands its root to bind, or calls bind itself on a root it already has. bind resolves
 * every id before the constructor runs, so an instance exists only once all seven views were
 * found.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_dialog_exit_meeting.xml: the views its callers use, by id. */
public final class GnetDialogExitMeetingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; typed as a plain View, so the root's class
   * is never checked or cast.
   */
  private final View rootView;

  public final android.view.View gnetStatusBar;

  public final android.view.View gnetSpace;

  public final android.view.View gnetLeaveMeetingDialogContent;

  public final android.view.View gnetTvLeaveMeeting2;

  /**
   * The one field typed TextView: the lookup in bind casts the found view on assignment, so a view
   * with this id of another class throws ClassCastException there.
   */
  public final android.widget.TextView gnetTvLeaveMeeting1;

  public final android.view.View gnetIvMeetingClose;

  public final android.view.View gnetTvMeetingClose;

  private GnetDialogExitMeetingBinding(View rootView, android.view.View gnetStatusBar, android.view.View gnetSpace, android.view.View gnetLeaveMeetingDialogContent, android.view.View gnetTvLeaveMeeting2, android.widget.TextView gnetTvLeaveMeeting1, android.view.View gnetIvMeetingClose, android.view.View gnetTvMeetingClose) {
    this.rootView = rootView;
    this.gnetStatusBar = gnetStatusBar;
    this.gnetSpace = gnetSpace;
    this.gnetLeaveMeetingDialogContent = gnetLeaveMeetingDialogContent;
    this.gnetTvLeaveMeeting2 = gnetTvLeaveMeeting2;
    this.gnetTvLeaveMeeting1 = gnetTvLeaveMeeting1;
    this.gnetIvMeetingClose = gnetIvMeetingClose;
    this.gnetTvMeetingClose = gnetTvMeetingClose;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GnetDialogExitMeetingBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static GnetDialogExitMeetingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand afterwards, so the parent, when given,
    // only supplies layout params; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.gnet_dialog_exit_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetDialogExitMeetingBinding bind(View rootView) {
    // Checks run in field order and stop at the first missing id: if gnetSpace is absent, the
    // exception names gnetSpace and the five later lookups never run.
    android.view.View gnetStatusBar = rootView.findViewById(R.id.gnetStatusBar);
    if (gnetStatusBar == null) throw missing(rootView, R.id.gnetStatusBar);
    android.view.View gnetSpace = rootView.findViewById(R.id.gnetSpace);
    if (gnetSpace == null) throw missing(rootView, R.id.gnetSpace);
    android.view.View gnetLeaveMeetingDialogContent = rootView.findViewById(R.id.gnetLeaveMeetingDialogContent);
    if (gnetLeaveMeetingDialogContent == null) throw missing(rootView, R.id.gnetLeaveMeetingDialogContent);
    android.view.View gnetTvLeaveMeeting2 = rootView.findViewById(R.id.gnetTvLeaveMeeting2);
    if (gnetTvLeaveMeeting2 == null) throw missing(rootView, R.id.gnetTvLeaveMeeting2);
    android.widget.TextView gnetTvLeaveMeeting1 = rootView.findViewById(R.id.gnetTvLeaveMeeting1);
    if (gnetTvLeaveMeeting1 == null) throw missing(rootView, R.id.gnetTvLeaveMeeting1);
    android.view.View gnetIvMeetingClose = rootView.findViewById(R.id.gnetIvMeetingClose);
    if (gnetIvMeetingClose == null) throw missing(rootView, R.id.gnetIvMeetingClose);
    android.view.View gnetTvMeetingClose = rootView.findViewById(R.id.gnetTvMeetingClose);
    if (gnetTvMeetingClose == null) throw missing(rootView, R.id.gnetTvMeetingClose);
    return new GnetDialogExitMeetingBinding(rootView, gnetStatusBar, gnetSpace, gnetLeaveMeetingDialogContent, gnetTvLeaveMeeting2, gnetTvLeaveMeeting1, gnetIvMeetingClose, gnetTvMeetingClose);
  }

  private static NullPointerException missing(View rootView, int id) {
    // Builds the exception but does not throw it; bind throws it. The message carries the id's
    // full resource name, looked up through the root's resources.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
