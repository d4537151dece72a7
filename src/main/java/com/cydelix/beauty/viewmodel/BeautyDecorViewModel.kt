/*
 * Decor counterpart of the beautify view model that only resolves decor label strings through
 * BeautyConfig, using the application context from TangSdkApp.
 */
package com.cydelix.beauty.viewmodel

import android.content.Context
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.beauty.bean.BeautyConfig

class BeautyDecorViewModel : BaseViewModel() {

    private fun getDecorString(name: String): String? {
        return BeautyConfig.getBeautyString(context, BeautyConfig.BeautyStatusEnum.DECOR, name)
    }

    companion object {
        val context: Context
            get() = TangSdkApp.getAppContext()

        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }
    }
}
