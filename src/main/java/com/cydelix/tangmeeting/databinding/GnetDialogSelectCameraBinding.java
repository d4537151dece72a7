/*
 * Keeps the camera picker's container, the three camera rows (front, back, USB), the text for the
 * USB camera's name and one check mark per row. bind finds all eight views on the root from
 * inflate or from the caller, and an instance exists only if each was found, so callers never see
 * a null field.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_dialog_select_camera.xml: the views its callers use, by id. */
public final class GnetDialogSelectCameraBinding implements ViewBinding {
  /**
   * Plain View root: the layout's root type is neither checked nor cast.
   */
  private final View rootView;

  public final android.view.View clContainer;

  public final android.view.View clItemFrontCam;

  public final android.view.View clItemBackCam;

  public final android.view.View clItemUsbCam;

  /**
   * The only TextView-typed field; the lookup in bind casts to it, so a non-TextView with this id
   * throws ClassCastException.
   */
  public final android.widget.TextView tvUsbCamName;

  public final android.view.View ivCheckFront;

  public final android.view.View ivCheckBack;

  public final android.view.View ivCheckUsb;

  private GnetDialogSelectCameraBinding(View rootView, android.view.View clContainer, android.view.View clItemFrontCam, android.view.View clItemBackCam, android.view.View clItemUsbCam, android.widget.TextView tvUsbCamName, android.view.View ivCheckFront, android.view.View ivCheckBack, android.view.View ivCheckUsb) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clItemFrontCam = clItemFrontCam;
    this.clItemBackCam = clItemBackCam;
    this.clItemUsbCam = clItemUsbCam;
    this.tvUsbCamName = tvUsbCamName;
    this.ivCheckFront = ivCheckFront;
    this.ivCheckBack = ivCheckBack;
    this.ivCheckUsb = ivCheckUsb;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GnetDialogSelectCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GnetDialogSelectCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater: the root is added to parent afterwards, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.gnet_dialog_select_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetDialogSelectCameraBinding bind(View rootView) {
    // Lookups run in field order and the first null throws; if clItemUsbCam is missing the error
    // names it, and tvUsbCamName and the three check marks are never searched.
    android.view.View clContainer = rootView.findViewById(R.id.clContainer);
    if (clContainer == null) throw missing(rootView, R.id.clContainer);
    android.view.View clItemFrontCam = rootView.findViewById(R.id.clItemFrontCam);
    if (clItemFrontCam == null) throw missing(rootView, R.id.clItemFrontCam);
    android.view.View clItemBackCam = rootView.findViewById(R.id.clItemBackCam);
    if (clItemBackCam == null) throw missing(rootView, R.id.clItemBackCam);
    android.view.View clItemUsbCam = rootView.findViewById(R.id.clItemUsbCam);
    if (clItemUsbCam == null) throw missing(rootView, R.id.clItemUsbCam);
    android.widget.TextView tvUsbCamName = rootView.findViewById(R.id.tvUsbCamName);
    if (tvUsbCamName == null) throw missing(rootView, R.id.tvUsbCamName);
    android.view.View ivCheckFront = rootView.findViewById(R.id.ivCheckFront);
    if (ivCheckFront == null) throw missing(rootView, R.id.ivCheckFront);
    android.view.View ivCheckBack = rootView.findViewById(R.id.ivCheckBack);
    if (ivCheckBack == null) throw missing(rootView, R.id.ivCheckBack);
    android.view.View ivCheckUsb = rootView.findViewById(R.id.ivCheckUsb);
    if (ivCheckUsb == null) throw missing(rootView, R.id.ivCheckUsb);
    return new GnetDialogSelectCameraBinding(rootView, clContainer, clItemFrontCam, clItemBackCam, clItemUsbCam, tvUsbCamName, ivCheckFront, ivCheckBack, ivCheckUsb);
  }

  private static NullPointerException missing(View rootView, int id) {
    // The id's full resource name comes from the root's resources, giving the message a readable
    // name rather than a number; the exception is returned for bind to throw.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
