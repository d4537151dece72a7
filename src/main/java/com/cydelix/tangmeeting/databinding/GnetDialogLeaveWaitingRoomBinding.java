/*
 * Gives typed access to the views of the leave-waiting-room dialog layout, whose root is a
 * LinearLayout. Either inflate overload builds the view tree and hands it to bind. bind looks up
 * each required child by id in a fixed order and returns an instance only when all of them are
 * found. A missing child ends the search with a NullPointerException that names that child's id.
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

public final class GnetDialogLeaveWaitingRoomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View gnetCancelDrawable;

    @NonNull
    public final TextView gnetLeaveMeetingDialogLeftBtn;

    /**
     * Same object as rootView, because bind assigns the cast root to both fields.
     */
    @NonNull
    public final LinearLayout gnetLeaveWaitingRoomDialogContent;

    @NonNull
    public final TextView gnetVoiceChoiceTitle;

    private GnetDialogLeaveWaitingRoomBinding(@NonNull LinearLayout rootView, @NonNull View gnetCancelDrawable,
            @NonNull TextView gnetLeaveMeetingDialogLeftBtn, @NonNull LinearLayout gnetLeaveWaitingRoomDialogContent,
            @NonNull TextView gnetVoiceChoiceTitle) {
        this.rootView = rootView;
        this.gnetCancelDrawable = gnetCancelDrawable;
        this.gnetLeaveMeetingDialogLeftBtn = gnetLeaveMeetingDialogLeftBtn;
        this.gnetLeaveWaitingRoomDialogContent = gnetLeaveWaitingRoomDialogContent;
        this.gnetVoiceChoiceTitle = gnetVoiceChoiceTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetDialogLeaveWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetDialogLeaveWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for it, but attachment is
        // left to addView. That way the value handed to bind is always the inflated root and never
        // the parent. attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R_2.layout.gnet_dialog_leave_waiting_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetDialogLeaveWaitingRoomBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block and skips the return. id always
        // holds the last id tried, so the message below names the first child that was not found.
        missingId: {
            id = R_2.id.gnet_cancel_drawable;
            View gnetCancelDrawable = ViewBindings.findChildViewById(rootView, id);
            if (gnetCancelDrawable == null) {
                break missingId;
            }

            id = R_2.id.gnet_leave_meeting_dialog_left_btn;
            TextView gnetLeaveMeetingDialogLeftBtn = ViewBindings.findChildViewById(rootView, id);
            if (gnetLeaveMeetingDialogLeftBtn == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root cannot be found by id.
            // It is cast instead, which requires the layout's root to be a LinearLayout.
            LinearLayout gnetLeaveWaitingRoomDialogContent = (LinearLayout) rootView;

            id = R_2.id.gnetVoiceChoiceTitle;
            TextView gnetVoiceChoiceTitle = ViewBindings.findChildViewById(rootView, id);
            if (gnetVoiceChoiceTitle == null) {
                break missingId;
            }

            return new GnetDialogLeaveWaitingRoomBinding((LinearLayout) rootView,
                    gnetCancelDrawable, gnetLeaveMeetingDialogLeftBtn, gnetLeaveWaitingRoomDialogContent,
                    gnetVoiceChoiceTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
