/*
 * Binds the gnet_layout_avatar_blur layout, whose root is a single AppCompatImageView, so the
 * binding holds that one view twice: as the root and as gnetAvatarBlurBg. inflate creates it and
 * always ends in bind, which needs no id lookups.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutAvatarBlurBinding implements ViewBinding {
    @NonNull
    private final AppCompatImageView rootView;

    /**
     * Refers to the same object as rootView; changes made through either field affect the one
     * image view.
     */
    @NonNull
    public final AppCompatImageView gnetAvatarBlurBg;

    private GnetLayoutAvatarBlurBinding(@NonNull AppCompatImageView rootView,
            @NonNull AppCompatImageView gnetAvatarBlurBg) {
        this.rootView = rootView;
        this.gnetAvatarBlurBg = gnetAvatarBlurBg;
    }

    @Override
    @NonNull
    public AppCompatImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutAvatarBlurBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutAvatarBlurBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R_2.layout.gnet_layout_avatar_blur, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutAvatarBlurBinding bind(@NonNull View rootView) {
        // A null root is rejected with NullPointerException whose message is just "rootView",
        // before the cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not an AppCompatImageView fails here with ClassCastException; no child
        // search is done because the root itself is the bound view.
        AppCompatImageView view = (AppCompatImageView) rootView;
        return new GnetLayoutAvatarBlurBinding(view, view);
    }
}
