/*
 * Contract for the home view holder: HomeMainFragment calls handleScreenChange on pad-mode flips,
 * onConfigurationChanged on every configuration change, and getFragment to find the child it
 * removes before reloading.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewHolder;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel;

public interface IHomeViewHolder extends MultiScreenViewHolder<MultiScreenViewModel> {
    Fragment getFragment();

    void handleScreenChange(boolean isPad);

    void onConfigurationChanged(Configuration newConfig);

    @Override
    void onDestroy();

    @Override
    void onViewCreated(MultiScreenViewModel view);

    @Override
    boolean onFragmentBackPressed();

}
