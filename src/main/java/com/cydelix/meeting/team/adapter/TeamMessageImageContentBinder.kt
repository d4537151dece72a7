/*
 * Renders an image message. The view is sized to fit a 120 dp square with the image's aspect
 * ratio, given 4 dp rounded corners and loaded from the URL with Glide, center-cropped over a
 * placeholder. Taps are forwarded to the click listener with the image data.
 */
package com.cydelix.meeting.team.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.sellelor.common.utils.setNoDoubleClickListener
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.cydelix.common.utils.getDp
import com.cydelix.meeting.broadcast.BroadcastImageData
import com.cydelix.meeting.broadcast.MeetingBroadcastMessage
import com.cydelix.tangmeeting.R

class TeamMessageImageContentBinder : TeamMessageContentViewBinder() {

    override val layoutId: Int
        get() = R.layout.gnet_dialog_team_msg_image_item

    override fun bindView(container: FrameLayout, message: MeetingBroadcastMessage, clickListener: TeamMessageContentViewClickListener) {
        val ivImage = findView(container, R.id.iv_image) as ShapeableImageView
        // The adapter picks this binder only for the IMAGE view type, and the parser builds the
        // data for that type as BroadcastImageData.
        val imageData = message.data as BroadcastImageData
        // A missing width or height becomes 0, which makeImageViewSize treats as unknown, so the
        // view gets the full square.
        val width = imageData.width ?: 0
        val height = imageData.height ?: 0
        val viewSize = makeImageViewSize(width, height)
        // The layout params are rewritten on every bind because holders are reused for images of
        // different shapes.
        ivImage.layoutParams = (ivImage.layoutParams as ViewGroup.LayoutParams).apply {
            this.width = viewSize[0]
            this.height = viewSize[1]
        }
        val radius = 4.getDp().toFloat()
        ivImage.shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(radius).build()
        Glide.with(ivImage.context)
                .load(imageData.url)
                .placeholder(R.drawable.picture_image_placeholder)
                .centerCrop()
                .into(ivImage)
        ivImage.setNoDoubleClickListener {
            clickListener.onImageMessageClick(imageData)
        }
    }

    /**
     * Fits the image into a square of 120 dp, keeping its aspect ratio; unknown sizes get the
     * whole square.
     */
    private fun makeImageViewSize(width: Int, height: Int): IntArray {
        val max = 120.getDp()
        if (width <= 0 || height <= 0) return intArrayOf(max, max)
        // The multiplication runs before the division, so the integer result keeps precision. For
        // example, if max is 360 px, an 800x600 image gives [360, 360*600/800 = 270], and a
        // 600x800 image gives [270, 360].
        return if (width >= height) intArrayOf(max, max * height / width) else intArrayOf(max * width / height, max)
    }
}
