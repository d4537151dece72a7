/*
 * Wraps the inflated Bluetooth permission confirm dialog in one object with a typed field per
 * view: a RelativeLayout root, a LinearLayout container, a CheckBox, and cancel and confirm
 * TextViews. Both inflate overloads end in bind. It looks each child up by id and either returns
 * an instance with every field set or throws naming the first id it could not find, so callers
 * never get a partly filled binding.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogBluetoothPermissionConfirmBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it typed as RelativeLayout so callers need no
     * cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout gnetBluetoothCheckContainer;

    @NonNull
    public final CheckBox gnetBluetoothCheckbox;

    @NonNull
    public final TextView gnetBluetoothTvCancel;

    @NonNull
    public final TextView gnetBluetoothTvConfirm;

    /**
     * Private, so bind is the only caller; bind passes each view only after its null check, which
     * is what backs the NonNull markers on the public fields.
     */
    private GnetDialogBluetoothPermissionConfirmBinding(@NonNull RelativeLayout rootView,
                                                        @NonNull LinearLayout gnetBluetoothCheckContainer, @NonNull CheckBox gnetBluetoothCheckbox,
                                                        @NonNull TextView gnetBluetoothTvCancel, @NonNull TextView gnetBluetoothTvConfirm) {
        this.rootView = rootView;
        this.gnetBluetoothCheckContainer = gnetBluetoothCheckContainer;
        this.gnetBluetoothCheckbox = gnetBluetoothCheckbox;
        this.gnetBluetoothTvCancel = gnetBluetoothTvCancel;
        this.gnetBluetoothTvConfirm = gnetBluetoothTvConfirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetDialogBluetoothPermissionConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetDialogBluetoothPermissionConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can build layout params for the root. Attaching
        // is left false here and done by addView below, so bind receives the inflated root and not
        // the parent.
        View root = inflater.inflate(R_2.layout.gnet_dialog_bluetooth_permission_confirm, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetDialogBluetoothPermissionConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id holding the one that
        // failed. findChildViewById searches only the root's descendants, and when several views
        // are absent the first in this order is the one reported.
        missingId: {
            id = R_2.id.gnet_bluetooth_check_container;
            LinearLayout gnetBluetoothCheckContainer = ViewBindings.findChildViewById(rootView, id);
            if (gnetBluetoothCheckContainer == null) {
                break missingId;
            }

            id = R_2.id.gnet_bluetooth_checkbox;
            CheckBox gnetBluetoothCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (gnetBluetoothCheckbox == null) {
                break missingId;
            }

            id = R_2.id.gnet_bluetooth_tv_cancel;
            TextView gnetBluetoothTvCancel = ViewBindings.findChildViewById(rootView, id);
            if (gnetBluetoothTvCancel == null) {
                break missingId;
            }

            id = R_2.id.gnet_bluetooth_tv_confirm;
            TextView gnetBluetoothTvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (gnetBluetoothTvConfirm == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed, so a root that is not a
            // RelativeLayout throws ClassCastException rather than the missing-view exception.
            return new GnetDialogBluetoothPermissionConfirmBinding((RelativeLayout) rootView,
                    gnetBluetoothCheckContainer, gnetBluetoothCheckbox, gnetBluetoothTvCancel,
                    gnetBluetoothTvConfirm);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message, and throws Resources.NotFoundException if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
