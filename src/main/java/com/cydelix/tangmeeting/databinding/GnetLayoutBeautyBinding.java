/*
 * Binds the beauty panel layout to six typed child views: a seek bar row with its tip box and tip
 * text, an IndicatorSeekBar, a RecyclerView and a ViewPager2. Both inflate overloads end in
 * bind(), which looks each view up in a fixed order. It either returns a binding whose fields are
 * all non-null or throws for the first view it cannot find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.cydelix.beauty.widget.IndicatorSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

/**
 * Binding for gnet_layout_beauty: the beauty sheet: its seek bar with tip, tab list and pages. bind() throws when a bound view is missing.
 */
public final class GnetLayoutBeautyBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind() casts it to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final RelativeLayout rlSeekbarTIp;

  @NonNull
  public final TextView tvSeekbarTip;

  @NonNull
  public final IndicatorSeekBar seekBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewPager2 vpBeauty;

  private GnetLayoutBeautyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSeekbar, @NonNull RelativeLayout rlSeekbarTIp, @NonNull TextView tvSeekbarTip, @NonNull IndicatorSeekBar seekBar, @NonNull RecyclerView recycler, @NonNull ViewPager2 vpBeauty) {
    this.rootView = rootView;
    this.llSeekbar = llSeekbar;
    this.rlSeekbarTIp = rlSeekbarTIp;
    this.tvSeekbarTip = tvSeekbarTip;
    this.seekBar = seekBar;
    this.recycler = recycler;
    this.vpBeauty = vpBeauty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only so layout params can be generated, then attaches by hand, so the returned
   * root is the inflated view; attachToParent true with a null parent throws in addView.
   */
  @NonNull
  public static GnetLayoutBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.gnet_layout_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutBeautyBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it names the first missing one.
    int id;
    // Labelled block: each failed lookup breaks out to the shared throw below instead of repeating
    // it.
    missingId: {
      id = AppResources.id.ll_seekbar;
      // findChildViewById searches under the root's children, so the root itself never matches; a
      // view of the wrong class throws ClassCastException at this assignment rather than returning
      // null.
      LinearLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }

      // Example: if ll_seekbar is found but rl_seekbar_tIp is not, id now holds rl_seekbar_tIp,
      // the block is left, and the four later views are never looked up.
      id = AppResources.id.rl_seekbar_tIp;
      RelativeLayout rlSeekbarTIp = ViewBindings.findChildViewById(rootView, id);
      if (rlSeekbarTIp == null) {
        break missingId;
      }

      id = AppResources.id.tv_seekbar_tip;
      TextView tvSeekbarTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekbarTip == null) {
        break missingId;
      }

      id = AppResources.id.seek_bar;
      IndicatorSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = AppResources.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = AppResources.id.vp_beauty;
      ViewPager2 vpBeauty = ViewBindings.findChildViewById(rootView, id);
      if (vpBeauty == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new GnetLayoutBeautyBinding((LinearLayout) rootView, llSeekbar, rlSeekbarTIp, tvSeekbarTip, seekBar, recycler, vpBeauty);
    }
    // getResourceName gives the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
