/*
 * Wraps an inflated hand-up dialog layout and holds a typed reference to its single required
 * HandupLayout, looked up once by id in bind(). Both inflate overloads end in bind(), and the
 * private constructor is only reached after the null check, so every instance has a non-null
 * gnetHandupLt.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_handup_dialog.xml: the views its callers use, by id. */
public final class GnetHandupDialogBinding implements ViewBinding {
  private final View rootView;

  public final com.cydelix.meeting.view.HandupLayout gnetHandupLt;

  private GnetHandupDialogBinding(View rootView, com.cydelix.meeting.view.HandupLayout gnetHandupLt) {
    this.rootView = rootView;
    this.gnetHandupLt = gnetHandupLt;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GnetHandupDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the layout root and not parent, then
   * attaches by hand; attachToParent true with a null parent throws in addView.
   */
  public static GnetHandupDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gnet_handup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetHandupDialogBinding bind(View rootView) {
    com.cydelix.meeting.view.HandupLayout gnetHandupLt = rootView.findViewById(R.id.gnetHandupLt);
    // findViewById matches the root itself as well as its descendants; a null result becomes a
    // NullPointerException naming the id, built by missing().
    if (gnetHandupLt == null) throw missing(rootView, R.id.gnetHandupLt);
    return new GnetHandupDialogBinding(rootView, gnetHandupLt);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
