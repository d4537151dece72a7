/*
 * Wraps the red packet list layout so callers reach its landscape and portrait views through typed
 * fields instead of repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or pass an already inflated root to bind. bind looks up
 * eight child views in a fixed order and builds the binding only when every one is present;
 * otherwise it throws, naming the first id it could not find. Every field is final and set once,
 * so a binding keeps the same views for its whole life.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sellelor.interaction.R_2;
import com.sellelor.interaction.ui.view.IndicatorView;

/**
 * Holds two parallel view groups. The land set has a close icon and a save text view, the portrait
 * set has neither, and each set has its own pager, indicator and container.
 */
public final class GnetFragmentRedPacketListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView landCloseRedPacket;

  @NonNull
  public final IndicatorView landIndicator;

  @NonNull
  public final ViewPager2 landPager;

  @NonNull
  public final ConstraintLayout landPagerLayout;

  @NonNull
  public final AppCompatTextView landSaveQrcode;

  @NonNull
  public final IndicatorView portraitIndicator;

  @NonNull
  public final ViewPager2 portraitPager;

  @NonNull
  public final ConstraintLayout portraitPagerLayout;

  private GnetFragmentRedPacketListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView landCloseRedPacket, @NonNull IndicatorView landIndicator,
      @NonNull ViewPager2 landPager, @NonNull ConstraintLayout landPagerLayout,
      @NonNull AppCompatTextView landSaveQrcode, @NonNull IndicatorView portraitIndicator,
      @NonNull ViewPager2 portraitPager, @NonNull ConstraintLayout portraitPagerLayout) {
    this.rootView = rootView;
    this.landCloseRedPacket = landCloseRedPacket;
    this.landIndicator = landIndicator;
    this.landPager = landPager;
    this.landPagerLayout = landPagerLayout;
    this.landSaveQrcode = landSaveQrcode;
    this.portraitIndicator = portraitIndicator;
    this.portraitPager = portraitPager;
    this.portraitPagerLayout = portraitPagerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFragmentRedPacketListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the layout's own root rather than the
   * parent, which bind needs both for its child search and for its cast; attaching is then done by
   * hand.
   */
  @NonNull
  public static GnetFragmentRedPacketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_fragment_red_packet_list, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFragmentRedPacketListBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the exception below. For example, if land_pager is absent, the block exits after
    // the close icon and land indicator were found, with id still equal to R_2.id.land_pager.
    missingId: {
      id = R_2.id.land_close_red_packet;
      AppCompatImageView landCloseRedPacket = ViewBindings.findChildViewById(rootView, id);
      if (landCloseRedPacket == null) {
        break missingId;
      }

      id = R_2.id.land_indicator;
      IndicatorView landIndicator = ViewBindings.findChildViewById(rootView, id);
      if (landIndicator == null) {
        break missingId;
      }

      id = R_2.id.land_pager;
      ViewPager2 landPager = ViewBindings.findChildViewById(rootView, id);
      if (landPager == null) {
        break missingId;
      }

      id = R_2.id.land_pager_layout;
      ConstraintLayout landPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (landPagerLayout == null) {
        break missingId;
      }

      id = R_2.id.land_save_qrcode;
      AppCompatTextView landSaveQrcode = ViewBindings.findChildViewById(rootView, id);
      if (landSaveQrcode == null) {
        break missingId;
      }

      id = R_2.id.portrait_indicator;
      IndicatorView portraitIndicator = ViewBindings.findChildViewById(rootView, id);
      if (portraitIndicator == null) {
        break missingId;
      }

      id = R_2.id.portrait_pager;
      ViewPager2 portraitPager = ViewBindings.findChildViewById(rootView, id);
      if (portraitPager == null) {
        break missingId;
      }

      id = R_2.id.portrait_pager_layout;
      ConstraintLayout portraitPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitPagerLayout == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other view type
      // raises ClassCastException here.
      return new GnetFragmentRedPacketListBinding((ConstraintLayout) rootView, landCloseRedPacket,
          landIndicator, landPager, landPagerLayout, landSaveQrcode, portraitIndicator,
          portraitPager, portraitPagerLayout);
    }
    // Turns the numeric id into its resource name so the message shows a readable identifier
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
