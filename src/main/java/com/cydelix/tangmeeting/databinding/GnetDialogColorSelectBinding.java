/*
 * Gives typed access to the color select dialog layout: a LinearLayout root with six
 * CircleColorButton views for black, blue, green, purple, red and yellow, a ShadowLayout named
 * commentNormalBtn and a SharpLinearLayout. inflate builds the tree and passes it to bind. bind
 * checks each of the eight ids in order and either returns an instance with all fields set or
 * throws naming the first missing id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.layout.ShadowLayout;
import com.sellelor.common.widget.view.CircleColorButton;
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetDialogColorSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The six color buttons share one type, so nothing but the id used in bind ties each field to
     * its color.
     */
    @NonNull
    public final CircleColorButton colorBlackBtn;

    @NonNull
    public final CircleColorButton colorBlueBtn;

    @NonNull
    public final CircleColorButton colorGreenBtn;

    @NonNull
    public final CircleColorButton colorPurpleBtn;

    @NonNull
    public final CircleColorButton colorRedBtn;

    @NonNull
    public final CircleColorButton colorYellowBtn;

    /**
     * Typed as ShadowLayout, a layout container, not a Button, despite the Btn in its name.
     */
    @NonNull
    public final ShadowLayout commentNormalBtn;

    @NonNull
    public final SharpLinearLayout paintSelectLayout;

    /**
     * Only bind calls this, after each view passed its null check. Six parameters share the
     * CircleColorButton type, so reordering arguments in bind would compile and quietly swap
     * colors between fields.
     */
    private GnetDialogColorSelectBinding(@NonNull LinearLayout rootView,
                                         @NonNull CircleColorButton colorBlackBtn, @NonNull CircleColorButton colorBlueBtn,
                                         @NonNull CircleColorButton colorGreenBtn, @NonNull CircleColorButton colorPurpleBtn,
                                         @NonNull CircleColorButton colorRedBtn, @NonNull CircleColorButton colorYellowBtn,
                                         @NonNull ShadowLayout commentNormalBtn, @NonNull SharpLinearLayout paintSelectLayout) {
        this.rootView = rootView;
        this.colorBlackBtn = colorBlackBtn;
        this.colorBlueBtn = colorBlueBtn;
        this.colorGreenBtn = colorGreenBtn;
        this.colorPurpleBtn = colorPurpleBtn;
        this.colorRedBtn = colorRedBtn;
        this.colorYellowBtn = colorYellowBtn;
        this.commentNormalBtn = commentNormalBtn;
        this.paintSelectLayout = paintSelectLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetDialogColorSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetDialogColorSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is always left false here and done by
        // addView below, so bind gets the inflated root.
        View root = inflater.inflate(R_2.layout.gnet_dialog_color_select, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetDialogColorSelectBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id holding the failed one.
        // findChildViewById searches only the root's descendants.
        missingId: {
            id = R_2.id.color_black_btn;
            // The result is cast to CircleColorButton unchecked, so a view of another type under
            // this id throws ClassCastException rather than the missing-view exception.
            CircleColorButton colorBlackBtn = ViewBindings.findChildViewById(rootView, id);
            if (colorBlackBtn == null) {
                break missingId;
            }

            id = R_2.id.color_blue_btn;
            CircleColorButton colorBlueBtn = ViewBindings.findChildViewById(rootView, id);
            if (colorBlueBtn == null) {
                break missingId;
            }

            id = R_2.id.color_green_btn;
            CircleColorButton colorGreenBtn = ViewBindings.findChildViewById(rootView, id);
            if (colorGreenBtn == null) {
                break missingId;
            }

            id = R_2.id.color_purple_btn;
            CircleColorButton colorPurpleBtn = ViewBindings.findChildViewById(rootView, id);
            if (colorPurpleBtn == null) {
                break missingId;
            }

            id = R_2.id.color_red_btn;
            CircleColorButton colorRedBtn = ViewBindings.findChildViewById(rootView, id);
            if (colorRedBtn == null) {
                break missingId;
            }

            id = R_2.id.color_yellow_btn;
            CircleColorButton colorYellowBtn = ViewBindings.findChildViewById(rootView, id);
            if (colorYellowBtn == null) {
                break missingId;
            }

            id = R_2.id.comment_normal_btn;
            ShadowLayout commentNormalBtn = ViewBindings.findChildViewById(rootView, id);
            if (commentNormalBtn == null) {
                break missingId;
            }

            id = R_2.id.paint_select_layout;
            SharpLinearLayout paintSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (paintSelectLayout == null) {
                break missingId;
            }

            // The root is cast only here, after all eight lookups, so a root that is not a
            // LinearLayout fails with ClassCastException only once every child id was found.
            return new GnetDialogColorSelectBinding((LinearLayout) rootView, colorBlackBtn, colorBlueBtn,
                    colorGreenBtn, colorPurpleBtn, colorRedBtn, colorYellowBtn, commentNormalBtn,
                    paintSelectLayout);
        }
        // getResourceName expands the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
