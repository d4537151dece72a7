/*
 * Shows one tool entry (an icon, a title and a badge marker) built from a ToolModel. updateModel
 * stores the model and writes its fields straight into the inflated child views.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.meeting.dialog.ToolModel
import com.cydelix.tangmeeting.R

class ToolItemView : ConstraintLayout {

    private var currentModel: ToolModel? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.gnet_layout_tool_item_view, this)
        currentModel?.let { model ->
            findViewById<ImageView?>(R.id.tool_item_img)?.setImageResource(model.icon)
            findViewById<TextView?>(R.id.tool_item_txt)?.setText(model.title)
            findViewById<View?>(R.id.tool_item_tip)?.visibility =
                if (model.showBadge) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The badge uses INVISIBLE rather than GONE, so it keeps its layout space and the icon and
     * title do not shift when the badge toggles. Each lookup uses ?., so a missing child id is
     * skipped instead of throwing.
     */
    fun updateModel(model: ToolModel) {
        currentModel = model
        model.let { currentModel ->
            findViewById<ImageView?>(R.id.tool_item_img)?.setImageResource(currentModel.icon)
            findViewById<TextView?>(R.id.tool_item_txt)?.setText(currentModel.title)
            findViewById<View?>(R.id.tool_item_tip)?.visibility =
                if (currentModel.showBadge) View.VISIBLE else View.INVISIBLE
        }
    }

}
