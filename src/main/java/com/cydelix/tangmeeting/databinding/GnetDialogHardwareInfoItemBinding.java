/*
 * Keeps the two views of one hardware-info row, a value text and a copy control, found once by
 * bind on a root that inflate creates or the caller supplies; an instance exists only when both
 * ids resolve.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_dialog_hardware_info_item.xml: the views its callers use, by id. */
public final class GnetDialogHardwareInfoItemBinding implements ViewBinding {
  private final View rootView;

  public final android.widget.TextView tvValue;

  public final android.view.View tvCopy;

  private GnetDialogHardwareInfoItemBinding(View rootView, android.widget.TextView tvValue, android.view.View tvCopy) {
    this.rootView = rootView;
    this.tvValue = tvValue;
    this.tvCopy = tvCopy;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GnetDialogHardwareInfoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GnetDialogHardwareInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.gnet_dialog_hardware_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetDialogHardwareInfoItemBinding bind(View rootView) {
    // tvValue is checked first, so a row lacking both views reports only tvValue; a view with this
    // id that is not a TextView throws ClassCastException here.
    android.widget.TextView tvValue = rootView.findViewById(R.id.tvValue);
    if (tvValue == null) throw missing(rootView, R.id.tvValue);
    android.view.View tvCopy = rootView.findViewById(R.id.tvCopy);
    if (tvCopy == null) throw missing(rootView, R.id.tvCopy);
    return new GnetDialogHardwareInfoItemBinding(rootView, tvValue, tvCopy);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
