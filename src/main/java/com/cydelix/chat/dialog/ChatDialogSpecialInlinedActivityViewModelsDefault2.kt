/*
 * Returns the host activity's default ViewModelProvider.Factory for a fragment; because it goes
 * through requireActivity, calling invoke before the fragment is attached throws.
 */
package com.cydelix.chat.dialog

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ChatDialogSpecialInlinedActivityViewModelsDefault2(val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val activity: ComponentActivity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
