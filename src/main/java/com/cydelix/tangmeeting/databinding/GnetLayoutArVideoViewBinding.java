/*
 * Wraps the gnet_layout_ar_video_view layout as one object holding typed references to its
 * ConstraintLayout root, a ShadowLayout comment button, a VideoAnnotationContainer and a status
 * ImageView. Callers either call inflate, which creates the root and hands it to bind, or pass an
 * existing root straight to bind. bind looks up each child by id and builds the instance only when
 * all three are found, so every field is non-null once construction succeeds.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.layout.ShadowLayout;
import com.cydelix.meeting.pool.video.annotation.VideoAnnotationContainer;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutArVideoViewBinding implements ViewBinding {

    @NonNull
    public final ShadowLayout gnetArViewCommentBtn;

    @NonNull
    public final VideoAnnotationContainer gnetArViewContainer;

    @NonNull
    public final ImageView gnetCommetStatusImg;

    @NonNull
    private final ConstraintLayout rootView;

    private GnetLayoutArVideoViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShadowLayout gnetArViewCommentBtn,
            @NonNull VideoAnnotationContainer gnetArViewContainer,
            @NonNull ImageView gnetCommetStatusImg) {
        this.rootView = rootView;
        this.gnetArViewCommentBtn = gnetArViewCommentBtn;
        this.gnetArViewContainer = gnetArViewContainer;
        this.gnetCommetStatusImg = gnetCommetStatusImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutArVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutArVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching, so the parent only supplies layout params during
        // inflation; the explicit addView below does the attaching, and bind always runs on the
        // returned root.
        View root = inflater.inflate(R_2.layout.gnet_layout_ar_video_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutArVideoViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming the first
        // view not found; if the comment button is found but the container is not, the message
        // reports the container's resource name.
        missingId: {
            id = R_2.id.gnet_ar_view_comment_btn;
            ShadowLayout gnetArViewCommentBtn = ViewBindings.findChildViewById(rootView, id);
            if (gnetArViewCommentBtn == null) {
                break missingId;
            }

            id = R_2.id.gnet_ar_view_container;
            VideoAnnotationContainer gnetArViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (gnetArViewContainer == null) {
                break missingId;
            }

            id = R_2.id.gnet_commet_status_img;
            ImageView gnetCommetStatusImg = ViewBindings.findChildViewById(rootView, id);
            if (gnetCommetStatusImg == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; a root of any other type fails this cast with
            // ClassCastException instead of the missing-view error.
            return new GnetLayoutArVideoViewBinding((ConstraintLayout) rootView,
                    gnetArViewCommentBtn, gnetArViewContainer, gnetCommetStatusImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
