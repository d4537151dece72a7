/*
 * Binds the live channel dialog layout, whose root is a ConstraintLayout, to one final field per
 * required view. inflate builds the tree and passes it to bind. bind resolves the children by id
 * one after another and wraps the embedded channel item in its own GnetItemLiveChannelBinding. It
 * constructs the instance only after every lookup has succeeded. If a layout change drops or
 * renames one of these ids, the failure shows up here when the dialog is bound, as a
 * NullPointerException naming the id, and not later when a null field is first used.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogLiveChannelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    /**
     * Holds the nested binding for the included channel item rather than the raw view. That item's
     * own children are reached through this object, not as fields of this class.
     */
    @NonNull
    public final GnetItemLiveChannelBinding gnetDialogLiveChannel1;

    /**
     * Same object as rootView, because bind assigns the cast root here as well.
     */
    @NonNull
    public final ConstraintLayout gnetDialogLiveChannelCtn;

    @NonNull
    public final RecyclerView gnetDialogLiveChannelList;

    @NonNull
    public final View gnetDialogLiveChannelMask;

    @NonNull
    public final ConstraintLayout gnetDialogLiveChannelMenu;

    @NonNull
    public final ScrollView gnetDialogLiveChannelScroll;

    @NonNull
    public final TextView gnetDialogLiveChannelTitle1;

    @NonNull
    public final TextView gnetDialogLiveChannelTitle2;

    private GnetDialogLiveChannelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelBtn,
            @NonNull GnetItemLiveChannelBinding gnetDialogLiveChannel1,
            @NonNull ConstraintLayout gnetDialogLiveChannelCtn,
            @NonNull RecyclerView gnetDialogLiveChannelList, @NonNull View gnetDialogLiveChannelMask,
            @NonNull ConstraintLayout gnetDialogLiveChannelMenu,
            @NonNull ScrollView gnetDialogLiveChannelScroll,
            @NonNull TextView gnetDialogLiveChannelTitle1,
            @NonNull TextView gnetDialogLiveChannelTitle2) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.gnetDialogLiveChannel1 = gnetDialogLiveChannel1;
        this.gnetDialogLiveChannelCtn = gnetDialogLiveChannelCtn;
        this.gnetDialogLiveChannelList = gnetDialogLiveChannelList;
        this.gnetDialogLiveChannelMask = gnetDialogLiveChannelMask;
        this.gnetDialogLiveChannelMenu = gnetDialogLiveChannelMenu;
        this.gnetDialogLiveChannelScroll = gnetDialogLiveChannelScroll;
        this.gnetDialogLiveChannelTitle1 = gnetDialogLiveChannelTitle1;
        this.gnetDialogLiveChannelTitle2 = gnetDialogLiveChannelTitle2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetDialogLiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetDialogLiveChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when the caller wants attachment. With true,
        // LayoutInflater would return the parent instead of the layout root, and bind would then
        // search the wrong tree. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R_2.layout.gnet_dialog_live_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetDialogLiveChannelBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives every failed lookup a single exit. id is updated before each
        // lookup, so after a break it identifies exactly the view that returned null.
        missingId: {
            id = R_2.id.cancel_btn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R_2.id.gnet_dialog_live_channel_1;
            // The included item is first found as a plain View, whatever its root class is. Only
            // after that is it handed to the item binding.
            View gnetDialogLiveChannel1 = ViewBindings.findChildViewById(rootView, id);
            if (gnetDialogLiveChannel1 == null) {
                break missingId;
            }
            // The item binding's bind runs before the remaining lookups below. If it throws, the
            // later ids are never checked.
            GnetItemLiveChannelBinding binding_gnetDialogLiveChannel1 = GnetItemLiveChannelBinding.bind(gnetDialogLiveChannel1);

            // The root cannot be matched by findChildViewById, which searches only descendants, so
            // it is cast directly. This requires the layout root to be a ConstraintLayout.
            ConstraintLayout gnetDialogLiveChannelCtn = (ConstraintLayout) rootView;

            id = R_2.id.gnet_dialog_live_channel_list;
            RecyclerView gnetDialogLiveChannelList = ViewBindings.findChildViewById(rootView, id);
            if (gnetDialogLiveChannelList == null) {
                break missingId;
            }

            id = R_2.id.gnet_dialog_live_channel_mask;
            View gnetDialogLiveChannelMask = ViewBindings.findChildViewById(rootView, id);
            if (gnetDialogLiveChannelMask == null) {
                break missingId;
            }

            id = R_2.id.gnet_dialog_live_channel_menu;
            ConstraintLayout gnetDialogLiveChannelMenu = ViewBindings.findChildViewById(rootView, id);
            if (gnetDialogLiveChannelMenu == null) {
                break missingId;
            }

            id = R_2.id.gnet_dialog_live_channel_scroll;
            ScrollView gnetDialogLiveChannelScroll = ViewBindings.findChildViewById(rootView, id);
            if (gnetDialogLiveChannelScroll == null) {
                break missingId;
            }

            id = R_2.id.gnet_dialog_live_channel_title_1;
            TextView gnetDialogLiveChannelTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (gnetDialogLiveChannelTitle1 == null) {
                break missingId;
            }

            id = R_2.id.gnet_dialog_live_channel_title_2;
            TextView gnetDialogLiveChannelTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (gnetDialogLiveChannelTitle2 == null) {
                break missingId;
            }

            return new GnetDialogLiveChannelBinding((ConstraintLayout) rootView, cancelBtn,
                    binding_gnetDialogLiveChannel1, gnetDialogLiveChannelCtn, gnetDialogLiveChannelList,
                    gnetDialogLiveChannelMask, gnetDialogLiveChannelMenu, gnetDialogLiveChannelScroll,
                    gnetDialogLiveChannelTitle1, gnetDialogLiveChannelTitle2);
        }
        // Reached only through a break. For example, if the mask view were missing,
        // getResourceName would return a name of the form
        // package:id/gnet_dialog_live_channel_mask, and the exception message would end with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
