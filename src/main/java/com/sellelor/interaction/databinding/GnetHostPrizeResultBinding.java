/*
 * Binds the host prize result layout, which holds a back image, a title text, a prize name text, a
 * split line and a recycler. inflate produces the root and passes it to bind. bind resolves the
 * five children in order and throws, naming the id, on the first one missing. Several ids match
 * those in the history dialog binding, but each lookup searches only the root handed to this bind.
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

public final class GnetHostPrizeResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetInteractionBackImg;

  @NonNull
  public final TextView gnetInteractionTxt;

  /**
   * The one view this layout has beyond the history dialog's set; it is required like the rest.
   */
  @NonNull
  public final TextView gnetPrizeName;

  @NonNull
  public final View gnetSplitLine;

  @NonNull
  public final RecyclerView recycler;

  private GnetHostPrizeResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetInteractionBackImg, @NonNull TextView gnetInteractionTxt,
      @NonNull TextView gnetPrizeName, @NonNull View gnetSplitLine, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.gnetInteractionBackImg = gnetInteractionBackImg;
    this.gnetInteractionTxt = gnetInteractionTxt;
    this.gnetPrizeName = gnetPrizeName;
    this.gnetSplitLine = gnetSplitLine;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetHostPrizeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetHostPrizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_host_prize_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetHostPrizeResultBinding bind(@NonNull View rootView) {
    int id;
    // A failure at any of the five lookups leaves the earlier views unused and skips the
    // constructor. For example, a missing gnet_prize_name exits after the back image and title
    // text were found.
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

      id = R_2.id.gnet_prize_name;
      TextView gnetPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeName == null) {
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

      // The cast assumes the root is a ConstraintLayout, which holds when the root comes from this
      // class's inflate of gnet_host_prize_result.
      return new GnetHostPrizeResultBinding((ConstraintLayout) rootView, gnetInteractionBackImg,
          gnetInteractionTxt, gnetPrizeName, gnetSplitLine, recycler);
    }
    // getResourceName maps the stored id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
