/*
 * A bottom sheet that hosts HandupLayout, where the user writes a raise-hand request with an
 * optional message and photo. It acts as the layout's HandUpListener and passes each action on to
 * HandUpDialogCallback. Edit actions run only while isEditEnabled allows them. isDismissManual
 * decides what beforeDismiss saves: dismissSave and configuration changes keep the current draft,
 * and other dismissals save an empty one. The binding and the soft-keyboard listener are set up in
 * onCreate, so binding must not be used before that, and the listener is removed when the view
 * detaches.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.animation.OvershootInterpolator
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.util.GNetPopupUtils
import com.sellelor.common.popup.util.KeyboardUtils
import com.cydelix.media.GNetMedia
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.meeting.util.handleRtlConfigurationChanged
import com.cydelix.meeting.view.HandupLayout
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.databinding.GnetHandupDialogBinding

class HandUpDialog(
    context: Context,
    private val handAskData: HandAskData,
    private val callback: HandUpDialogCallback? = null
) : BottomPopupView(context), HandupLayout.HandUpListener {

    /**
     * Starts as true, so closeHandUp and any dismissal that does not clear this flag save an empty
     * draft.
     */
    private var isDismissManual = true

    private lateinit var binding: GnetHandupDialogBinding

    /**
     * Hides the emoji panel, then slides the content up by the keyboard height over 200 ms. For
     * example, a 600 px keyboard gives translationY -600. A zero height while the content is
     * already shifted returns without moving it.
     */
    private fun moveUpToKeyboard(keyboardHeight: Int, pv: BasePopupView?) {
        if (pv == null || pv.popupInfo == null) {
            return
        }
        binding.gnetHandupLt.hideEmoji()
        if (keyboardHeight == 0 && pv.getPopupContentView().translationY != 0f) {
            return
        }
        pv.getPopupContentView().animate()
            .translationY(-keyboardHeight.toFloat())
            .setDuration(200)
            .setInterpolator(OvershootInterpolator(0f)).start()
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        // A request that has already been raised saves nothing.
        if (!handAskData.isHanded()) {
            if (!isDismissManual) {
                callback?.saveHandAsk(binding.gnetHandupLt.getAskMsg(), binding.gnetHandupLt.getAskMedia())
            } else {
                callback?.saveHandAsk("", null)
            }
        }
    }

    override fun cancelHandUp() {
        callback?.cancelHandUp()
    }

    override fun closeHandUp() {
        dismiss()
    }

    fun dismissSave() {
        isDismissManual = false
        dismiss()
    }

    override fun doAfterShow() {
        binding.gnetHandupLt.collapse()
        super.doAfterShow()
    }

    override fun getImplLayoutId(): Int = R_2.layout.gnet_handup_dialog


    override fun handUp(msg: String?, media: GNetMedia?): Boolean {
        if (isEditEnabled()) {
            callback?.handUp(msg, media)
            return true
        }
        return false
    }

    override fun isEditEnabled(): Boolean {
        // With no callback, editing is allowed.
        return callback?.isEditEnabled() ?: true
    }

    fun notifyConfigurationChangedFromActivity() {
        handleRtlConfigurationChanged()
        if (isShow) {
            // Clears the flag before dismissing, so beforeDismiss keeps the typed message and
            // photo.
            isDismissManual = false
            dismiss()
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        handleRtlConfigurationChanged()
        if (isShow) {
            isDismissManual = false
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding = GnetHandupDialogBinding.bind(popupImplView)
        // A height of 0 means the keyboard has closed, so the content moves back down; any other
        // height lifts the content above the keyboard.
        KeyboardUtils.registerSoftInputChangedListener(dialog.window, this) { height ->
            if (height == 0) {
                GNetPopupUtils.moveDown(this)
            } else {
                moveUpToKeyboard(height, this)
            }
        }
        binding.gnetHandupLt.updateHandAskData(handAskData)
        binding.gnetHandupLt.setListener(this)
        applyRtlLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val window = dialog.window
        // Unregisters against the decor view of the same window whose keyboard changes were
        // registered in onCreate.
        KeyboardUtils.removeLayoutChangeListener(window?.decorView, this)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Collapsed both here and in doAfterShow, so every showing starts from the collapsed
        // layout.
        binding.gnetHandupLt.collapse()
    }

    fun onImageSelected(media: GNetMedia) {
        binding.gnetHandupLt.onImageSelected(media)
    }


    override fun previewPhoto(media: GNetMedia) {
        callback?.previewPhoto(media)
    }

    override fun selectPhoto() {
        if (isEditEnabled()) {
            // When a photo is already attached, the user must confirm before a new one is picked
            // to replace it.
            if (!binding.gnetHandupLt.hasImage()) {
                callback?.selectPhoto()
            } else {
                GNetPopup.Builder(context)
                    .asConfirm(
                        "",
                        context.getString(R_2.string.gnet_hanup_photo_replace_hint),
                        context.getString(R_2.string.gnet_dialog_cancel),
                        context.getString(R_2.string.gnet_handup_photo_replace),
                        {
                            callback?.selectPhoto()
                        },
                        null,
                        false
                    )
                    .show()
            }
        }
    }

    override fun showMoreAction(view: View?) {
        // Anchors the more-actions popup to the left of the tapped view and destroys it when it is
        // dismissed. Clear and edit check isEditEnabled again at the moment they are chosen.
        GNetPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(false)
            .enableDrag(false)
            .popupPosition(PopupPosition.Left)
            .atView(view)
            .isClickThrough(false)
            .asCustom(HandUpMoreDialog(context = context, object : HandUpMoreDialog.HandUpMoreListener {
                override fun clear() {
                    if (isEditEnabled()) {
                        binding.gnetHandupLt.clear()
                        callback?.onCleared()
                    }
                }

                override fun openEditor() {
                    if (isEditEnabled()) {
                        binding.gnetHandupLt.expand()
                    }
                }

            }))
            .show()
    }


    interface HandUpDialogCallback {
        fun isEditEnabled(): Boolean
        fun selectPhoto()
        fun previewPhoto(media: GNetMedia)
        fun handUp(msg: String?, media: GNetMedia?)
        fun cancelHandUp()
        fun saveHandAsk(msg: String?, media: GNetMedia?)
        fun onCleared()
    }
}
