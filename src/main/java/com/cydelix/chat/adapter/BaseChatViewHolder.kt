/*
 * Binds one GNetChatMessage to a row; callers also pass the message before it, so bindData can
 * tell whether a new day starts. Text and image rows share this holder, and each bind sets every
 * visibility again because a recycled holder may last have shown the other kind. Photo taps go to
 * the listener set through setOnPreviewPhotoListener.
 */
package com.cydelix.chat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.chat.emoji.EmojiManager
import com.cydelix.chat.view.CommonDateLineText
import com.cydelix.chat.view.SendingProgressView
import com.cydelix.components.UserAvatarLayout
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.tangmeeting.AppResources

/**
 * One chat row (send and receive layouts share the ids): the date line when the day changes from
 * the previous message, sender, time, and the text or the picture with its upload progress.
 */
open class BaseChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface OnPreviewPhotoListener {
        fun onPreviewPhoto(media: GNetMedia)
    }

    val fromNameTV: TextView = itemView.findViewById(AppResources.id.chat_from_name_tv)
    val fromTimeTV: TextView = itemView.findViewById(AppResources.id.chat_from_time_tv)
    val msgContentTV: TextView = itemView.findViewById(AppResources.id.chat_msg_content_tv)
    val chatImg: ImageView = itemView.findViewById(AppResources.id.gnet_iv_chat_msg_content)
    private val dateLine: CommonDateLineText = itemView.findViewById(AppResources.id.common_time_line_view)
    private val avatar: UserAvatarLayout = itemView.findViewById(AppResources.id.chat_user_avatar)
    private val progressView: SendingProgressView = itemView.findViewById(AppResources.id.gnet_progress_bar_chat_msg)
    private val imageFail: View = itemView.findViewById(AppResources.id.gnet_iv_chat_image_fail)
    private var listener: OnPreviewPhotoListener? = null

    fun setOnPreviewPhotoListener(listener: OnPreviewPhotoListener?) {
        this.listener = listener
    }

    open fun bindData(preData: GNetChatMessage?, data: GNetChatMessage?) {
        data ?: return
        // The first message (no predecessor) always shows its date; later ones show it only when
        // msgDate differs from the previous message's.
        dateLine.visibility = if (preData == null || preData.msgDate != data.msgDate) View.VISIBLE else View.GONE
        dateLine.text = data.msgDate
        fromNameTV.text = data.senderName
        fromTimeTV.text = data.msgTime
        avatar.updateAvatar(data.userAvatar, data.senderName)
        // chatType is a Long, so the int constant is widened before the comparison.
        val isImage = data.chatType == GNetChatMessage.CHAT_TYPE_IMAGE.toLong()
        msgContentTV.visibility = if (isImage) View.GONE else View.VISIBLE
        chatImg.visibility = if (isImage) View.VISIBLE else View.GONE
        // msgPicPathProgress also carries status: the send-failure constant shows the failure mark
        // instead of progress.
        imageFail.visibility = if (isImage && data.msgPicPathProgress == GNetChatMessage.CHAT_SEND_IMAGE_FAIL) View.VISIBLE else View.GONE
        // Only images this user is sending show the arc, and only while progress is 0 to 99; at
        // 100 the arc hides.
        progressView.visibility = if (isImage && data.isSend && data.msgPicPathProgress in 0..99) View.VISIBLE else View.GONE
        progressView.progress = data.msgPicPathProgress
        if (!isImage) {
            msgContentTV.text = EmojiManager.getInstance().stringToExpression(itemView.context, data.msgContentValue.orEmpty())
            // Clearing the click keeps a recycled row that last showed an image from opening a
            // preview for a text message.
            chatImg.setOnClickListener(null)
            return
        }
        val path = data.msgPicPath ?: ""
        // The cache key joins date, time and path, so the same path sent at two different times
        // gets two keys.
        MediaHelper.loadAndCacheImage(chatImg, "${data.msgDate} ${data.msgTime}-$path", path, 1)
        // The listener is read at tap time, not at bind time, so one set after binding still
        // receives the tap.
        chatImg.setOnClickListener { listener?.onPreviewPhoto(GNetMedia(path, data.msgContentName ?: "")) }
    }
}
