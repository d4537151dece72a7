/*
 * Binds the document-selection layout, R_2.layout.gnet_activity_document_select, to an object
 * holding the root and nineteen required child views, including library widget types such as
 * SwitchButton, GNetRefreshLayout and SwipeMenuRecyclerView. inflate creates the tree and defers
 * to bind, which resolves the views by id in a fixed order. bind constructs the binding only once
 * all nineteen are found, and a single missing view aborts the whole bind with an exception naming
 * it. Every field is final and set once in the private constructor, so an instance never changes
 * which views it holds.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.layout.refresh.layout.GNetRefreshLayout;
import com.sellelor.common.widget.view.StatusBarView;
import com.sellelor.common.widget.view.SwitchButton;
import com.sellelor.common.widget.view.swipe.SwipeMenuRecyclerView;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityDocumentSelectBinding implements ViewBinding {
    /**
     * Kept private so the root is read through getRoot, whose ConstraintLayout return type matches
     * the cast in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnDocAdd;

    @NonNull
    public final ImageView docCloud;

    @NonNull
    public final ConstraintLayout docPowerLayout;

    @NonNull
    public final SwitchButton docPowerSwitch;

    @NonNull
    public final GNetRefreshLayout documetSwipeRefresh;

    @NonNull
    public final TextView gnetDocBtnShare;

    @NonNull
    public final ImageView gnetDocClose;

    @NonNull
    public final ConstraintLayout gnetDocListLayout;

    @NonNull
    public final RelativeLayout gnetDocOperationLayout;

    @NonNull
    public final ConstraintLayout gnetDocSelectEmpty;

    @NonNull
    public final ImageView gnetDocSelectEmptyImg;

    @NonNull
    public final TextView gnetDocSelectEmptyText;

    @NonNull
    public final SwipeMenuRecyclerView gnetDocSelectRv;

    @NonNull
    public final StatusBarView gnetDocStatusBar;

    @NonNull
    public final ConstraintLayout gnetDocTitleBar;

    @NonNull
    public final ConstraintLayout gnetList;

    @NonNull
    public final TextView gnetTvWifiCheckTitle;

    @NonNull
    public final ImageView tipImg;

    @NonNull
    public final TextView tipText;

    /**
     * Parameters are positional and several share a type, for example six ConstraintLayout
     * parameters counting the root. A reordering in the call from bind would still compile but
     * would wire views to the wrong fields.
     */
    private GnetActivityDocumentSelectBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnDocAdd, @NonNull ImageView docCloud,
            @NonNull ConstraintLayout docPowerLayout, @NonNull SwitchButton docPowerSwitch,
            @NonNull GNetRefreshLayout documetSwipeRefresh, @NonNull TextView gnetDocBtnShare,
            @NonNull ImageView gnetDocClose, @NonNull ConstraintLayout gnetDocListLayout,
            @NonNull RelativeLayout gnetDocOperationLayout,
            @NonNull ConstraintLayout gnetDocSelectEmpty, @NonNull ImageView gnetDocSelectEmptyImg,
            @NonNull TextView gnetDocSelectEmptyText, @NonNull SwipeMenuRecyclerView gnetDocSelectRv,
            @NonNull StatusBarView gnetDocStatusBar, @NonNull ConstraintLayout gnetDocTitleBar,
            @NonNull ConstraintLayout gnetList, @NonNull TextView gnetTvWifiCheckTitle,
            @NonNull ImageView tipImg, @NonNull TextView tipText) {
        this.rootView = rootView;
        this.btnDocAdd = btnDocAdd;
        this.docCloud = docCloud;
        this.docPowerLayout = docPowerLayout;
        this.docPowerSwitch = docPowerSwitch;
        this.documetSwipeRefresh = documetSwipeRefresh;
        this.gnetDocBtnShare = gnetDocBtnShare;
        this.gnetDocClose = gnetDocClose;
        this.gnetDocListLayout = gnetDocListLayout;
        this.gnetDocOperationLayout = gnetDocOperationLayout;
        this.gnetDocSelectEmpty = gnetDocSelectEmpty;
        this.gnetDocSelectEmptyImg = gnetDocSelectEmptyImg;
        this.gnetDocSelectEmptyText = gnetDocSelectEmptyText;
        this.gnetDocSelectRv = gnetDocSelectRv;
        this.gnetDocStatusBar = gnetDocStatusBar;
        this.gnetDocTitleBar = gnetDocTitleBar;
        this.gnetList = gnetList;
        this.gnetTvWifiCheckTitle = gnetTvWifiCheckTitle;
        this.tipImg = tipImg;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, so inflate callers display or add this
        // view rather than the parent.
        return rootView;
    }

    @NonNull
    public static GnetActivityDocumentSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with no parent, layout attributes on the root element are not
        // converted into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetActivityDocumentSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's root rather than the parent, which
        // is what bind expects. Attaching then happens separately below.
        View root = inflater.inflate(R_2.layout.gnet_activity_document_select, parent, false);
        // Only valid with a non-null parent, because addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetActivityDocumentSelectBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, on failure, it still holds the id that could not be
        // found.
        int id;
        // Nineteen lookups run in the order the fields are declared, and the first null result
        // breaks to the throw after this block, leaving later ids unchecked. For example, if
        // doc_power_switch and tip_text are both missing, only doc_power_switch is reported.
        missingId: {
            id = R_2.id.btn_doc_add;
            TextView btnDocAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnDocAdd == null) {
                break missingId;
            }

            id = R_2.id.doc_cloud;
            ImageView docCloud = ViewBindings.findChildViewById(rootView, id);
            if (docCloud == null) {
                break missingId;
            }

            id = R_2.id.doc_power_layout;
            ConstraintLayout docPowerLayout = ViewBindings.findChildViewById(rootView, id);
            if (docPowerLayout == null) {
                break missingId;
            }

            id = R_2.id.doc_power_switch;
            // If the view at this id exists but is not a SwitchButton, the assignment fails with a
            // ClassCastException instead of taking the missing-view path. The same holds for every
            // typed lookup here.
            SwitchButton docPowerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (docPowerSwitch == null) {
                break missingId;
            }

            id = R_2.id.documet_swipe_refresh;
            GNetRefreshLayout documetSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (documetSwipeRefresh == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_btn_share;
            TextView gnetDocBtnShare = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocBtnShare == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_close;
            ImageView gnetDocClose = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocClose == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_list_layout;
            ConstraintLayout gnetDocListLayout = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocListLayout == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_operation_layout;
            RelativeLayout gnetDocOperationLayout = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocOperationLayout == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_select_empty;
            ConstraintLayout gnetDocSelectEmpty = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocSelectEmpty == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_select_empty_img;
            ImageView gnetDocSelectEmptyImg = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocSelectEmptyImg == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_select_empty_text;
            TextView gnetDocSelectEmptyText = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocSelectEmptyText == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_select_rv;
            SwipeMenuRecyclerView gnetDocSelectRv = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocSelectRv == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_status_bar;
            StatusBarView gnetDocStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocStatusBar == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_title_bar;
            ConstraintLayout gnetDocTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocTitleBar == null) {
                break missingId;
            }

            // The id has a trailing underscore, gnet_list_, unlike the field name it fills.
            id = R_2.id.gnet_list_;
            ConstraintLayout gnetList = ViewBindings.findChildViewById(rootView, id);
            if (gnetList == null) {
                break missingId;
            }

            // This id is camel-cased, unlike the others, and is looked up under that exact name.
            id = R_2.id.gnetTvWifiCheckTitle;
            TextView gnetTvWifiCheckTitle = ViewBindings.findChildViewById(rootView, id);
            if (gnetTvWifiCheckTitle == null) {
                break missingId;
            }

            id = R_2.id.tip_img;
            ImageView tipImg = ViewBindings.findChildViewById(rootView, id);
            if (tipImg == null) {
                break missingId;
            }

            id = R_2.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. The cast further requires the
            // inflated root itself to be a ConstraintLayout.
            return new GnetActivityDocumentSelectBinding((ConstraintLayout) rootView, btnDocAdd,
                    docCloud, docPowerLayout, docPowerSwitch, documetSwipeRefresh,
                    gnetDocBtnShare, gnetDocClose, gnetDocListLayout, gnetDocOperationLayout,
                    gnetDocSelectEmpty, gnetDocSelectEmptyImg, gnetDocSelectEmptyText,
                    gnetDocSelectRv, gnetDocStatusBar, gnetDocTitleBar, gnetList, gnetTvWifiCheckTitle,
                    tipImg, tipText);
        }
        // Turns the failed int id into its full resource name, for example
        // '<package>:id/tip_text', so the exception text says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
