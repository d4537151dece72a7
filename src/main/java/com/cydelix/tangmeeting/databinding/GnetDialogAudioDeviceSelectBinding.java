/*
 * Binds the audio device selection dialog: a title TextView and a RecyclerView under a
 * LinearLayout root. inflate builds the tree from the layout and passes the root to bind. bind
 * looks up the list and then the title, and returns a binding holding them. If either is absent,
 * it throws, naming that id. The root also serves as audioDeviceDialogContent.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogAudioDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind assigns it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final LinearLayout audioDeviceDialogContent;

  @NonNull
  public final RecyclerView recyclerAudioDevice;

  @NonNull
  public final TextView tvTitle;

  private GnetDialogAudioDeviceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioDeviceDialogContent,
      @NonNull RecyclerView recyclerAudioDevice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.audioDeviceDialogContent = audioDeviceDialogContent;
    this.recyclerAudioDevice = recyclerAudioDevice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogAudioDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogAudioDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching keeps the layout params from the XML. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R_2.layout.gnet_dialog_audio_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogAudioDeviceSelectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before id is ever assigned. Java still compiles the throw below because no
      // break can reach it until a lookup has set id.
      LinearLayout audioDeviceDialogContent = (LinearLayout) rootView;

      // If the RecyclerView is missing, the break leaves id equal to recycler_audio_device, and
      // that id is the one reported.
      id = R_2.id.recycler_audio_device;
      RecyclerView recyclerAudioDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAudioDevice == null) {
        break missingId;
      }

      id = R_2.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when both lookups found views.
      return new GnetDialogAudioDeviceSelectBinding((LinearLayout) rootView,
          audioDeviceDialogContent, recyclerAudioDevice, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
