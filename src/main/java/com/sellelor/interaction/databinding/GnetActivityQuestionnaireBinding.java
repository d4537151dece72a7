/*
 * Binds the gnet_activity_questionnaire layout, a ConstraintLayout root that holds a navigation
 * image and a navigation title. inflate builds the tree and hands it to bind. bind looks up the
 * two children in order, reuses the root as questionnaireLayout, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetActivityQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView navigationImg;

  @NonNull
  public final TextView navigationTitle;

  /**
   * Refers to the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout questionnaireLayout;

  private GnetActivityQuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView navigationImg, @NonNull TextView navigationTitle,
      @NonNull ConstraintLayout questionnaireLayout) {
    this.rootView = rootView;
    this.navigationImg = navigationImg;
    this.navigationTitle = navigationTitle;
    this.questionnaireLayout = questionnaireLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityQuestionnaireBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out and reports its id.
    int id;
    missingId: {
      id = R_2.id.navigation_img;
      // findChildViewById is generic, so the result is cast to AppCompatImageView at this
      // assignment. A view with this id but of another type raises ClassCastException rather than
      // giving null.
      AppCompatImageView navigationImg = ViewBindings.findChildViewById(rootView, id);
      if (navigationImg == null) {
        break missingId;
      }

      id = R_2.id.navigation_title;
      TextView navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      ConstraintLayout questionnaireLayout = (ConstraintLayout) rootView;

      return new GnetActivityQuestionnaireBinding((ConstraintLayout) rootView, navigationImg,
          navigationTitle, questionnaireLayout);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns that int into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
