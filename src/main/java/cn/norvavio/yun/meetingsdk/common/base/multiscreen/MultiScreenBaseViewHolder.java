/*
 * Holds the fragment, activity, fragment manager, root view and two callbacks that subclasses use
 * to build a screen, and makes each subclass set up its views during construction.
 */
package cn.norvavio.yun.meetingsdk.common.base.multiscreen;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

public abstract class MultiScreenBaseViewHolder<VM> {

    protected Fragment fragment;
    protected FragmentActivity activity;
    protected View rootView;
    /**
     * The constructor never assigns this, so it stays null until a subclass or caller sets it.
     */
    protected VM viewModel;
    protected FragmentManager fragmentManager;
    protected IWebMeetingCallback callback;
    protected IFragmentCallback fragmentCallback;


    public MultiScreenBaseViewHolder(Fragment fragment, FragmentActivity activity, FragmentManager fragmentManager, View rootView, IWebMeetingCallback callback, IFragmentCallback fragmentCallback) {
        this.fragment = fragment;
        this.activity = activity;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        this.fragmentCallback = fragmentCallback;
        // Called from the constructor, so the subclass override runs before the subclass's own
        // field initializers and constructor body; fields declared in the subclass are still at
        // their defaults here.
        initView(rootView);
    }

    public abstract void initView(View rootView);

}
