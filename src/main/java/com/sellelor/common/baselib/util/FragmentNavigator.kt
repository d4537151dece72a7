/*
 * Switches which one of a known set of tagged fragments is visible in a single container.
 * navigateByTag reuses the fragment found by tag or creates one through the factory, and adds it
 * if it is not yet managed. It then hides every other listed tag and shows the target.
 * hideFragmentsExceptCurrent looks only at the tags given to the constructor.
 */
package com.sellelor.common.baselib.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentNavigator(
    private val tags: List<String>,
    @IdRes private val containerId: Int
) {

    companion object {
        private const val TAG = "FragmentNavigator"
    }

    fun navigateByTag(
        fragmentManager: FragmentManager,
        tag: String,
        getFragmentInstance: () -> Fragment
    ) {
        LogUtil.i(TAG, "navigateByTag -> tag = $tag")
        var fragment: Fragment? = fragmentManager.findFragmentByTag(tag)

        if (fragment == null) {
            fragment = getFragmentInstance()
            LogUtil.i(TAG, "navigateByTag -> getFragmentInstance: tag = $tag")
        }

        // An already visible fragment needs no transaction, so the call ends early.
        if (fragment.isVisible) {
            return
        }

        LogUtil.i(TAG, "navigateByTag -> fragment.isAdded: ${fragment.isAdded}")
        LogUtil.i(TAG, "navigateByTag -> fragmentManager.findFragmentByTag(tag): ${fragmentManager.findFragmentByTag(tag)}")
        // Add the fragment only when it is not yet in the manager
        if (!fragment.isAdded && fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.beginTransaction().add(containerId, fragment, tag).commit()
        }

        hideFragmentsExceptCurrent(fragmentManager, tag)
        // Hiding and showing use commitNowAllowingStateLoss, so they apply at once, even after the
        // state has been saved.
        fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss()
    }

    private fun hideFragmentsExceptCurrent(fragmentManager: FragmentManager, currentFragmentTag: String) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        tags.forEach { tag ->
            if (tag != currentFragmentTag) {
                val fragment = fragmentManager.findFragmentByTag(tag)
                fragment?.let {
                    // Fragments that are already hidden are left out, so no redundant hide is
                    // recorded.
                    if (!it.isHidden) fragmentTransaction.hide(it)
                }
            }
        }
        fragmentTransaction.commitNowAllowingStateLoss()
    }
}
