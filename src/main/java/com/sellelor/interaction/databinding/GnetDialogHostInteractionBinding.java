/*
 * Binds the gnet_dialog_host_interaction layout: a ConstraintLayout root with a back image, a
 * RecyclerView, a text view and a split line. inflate builds the tree from the layout and passes
 * it to bind. bind looks up the four children in order and calls the private constructor only once
 * all are present, so every public field is non-null. A missing child ends in a
 * NullPointerException that names its resource.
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

public final class GnetDialogHostInteractionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetInteractionBackImg;

  @NonNull
  public final RecyclerView gnetInteractionRecycler;

  @NonNull
  public final TextView gnetInteractionTxt;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup; only its presence is
   * checked, never its class.
   */
  @NonNull
  public final View gnetSplitLine;

  /**
   * Private, so bind is the only way to build an instance, and its checks guarantee that every
   * argument is non-null.
   */
  private GnetDialogHostInteractionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetInteractionBackImg,
      @NonNull RecyclerView gnetInteractionRecycler, @NonNull TextView gnetInteractionTxt,
      @NonNull View gnetSplitLine) {
    this.rootView = rootView;
    this.gnetInteractionBackImg = gnetInteractionBackImg;
    this.gnetInteractionRecycler = gnetInteractionRecycler;
    this.gnetInteractionTxt = gnetInteractionTxt;
    this.gnetSplitLine = gnetSplitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogHostInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot into the
    // screen or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogHostInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given; the parent only shapes the layout
    // params, and adding the view is handled just below.
    View root = inflater.inflate(R_2.layout.gnet_dialog_host_interaction, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogHostInteractionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out and reports its id.
    int id;
    // Each break leaves this block and skips the return, with id still holding the failed lookup's
    // value for the message below.
    missingId: {
      id = R_2.id.gnet_interaction_back_img;
      AppCompatImageView gnetInteractionBackImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetInteractionBackImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_interaction_recycler;
      RecyclerView gnetInteractionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gnetInteractionRecycler == null) {
        break missingId;
      }

      id = R_2.id.gnet_interaction_txt;
      TextView gnetInteractionTxt = ViewBindings.findChildViewById(rootView, id);
      if (gnetInteractionTxt == null) {
        break missingId;
      }

      id = R_2.id.gnet_split_line;
      // The assignment to View accepts any type, so this check can fail only on absence, never
      // with a ClassCastException.
      View gnetSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (gnetSplitLine == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the layout's root element
      // to be a ConstraintLayout.
      return new GnetDialogHostInteractionBinding((ConstraintLayout) rootView,
          gnetInteractionBackImg, gnetInteractionRecycler, gnetInteractionTxt, gnetSplitLine);
    }
    // If the back image and the text are both missing, id still holds
    // R_2.id.gnet_interaction_back_img, because that check runs first and breaks before the
    // others.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
