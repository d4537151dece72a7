/*
 * Base fragment offering loading-dialog and toast helpers; loading dialogs go through the child
 * fragment manager and are skipped when the fragment has no host activity or that activity is
 * destroyed, so such calls do nothing.
 */
package com.sellelor.common.baselib.ui

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.sellelor.common.baselib.util.ToastUtil

abstract class CommonBaseFragment : Fragment() {

    fun showLoading() {
        if (activity == null || activity?.isDestroyed == true) {
            return
        }
        DialogHelper.showLoading(childFragmentManager)
    }

    fun hideLoading() {
        if (activity == null || activity?.isDestroyed == true) {
            return
        }
        DialogHelper.hideLoading(childFragmentManager)
    }

    fun toast(text: String, showLong: Boolean = true) {
        ToastUtil.show(this, text, showLong)
    }

    fun toast(@StringRes resId: Int, showLong: Boolean = true) {
        ToastUtil.show(this, resId, showLong)
    }

}
