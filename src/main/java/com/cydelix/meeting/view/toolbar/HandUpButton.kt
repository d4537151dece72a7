/*
 * Provides the raise-hand control, which inflates its own layout. Callers set its label from the
 * role (raising a hand versus opening the hand list), its icon from the hand-up state, and a red
 * count badge. They also set its enabled and visible flags. Each callback only updates views and
 * keeps no state of its own.
 */
package com.cydelix.meeting.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.ItemClickListener
import com.cydelix.degelate.base.HandUpButtonState
import com.cydelix.degelate.base.HandUpRoleState
import com.cydelix.degelate.base.IHandUpItem
import com.cydelix.tangmeeting.R_2

class HandUpButton : ConstraintLayout, IHandUpItem {
    private lateinit var handUpImage: ImageView
    private lateinit var handUpText: TextView
    private lateinit var redDot: TextView

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)

    }

    constructor(context: Context, attributeSet: AttributeSet?, attrStyle: Int = 0) : super(context, attributeSet, attrStyle) {
        init(context)

    }


    /**
     * Inflates into this layout itself, so the three views are looked up in the merged hierarchy;
     * every other method relies on this having run from a constructor.
     */
    private fun init(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_handup_button, this)
        handUpImage = rootView.findViewById(R_2.id.gnet_meeting_title_bar_handup)
        redDot = rootView.findViewById(R_2.id.gnet_handup_red_dot)
        handUpText = rootView.findViewById(R_2.id.gnet_handup_list_text)
    }

    /**
     * Adapts the ItemClickListener to a plain View click listener on the whole button; calling it
     * again replaces the previous listener.
     */
    override fun setOnClickListener(onClickListener: ItemClickListener) {
        setOnClickListener { onClickListener.onClicked() }
    }

    override fun onHandUpRoleChanged(roleState: HandUpRoleState) {
        when(roleState) {
            HandUpRoleState.HAND_UP -> {
                handUpText.text = handUpText.context.getString(R_2.string.gnet_handup_action)
            }
            HandUpRoleState.HAND_LIST -> {
                handUpText.text = handUpText.context.getString(R_2.string.gnet_handup_list_action)
            }
            else -> {
            }
        }
    }

    /**
     * Raised-hand and speaking share the highlighted icon; unlisted states leave the current icon
     * unchanged.
     */
    override fun onHandUpStateChanged(handUpState: HandUpButtonState) {
        when(handUpState) {
            HandUpButtonState.STATE_NONE -> {
                handUpImage.setImageResource(R_2.drawable.gnet_meeting_title_bar_handup)
            }
            HandUpButtonState.STATE_HAND_UP, HandUpButtonState.STATE_SPEAKING -> {
                handUpImage.setImageResource(R_2.drawable.gnet_meeting_title_bar_handup_on)
            }
            else -> {
            }
        }
    }

    /**
     * For example, a count of 3 shows the badge with the text 3. A count of 0 or below hides the
     * badge and leaves its old text.
     */
    override fun updateHandUpCount(count: Int) {
        //举手红点显示
        if (count > 0) {
            redDot.visibility = View.VISIBLE
            redDot.text = count.toString()
        } else {
            redDot.visibility = View.GONE
        }
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // Both the image and the container are toggled, so the container's click listener doesn't
        // fire while disabled.
        handUpImage.isEnabled = enabled
        isEnabled = enabled
        // The image is dimmed to 30% alpha so the state is visible.
        handUpImage.alpha = if (enabled) 1f else 0.3f
    }

    override fun setButtonVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no space in its parent.
        this.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
