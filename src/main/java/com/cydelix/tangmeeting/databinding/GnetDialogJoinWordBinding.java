/*
 * Keeps the join-word dialog's ConstraintLayout root and five of its views: a title, the input
 * field, a hint, and the OK and cancel texts. Only the three-argument inflate exists, so a caller
 * with no parent passes null and false; inflate then hands the root to bind, which resolves all
 * five ids before constructing.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cydelix.tangmeeting.R;

/** View binding of gnet_dialog_join_word.xml (the join word dialog). */
public final class GnetDialogJoinWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetJoinWordTitle;

  @NonNull
  public final EditText gnetJoinWordEt;

  @NonNull
  public final TextView gnetJoinWordHint;

  @NonNull
  public final TextView gnetJoinWordOk;

  @NonNull
  public final TextView gnetJoinWordCancel;

  private GnetDialogJoinWordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView gnetJoinWordTitle, @NonNull EditText gnetJoinWordEt, @NonNull TextView gnetJoinWordHint, @NonNull TextView gnetJoinWordOk, @NonNull TextView gnetJoinWordCancel) {
    this.rootView = rootView;
    this.gnetJoinWordTitle = gnetJoinWordTitle;
    this.gnetJoinWordEt = gnetJoinWordEt;
    this.gnetJoinWordHint = gnetJoinWordHint;
    this.gnetJoinWordOk = gnetJoinWordOk;
    this.gnetJoinWordCancel = gnetJoinWordCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogJoinWordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached, then adds the root by hand; with attachToParent true the parent must
    // not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gnet_dialog_join_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogJoinWordBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so when one fails the break leaves id naming that view
    // for the message below; a missing gnetJoinWordHint, for example, ends the search before
    // gnetJoinWordOk and gnetJoinWordCancel are looked up.
    int id;
    missingId: {
      id = R.id.gnetJoinWordTitle;
      TextView gnetJoinWordTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinWordTitle == null) {
        break missingId;
      }
      id = R.id.gnetJoinWordEt;
      // Typed EditText: a view with this id of another class throws ClassCastException on
      // assignment, not later at use.
      EditText gnetJoinWordEt = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinWordEt == null) {
        break missingId;
      }
      id = R.id.gnetJoinWordHint;
      TextView gnetJoinWordHint = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinWordHint == null) {
        break missingId;
      }
      id = R.id.gnetJoinWordOk;
      TextView gnetJoinWordOk = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinWordOk == null) {
        break missingId;
      }
      id = R.id.gnetJoinWordCancel;
      TextView gnetJoinWordCancel = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinWordCancel == null) {
        break missingId;
      }
      // The cast requires a ConstraintLayout root and is reached only when all five lookups
      // succeeded.
      return new GnetDialogJoinWordBinding((ConstraintLayout) rootView, gnetJoinWordTitle, gnetJoinWordEt, gnetJoinWordHint, gnetJoinWordOk, gnetJoinWordCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
