/*
 * Fills one list row for a hand-raise entry with an avatar, a name, a front marker, an action
 * button styled by state, and a content area built from a JSON array of text and image parts.
 * bindData is the entry point and calls updateAvatar, updateHandUpState and updateHandAsk in that
 * order. Taps on the row, the button and each image go to the optional itemClickListener. Views
 * are looked up once when the holder is created and reused on every bind, so the content area is
 * cleared and rebuilt each time.
 */
package com.cydelix.meeting.handup

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.emoji.view.EmojiTextView
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.media.GlideEngine
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2
import org.json.JSONArray
import org.json.JSONObject

class HandUpVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var context: Context = itemView.context
    var avatarLayout: UserAvatarLayout = itemView.findViewById(R_2.id.gnet_handup_item_avatar)
    var item: ConstraintLayout = itemView.findViewById(R_2.id.gnet_handup_item)
    var front: ImageView = itemView.findViewById(R_2.id.gnet_handup_item_front)
    var nameTv: TextView = itemView.findViewById(R_2.id.gnet_handup_item_name)
    var actionTv: TextView = itemView.findViewById(R_2.id.gnet_handup_btn)
    var contentLt: LinearLayout = itemView.findViewById(R_2.id.gnet_handup_content_lt)

    init {
        contentLt.gravity = Gravity.START
    }

    /**
     * When this is null, taps do nothing. The click lambdas read it at tap time, so it can be set
     * before or after binding.
     */
    var itemClickListener: OnHandUpItemClickListener? = null

    /**
     * Adds an image up to 250dp wide with 12dp above it. adjustViewBounds keeps the aspect ratio,
     * and a null or empty path adds nothing.
     */
    private fun insertImageView(parent: ViewGroup, path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }
        val imageView = ImageView(context)
        imageView.apply {
            maxWidth = DensityUtils.dp2px(context, 250f)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            val imageViewLps = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            imageViewLps.topMargin = DensityUtils.dp2px(context, 12f)
            layoutParams = imageViewLps
        }
        parent.addView(imageView)
        GlideEngine.createGlideEngine().loadWaitLayout(context, path, imageView)
        imageView.setOnClickListener {
            // layoutPosition is read when the image is tapped, so the position reported is the
            // row's current one, not the one it had at bind time.
            itemClickListener?.onImageViewClicked(layoutPosition, it, path)
        }
    }

    /**
     * Adds start-aligned, emoji-capable 14sp text with 8dp above it. A null or empty string adds
     * no view.
     */
    private fun insertTextView(parent: ViewGroup, txt: String?) {
        if (txt.isNullOrEmpty()) {
            return
        }
        val textView = EmojiTextView(context)
        textView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setEmojiIconSize(DensityUtils.dp2px(context, 20f))
            setTextColor(ContextCompat.getColor(context, R_2.color.gnet_theme_color_white_70_fff))
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            gravity = Gravity.START
            val textViewLps = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            textViewLps.topMargin = DensityUtils.dp2px(this@HandUpVH.context, 8f)
            layoutParams = textViewLps
        }
        parent.addView(textView)
        textView.text = txt
    }

    private fun updateAvatar(user: GNetUser?) {
        // With no user, the avatar view keeps whatever it showed before.
        user ?: return
        UserAvatarHelper.updateUserAvatar(user, avatarLayout)
    }

    /**
     * askJson is read as an array of objects, each with an int "type" and a "value". For example,
     * [{"type":0,"value":"hi"},{"type":1,"value":"a.png"}] adds a text view and then an image
     * view. Any other type is skipped.
     */
    private fun updateHandAsk(data: HandUpData) {
        contentLt.removeAllViews()
        try {
            val jsonArray = JSONArray(data.askJson)
            for (i in 0 until jsonArray.length()) {
                val objectWithDuplicates = jsonArray.getJSONObject(i)
                // If parsing fails or an entry has no int "type", the loop stops and the exception
                // is printed. Parts added before that point stay visible.
                when (objectWithDuplicates.getInt("type")) {
                    0 -> {
                        insertTextView(contentLt, objectWithDuplicates.optString("value"))
                    }
                    1 -> {
                        insertImageView(contentLt, objectWithDuplicates.optString("value"))
                    }
                    else -> Unit
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun updateHandUpState(data: HandUpData) {
        // State 2 gives a red cancel-speak button and state 1 a green allow button. Any other
        // state leaves the button's previous background, color and text unchanged.
        when (data.state) {
            2 -> {
                actionTv.setBackgroundResource(R_2.drawable.gnet_red_border_btn_bg)
                actionTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R_2.color.gnet_common_red_color
                    )
                )
                actionTv.setText(R_2.string.gnet_meeting_handup_cancel_speak)
            }
            1 -> {
                actionTv.setBackgroundResource(R_2.drawable.gnet_green_border_btn_bg)
                actionTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R_2.color.gnet_common_green_color
                    )
                )
                actionTv.setText(R_2.string.gnet_meeting_handup_allow)
            }
            else -> Unit
        }
        // The click handler is set for every state and passes the whole bound data to the
        // listener.
        actionTv.setOnClickListener {
            itemClickListener?.onHandActionClicked(data)
        }

    }

    fun bindData(data: HandUpData?) {
        // Button visibility depends only on config. It is set before the null check, so it is
        // updated even when data is null.
        actionTv.visibility =
            if (ConfigService.isHandUpEnabled()) View.VISIBLE else View.GONE
        data ?: return
        updateAvatar(data.user)
        // A missing user gives an empty name. The same name is then written back to the user's
        // displayName, which changes the shared object.
        val name = data.user?.userName ?: ""
        nameTv.text = name
        data.user?.apply { displayName = name }
        item.setOnClickListener {
            itemClickListener?.onItemClicked(data)
        }
        // Only a topIndex greater than 0 shows the front marker. Zero or a negative value hides
        // it.
        front.visibility = if (data.topIndex > 0) View.VISIBLE else View.GONE
        updateHandUpState(data)
        updateHandAsk(data)
    }

    /**
     * Callbacks for a row tap, an action-button tap, and an image tap with the row position and
     * that image's path.
     */
    interface OnHandUpItemClickListener {
        fun onItemClicked(data: HandUpData)
        fun onHandActionClicked(data: HandUpData)
        fun onImageViewClicked(position: Int, view: View, path: String)
    }
}
