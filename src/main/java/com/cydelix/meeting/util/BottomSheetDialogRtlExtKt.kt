/*
 * Applies the layout direction resolved by PopupRtlUtil to bottom sheet dialogs, both to the
 * dialog window's decor view and to the fragment's content view, skipping each one that is null.
 * The configuration change handler reapplies it only while the fragment is added and not detached.
 */
@file:JvmName("BottomSheetDialogRtlExtKt")

package com.cydelix.meeting.util

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cydelix.meeting.team.ui.BaseBottomSheetDialog

fun BaseBottomSheetDialog.applyRtlLayout() {
    dialog?.window?.decorView?.let { decorView ->
        val layoutDirection = PopupRtlUtil.resolveLayoutDirection(context)
        PopupRtlUtil.applyRecursive(decorView, layoutDirection)
    }
    view?.let { contentView ->
        val layoutDirection = PopupRtlUtil.resolveLayoutDirection(context)
        PopupRtlUtil.applyRecursive(contentView, layoutDirection)
    }
}

fun BaseBottomSheetDialog.handleRtlConfigurationChanged() {
    if (!isAdded || isDetached) {
        return
    }
    applyRtlLayout()
}

fun BottomSheetDialogFragment.applyRtlLayout() {
    dialog?.window?.decorView?.let { decorView ->
        val layoutDirection = PopupRtlUtil.resolveLayoutDirection(context)
        PopupRtlUtil.applyRecursive(decorView, layoutDirection)
    }
    view?.let { contentView ->
        val layoutDirection = PopupRtlUtil.resolveLayoutDirection(context)
        PopupRtlUtil.applyRecursive(contentView, layoutDirection)
    }
}
