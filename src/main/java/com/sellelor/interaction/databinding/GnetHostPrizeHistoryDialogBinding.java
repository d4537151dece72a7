/*
 * Binds the host prize history dialog layout, which holds a back image, a title text, a split line
 * and a recycler. inflate builds the layout without attaching it, adds it to the parent only on
 * request, and hands the root to bind. bind resolves the four children in order and returns a
 * binding only if all of them exist; otherwise it throws, naming the first missing id.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetHostPrizeHistoryDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetInteractionBackImg;

  @NonNull
  public final TextView gnetInteractionTxt;

  /**
   * Typed as a plain View, so callers get only the generic View methods on it.
   */
  @NonNull
  public final View gnetSplitLine;

  @NonNull
  public final RecyclerView recycler;

  private GnetHostPrizeHistoryDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetInteractionBackImg, @NonNull TextView gnetInteractionTxt,
      @NonNull View gnetSplitLine, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.gnetInteractionBackImg = gnetInteractionBackImg;
    this.gnetInteractionTxt = gnetInteractionTxt;
    this.gnetSplitLine = gnetSplitLine;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetHostPrizeHistoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetHostPrizeHistoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root from it, while
    // attachToRoot false keeps the returned view the layout root.
    View root = inflater.inflate(R_2.layout.gnet_host_prize_history_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetHostPrizeHistoryDialogBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so the exception message always matches the lookup that
    // failed. For example, a missing recycler leaves id at R_2.id.recycler after the other three
    // lookups passed.
    int id;
    missingId: {
      id = R_2.id.gnet_interaction_back_img;
      AppCompatImageView gnetInteractionBackImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetInteractionBackImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_interaction_txt;
      TextView gnetInteractionTxt = ViewBindings.findChildViewById(rootView, id);
      if (gnetInteractionTxt == null) {
        break missingId;
      }

      id = R_2.id.gnet_split_line;
      View gnetSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (gnetSplitLine == null) {
        break missingId;
      }

      id = R_2.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new GnetHostPrizeHistoryDialogBinding((ConstraintLayout) rootView,
          gnetInteractionBackImg, gnetInteractionTxt, gnetSplitLine, recycler);
    }
    // Reached only through a break from the block above, so id is never left unset here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
