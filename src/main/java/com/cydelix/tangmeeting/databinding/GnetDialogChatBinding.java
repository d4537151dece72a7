/*
 * Holds typed references to every view of the chat dialog layout, whose ConstraintLayout root
 * contains a BlurView, a ChatActionBarForMeeting, a title bar with several image icons and an
 * unread dot, a date line, a marketing tip, a register tip group, a SwipeRefreshLayout, a
 * RecyclerView, a status bar and an unread-message badge. The inflate overloads build the view
 * tree and hand it to bind. bind resolves twenty-four child ids in a fixed order and either
 * returns a complete instance or throws naming the first id that was absent.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.layout.ShadowLayout;
import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.chat.view.ChatActionBarForMeeting;
import com.cydelix.chat.view.CommonDateLineText;
import com.cydelix.chat.view.MarketingTipLayout;
import com.cydelix.tangmeeting.R_2;
import com.cydelix.view.BlurView;

public final class GnetDialogChatBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by id: bind takes the root view itself, so this and rootView are the same
     * object and a change made through either shows in both.
     */
    @NonNull
    public final ConstraintLayout chatLayout;

    @NonNull
    public final BlurView gnetBlurBg;

    @NonNull
    public final ChatActionBarForMeeting gnetChatActionBar;

    @NonNull
    public final ConstraintLayout gnetChatBar;

    @NonNull
    public final AppCompatImageView gnetChatBarBack;

    @NonNull
    public final AppCompatImageView gnetChatBarBroadcast;

    @NonNull
    public final TextView gnetChatBarTitle;

    /**
     * Declared as plain View, so only View methods such as visibility are available without a
     * cast; the same holds for gnetChatSpace, gnetChatTop and vBg.
     */
    @NonNull
    public final View gnetChatBarUnreadDot;

    @NonNull
    public final AppCompatImageView gnetChatBarZoom;

    @NonNull
    public final CommonDateLineText gnetChatDate;

    @NonNull
    public final MarketingTipLayout gnetChatMarketTip;

    /**
     * A ConstraintLayout Group is itself a child view found by id like the others, and setting its
     * visibility applies to the views it references in the layout.
     */
    @NonNull
    public final Group gnetChatRegisterGroup;

    @NonNull
    public final TextView gnetChatRegisterTip;

    @NonNull
    public final ImageView gnetChatRegisterTipClose;

    @NonNull
    public final RecyclerView gnetChatRv;

    @NonNull
    public final View gnetChatSpace;

    @NonNull
    public final SwipeRefreshLayout gnetChatSrl;

    @NonNull
    public final View gnetChatTop;

    @NonNull
    public final FrameLayout gnetChatTopIndicatorContainer;

    @NonNull
    public final StatusBarView gnetStatusBar;

    @NonNull
    public final AppCompatImageView ivGnetChatUnreadMessage;

    @NonNull
    public final ShadowLayout shadeGnetChatUnreadMessage;

    @NonNull
    public final AppCompatTextView tvUnreadMessageCounts;

    @NonNull
    public final View vBg;

    @NonNull
    public final AppCompatImageView vTest;

    /**
     * Only bind calls this, after every argument has passed its null check, and it just stores the
     * references. Argument order must match the call in bind, because many parameters share a type
     * such as AppCompatImageView or View, so a swap would compile and quietly assign the wrong
     * view to a field.
     */
    private GnetDialogChatBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout chatLayout,
                                  @NonNull BlurView gnetBlurBg, @NonNull ChatActionBarForMeeting gnetChatActionBar,
                                  @NonNull ConstraintLayout gnetChatBar, @NonNull AppCompatImageView gnetChatBarBack,
                                  @NonNull AppCompatImageView gnetChatBarBroadcast, @NonNull TextView gnetChatBarTitle,
                                  @NonNull View gnetChatBarUnreadDot, @NonNull AppCompatImageView gnetChatBarZoom,
                                  @NonNull CommonDateLineText gnetChatDate, @NonNull MarketingTipLayout gnetChatMarketTip,
                                  @NonNull Group gnetChatRegisterGroup, @NonNull TextView gnetChatRegisterTip,
                                  @NonNull ImageView gnetChatRegisterTipClose, @NonNull RecyclerView gnetChatRv,
                                  @NonNull View gnetChatSpace, @NonNull SwipeRefreshLayout gnetChatSrl, @NonNull View gnetChatTop,
                                  @NonNull FrameLayout gnetChatTopIndicatorContainer, @NonNull StatusBarView gnetStatusBar,
                                  @NonNull AppCompatImageView ivGnetChatUnreadMessage,
                                  @NonNull ShadowLayout shadeGnetChatUnreadMessage,
                                  @NonNull AppCompatTextView tvUnreadMessageCounts, @NonNull View vBg,
                                  @NonNull AppCompatImageView vTest) {
        this.rootView = rootView;
        this.chatLayout = chatLayout;
        this.gnetBlurBg = gnetBlurBg;
        this.gnetChatActionBar = gnetChatActionBar;
        this.gnetChatBar = gnetChatBar;
        this.gnetChatBarBack = gnetChatBarBack;
        this.gnetChatBarBroadcast = gnetChatBarBroadcast;
        this.gnetChatBarTitle = gnetChatBarTitle;
        this.gnetChatBarUnreadDot = gnetChatBarUnreadDot;
        this.gnetChatBarZoom = gnetChatBarZoom;
        this.gnetChatDate = gnetChatDate;
        this.gnetChatMarketTip = gnetChatMarketTip;
        this.gnetChatRegisterGroup = gnetChatRegisterGroup;
        this.gnetChatRegisterTip = gnetChatRegisterTip;
        this.gnetChatRegisterTipClose = gnetChatRegisterTipClose;
        this.gnetChatRv = gnetChatRv;
        this.gnetChatSpace = gnetChatSpace;
        this.gnetChatSrl = gnetChatSrl;
        this.gnetChatTop = gnetChatTop;
        this.gnetChatTopIndicatorContainer = gnetChatTopIndicatorContainer;
        this.gnetStatusBar = gnetStatusBar;
        this.ivGnetChatUnreadMessage = ivGnetChatUnreadMessage;
        this.shadeGnetChatUnreadMessage = shadeGnetChatUnreadMessage;
        this.tvUnreadMessageCounts = tvUnreadMessageCounts;
        this.vBg = vBg;
        this.vTest = vTest;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetDialogChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and no attachment, so the root gets
        // no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetDialogChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is done by addView below, so bind always receives the inflated root rather
        // than the parent.
        View root = inflater.inflate(R_2.layout.gnet_dialog_chat, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetDialogChatBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below, with id
        // still set to the id that failed.
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException before any missing id can be reported. The root is taken directly
            // because findChildViewById searches only below it and could not return it.
            ConstraintLayout chatLayout = (ConstraintLayout) rootView;

            id = R_2.id.gnetBlurBg;
            // findChildViewById casts its result to the variable's type without checking. If the
            // view under this id is not a BlurView, this line throws ClassCastException instead of
            // the missing-view exception, and the same holds for every lookup below.
            BlurView gnetBlurBg = ViewBindings.findChildViewById(rootView, id);
            if (gnetBlurBg == null) {
                break missingId;
            }

            // Lookups run in this fixed order, so when several views are absent only the first one
            // in this order is named in the exception.
            id = R_2.id.gnetChatActionBar;
            ChatActionBarForMeeting gnetChatActionBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatActionBar == null) {
                break missingId;
            }

            id = R_2.id.gnetChatBar;
            ConstraintLayout gnetChatBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatBar == null) {
                break missingId;
            }

            id = R_2.id.gnetChatBarBack;
            AppCompatImageView gnetChatBarBack = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatBarBack == null) {
                break missingId;
            }

            id = R_2.id.gnetChatBarBroadcast;
            AppCompatImageView gnetChatBarBroadcast = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatBarBroadcast == null) {
                break missingId;
            }

            id = R_2.id.gnetChatBarTitle;
            TextView gnetChatBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatBarTitle == null) {
                break missingId;
            }

            id = R_2.id.gnetChatBarUnreadDot;
            View gnetChatBarUnreadDot = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatBarUnreadDot == null) {
                break missingId;
            }

            id = R_2.id.gnetChatBarZoom;
            AppCompatImageView gnetChatBarZoom = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatBarZoom == null) {
                break missingId;
            }

            id = R_2.id.gnetChatDate;
            CommonDateLineText gnetChatDate = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatDate == null) {
                break missingId;
            }

            id = R_2.id.gnetChatMarketTip;
            MarketingTipLayout gnetChatMarketTip = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatMarketTip == null) {
                break missingId;
            }

            id = R_2.id.gnetChatRegisterGroup;
            Group gnetChatRegisterGroup = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatRegisterGroup == null) {
                break missingId;
            }

            id = R_2.id.gnetChatRegisterTip;
            TextView gnetChatRegisterTip = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatRegisterTip == null) {
                break missingId;
            }

            // This id and iv_gnet_chat_unread_message are written in snake_case while the fields
            // use camelCase, so searching the layout for a field name will not find these two ids.
            id = R_2.id.gnet_chat_register_tip_close;
            ImageView gnetChatRegisterTipClose = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatRegisterTipClose == null) {
                break missingId;
            }

            id = R_2.id.gnetChatRv;
            RecyclerView gnetChatRv = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatRv == null) {
                break missingId;
            }

            id = R_2.id.gnetChatSpace;
            View gnetChatSpace = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatSpace == null) {
                break missingId;
            }

            id = R_2.id.gnetChatSrl;
            SwipeRefreshLayout gnetChatSrl = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatSrl == null) {
                break missingId;
            }

            id = R_2.id.gnetChatTop;
            View gnetChatTop = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatTop == null) {
                break missingId;
            }

            id = R_2.id.gnetChatTopIndicatorContainer;
            FrameLayout gnetChatTopIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (gnetChatTopIndicatorContainer == null) {
                break missingId;
            }

            id = R_2.id.gnetStatusBar;
            StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetStatusBar == null) {
                break missingId;
            }

            id = R_2.id.iv_gnet_chat_unread_message;
            AppCompatImageView ivGnetChatUnreadMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivGnetChatUnreadMessage == null) {
                break missingId;
            }

            id = R_2.id.shadeGnetChatUnreadMessage;
            ShadowLayout shadeGnetChatUnreadMessage = ViewBindings.findChildViewById(rootView, id);
            if (shadeGnetChatUnreadMessage == null) {
                break missingId;
            }

            id = R_2.id.tvUnreadMessageCounts;
            AppCompatTextView tvUnreadMessageCounts = ViewBindings.findChildViewById(rootView, id);
            if (tvUnreadMessageCounts == null) {
                break missingId;
            }

            id = R_2.id.vBg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            id = R_2.id.vTest;
            AppCompatImageView vTest = ViewBindings.findChildViewById(rootView, id);
            if (vTest == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups found a view. The second cast of the root
            // cannot fail here, because the same cast already succeeded at the top of the block.
            return new GnetDialogChatBinding((ConstraintLayout) rootView, chatLayout, gnetBlurBg,
                    gnetChatActionBar, gnetChatBar, gnetChatBarBack, gnetChatBarBroadcast, gnetChatBarTitle,
                    gnetChatBarUnreadDot, gnetChatBarZoom, gnetChatDate, gnetChatMarketTip,
                    gnetChatRegisterGroup, gnetChatRegisterTip, gnetChatRegisterTipClose, gnetChatRv,
                    gnetChatSpace, gnetChatSrl, gnetChatTop, gnetChatTopIndicatorContainer, gnetStatusBar,
                    ivGnetChatUnreadMessage, shadeGnetChatUnreadMessage, tvUnreadMessageCounts, vBg, vTest);
        }
        // getResourceName gives the full package:type/entry name of the missing id, and throws
        // Resources.NotFoundException if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here reports a layout that lacks a required view at bind time, rather than
        // leaving a null field to fail on its first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
