/*
 * Creates a view model for a declared field and wires its shared event stream to the owning view.
 * The field's declared type selects the class, and the activity or fragment is the store owner, so
 * repeat calls give the same instance. Shared data is observed with that owner's lifecycle, each
 * event type becoming a toast, error, loading or empty-view call.
 */
package com.sellelor.common.mvvm.common

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.mvvm.mvvm.IMvmActivity
import com.sellelor.common.mvvm.mvvm.IMvmFragment
import com.sellelor.common.mvvm.mvvm.IMvmView

import java.lang.reflect.Field

object ViewModelFactory {

    private fun initSharedData(view: IMvmView, viewModel: BaseViewModel) {
        // The view must also be a LifecycleOwner, so observation follows its lifecycle; unlisted
        // event types are ignored.
        viewModel.sharedData.observe(view as LifecycleOwner, Observer { data ->
            when (data.type) {
                SharedType.TOAST -> {
                    view.showToast(data.msg)
                }
                SharedType.ERROR -> {
                    view.showError(data.msg)
                }
                SharedType.SHOW_LOADING -> {
                    view.showLoading()
                }
                SharedType.HIDE_LOADING -> {
                    view.hideLoading()
                }
                SharedType.RESOURCE -> {
                    view.showToast(data.strRes)
                }
                SharedType.EMPTY -> {
                    view.showEmptyView()
                }
                else -> {
                }
            }
        })
    }

    private fun realCreateViewModel(field: Field, viewModelStoreOwner: ViewModelStoreOwner): BaseViewModel {
        // The field's type must be a plain class; a parameterized type fails this cast.
        val cls: Class<BaseViewModel> =field.genericType as Class<BaseViewModel>
        return ViewModelProvider(viewModelStoreOwner).get(cls)
    }

    fun createViewModel(field: Field, fragment: Fragment): BaseViewModel {
        realCreateViewModel(field, fragment).let {
            initSharedData(fragment as IMvmFragment, it)
            return it
        }
    }

    fun createViewModel(field: Field, activity: Activity): BaseViewModel {
        // The activity must be a FragmentActivity implementing IMvmActivity, or these casts throw.
        realCreateViewModel(field, activity as FragmentActivity).let {
            initSharedData(activity as IMvmActivity, it)
            return it
        }
    }
}
