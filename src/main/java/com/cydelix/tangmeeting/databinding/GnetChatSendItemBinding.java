/*
 * Holds typed references to the children of the gnet_chat_send_item layout: the same twelve view
 * fields as the receive item binding, plus a nested binding for msg_packet_layout. That nested
 * binding is a GnetChatReceivePacketBinding, so the send layout's packet child must have the same
 * packet, packet_status and wishing children. The inflate overloads feed the tree to bind, which
 * checks children in field order and delegates the packet subtree. Any missing child throws a
 * NullPointerException naming it, so a returned instance is fully populated.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.chat.view.CommonDateLineText;
import com.cydelix.chat.view.SendingProgressView;
import com.cydelix.components.UserAvatarLayout;
import com.cydelix.tangmeeting.AppResources;

public final class GnetChatSendItemBinding implements ViewBinding {
  /**
   * The object getRoot returns; bind casts the view it receives to ConstraintLayout before storing
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatFromNameTv;

  @NonNull
  public final TextView chatFromTimeTv;

  @NonNull
  public final TextView chatMsgContentTv;

  @NonNull
  public final TextView chatPublicOrPrivate;

  @NonNull
  public final UserAvatarLayout chatUserAvatar;

  @NonNull
  public final CommonDateLineText commonTimeLineView;

  @NonNull
  public final Guideline gl;

  /**
   * A ConstraintLayout Group helper; its visibility is applied to every view it references, so
   * callers can toggle several image views through this one field.
   */
  @NonNull
  public final Group gnetGroupChatMsgImage;

  @NonNull
  public final AppCompatImageView gnetIvChatImageFail;

  @NonNull
  public final ImageFilterView gnetIvChatMsgContent;

  @NonNull
  public final SendingProgressView gnetProgressBarChatMsg;

  @NonNull
  public final AppCompatImageView ivLeftIcon;

  /**
   * Typed as GnetChatReceivePacketBinding, so its fields come from that class's bind applied to
   * the msg_packet_layout child.
   */
  @NonNull
  public final GnetChatReceivePacketBinding msgPacketLayout;

  /**
   * Private; bind calls it only once every argument is known to be non-null.
   */
  private GnetChatSendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatFromNameTv, @NonNull TextView chatFromTimeTv,
      @NonNull TextView chatMsgContentTv, @NonNull TextView chatPublicOrPrivate,
      @NonNull UserAvatarLayout chatUserAvatar, @NonNull CommonDateLineText commonTimeLineView,
      @NonNull Guideline gl, @NonNull Group gnetGroupChatMsgImage,
      @NonNull AppCompatImageView gnetIvChatImageFail, @NonNull ImageFilterView gnetIvChatMsgContent,
      @NonNull SendingProgressView gnetProgressBarChatMsg, @NonNull AppCompatImageView ivLeftIcon,
      @NonNull GnetChatReceivePacketBinding msgPacketLayout) {
    this.rootView = rootView;
    this.chatFromNameTv = chatFromNameTv;
    this.chatFromTimeTv = chatFromTimeTv;
    this.chatMsgContentTv = chatMsgContentTv;
    this.chatPublicOrPrivate = chatPublicOrPrivate;
    this.chatUserAvatar = chatUserAvatar;
    this.commonTimeLineView = commonTimeLineView;
    this.gl = gl;
    this.gnetGroupChatMsgImage = gnetGroupChatMsgImage;
    this.gnetIvChatImageFail = gnetIvChatImageFail;
    this.gnetIvChatMsgContent = gnetIvChatMsgContent;
    this.gnetProgressBarChatMsg = gnetProgressBarChatMsg;
    this.ivLeftIcon = ivLeftIcon;
    this.msgPacketLayout = msgPacketLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, layout_ attributes on the layout's root element are dropped and the view
   * stays unattached.
   */
  @NonNull
  public static GnetChatSendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetChatSendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the item root; parent only supplies layout params, and
    // attaching happens below when asked.
    View root = inflater.inflate(AppResources.layout.gnet_chat_send_item, parent, false);
    // Calls addView on parent directly, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetChatSendItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = AppResources.id.chat_from_name_tv;
      // Lookups follow field order; with chat_user_avatar present but common_time_line_view
      // missing, id is left at common_time_line_view and that name is reported.
      TextView chatFromNameTv = ViewBindings.findChildViewById(rootView, id);
      if (chatFromNameTv == null) {
        break missingId;
      }

      id = AppResources.id.chat_from_time_tv;
      TextView chatFromTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (chatFromTimeTv == null) {
        break missingId;
      }

      id = AppResources.id.chat_msg_content_tv;
      TextView chatMsgContentTv = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgContentTv == null) {
        break missingId;
      }

      id = AppResources.id.chat_public_or_private;
      TextView chatPublicOrPrivate = ViewBindings.findChildViewById(rootView, id);
      if (chatPublicOrPrivate == null) {
        break missingId;
      }

      id = AppResources.id.chat_user_avatar;
      UserAvatarLayout chatUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatUserAvatar == null) {
        break missingId;
      }

      id = AppResources.id.common_time_line_view;
      CommonDateLineText commonTimeLineView = ViewBindings.findChildViewById(rootView, id);
      if (commonTimeLineView == null) {
        break missingId;
      }

      id = AppResources.id.gl;
      Guideline gl = ViewBindings.findChildViewById(rootView, id);
      if (gl == null) {
        break missingId;
      }

      id = AppResources.id.gnet_group_chat_msg_image;
      Group gnetGroupChatMsgImage = ViewBindings.findChildViewById(rootView, id);
      if (gnetGroupChatMsgImage == null) {
        break missingId;
      }

      id = AppResources.id.gnet_iv_chat_image_fail;
      AppCompatImageView gnetIvChatImageFail = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvChatImageFail == null) {
        break missingId;
      }

      id = AppResources.id.gnet_iv_chat_msg_content;
      ImageFilterView gnetIvChatMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvChatMsgContent == null) {
        break missingId;
      }

      id = AppResources.id.gnet_progress_bar_chat_msg;
      SendingProgressView gnetProgressBarChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (gnetProgressBarChatMsg == null) {
        break missingId;
      }

      id = AppResources.id.ivLeftIcon;
      AppCompatImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = AppResources.id.msg_packet_layout;
      // Kept as a plain View because it is handed to the packet binding's bind instead of being
      // stored.
      View msgPacketLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgPacketLayout == null) {
        break missingId;
      }
      // Searches only inside msgPacketLayout. A missing packet, packet_status or wishing throws
      // from the nested bind with the inner id, so the outer message below is not reached.
      GnetChatReceivePacketBinding binding_msgPacketLayout = GnetChatReceivePacketBinding.bind(msgPacketLayout);

      // Runs only after all lookups and the nested bind succeeded; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new GnetChatSendItemBinding((ConstraintLayout) rootView, chatFromNameTv,
          chatFromTimeTv, chatMsgContentTv, chatPublicOrPrivate, chatUserAvatar, commonTimeLineView,
          gl, gnetGroupChatMsgImage, gnetIvChatImageFail, gnetIvChatMsgContent,
          gnetProgressBarChatMsg, ivLeftIcon, binding_msgPacketLayout);
    }
    // Reached only through a break, with id holding the first outer child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
