/*
 * Binds the countdown dialog layout into one object with typed fields: a CardView root holding a
 * time TextView, an inner CardView and a content TextView. inflate passes the new tree to bind,
 * which resolves the three ids in order and throws naming the first one absent.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogCountDownTextBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView countTimeText;

    /**
     * A CardView inside the root, not the root itself. findChildViewById searches only the root's
     * descendants, so if the layout put this id on the root card, bind would throw it as missing.
     */
    @NonNull
    public final CardView cvCount;

    @NonNull
    public final TextView tvContent;

    private GnetDialogCountDownTextBinding(@NonNull CardView rootView, @NonNull TextView countTimeText,
                                           @NonNull CardView cvCount, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.countTimeText = countTimeText;
        this.cvCount = cvCount;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetDialogCountDownTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetDialogCountDownTextBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the layout root rather than the parent.
        View root = inflater.inflate(R_2.layout.gnet_dialog_count_down_text, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetDialogCountDownTextBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so after a break id names the view that was
        // not found.
        missingId: {
            id = R_2.id.count_time_text;
            TextView countTimeText = ViewBindings.findChildViewById(rootView, id);
            if (countTimeText == null) {
                break missingId;
            }

            id = R_2.id.cv_count;
            CardView cvCount = ViewBindings.findChildViewById(rootView, id);
            if (cvCount == null) {
                break missingId;
            }

            id = R_2.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The root cast happens after the three lookups, so a root that is not a CardView
            // fails with ClassCastException only when every id was found.
            return new GnetDialogCountDownTextBinding((CardView) rootView, countTimeText, cvCount,
                    tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
