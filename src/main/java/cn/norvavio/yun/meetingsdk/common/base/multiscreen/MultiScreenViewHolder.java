/*
 * Contract for a layout holder: it receives the view model once the view exists, is released on
 * destroy, and can handle back presses.
 */
package cn.norvavio.yun.meetingsdk.common.base.multiscreen;

import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;

/**
 * des:根据屏幕类型返回不同布局,pad,phone
 */

public interface MultiScreenViewHolder<VM> extends BaseActivityWithFragments.BackPressListener {

    /**
     * Called from the fragment's onViewCreated, only when a ViewModel was created.
     */
    void onViewCreated(VM viewModel);

    void onDestroy();
}
