/*
 * Floating interaction entry button combining an icon and a tip label, driven through
 * IInteractionFloatView. Construction inflates the layout and binds both children.
 * updateInteraction applies a whole InteractionViewConfig, while the click listener and
 * updateTipTextViewVisible change only the label's visibility.
 */
package com.cydelix.interact

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.degelate.base.IInteractionFloatView
import com.cydelix.degelate.base.InteractionViewConfig
import com.cydelix.tangmeeting.R

class InteractionFloatView : ConstraintLayout, IInteractionFloatView {
    private lateinit var interaction_icon: ImageView
    lateinit var interaction_text: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        init(context)
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the view, so the
     * lookups below search the inflated tree.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.gnet_layout_interaction_float_view,
            this
        )
        interaction_icon = findViewById(R.id.interaction_icon)
        interaction_text = findViewById(R.id.interaction_text)
    }

    /**
     * After forwarding the click, the tip is hidden and stays hidden until updateInteraction or
     * updateTipTextViewVisible shows it again.
     */
    override fun setClickListener(onClickListener: OnClickListener) {
        setNoDoubleClickListener(this) {
            onClickListener.onClick(it)
            interaction_text.visibility = View.GONE
        }
    }

    override fun updateInteraction(config: InteractionViewConfig) {
        // Visibility of the whole view follows config.visible regardless of the image fields.
        visibility = if (config.visible) View.VISIBLE else View.GONE
        // With no resource id above zero and no URL, only the icon is hidden, and the tip's text
        // and visibility keep their previous values.
        if (config.imgRes <= 0 && config.imgUrl == null) {
            interaction_icon.visibility = View.GONE
        } else {
            interaction_icon.visibility = if (config.visible) View.VISIBLE else View.GONE

            // A positive resource id takes priority, so the URL loads only when no resource is
            // given.
            if (config.imgRes > 0) {
                Glide.with(context).load(config.imgRes).centerCrop().into(interaction_icon)
            } else {
                Glide.with(context).load(config.imgUrl).centerCrop().into(interaction_icon)
            }
            // Tip visibility and text are applied only on this image-bearing path.
            interaction_text.visibility = if (config.tipTextVisible) View.VISIBLE else View.GONE
            interaction_text.text = config.tipString
        }
    }

    override fun updateTipTextViewVisible(visible: Boolean) {
        interaction_text.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
