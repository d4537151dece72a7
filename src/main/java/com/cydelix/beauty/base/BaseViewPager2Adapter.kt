/*
 * Gives ViewPager2 a fixed list of fragments, one page per entry, in list order.
 */
package com.cydelix.beauty.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class BaseViewPager2Adapter(
    fragmentActivity: FragmentActivity,
    private val mFragments: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Returns the prebuilt instance instead of creating a new fragment.
     */
    override fun createFragment(position: Int) = mFragments[position]

    override fun getItemCount() = mFragments.size
}
