/*
 * Binds the bottom list dialog from gnet_dialog_bottom_list: a cancel text, a RecyclerView for the
 * menu and the ConstraintLayout root, which also serves as gnetBottomListLayout. Both inflate
 * overloads pass the tree to bind. bind resolves cancel_btn and then id_menu_rv, throwing
 * NullPointerException with the resource name of the first one missing.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;

/**
 * 底部显示列表
 */
public final class GnetDialogBottomListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  /**
   * The same instance as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout gnetBottomListLayout;

  @NonNull
  public final RecyclerView idMenuRv;

  private GnetDialogBottomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelBtn, @NonNull ConstraintLayout gnetBottomListLayout,
      @NonNull RecyclerView idMenuRv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.gnetBottomListLayout = gnetBottomListLayout;
    this.idMenuRv = idMenuRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogBottomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogBottomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent resolves layout params only; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R_2.layout.gnet_dialog_bottom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogBottomListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R_2.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // No lookup is made for the root, so id stays at R_2.id.cancel_btn here. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before id_menu_rv is checked.
      ConstraintLayout gnetBottomListLayout = (ConstraintLayout) rootView;

      id = R_2.id.id_menu_rv;
      RecyclerView idMenuRv = ViewBindings.findChildViewById(rootView, id);
      // If only id_menu_rv is absent, id holds R_2.id.id_menu_rv at the break, and the thrown
      // message ends with that resource's full name.
      if (idMenuRv == null) {
        break missingId;
      }

      // The root is cast twice into rootView and gnetBottomListLayout, so both fields refer to one
      // ConstraintLayout.
      return new GnetDialogBottomListBinding((ConstraintLayout) rootView, cancelBtn,
          gnetBottomListLayout, idMenuRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
