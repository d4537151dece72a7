/*
 * Wraps the document-preview layout, R_2.layout.gnet_activity_document_preview, in an object with
 * typed fields for its five child views. Both inflate overloads end in bind, which finds each view
 * by id under the root and builds an instance only when all five are present, and throws
 * otherwise. Every field of an existing instance is therefore non-null.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityDocumentPreviewBinding implements ViewBinding {
    /**
     * Read through getRoot, and its type requires the layout's top element to be a
     * ConstraintLayout, as the cast in bind shows.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView gnetDocClose;

    @NonNull
    public final StatusBarView gnetDocStatusBar;

    @NonNull
    public final TextView gnetDocTitle;

    @NonNull
    public final ConstraintLayout gnetDocTitleBar;

    @NonNull
    public final WebView gnetDocWebview;

    private GnetActivityDocumentPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView gnetDocClose, @NonNull StatusBarView gnetDocStatusBar,
            @NonNull TextView gnetDocTitle, @NonNull ConstraintLayout gnetDocTitleBar,
            @NonNull WebView gnetDocWebview) {
        this.rootView = rootView;
        this.gnetDocClose = gnetDocClose;
        this.gnetDocStatusBar = gnetDocStatusBar;
        this.gnetDocTitle = gnetDocTitle;
        this.gnetDocTitleBar = gnetDocTitleBar;
        this.gnetDocWebview = gnetDocWebview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GnetActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GnetActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root, which
        // is the view bind needs. The parent still supplies layout params, and attaching is done
        // by hand below.
        View root = inflater.inflate(R_2.layout.gnet_activity_document_preview, parent, false);
        // A true flag requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GnetActivityDocumentPreviewBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a lookup fails it still names the view that was missing.
        int id;
        // Each failed lookup breaks out of this block to the throw after it. Checks stop at the
        // first missing view, so a layout lacking both the title and the web view reports only
        // gnet_doc_title.
        missingId: {
            id = R_2.id.gnet_doc_close;
            ImageView gnetDocClose = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocClose == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_status_bar;
            StatusBarView gnetDocStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocStatusBar == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_title;
            TextView gnetDocTitle = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocTitle == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_title_bar;
            ConstraintLayout gnetDocTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocTitleBar == null) {
                break missingId;
            }

            id = R_2.id.gnet_doc_webview;
            WebView gnetDocWebview = ViewBindings.findChildViewById(rootView, id);
            if (gnetDocWebview == null) {
                break missingId;
            }

            return new GnetActivityDocumentPreviewBinding((ConstraintLayout) rootView,
                    gnetDocClose, gnetDocStatusBar, gnetDocTitle, gnetDocTitleBar, gnetDocWebview);
        }
        // getResourceName expands the int id into a package:type/entry name, giving a message such
        // as 'Missing required view with ID: <package>:id/gnet_doc_close'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
