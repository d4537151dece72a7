package com.sellelor.market.utils

import android.widget.Toast
import com.sellelor.market.MarketManager

/** Short toasts of the market module, shown with the context it was initialised with. */
object ToastUtils {
    fun show(message: String) {
        val context = MarketManager.appContext ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
