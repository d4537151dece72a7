/*
 * Binds the gnet_layout_barrage_surfaceview layout, whose root is itself a LiveBarrageSurfaceView,
 * so the binding holds that single view as both root and gnetLiveBarrageSurfaceview. inflate
 * creates the view and hands it to bind, which checks for null and casts without any id lookups.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydelix.barrage.view.LiveBarrageSurfaceView;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutBarrageSurfaceviewBinding implements ViewBinding {
    @NonNull
    private final LiveBarrageSurfaceView rootView;

    /**
     * The same object as rootView; the binding adds a name for it but no separate child view.
     */
    @NonNull
    public final LiveBarrageSurfaceView gnetLiveBarrageSurfaceview;

    private GnetLayoutBarrageSurfaceviewBinding(@NonNull LiveBarrageSurfaceView rootView,
            @NonNull LiveBarrageSurfaceView gnetLiveBarrageSurfaceview) {
        this.rootView = rootView;
        this.gnetLiveBarrageSurfaceview = gnetLiveBarrageSurfaceview;
    }

    @Override
    @NonNull
    public LiveBarrageSurfaceView getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutBarrageSurfaceviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutBarrageSurfaceviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; addView attaches the view only when
        // attachToParent is true.
        View root = inflater.inflate(R_2.layout.gnet_layout_barrage_surfaceview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutBarrageSurfaceviewBinding bind(@NonNull View rootView) {
        // A null root fails early with the message "rootView" rather than failing later at the
        // cast or constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LiveBarrageSurfaceView fails this cast with ClassCastException.
        LiveBarrageSurfaceView view = (LiveBarrageSurfaceView) rootView;
        return new GnetLayoutBarrageSurfaceviewBinding(view, view);
    }
}
