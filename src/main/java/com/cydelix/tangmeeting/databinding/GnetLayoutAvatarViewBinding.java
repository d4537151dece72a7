/*
 * Wraps the gnet_layout_avatar_view layout as one object: a ConstraintLayout root holding an
 * ImageFilterView background and a UserAvatarBorderLayout. Either inflate creates the root and
 * passes it to bind, or a caller binds an existing root directly. bind finds both children by id
 * and builds the instance only if both exist; otherwise it throws NullPointerException naming the
 * missing id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.components.UserAvatarBorderLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutAvatarViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageFilterView gnetAvatarBlurBg;

    @NonNull
    public final UserAvatarBorderLayout gnetVideoHolderAvatar;

    private GnetLayoutAvatarViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageFilterView gnetAvatarBlurBg,
            @NonNull UserAvatarBorderLayout gnetVideoHolderAvatar) {
        this.rootView = rootView;
        this.gnetAvatarBlurBg = gnetAvatarBlurBg;
        this.gnetVideoHolderAvatar = gnetVideoHolderAvatar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutAvatarViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutAvatarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only provides layout params to the inflated root; attaching
        // happens below through addView, so bind always receives the layout's own root.
        View root = inflater.inflate(R_2.layout.gnet_layout_avatar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutAvatarViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The ids here, gnetAvatarBlurBg and gnetVideoHolderAvatar, match the field names exactly;
        // renaming a view id in the layout means changing these references too.
        missingId: {
            id = R_2.id.gnetAvatarBlurBg;
            ImageFilterView gnetAvatarBlurBg = ViewBindings.findChildViewById(rootView, id);
            if (gnetAvatarBlurBg == null) {
                break missingId;
            }

            // Searched only after the background is found; if the background is missing, this id
            // is never tried and the message names gnetAvatarBlurBg.
            id = R_2.id.gnetVideoHolderAvatar;
            UserAvatarBorderLayout gnetVideoHolderAvatar = ViewBindings.findChildViewById(rootView, id);
            if (gnetVideoHolderAvatar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after both children are found; another
            // root type raises ClassCastException.
            return new GnetLayoutAvatarViewBinding((ConstraintLayout) rootView, gnetAvatarBlurBg, gnetVideoHolderAvatar);
        }
        // id still holds the value set just before the failing lookup, which is what names the
        // absent view in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
