/*
 * Returns the ViewModelStore of the fragment's host activity, so view models stored there are
 * scoped to the activity; invoke throws if the fragment is not attached.
 */
package com.cydelix.chat.dialog

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ChatDialogSpecialInlinedActivityViewModelsDefault1(val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val activity: ComponentActivity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
