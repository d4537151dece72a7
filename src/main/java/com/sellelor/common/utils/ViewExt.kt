package com.sellelor.common.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A click listener that drops clicks within 500 ms of the last accepted one (NoDoubleClickListener). */
fun View.setNoDoubleClickListener(block: (View) -> Unit) {
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) = block(v ?: this@setNoDoubleClickListener)
    })
}

@JvmName("setNoDoubleClickListenerOn")
fun setNoDoubleClickListener(view: View, block: (View) -> Unit) = view.setNoDoubleClickListener(block)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [block] at once on the main thread, else posts it there. */
fun postOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/** Shows [dialog] unless it is already added or the manager has saved its state. */
fun showDialog(dialog: DialogFragment?, fragmentManager: FragmentManager, tag: String? = null) {
    if (dialog == null || dialog.isAdded || fragmentManager.isStateSaved) return
    dialog.show(fragmentManager, tag ?: dialog.javaClass.simpleName)
}
