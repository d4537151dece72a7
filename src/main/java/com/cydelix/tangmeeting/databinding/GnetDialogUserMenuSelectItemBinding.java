/*
 * Binds the gnet_dialog_user_menu_select_item layout to typed fields. inflate builds the view tree
 * and passes its root to bind. bind looks up the icon, line and title children by id and throws as
 * soon as one is absent. Because the only constructor is private and called from bind alone, every
 * field of a built instance is non-null. The root also serves as selectContainer.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogUserMenuSelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns this from rootView instead of looking it up by id, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout selectContainer;

  @NonNull
  public final AppCompatImageView selectItemIcon;

  @NonNull
  public final TextView selectItemLine;

  @NonNull
  public final TextView selectItemTitle;

  private GnetDialogUserMenuSelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout selectContainer, @NonNull AppCompatImageView selectItemIcon,
      @NonNull TextView selectItemLine, @NonNull TextView selectItemTitle) {
    this.rootView = rootView;
    this.selectContainer = selectContainer;
    this.selectItemIcon = selectItemIcon;
    this.selectItemLine = selectItemLine;
    this.selectItemTitle = selectItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogUserMenuSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached; the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogUserMenuSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens separately below, so with attachToParent true the parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R_2.layout.gnet_dialog_user_menu_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogUserMenuSelectItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast runs before any child lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException first.
      ConstraintLayout selectContainer = (ConstraintLayout) rootView;

      id = R_2.id.select_item_icon;
      AppCompatImageView selectItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectItemIcon == null) {
        break missingId;
      }

      id = R_2.id.select_item_line;
      TextView selectItemLine = ViewBindings.findChildViewById(rootView, id);
      if (selectItemLine == null) {
        break missingId;
      }

      id = R_2.id.select_item_title;
      TextView selectItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectItemTitle == null) {
        break missingId;
      }

      return new GnetDialogUserMenuSelectItemBinding((ConstraintLayout) rootView, selectContainer,
          selectItemIcon, selectItemLine, selectItemTitle);
    }
    // id still holds the last lookup tried, which is the first missing view in the order icon,
    // line, title. getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
