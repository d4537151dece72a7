/*
 * Builds an image span that shows a barrage message's sender role as a rendered tag, caching one
 * span per role id. Roles 0 and 4 get no span. Roles 1 to 3 pick a label and background, and the
 * template role fields then override the id and label. A cache hit returns before the tag view is
 * touched. On a miss, the view is styled and converted to a bitmap, and the new span is stored
 * under the role id.
 */
package com.sellelor.component.barrage.span

import android.content.Context
import android.graphics.Color
import android.text.style.ImageSpan
import android.util.TypedValue
import android.widget.TextView

import com.sellelor.component.R_2
import com.sellelor.component.model.QSBarrageMessage
import com.sellelor.component.util.Util

internal class LiveMessageTextSpanRoleStrategy : LiveMessageImageSpanStrategy {

    override fun imageSpan(context: Context, message: QSBarrageMessage, tagTextView: TextView): ImageSpan? {
        // Roles 0 and 4 return before the template fields are read, so a template role cannot give
        // them a tag.
        if (message.role == 0 || message.role == 4) {
            return null
        }
        //默认类型（即无身份）
        var roleId = 0
        var tagText = ""
        var roleImageResId = 0
        // Any other positive role, such as 5, keeps an empty label and background id 0 unless the
        // template fields fill them in.
        if (message.role > 0) {
            roleId = message.role
            //当角色为限定角色（老的房主、老的嘉宾、连线嘉宾）时，直接显示限定角色名称对应的标签
            when (message.role) {
                1 -> {
                    tagText = context.getString(R_2.string.qs_chat_role_host)
                    roleImageResId = R_2.drawable.qs_live_image_span_role_host
                }
                2 -> {
                    tagText = context.getString(R_2.string.qs_chat_role_guest)
                    roleImageResId = R_2.drawable.qs_live_image_span_role_guest
                }
                3 -> {
                    tagText = context.getString(R_2.string.qs_chat_role_joint_host)
                    roleImageResId = R_2.drawable.qs_live_image_span_role_joint_host
                }
            }
        }

        // The Long is narrowed with toInt. With role 1 and templateRole 12, the cache key becomes
        // 12, but the host background stays.
        message.templateRole?.let {
            roleId = it.toInt()
        }

        message.templateRoleName?.let {
            tagText = it
        }

        // The cache key is the role id alone. A later message with the same id but a different
        // templateRoleName gets the cached span.
        ImageSpanCacheInstance.getInstance().getImageSpanFromCache(roleId)?.let {
            return it
        } ?: run {
            tagTextView.setTextColor(Color.parseColor("#99000000"))
            tagTextView.setBackgroundResource(roleImageResId)
            tagTextView.text = tagText
            val textView = tagTextView as DrawablePaintTextView
            tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
            textView.height = Util.dp2px(context, 15F)
            // If the bitmap is null, nothing is cached and null is returned, so the next call
            // renders again.
            convertViewToBitmap(tagTextView)?.let {
                return QCenterAlignImageSpan(textView.context, it).apply {
                    ImageSpanCacheInstance.getInstance().putImageSpanFromCache(roleId, this)
                }
            }
        }
        return null
    }
}
