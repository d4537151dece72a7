/*
 * Binds a group header row with its name, an optional icon and, for AbsSettingGroup items, a
 * divider and an enabled look; tapping the row reports its layout position as both arguments.
 */
package com.sellelor.settings.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem

/**
 * 说明: 分组项ViewHolder
 */
open class SettingGroupVH(parent: ViewGroup, layoutId: Int) :
    BaseVH(parent, layoutId), View.OnClickListener {

    private val nameTv: TextView = itemView.findViewById(R.id.gnetConfSettingGroupName)
    private val sectionView: View = itemView.findViewById(R.id.gnetConfSettingGroupSection)
    private val gnetIvSettingGroupIcon: AppCompatImageView = itemView.findViewById(R.id.gnetIvSettingGroupIcon)

    override fun bind(item: ISettingItem?) {
        itemView.setOnClickListener(this)

        nameTv.text = item?.settingName ?: ""
        // An icon of 0 hides the image. A null item takes the else branch, because null is not
        // equal to 0, and shows the icon with resource 0.
        if (item?.settingIcon == 0) {
            gnetIvSettingGroupIcon.hide()
        } else {
            gnetIvSettingGroupIcon.show()
            gnetIvSettingGroupIcon.setImageResource(item?.settingIcon ?: 0)
        }
        if (item is AbsSettingGroup) {
            sectionView.visibility = if (item.showDivider()) View.VISIBLE else View.GONE
            nameTv.isEnabled = item.isEnabled
            // Disabled groups dim the icon to half opacity, but the row still reports clicks
            // because the listener is set regardless.
            gnetIvSettingGroupIcon.alpha = if(item.isEnabled) 1f else 0.5f
        }

    }

    override fun onClick(v: View?) {
        confSettingCallBack?.onSettingClicked(layoutPosition, layoutPosition)
    }
}
