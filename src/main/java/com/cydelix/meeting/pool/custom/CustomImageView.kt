/*
 * Shows a Glide-loaded image from the view's custom data, reloaded on each attach. A tap opens the
 * hyperlink with a view intent when it starts with http; otherwise the tap is passed on as a
 * single-tap event. A link marker is shown only for linked items of one view type.
 */
package com.cydelix.meeting.pool.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cydelix.data.CustomData
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.tangmeeting.R

class CustomImageView : BaseMediaView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    private lateinit var customImageView: ImageView

    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_custom_image
    }

    override fun init(context: Context) {
        super.init(context)
        customImageView = findViewById(R.id.custom_image)
    }

    override fun startLoad() {
        super.startLoad()
        // Skips all setup unless viewInstance, its customData and the inner customData are
        // present.
        val data = viewInstance?.customData?.customData
        if (data != null) {
            setupImage(viewInstance!!.customData.customData)
            setupClick(viewInstance!!.customData.customData)
            setupLinkImage(viewInstance!!.customData.customData)
        }
    }

    private fun setupImage(customData: CustomData) {
        if (customData.image.startsWith("http")) {
            Glide.with(this)
                    .load(customData.image)
                    .into(customImageView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
    }

    private fun setupClick(customData: CustomData) {
        val hyperlink = customData.hyperlink
        if (!hyperlink.startsWith("http")) {
            customImageView.setOnClickListener {
                notifySingleTapEvent()
            }
        } else {
            customImageView.setOnClickListener {
                // The URI is parsed at tap time from customData.hyperlink.
                val uri = Uri.parse(customData.hyperlink)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Pull gestures have no effect here.
     */
    override fun onPullDown(){

    }

    override fun onPullUp(){

    }
    private fun setupLinkImage(customData: CustomData) {
        // If the layout lacks the link view, findViewById returns null and nothing changes.
        val view = findViewById<View>(R.id.custom_image_link)
        view?.apply {
            // The marker shows only when viewInstance.type is 10 and the hyperlink starts with
            // http; every other case hides it.
            if (viewInstance != null && viewInstance!!.type == 10) {
                this.visibility = if (customData.hyperlink.startsWith("http")) View.VISIBLE else View.GONE
            } else {
                this.visibility = View.GONE
            }
        }
    }
}
