/*
 * Holds direct references to the views of the gnet_activity_document_test layout, so callers can
 * skip repeated id lookups. Either inflate overload inflates that layout and hands the root to
 * bind. bind can also be used alone on a view that already holds this layout. It resolves each of
 * the seven children by id, in order, and only then calls the private constructor. If any child is
 * missing, no binding is returned and bind throws, naming the first id it could not find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.document.view.DocumentWebView;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityDocumentTestBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the declared return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetDocClose;

  @NonNull
  public final CardView gnetDocLoad;

  @NonNull
  public final StatusBarView gnetDocStatusBar;

  @NonNull
  public final ConstraintLayout gnetDocTitleBar;

  @NonNull
  public final EditText gnetDocUrlInput;

  @NonNull
  public final DocumentWebView gnetDocWebview;

  @NonNull
  public final TextView gnetTvWifiCheckTitle;

  /**
   * Private, so the only way to get an instance is bind. Arguments are stored as given with no
   * checks, because bind has already rejected every null.
   */
  private GnetActivityDocumentTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gnetDocClose, @NonNull CardView gnetDocLoad,
      @NonNull StatusBarView gnetDocStatusBar, @NonNull ConstraintLayout gnetDocTitleBar,
      @NonNull EditText gnetDocUrlInput, @NonNull DocumentWebView gnetDocWebview,
      @NonNull TextView gnetTvWifiCheckTitle) {
    this.rootView = rootView;
    this.gnetDocClose = gnetDocClose;
    this.gnetDocLoad = gnetDocLoad;
    this.gnetDocStatusBar = gnetDocStatusBar;
    this.gnetDocTitleBar = gnetDocTitleBar;
    this.gnetDocUrlInput = gnetDocUrlInput;
    this.gnetDocWebview = gnetDocWebview;
    this.gnetTvWifiCheckTitle = gnetTvWifiCheckTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityDocumentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityDocumentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attachToRoot stays false. With
    // true, inflate would return the parent instead of the layout root, and bind would then cast
    // and search the wrong view.
    View root = inflater.inflate(AppResources.layout.gnet_activity_document_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityDocumentTestBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing required view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw with id still holding the failed view's id. Lookups run top to bottom, so only the
    // first missing view is reported and later ones are never checked.
    missingId: {
      id = AppResources.id.gnet_doc_close;
      TextView gnetDocClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetDocClose == null) {
        break missingId;
      }

      id = AppResources.id.gnet_doc_load;
      CardView gnetDocLoad = ViewBindings.findChildViewById(rootView, id);
      if (gnetDocLoad == null) {
        break missingId;
      }

      id = AppResources.id.gnet_doc_status_bar;
      StatusBarView gnetDocStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetDocStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.gnet_doc_title_bar;
      ConstraintLayout gnetDocTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetDocTitleBar == null) {
        break missingId;
      }

      id = AppResources.id.gnet_doc_url_input;
      EditText gnetDocUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (gnetDocUrlInput == null) {
        break missingId;
      }

      id = AppResources.id.gnet_doc_webview;
      DocumentWebView gnetDocWebview = ViewBindings.findChildViewById(rootView, id);
      if (gnetDocWebview == null) {
        break missingId;
      }

      id = AppResources.id.gnetTvWifiCheckTitle;
      TextView gnetTvWifiCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException instead of the missing-view message.
      return new GnetActivityDocumentTestBinding((ConstraintLayout) rootView, gnetDocClose,
          gnetDocLoad, gnetDocStatusBar, gnetDocTitleBar, gnetDocUrlInput, gnetDocWebview,
          gnetTvWifiCheckTitle);
    }
    // For example, if gnet_doc_close is found but gnet_doc_load is not, id holds gnet_doc_load and
    // the message ends with the package name followed by :id/gnet_doc_load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
