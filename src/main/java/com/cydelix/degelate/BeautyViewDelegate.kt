/*
 * Wires a clickable beauty item so that a click the interceptor does not consume marks the beauty
 * view model's event as handled. It then asks for camera permission and starts the beauty screen
 * only once that permission is granted.
 */
package com.cydelix.degelate

import android.app.Activity
import android.content.Context

import com.sellelor.common.base.IBaseClickItem
import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.beauty.ui.BeautyActivity
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.common.permission.PermissionManager
import com.cydelix.components.base.BaseViewDelegate

class BeautyViewDelegate(
    private val beautyView: IBaseClickItem,
    private val interceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    private val beautyViewModel: BeautyViewModel by lazy {
        getViewModel(BeautyViewModel::class.java)
    }

    override fun onBind() {
        super.onBind()

        beautyView.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (interceptor?.onIntercept() == true) {
                    return
                }
                // openBeautyUI casts this context to Activity, so the delegate must be bound with
                // an Activity context or the cast throws.
                openBeautyUI(context)
                interceptor?.onItemClicked()
            }
        })

    }

    fun openBeautyUI(context: Context) {
        // The mark is set before the permission check, so it happens even when permission is then
        // denied.
        beautyViewModel.markHandleEvent()
        PermissionManager.checkCameraPermission(context as Activity) { granted ->
            if (granted) {
                BeautyActivity.start(context)
            }
        }
    }
}
