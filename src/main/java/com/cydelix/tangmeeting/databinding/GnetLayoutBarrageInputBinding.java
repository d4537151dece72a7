/*
 * Wraps the gnet_layout_barrage_input layout as one object: a RelativeLayout root that also serves
 * as gnetInputTopLayout, plus an EditText and a send TextView inside it. inflate creates the root
 * and passes it to bind, which takes the top layout from the root itself and searches only for the
 * two children by id. A missing child raises NullPointerException naming its id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutBarrageInputBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the same object as rootView, because bind takes it from the root instead of searching
     * for it.
     */
    @NonNull
    public final RelativeLayout gnetInputTopLayout;

    @NonNull
    public final EditText gnetKeyboardEdit;

    @NonNull
    public final TextView gnetKeyboardSend;

    private GnetLayoutBarrageInputBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout gnetInputTopLayout,
            @NonNull EditText gnetKeyboardEdit,
            @NonNull TextView gnetKeyboardSend) {
        this.rootView = rootView;
        this.gnetInputTopLayout = gnetInputTopLayout;
        this.gnetKeyboardEdit = gnetKeyboardEdit;
        this.gnetKeyboardSend = gnetKeyboardSend;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetLayoutBarrageInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetLayoutBarrageInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout params here; the explicit addView below does any
        // attaching, so bind always sees the RelativeLayout root.
        View root = inflater.inflate(R_2.layout.gnet_layout_barrage_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetLayoutBarrageInputBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The root is cast directly instead of searched for, so this step can fail only with
            // ClassCastException, never with a missing-view break, and id is not set for it.
            RelativeLayout gnetInputTopLayout = (RelativeLayout) rootView;

            // The first id that can end up in the message is gnet_keyboard_edit; if the EditText
            // is present but the send view is not, the message names gnet_keyboard_send.
            id = R_2.id.gnet_keyboard_edit;
            EditText gnetKeyboardEdit = ViewBindings.findChildViewById(rootView, id);
            if (gnetKeyboardEdit == null) {
                break missingId;
            }

            id = R_2.id.gnet_keyboard_send;
            TextView gnetKeyboardSend = ViewBindings.findChildViewById(rootView, id);
            if (gnetKeyboardSend == null) {
                break missingId;
            }

            return new GnetLayoutBarrageInputBinding((RelativeLayout) rootView, gnetInputTopLayout,
                    gnetKeyboardEdit, gnetKeyboardSend);
        }
        // Reached only by a break, so id is always one of the two searched child ids at this
        // point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
