/*
 * Binds the children of the prize address form layout to typed final fields, so callers reach each
 * view without repeated id lookups. An instance comes either from inflate, which inflates the
 * layout unattached and optionally adds it to a parent, or from bind on a root that is already
 * inflated. bind looks up all fifteen children by id in a fixed order and passes them to the
 * private constructor, so no public field is ever null once an instance exists. If any child is
 * absent, no instance is built, and a NullPointerException names the resource id that failed.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetFragmentPrizeAddressBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout, and is what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText gnetPrizeAddress;

  @NonNull
  public final TextView gnetPrizeAddressAddress;

  @NonNull
  public final AppCompatImageView gnetPrizeAddressAddressStar;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View gnetPrizeAddressCountry;

  @NonNull
  public final TextView gnetPrizeAddressName;

  @NonNull
  public final TextView gnetPrizeAddressPhone;

  @NonNull
  public final TextView gnetPrizeAddressTip;

  @NonNull
  public final TextView gnetPrizeAddressTitle;

  @NonNull
  public final TextView gnetPrizeBtn;

  @NonNull
  public final AppCompatImageView gnetPrizeClose;

  @NonNull
  public final EditText gnetPrizeName;

  @NonNull
  public final TextView gnetPrizeNameCount;

  @NonNull
  public final EditText gnetPrizePhone;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references, so those
   * views can be shown or hidden together.
   */
  @NonNull
  public final Group groupPrizeAddress;

  @NonNull
  public final TextView tvPrizeAddressCountry;

  /**
   * Only bind calls this. Many parameters share a type in a row (TextView, EditText), so passing
   * two of them in swapped order would still compile and bind the wrong views.
   */
  private GnetFragmentPrizeAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText gnetPrizeAddress, @NonNull TextView gnetPrizeAddressAddress,
      @NonNull AppCompatImageView gnetPrizeAddressAddressStar, @NonNull View gnetPrizeAddressCountry,
      @NonNull TextView gnetPrizeAddressName, @NonNull TextView gnetPrizeAddressPhone,
      @NonNull TextView gnetPrizeAddressTip, @NonNull TextView gnetPrizeAddressTitle,
      @NonNull TextView gnetPrizeBtn, @NonNull AppCompatImageView gnetPrizeClose,
      @NonNull EditText gnetPrizeName, @NonNull TextView gnetPrizeNameCount,
      @NonNull EditText gnetPrizePhone, @NonNull Group groupPrizeAddress,
      @NonNull TextView tvPrizeAddressCountry) {
    this.rootView = rootView;
    this.gnetPrizeAddress = gnetPrizeAddress;
    this.gnetPrizeAddressAddress = gnetPrizeAddressAddress;
    this.gnetPrizeAddressAddressStar = gnetPrizeAddressAddressStar;
    this.gnetPrizeAddressCountry = gnetPrizeAddressCountry;
    this.gnetPrizeAddressName = gnetPrizeAddressName;
    this.gnetPrizeAddressPhone = gnetPrizeAddressPhone;
    this.gnetPrizeAddressTip = gnetPrizeAddressTip;
    this.gnetPrizeAddressTitle = gnetPrizeAddressTitle;
    this.gnetPrizeBtn = gnetPrizeBtn;
    this.gnetPrizeClose = gnetPrizeClose;
    this.gnetPrizeName = gnetPrizeName;
    this.gnetPrizeNameCount = gnetPrizeNameCount;
    this.gnetPrizePhone = gnetPrizePhone;
    this.groupPrizeAddress = groupPrizeAddress;
    this.tvPrizeAddressCountry = tvPrizeAddressCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFragmentPrizeAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes have nothing to resolve against, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFragmentPrizeAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so inflate returns the inflated root rather
    // than the parent; the parent is used only to build layout params, and attaching happens
    // separately below.
    View root = inflater.inflate(R_2.layout.gnet_fragment_prize_address, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFragmentPrizeAddressBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found;
    // the return inside is reached only when every lookup succeeds.
    missingId: {
      // For example, if the first three lookups succeed and gnet_prize_address_country is absent,
      // the block exits with id equal to R_2.id.gnet_prize_address_country, and the exception
      // message names that resource.
      id = R_2.id.gnet_prize_address;
      EditText gnetPrizeAddress = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddress == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_address_address;
      TextView gnetPrizeAddressAddress = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddressAddress == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_address_address_star;
      AppCompatImageView gnetPrizeAddressAddressStar = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddressAddressStar == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_address_country;
      View gnetPrizeAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddressCountry == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_address_name;
      TextView gnetPrizeAddressName = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddressName == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_address_phone;
      TextView gnetPrizeAddressPhone = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddressPhone == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_address_tip;
      TextView gnetPrizeAddressTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddressTip == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_address_title;
      TextView gnetPrizeAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeAddressTitle == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_btn;
      TextView gnetPrizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeBtn == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_close;
      AppCompatImageView gnetPrizeClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeClose == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name;
      EditText gnetPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeName == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_name_count;
      TextView gnetPrizeNameCount = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeNameCount == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_phone;
      EditText gnetPrizePhone = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizePhone == null) {
        break missingId;
      }

      id = R_2.id.group_prize_address;
      Group groupPrizeAddress = ViewBindings.findChildViewById(rootView, id);
      if (groupPrizeAddress == null) {
        break missingId;
      }

      id = R_2.id.tv_prize_address_country;
      TextView tvPrizeAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeAddressCountry == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new GnetFragmentPrizeAddressBinding((ConstraintLayout) rootView, gnetPrizeAddress,
          gnetPrizeAddressAddress, gnetPrizeAddressAddressStar, gnetPrizeAddressCountry,
          gnetPrizeAddressName, gnetPrizeAddressPhone, gnetPrizeAddressTip, gnetPrizeAddressTitle,
          gnetPrizeBtn, gnetPrizeClose, gnetPrizeName, gnetPrizeNameCount, gnetPrizePhone,
          groupPrizeAddress, tvPrizeAddressCountry);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, so the
    // message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null to its callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
