/*
 * Wraps the gnet_layout_arrow_tip layout as one object: a LinearLayout root holding a
 * ConstraintLayout container, a TextView and two plain Views, one for a lower arrow and one for a
 * top arrow. inflate creates the root, optionally adds it to a parent, and then calls bind, which
 * resolves the four children by id. Construction happens only when all four are present; otherwise
 * bind throws NullPointerException naming the first missing id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutArrowTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout gnetArrowTipCtn;

    @NonNull
    public final TextView gnetArrowTipTxt;

    @NonNull
    public final View gnetTipArrow;

    /**
     * Both arrow fields are required, so the layout must contain both gnet_tip_arrow and
     * gnet_top_tip_arrow even if only one is shown at a time.
     */
    @NonNull
    public final View gnetTopTipArrow;

    private GnetLayoutArrowTipBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout gnetArrowTipCtn,
            @NonNull TextView gnetArrowTipTxt,
            @NonNull View gnetTipArrow,
            @NonNull View gnetTopTipArrow) {
        this.rootView = rootView;
        this.gnetArrowTipCtn = gnetArrowTipCtn;
        this.gnetArrowTipTxt = gnetArrowTipTxt;
        this.gnetTipArrow = gnetTipArrow;
        this.gnetTopTipArrow = gnetTopTipArrow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutArrowTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutArrowTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the parent shape the root's layout params without
        // attaching it; the manual addView below attaches only when asked, which throws if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R_2.layout.gnet_layout_arrow_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutArrowTipBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run container, text, lower arrow, top arrow; a break carries the current id out
        // of the block, so a layout lacking only gnet_top_tip_arrow reports that name after the
        // first three succeed.
        missingId: {
            id = R_2.id.gnet_arrow_tip_ctn;
            ConstraintLayout gnetArrowTipCtn = ViewBindings.findChildViewById(rootView, id);
            if (gnetArrowTipCtn == null) {
                break missingId;
            }

            id = R_2.id.gnet_arrow_tip_txt;
            TextView gnetArrowTipTxt = ViewBindings.findChildViewById(rootView, id);
            if (gnetArrowTipTxt == null) {
                break missingId;
            }

            id = R_2.id.gnet_tip_arrow;
            View gnetTipArrow = ViewBindings.findChildViewById(rootView, id);
            if (gnetTipArrow == null) {
                break missingId;
            }

            id = R_2.id.gnet_top_tip_arrow;
            View gnetTopTipArrow = ViewBindings.findChildViewById(rootView, id);
            if (gnetTopTipArrow == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every child is found, so a wrong root
            // type shows up as ClassCastException, not as a missing-view message.
            return new GnetLayoutArrowTipBinding((LinearLayout) rootView, gnetArrowTipCtn,
                    gnetArrowTipTxt, gnetTipArrow, gnetTopTipArrow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
