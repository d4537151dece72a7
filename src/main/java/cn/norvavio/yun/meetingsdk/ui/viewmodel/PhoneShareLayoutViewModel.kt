/*
 * Tracks whether the share layout is portrait or landscape by posting `ViewAction` objects to a
 * `ProtectedUnPeekLiveData`, and forwards each action through `dispatchEvent` to a
 * `ViewLayoutSelectedInterface`. Both `postValue` overloads record the action in `latestAction`
 * before posting. As a result, `getViewLayoutMode` reports the new mode even before the post
 * reaches observers. Both overloads drop a request whose mode equals the current one. When nothing
 * has been posted, the mode reads as portrait, and `clearData` returns to portrait through the
 * same duplicate check.
 */
package cn.norvavio.yun.meetingsdk.ui.viewmodel

import android.annotation.SuppressLint
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData

class PhoneShareLayoutViewModel : ViewModel() {
    /**竖屏／横屏*/
    private val viewLayoutMode = ProtectedUnPeekLiveData<ViewAction>().apply {
        this.allowNullValue(true)
    }

    /** The latest action handed to viewLayoutMode, before the post is dispatched. */
    @Volatile
    private var latestAction: ViewAction? = null

    interface ViewLayoutSelectedInterface {
        fun portraitViewLayout(action: ViewAction)
        fun landLayoutMode(action: ViewAction)
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ShareViewLayoutMode

    fun addSelectedViewModelListener(owner: LifecycleOwner, observer: Observer<ViewAction>) {
        this.viewLayoutMode.observe(owner, observer, true)
    }

    @MainThread
    fun clearData() {
        Log.d(TAG, "mode clear()")
        // This goes through the duplicate check, so when the mode is already portrait nothing is
        // posted or dispatched.
        postValue(PORTRAIT_MODE)
    }

    fun getViewLayoutMode(): Int {
        // Worked case: before any post, both sources are null and the result is 1201 (portrait).
        // After a post of 1202, the result is 1202 even if observers have not yet run.
        return (latestAction ?: viewLayoutMode.value)?.currentLayoutMode ?: PORTRAIT_MODE
    }

    fun postValue(@ShareViewLayoutMode mode: Int) {
        Log.d(TAG, "postValue mode :" + mode)

        // For example, requesting 1202 while the current mode is 1201 passes this check and posts
        // `ViewAction(1201, 1202)`; requesting 1201 again returns here.
        if (mode == getViewLayoutMode()) {
            Log.d(TAG, "postValue mode :" + mode + " is the same, not handle")
            return
        }
        // The previous mode goes into `lasViewLayoutMode`, so receivers can tell which mode they
        // are leaving.
        val action = ViewAction(getViewLayoutMode(), mode, openPanelFragment = null)
        latestAction = action
        this.viewLayoutMode.postValue(action)
    }

    fun postValue(viewAction: ViewAction?) {
        viewAction ?: return
        Log.d(TAG, "postValue mode :" + viewAction)

        val mode = viewAction.currentLayoutMode
        val last = getViewLayoutMode()
        // An action whose `currentLayoutMode` is null skips the duplicate check and is stored.
        // Reads then report portrait through the fallback, and `dispatchEvent` logs it and ignores
        // it.
        if (mode != null && mode == last) {
            Log.d(TAG, "postValue mode :" + viewAction + " is the same, not handle")
            return
        }
        // Recording the action before posting lets a second call made before dispatch compare
        // against this action rather than the older live data value.
        latestAction = viewAction
        this.viewLayoutMode.postValue(viewAction)
    }

    fun isPortraitLayoutMode(): Boolean {
        return getViewLayoutMode() == PORTRAIT_MODE
    }

    fun isLandLayoutMode(): Boolean {
        return getViewLayoutMode() == LAND_MODE
    }

    companion object {
        const val TAG = "ShareLayoutViewModel"
        const val BASE_VALUE = 1200
        //竖屏模式
        const val PORTRAIT_MODE = BASE_VALUE + 1
        //横屏模式
        const val LAND_MODE = BASE_VALUE + 2

        @SuppressLint("LongLogTag")
        fun dispatchEvent(action: ViewAction?, callback: ViewLayoutSelectedInterface?) {
            if (callback == null) {
                Log.e(TAG, " callback is null")
                return
            }

            Log.d(TAG, "dispatchEvent mode :" + action + " ，target: " + callback.javaClass.simpleName)
            // A null action is logged above and then dropped; only the two known mode codes reach
            // the callback.
            action ?: return
            when (action.currentLayoutMode) {
                null -> {
                    Log.e(TAG, "model is null, don't handle!")
                }
                PORTRAIT_MODE -> {
                    callback.portraitViewLayout(action)
                }
                LAND_MODE -> {
                    callback.landLayoutMode(action)
                }
                else -> {
                    Log.e(TAG, " error params")
                }
            }
        }

        fun createObserverViewModel(
            viewModelStoreOwner: ViewModelStoreOwner?,
            lifecycleOwner: LifecycleOwner,
            callback: ViewLayoutSelectedInterface
        ): PhoneShareLayoutViewModel? {
            if (viewModelStoreOwner == null) {
                return null
            }
            // The same instance is shared by everything using this owner, so each call registers
            // one more observer.
            return ViewModelProvider(viewModelStoreOwner).get(
                PhoneShareLayoutViewModel::class.java
            ).apply {
                addSelectedViewModelListener(lifecycleOwner, Observer<ViewAction> { dispatchEvent(it, callback) })
            }
        }
    }

    /**
     * A plain class rather than a data class, so equality is by identity and the text form comes
     * from the explicit `toString`.
     */
    class ViewAction(
        val lasViewLayoutMode: Int?,
        val currentLayoutMode: Int?,
        val openAsidePanel: Boolean = false,
        val openPanelFragment: String? = null
    ) {

        override fun toString(): String {
            return "ViewAction(lasViewLayoutMode=$lasViewLayoutMode, currentLayoutMode=$currentLayoutMode, openAsidePanel=$openAsidePanel, openPanelFragment=$openPanelFragment)"
        }
    }
}
