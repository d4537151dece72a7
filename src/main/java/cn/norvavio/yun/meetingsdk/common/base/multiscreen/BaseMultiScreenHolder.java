/*
 * Abstract base for a view holder that works inside a fragment. It stores the fragment, activity,
 * fragment manager, root view and two callbacks, then immediately lets the subclass bind its
 * views. provider stays -1 unless the seven-argument constructor is used, and viewModel is not set
 * here.
 */
package cn.norvavio.yun.meetingsdk.common.base.multiscreen;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * desc:自定义view添加到Fragment中，具备Fragment能力
 */

public abstract class BaseMultiScreenHolder<VM> {
    protected Fragment fragment;
    protected FragmentActivity activity;
    protected View rootView;
    public FragmentManager fragmentManager;
    public VM viewModel;
    protected IWebMeetingCallback callback;
    protected IFragmentCallback fragmentCallback;

    protected int provider = -1;

    public abstract void initView(View rootView);

    public BaseMultiScreenHolder(Fragment fragment, FragmentActivity activity, FragmentManager fragmentManager,
                                 View rootView, IWebMeetingCallback callback, IFragmentCallback fragmentCallback) {
        this.fragment = fragment;
        this.activity = activity;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        this.fragmentCallback = fragmentCallback;
        // initView runs inside this constructor, before the subclass's field initializers and
        // constructor body. Any subclass field that has an initializer is reset afterwards, even
        // if initView stored a value in it.
        initView(rootView);
    }

    public BaseMultiScreenHolder(Fragment fragment, FragmentActivity activity, FragmentManager fragmentManager,
                                 View rootView, IWebMeetingCallback callback, IFragmentCallback fragmentCallback, int provider) {

        this.fragment = fragment;
        this.activity = activity;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        this.fragmentCallback = fragmentCallback;
        this.provider = provider;
        // Same order as above: all fields, including provider, are assigned before initView sees
        // them.
        initView(rootView);
    }

}
