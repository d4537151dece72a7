/*
 * Binds the layout R_2.layout.gnet_item_host_history_prize into typed fields: the root
 * ConstraintLayout, one AppCompatImageView and five TextViews. Inflation and wrapping both go
 * through bind. bind looks up all six children before it builds anything, so a partial binding is
 * never returned. If any id has no matching child, bind throws a NullPointerException naming that
 * id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetItemHostHistoryPrizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetPrizeArrow;

  @NonNull
  public final TextView gnetPrizeCreateTime;

  @NonNull
  public final TextView gnetPrizeDetail;

  @NonNull
  public final TextView gnetPrizeName;

  @NonNull
  public final TextView gnetPrizeNumber;

  @NonNull
  public final TextView gnetPrizeNumberTip;

  /**
   * Private and called only from bind, after each argument has been checked as non-null.
   */
  private GnetItemHostHistoryPrizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetPrizeArrow, @NonNull TextView gnetPrizeCreateTime,
      @NonNull TextView gnetPrizeDetail, @NonNull TextView gnetPrizeName,
      @NonNull TextView gnetPrizeNumber, @NonNull TextView gnetPrizeNumberTip) {
    this.rootView = rootView;
    this.gnetPrizeArrow = gnetPrizeArrow;
    this.gnetPrizeCreateTime = gnetPrizeCreateTime;
    this.gnetPrizeDetail = gnetPrizeDetail;
    this.gnetPrizeName = gnetPrizeName;
    this.gnetPrizeNumber = gnetPrizeNumber;
    this.gnetPrizeNumberTip = gnetPrizeNumberTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemHostHistoryPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetItemHostHistoryPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is inflated detached, with the
    // parent used only for layout params. The explicit addView then runs only when asked, and a
    // null parent with attachToParent true fails there with a NullPointerException.
    View root = inflater.inflate(R_2.layout.gnet_item_host_history_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemHostHistoryPrizeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Lookups run from the arrow image to the number tip. The first failure stops the rest, so
      // only one missing id is ever reported, even when more are absent.
      id = R_2.id.gnet_prize_arrow;
      AppCompatImageView gnetPrizeArrow = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeArrow == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_create_time;
      TextView gnetPrizeCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeCreateTime == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_detail;
      TextView gnetPrizeDetail = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeDetail == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name;
      TextView gnetPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeName == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_number;
      TextView gnetPrizeNumber = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNumber == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_number_tip;
      TextView gnetPrizeNumberTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNumberTip == null) {
        break missingId;
      }

      // Reaching here means all six lookups succeeded. The cast still fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new GnetItemHostHistoryPrizeBinding((ConstraintLayout) rootView, gnetPrizeArrow,
          gnetPrizeCreateTime, gnetPrizeDetail, gnetPrizeName, gnetPrizeNumber, gnetPrizeNumberTip);
    }
    // Converts the id left by the failing step into its resource name, which the exception message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
