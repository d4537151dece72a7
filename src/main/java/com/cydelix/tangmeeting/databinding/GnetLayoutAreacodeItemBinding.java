/*
 * Wraps the gnet_layout_areacode_item layout, a LinearLayout holding three TextViews (catalog,
 * code and title), as one object with typed references to them. inflate creates the root with an
 * optional parent and always ends in bind, which resolves the three children in order and throws
 * NullPointerException naming the first one it cannot find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutAreacodeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCatalog;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvTitle;

    private GnetLayoutAreacodeItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCatalog,
            @NonNull TextView tvCode,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvCatalog = tvCatalog;
        this.tvCode = tvCode;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutAreacodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutAreacodeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params here; attaching happens
        // through addView so that bind receives the layout root itself rather than the parent.
        View root = inflater.inflate(R_2.layout.gnet_layout_areacode_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutAreacodeItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in the order catalog, code, title, and id is updated before each one, so on
        // a break the thrown message names exactly the id that failed; views after it are never
        // searched.
        missingId: {
            id = R_2.id.tv_catalog;
            TextView tvCatalog = ViewBindings.findChildViewById(rootView, id);
            if (tvCatalog == null) {
                break missingId;
            }

            id = R_2.id.tv_code;
            TextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }

            id = R_2.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; a root that is not a LinearLayout fails
            // this cast with ClassCastException.
            return new GnetLayoutAreacodeItemBinding((LinearLayout) rootView, tvCatalog, tvCode,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
