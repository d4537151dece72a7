/*
 * Base holder that inflates the given layout against the parent without attaching it, and offers
 * no-op bind and keyboard-hide hooks for subclasses to override.
 */
package com.sellelor.settings.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sellelor.settings.adapter.SettingAdapter
import com.sellelor.settings.bean.base.ISettingItem

/**
 * 说明: RecyclerView.ViewHolder 基类
 */
open class BaseVH(parent: ViewGroup, layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    /**
     * Left null until assigned; the subclasses call it null-safely, so events are dropped while it
     * is unset.
     */
    var confSettingCallBack: SettingAdapter.ConfSettingCallBack? = null

    open fun bind(item: ISettingItem?) {
        // 一般的子项布局，绑定数据
    }

    open fun onSoftKeyboardHide() {
        // 一般的子项布局，键盘隐藏后操作
    }
}
