/*
 * Wraps the gnet_layout_arrow_click_tip layout, a LinearLayout with a close image, a do-not-remind
 * CheckBox, title and body TextViews, an arrow View and a setup TextView, as one object with typed
 * references to all six. inflate builds the root and passes it to bind; bind resolves the children
 * one by one and constructs the instance only if every one exists. A missing child stops the
 * search and raises NullPointerException carrying that child's resource name, so any caller
 * holding an instance can use all six fields without null checks.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutArrowClickTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final CheckBox doNotRemindCheckbox;

    @NonNull
    public final TextView gnetArrowTipTitleTxt;

    @NonNull
    public final TextView gnetArrowTipTxt;

    /**
     * Declared as plain View, so callers get only View methods on the arrow unless they cast it
     * themselves.
     */
    @NonNull
    public final View gnetTipArrow;

    @NonNull
    public final TextView setupButton;

    private GnetLayoutArrowClickTipBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView closeButton,
            @NonNull CheckBox doNotRemindCheckbox,
            @NonNull TextView gnetArrowTipTitleTxt,
            @NonNull TextView gnetArrowTipTxt,
            @NonNull View gnetTipArrow,
            @NonNull TextView setupButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.doNotRemindCheckbox = doNotRemindCheckbox;
        this.gnetArrowTipTitleTxt = gnetArrowTipTitleTxt;
        this.gnetArrowTipTxt = gnetArrowTipTxt;
        this.gnetTipArrow = gnetTipArrow;
        this.setupButton = setupButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutArrowClickTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutArrowClickTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView keeps the returned root
        // equal to the layout's own LinearLayout, which bind casts; the parent still supplies
        // layout params.
        View root = inflater.inflate(R_2.layout.gnet_layout_arrow_click_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutArrowClickTipBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The six lookups run in declaration order; each assigns id first, so if close_button and
        // do_not_remind_checkbox are found but gnet_arrow_tip_title_txt is not, id holds the
        // title's id and the remaining three are never searched.
        missingId: {
            id = R_2.id.close_button;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R_2.id.do_not_remind_checkbox;
            CheckBox doNotRemindCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (doNotRemindCheckbox == null) {
                break missingId;
            }

            id = R_2.id.gnet_arrow_tip_title_txt;
            TextView gnetArrowTipTitleTxt = ViewBindings.findChildViewById(rootView, id);
            if (gnetArrowTipTitleTxt == null) {
                break missingId;
            }

            id = R_2.id.gnet_arrow_tip_txt;
            TextView gnetArrowTipTxt = ViewBindings.findChildViewById(rootView, id);
            if (gnetArrowTipTxt == null) {
                break missingId;
            }

            id = R_2.id.gnet_tip_arrow;
            // The assignment target's type decides what findChildViewById returns; a child with
            // this id of an unexpected class would surface as a ClassCastException at the typed
            // assignments, while View here accepts any widget.
            View gnetTipArrow = ViewBindings.findChildViewById(rootView, id);
            if (gnetTipArrow == null) {
                break missingId;
            }

            id = R_2.id.setup_button;
            TextView setupButton = ViewBindings.findChildViewById(rootView, id);
            if (setupButton == null) {
                break missingId;
            }

            return new GnetLayoutArrowClickTipBinding((LinearLayout) rootView, closeButton,
                    doNotRemindCheckbox, gnetArrowTipTitleTxt, gnetArrowTipTxt, gnetTipArrow,
                    setupButton);
        }
        // Runs only after a break, so id always names a missing view here, never a successfully
        // found one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
