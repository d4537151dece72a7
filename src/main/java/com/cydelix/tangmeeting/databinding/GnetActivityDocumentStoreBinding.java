/*
 * Binds the document-store layout, R_2.layout.gnet_activity_document_store, to typed fields:
 * thirteen required child views and one optional one, gnetDocOperationLayout. inflate builds the
 * tree and calls bind, which resolves the required views by id in order and throws on the first
 * one absent. The optional view is looked up without any check and may be null. Callers therefore
 * get a binding whose fields are all non-null except that one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.layout.refresh.layout.GNetRefreshLayout;
import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityDocumentStoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView docAdd;

    @NonNull
    public final ConstraintLayout docAddLayout;

    @NonNull
    public final ConstraintLayout docContentLayout;

    @NonNull
    public final ConstraintLayout docEmptyLayout;

    @NonNull
    public final ImageView docFilter;

    @NonNull
    public final RecyclerView docRv;

    @NonNull
    public final GNetRefreshLayout documetSwipeRefresh;

    @NonNull
    public final ImageView gnetDocClose;

    /**
     * The only field that may be null: bind stores whatever its lookup returns, so code touching
     * it must check for null first.
     */
    @Nullable
    public final RelativeLayout gnetDocOperationLayout;

    @NonNull
    public final StatusBarView gnetDocStatusBar;

    @NonNull
    public final ConstraintLayout gnetDocTitleBar;

    @NonNull
    public final TextView gnetTvWifiCheckTitle;

    @NonNull
    public final ImageView imgDocEmpty;

    @NonNull
    public final TextView textDocEmpty;

    /**
     * Takes the views positionally, in the same order bind passes them. gnetDocOperationLayout is
     * the one argument allowed to be null.
     */
    private GnetActivityDocumentStoreBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView docAdd, @NonNull ConstraintLayout docAddLayout,
            @NonNull ConstraintLayout docContentLayout, @NonNull ConstraintLayout docEmptyLayout,
            @NonNull ImageView docFilter, @NonNull RecyclerView docRv,
            @NonNull GNetRefreshLayout documetSwipeRefresh, @NonNull ImageView gnetDocClose,
            @Nullable RelativeLayout gnetDocOperationLayout,
            @NonNull StatusBarView gnetDocStatusBar, @NonNull ConstraintLayout gnetDocTitleBar,
            @NonNull TextView gnetTvWifiCheckTitle, @NonNull ImageView imgDocEmpty,
            @NonNull TextView textDocEmpty) {
        this.rootView = rootView;
        this.docAdd = docAdd;
        this.docAddLayout = docAddLayout;
        this.docContentLayout = docContentLayout;
        this.docEmptyLayout = docEmptyLayout;
        this.docFilter = docFilter;
        this.docRv = docRv;
        this.documetSwipeRefresh = documetSwipeRefresh;
        this.gnetDocClose = gnetDocClose;
        this.gnetDocOperationLayout = gnetDocOperationLayout;
        this.gnetDocStatusBar = gnetDocStatusBar;
        this.gnetDocTitleBar = gnetDocTitleBar;
        this.gnetTvWifiCheckTitle = gnetTvWifiCheckTitle;
        this.imgDocEmpty = imgDocEmpty;
        this.textDocEmpty = textDocEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetActivityDocumentStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience for a tree with no parent and no attachment, the same as passing null and
        // false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetActivityDocumentStoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the call returns the layout root itself, which bind
        // needs, even when attachToParent is true.
        View root = inflater.inflate(R_2.layout.gnet_activity_document_store, parent, false);
        // Requires parent to be non-null when true. The view is added only after inflation
        // finishes.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetActivityDocumentStoreBinding bind(@NonNull View rootView) {
        // Reassigned before each required lookup so that, when the block is left early, it
        // identifies the missing view.
        int id;
        // Breaking out of this block skips the constructor and falls through to the throw.
        // Required views are checked in order, and the first missing one ends the search.
        missingId: {
            id = R_2.id.doc_add;
            TextView docAdd = ViewBindings.findChildViewById(rootView, id);
            if (docAdd == null) {
                break missingId;
            }

            id = R_2.id.doc_add_layout;
            ConstraintLayout docAddLayout = ViewBindings.findChildViewById(rootView, id);
            if (docAddLayout == null) {
                break missingId;
            }

            id = R_2.id.doc_content_layout;
            ConstraintLayout docContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (docContentLayout == null) {
                break missingId;
            }

            id = R_2.id.doc_empty_layout;
            ConstraintLayout docEmptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (docEmptyLayout == null) {
                break missingId;
            }

            id = R_2.id.doc_filter;
            ImageView docFilter = ViewBindings.findChildViewById(rootView, id);
            if (docFilter == null) {
                break missingId;
            }

            id = R_2.id.doc_rv;
            // docRv is a plain RecyclerView here. A view at doc_rv of another type would fail the
            // assignment with a ClassCastException instead of taking the missing-view path.
            RecyclerView docRv = ViewBindings.findChildViewById(rootView, id);
            if (docRv == null) {
                break missingId;
            }

            id = R_2.id.documet_swipe_refresh;
            GNetRefreshLayout documetSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (documetSwipeRefresh == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_close;
            ImageView gnetDocClose = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocClose == null) {
                break missingId;
            }

            // Optional view: absent in some layout variants
            RelativeLayout gnetDocOperationLayout = ViewBindings.findChildViewById(rootView,
                    R_2.id.gnet_doc_operation_layout);

            // The optional lookup above leaves id untouched and never breaks. A layout without
            // gnet_doc_operation_layout therefore binds normally, and a failure here still reports
            // gnet_doc_status_bar.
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

            id = R_2.id.gnetTvWifiCheckTitle;
            TextView gnetTvWifiCheckTitle = ViewBindings.findChildViewById(rootView, id);
            if (gnetTvWifiCheckTitle == null) {
                break missingId;
            }

            id = R_2.id.img_doc_empty;
            ImageView imgDocEmpty = ViewBindings.findChildViewById(rootView, id);
            if (imgDocEmpty == null) {
                break missingId;
            }

            id = R_2.id.text_doc_empty;
            TextView textDocEmpty = ViewBindings.findChildViewById(rootView, id);
            if (textDocEmpty == null) {
                break missingId;
            }

            // Getting here means all thirteen required views were found. The root must also be a
            // ConstraintLayout for the cast to succeed.
            return new GnetActivityDocumentStoreBinding((ConstraintLayout) rootView, docAdd,
                    docAddLayout, docContentLayout, docEmptyLayout, docFilter, docRv,
                    documetSwipeRefresh, gnetDocClose, gnetDocOperationLayout, gnetDocStatusBar,
                    gnetDocTitleBar, gnetTvWifiCheckTitle, imgDocEmpty, textDocEmpty);
        }
        // For example, a layout lacking img_doc_empty yields 'Missing required view with ID:
        // <package>:id/img_doc_empty'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
