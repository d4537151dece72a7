/*
 * Exposes the meeting information dialog layout, whose root is a ConstraintLayout, as one final
 * field per child view, so callers reach each view without looking up ids themselves. Both inflate
 * overloads build the tree and defer to bind. bind resolves 35 children by id in a fixed sequence
 * and creates an instance only when every one of them is present. The root is cast rather than
 * searched for, and it also fills the content field. The first missing child stops the search and
 * raises a NullPointerException whose message is that child's resource name.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;
import com.cydelix.view.BlurView;

/**
 * Instances come only from bind, through the private constructor. Every field is final and set
 * once, so a binding stays tied to the single view tree it was created from.
 */
public final class GnetDialogMeetingInfoBinding implements ViewBinding {
    /**
     * Kept private. getRoot exposes it under the ViewBinding contract with the narrower
     * ConstraintLayout return type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Keeps the capitalised id name Live as it stands, so this field name starts with an
     * upper-case letter, unlike the other fields.
     */
    @NonNull
    public final TextView Live;

    @NonNull
    public final LinearLayout ayakaContent;

    @NonNull
    public final LinearLayout ayakaContentSip;

    @NonNull
    public final BlurView blurV;

    @NonNull
    public final ConstraintLayout btnContainer;

    @NonNull
    public final AppCompatTextView copyInfo;

    @NonNull
    public final AppCompatTextView copyLink;

    /**
     * The three Barrier fields and four Group fields are ConstraintLayout helpers. They are still
     * View subclasses, so bind finds them by id like ordinary children and requires them to be
     * present.
     */
    @NonNull
    public final Barrier gnetBarrierJoinWord;

    @NonNull
    public final Barrier gnetBarrierPwd;

    @NonNull
    public final Barrier gnetBarrierTime;

    @NonNull
    public final ConstraintLayout gnetClWifiCheck;

    @NonNull
    public final AppCompatImageView gnetIvWifiCheck;

    @NonNull
    public final AppCompatImageView gnetIvWifiCheckArrow;

    /**
     * Same object as rootView. bind assigns the cast root to both, so layout changes made through
     * either reference affect the same view.
     */
    @NonNull
    public final ConstraintLayout gnetMeetingDialogContent;

    @NonNull
    public final StatusBarView gnetStatusBar;

    @NonNull
    public final TextView gnetTvWifiCheck;

    @NonNull
    public final View gnetViewTop;

    @NonNull
    public final Group h323Group;

    @NonNull
    public final TextView host;

    @NonNull
    public final AppCompatImageView ivCopyPwd;

    @NonNull
    public final Group joinPwdGroup;

    @NonNull
    public final TextView joinWord;

    @NonNull
    public final LinearLayout llExtra;

    @NonNull
    public final TextView pwd;

    @NonNull
    public final Group pwdGroup;

    @NonNull
    public final Group sipGroup;

    @NonNull
    public final NestedScrollView sv;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleH323;

    @NonNull
    public final TextView titleHost;

    @NonNull
    public final TextView titleJoinWord;

    @NonNull
    public final TextView titleLive;

    @NonNull
    public final TextView titlePwd;

    @NonNull
    public final TextView titleSip;

    @NonNull
    public final TextView titleTime;

    /**
     * Parameters follow field order, and most of them are TextView. Two swapped TextView arguments
     * would still compile and silently wire the wrong views, so the call in bind must keep exactly
     * this order.
     */
    private GnetDialogMeetingInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Live,
            @NonNull LinearLayout ayakaContent, @NonNull LinearLayout ayakaContentSip,
            @NonNull BlurView blurV, @NonNull ConstraintLayout btnContainer,
            @NonNull AppCompatTextView copyInfo, @NonNull AppCompatTextView copyLink,
            @NonNull Barrier gnetBarrierJoinWord, @NonNull Barrier gnetBarrierPwd,
            @NonNull Barrier gnetBarrierTime, @NonNull ConstraintLayout gnetClWifiCheck,
            @NonNull AppCompatImageView gnetIvWifiCheck, @NonNull AppCompatImageView gnetIvWifiCheckArrow,
            @NonNull ConstraintLayout gnetMeetingDialogContent, @NonNull StatusBarView gnetStatusBar,
            @NonNull TextView gnetTvWifiCheck, @NonNull View gnetViewTop, @NonNull Group h323Group,
            @NonNull TextView host, @NonNull AppCompatImageView ivCopyPwd,
            @NonNull Group joinPwdGroup, @NonNull TextView joinWord, @NonNull LinearLayout llExtra,
            @NonNull TextView pwd, @NonNull Group pwdGroup, @NonNull Group sipGroup,
            @NonNull NestedScrollView sv, @NonNull TextView time, @NonNull TextView title,
            @NonNull TextView titleH323, @NonNull TextView titleHost,
            @NonNull TextView titleJoinWord, @NonNull TextView titleLive,
            @NonNull TextView titlePwd, @NonNull TextView titleSip, @NonNull TextView titleTime) {
        this.rootView = rootView;
        this.Live = Live;
        this.ayakaContent = ayakaContent;
        this.ayakaContentSip = ayakaContentSip;
        this.blurV = blurV;
        this.btnContainer = btnContainer;
        this.copyInfo = copyInfo;
        this.copyLink = copyLink;
        this.gnetBarrierJoinWord = gnetBarrierJoinWord;
        this.gnetBarrierPwd = gnetBarrierPwd;
        this.gnetBarrierTime = gnetBarrierTime;
        this.gnetClWifiCheck = gnetClWifiCheck;
        this.gnetIvWifiCheck = gnetIvWifiCheck;
        this.gnetIvWifiCheckArrow = gnetIvWifiCheckArrow;
        this.gnetMeetingDialogContent = gnetMeetingDialogContent;
        this.gnetStatusBar = gnetStatusBar;
        this.gnetTvWifiCheck = gnetTvWifiCheck;
        this.gnetViewTop = gnetViewTop;
        this.h323Group = h323Group;
        this.host = host;
        this.ivCopyPwd = ivCopyPwd;
        this.joinPwdGroup = joinPwdGroup;
        this.joinWord = joinWord;
        this.llExtra = llExtra;
        this.pwd = pwd;
        this.pwdGroup = pwdGroup;
        this.sipGroup = sipGroup;
        this.sv = sv;
        this.time = time;
        this.title = title;
        this.titleH323 = titleH323;
        this.titleHost = titleHost;
        this.titleJoinWord = titleJoinWord;
        this.titleLive = titleLive;
        this.titlePwd = titlePwd;
        this.titleSip = titleSip;
        this.titleTime = titleTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetDialogMeetingInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes have no parent from which to build
        // LayoutParams. Callers that need those attributes should use the three-argument overload
        // with a real parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetDialogMeetingInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets the inflater create matching LayoutParams without
        // attaching. The returned view therefore stays the layout root that bind expects, not the
        // parent.
        View root = inflater.inflate(R_2.layout.gnet_dialog_meeting_info, parent, false);
        if (attachToParent) {
            // Attachment happens only on request. In that case parent must be non-null, since
            // addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetDialogMeetingInfoBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup. Any null result breaks out of this block straight
        // to the message code, so id always names the child that was not found.
        missingId: {
            id = R_2.id.Live;
            // findChildViewById returns a generic type, so the cast happens at this assignment. If
            // the view carrying this id is of an incompatible class, a ClassCastException is
            // thrown here instead of the NullPointerException below.
            TextView Live = ViewBindings.findChildViewById(rootView, id);
            if (Live == null) {
                break missingId;
            }

            id = R_2.id.ayakaContent;
            LinearLayout ayakaContent = ViewBindings.findChildViewById(rootView, id);
            if (ayakaContent == null) {
                break missingId;
            }

            id = R_2.id.ayakaContentSip;
            LinearLayout ayakaContentSip = ViewBindings.findChildViewById(rootView, id);
            if (ayakaContentSip == null) {
                break missingId;
            }

            id = R_2.id.blurV;
            // BlurView comes from a separate library package, but it is looked up the same way.
            // Its id must belong to a view of that class in the layout.
            BlurView blurV = ViewBindings.findChildViewById(rootView, id);
            if (blurV == null) {
                break missingId;
            }

            id = R_2.id.btnContainer;
            ConstraintLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnContainer == null) {
                break missingId;
            }

            id = R_2.id.copyInfo;
            AppCompatTextView copyInfo = ViewBindings.findChildViewById(rootView, id);
            if (copyInfo == null) {
                break missingId;
            }

            id = R_2.id.copyLink;
            AppCompatTextView copyLink = ViewBindings.findChildViewById(rootView, id);
            if (copyLink == null) {
                break missingId;
            }

            id = R_2.id.gnetBarrierJoinWord;
            // Barriers are looked up even though they draw nothing. Removing one from the layout
            // would therefore make bind fail.
            Barrier gnetBarrierJoinWord = ViewBindings.findChildViewById(rootView, id);
            if (gnetBarrierJoinWord == null) {
                break missingId;
            }

            id = R_2.id.gnetBarrierPwd;
            Barrier gnetBarrierPwd = ViewBindings.findChildViewById(rootView, id);
            if (gnetBarrierPwd == null) {
                break missingId;
            }

            id = R_2.id.gnetBarrierTime;
            Barrier gnetBarrierTime = ViewBindings.findChildViewById(rootView, id);
            if (gnetBarrierTime == null) {
                break missingId;
            }

            id = R_2.id.gnetClWifiCheck;
            ConstraintLayout gnetClWifiCheck = ViewBindings.findChildViewById(rootView, id);
            if (gnetClWifiCheck == null) {
                break missingId;
            }

            id = R_2.id.gnetIvWifiCheck;
            AppCompatImageView gnetIvWifiCheck = ViewBindings.findChildViewById(rootView, id);
            if (gnetIvWifiCheck == null) {
                break missingId;
            }

            id = R_2.id.gnetIvWifiCheckArrow;
            AppCompatImageView gnetIvWifiCheckArrow = ViewBindings.findChildViewById(rootView, id);
            if (gnetIvWifiCheckArrow == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root is cast instead of
            // looked up. This is why the layout root must stay a ConstraintLayout.
            ConstraintLayout gnetMeetingDialogContent = (ConstraintLayout) rootView;

            id = R_2.id.gnetStatusBar;
            StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetStatusBar == null) {
                break missingId;
            }

            id = R_2.id.gnetTvWifiCheck;
            TextView gnetTvWifiCheck = ViewBindings.findChildViewById(rootView, id);
            if (gnetTvWifiCheck == null) {
                break missingId;
            }

            // Ids keep their declared style: this one uses underscores, while most in this layout
            // use camel case. Only the R_2 id name has to match the layout, and the field is still
            // camelCased.
            id = R_2.id.gnet_view_top;
            View gnetViewTop = ViewBindings.findChildViewById(rootView, id);
            if (gnetViewTop == null) {
                break missingId;
            }

            id = R_2.id.h323Group;
            // The four Group lookups follow the same rule as the views. Each Group must exist in
            // the layout even if it is empty.
            Group h323Group = ViewBindings.findChildViewById(rootView, id);
            if (h323Group == null) {
                break missingId;
            }

            id = R_2.id.host;
            TextView host = ViewBindings.findChildViewById(rootView, id);
            if (host == null) {
                break missingId;
            }

            id = R_2.id.ivCopyPwd;
            AppCompatImageView ivCopyPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyPwd == null) {
                break missingId;
            }

            id = R_2.id.joinPwdGroup;
            Group joinPwdGroup = ViewBindings.findChildViewById(rootView, id);
            if (joinPwdGroup == null) {
                break missingId;
            }

            id = R_2.id.joinWord;
            TextView joinWord = ViewBindings.findChildViewById(rootView, id);
            if (joinWord == null) {
                break missingId;
            }

            id = R_2.id.llExtra;
            LinearLayout llExtra = ViewBindings.findChildViewById(rootView, id);
            if (llExtra == null) {
                break missingId;
            }

            id = R_2.id.pwd;
            TextView pwd = ViewBindings.findChildViewById(rootView, id);
            if (pwd == null) {
                break missingId;
            }

            id = R_2.id.pwdGroup;
            Group pwdGroup = ViewBindings.findChildViewById(rootView, id);
            if (pwdGroup == null) {
                break missingId;
            }

            id = R_2.id.sipGroup;
            Group sipGroup = ViewBindings.findChildViewById(rootView, id);
            if (sipGroup == null) {
                break missingId;
            }

            id = R_2.id.sv;
            NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
            if (sv == null) {
                break missingId;
            }

            id = R_2.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R_2.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R_2.id.titleH323;
            TextView titleH323 = ViewBindings.findChildViewById(rootView, id);
            if (titleH323 == null) {
                break missingId;
            }

            id = R_2.id.titleHost;
            TextView titleHost = ViewBindings.findChildViewById(rootView, id);
            if (titleHost == null) {
                break missingId;
            }

            id = R_2.id.titleJoinWord;
            TextView titleJoinWord = ViewBindings.findChildViewById(rootView, id);
            if (titleJoinWord == null) {
                break missingId;
            }

            id = R_2.id.titleLive;
            TextView titleLive = ViewBindings.findChildViewById(rootView, id);
            if (titleLive == null) {
                break missingId;
            }

            // Another underscore-style id, title_pwd, bound to the camelCased field titlePwd.
            // Renaming either form in the layout without updating this reference would make bind
            // fail here.
            id = R_2.id.title_pwd;
            TextView titlePwd = ViewBindings.findChildViewById(rootView, id);
            if (titlePwd == null) {
                break missingId;
            }

            id = R_2.id.titleSip;
            TextView titleSip = ViewBindings.findChildViewById(rootView, id);
            if (titleSip == null) {
                break missingId;
            }

            id = R_2.id.titleTime;
            TextView titleTime = ViewBindings.findChildViewById(rootView, id);
            if (titleTime == null) {
                break missingId;
            }

            // Reached only after all 35 lookups have succeeded. The arguments must match the
            // constructor's parameter order one for one, with the cast root first and the content
            // field fifteenth.
            return new GnetDialogMeetingInfoBinding((ConstraintLayout) rootView, Live, ayakaContent,
                    ayakaContentSip, blurV, btnContainer, copyInfo, copyLink, gnetBarrierJoinWord,
                    gnetBarrierPwd, gnetBarrierTime, gnetClWifiCheck, gnetIvWifiCheck,
                    gnetIvWifiCheckArrow, gnetMeetingDialogContent, gnetStatusBar, gnetTvWifiCheck,
                    gnetViewTop, h323Group, host, ivCopyPwd, joinPwdGroup, joinWord, llExtra, pwd,
                    pwdGroup, sipGroup, sv, time, title, titleH323, titleHost, titleJoinWord,
                    titleLive, titlePwd, titleSip, titleTime);
        }
        // Lookups run in the order written, so when several views are missing only the first is
        // reported. For example, if both copyInfo and sv were absent, the message would name the
        // copyInfo id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
