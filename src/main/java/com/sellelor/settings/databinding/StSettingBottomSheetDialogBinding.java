/*
 * Binds the bottom sheet dialog layout to typed fields. inflate expands the layout without
 * attaching it, adds it to the parent only on request, then hands the root to bind. bind looks up
 * the title, the list and the cancel button in that order. The result holds all four views for its
 * lifetime, or bind throws on the first child it cannot find.
 */
package com.sellelor.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.settings.R;

/** View binding for st_setting_bottom_sheet_dialog: a title, the option list and a cancel button. */
public final class StSettingBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gnetConfSettingBottomSheetTitle;

  @NonNull
  public final RecyclerView gnetConfSettingBottomSheetRecycler;

  @NonNull
  public final TextView gnetConfSettingBottomSheetCancel;

  private StSettingBottomSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull RecyclerView recycler, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.gnetConfSettingBottomSheetTitle = title;
    this.gnetConfSettingBottomSheetRecycler = recycler;
    this.gnetConfSettingBottomSheetCancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StSettingBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so bind always works on this root; when
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.st_setting_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StSettingBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the first missing
    // view. When all three views are found the block returns, and the throw below is not reached.
    missingId: {
      id = R.id.gnet_conf_setting_bottom_sheet_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.gnet_conf_setting_bottom_sheet_recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.gnet_conf_setting_bottom_sheet_cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new StSettingBottomSheetDialogBinding((LinearLayout) rootView, title, recycler, cancel);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
