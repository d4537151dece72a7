/*
 * Defines a view holder that receives its view model in onViewCreated, is released in onDestroy
 * and handles back presses forwarded from a fragment.
 */
package cn.norvavio.yun.meetingsdk.common.base.multiscreen;

import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;

public interface IMultiScreenViewHolder<VM> extends BaseActivityWithFragments.BackPressListener {
    void onViewCreated(VM viewModel);

    void onDestroy();

    @Override
    boolean onFragmentBackPressed();
}
