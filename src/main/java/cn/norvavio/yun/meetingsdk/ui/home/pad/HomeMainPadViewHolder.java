/*
 * Creates and hosts the pad home screen fragment in the fl_container view, under the tag
 * "HomeMainPadFragment". The constructor stores the callbacks and launch parameters and then runs
 * setData. setData asks the SDK's custom page provider for a replacement page first. If there is
 * none, it reuses a HomeMainPadFragment already held by the FragmentManager or creates a new one.
 * getFragment reports the custom page when there is one and the default fragment otherwise, while
 * screen changes reach only the default fragment. Back presses and release on destroy are handed
 * to MultiScreenUtil.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad;

import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.BaseMultiScreenHolder;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenBaseFragment;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel;
import cn.norvavio.yun.meetingsdk.custom.ICustomPageCB;
import cn.norvavio.yun.meetingsdk.ui.home.IHomeViewHolder;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import errorlog.ErrorReporter;

/**
 * 平板首页ViewHolder
 */
@Deprecated
public class HomeMainPadViewHolder extends BaseMultiScreenHolder implements IHomeViewHolder {
    private static final String TAG = "HomeMainPhoneViewHolder";
    /**
     * Default home fragment, set only on the non-custom path of setData; it stays null whenever a
     * custom page is in use.
     */
    private HomeMainPadFragment mMainFragment;
    /**
     * Page supplied by the custom page provider; when non-null it takes precedence over
     * mMainFragment in getFragment.
     */
    private Fragment mCustomMainFragment;
    private IFragmentCallback mFragmentCallback;
    private IWebMeetingCallback mCallback;
    /**
     * Launch parameters used only when setData creates a new HomeMainPadFragment; a reused
     * fragment keeps whatever it was created with.
     */
    private String mWebUrl;
    private String mWpsSid;
    private String mUa;

    public HomeMainPadViewHolder(Fragment fragment,
                                 FragmentActivity activity,
                                 FragmentManager fragmentManager,
                                 IWebMeetingCallback callback,
                                 IFragmentCallback fragmentCallback,
                                 View root,
                                 String url, String wpsSid, String ua) {
        super(fragment,activity,fragmentManager,root,callback,null);
        this.mCallback = callback;
        this.mFragmentCallback = fragmentCallback;
        this.mWebUrl = url;
        this.mWpsSid = wpsSid;
        this.mUa = ua;
        // Runs after every field is assigned, because setData passes the callbacks, URL, sid and
        // UA on to the fragment and would hand it nulls if called earlier.
        setData();
    }

    @Override
    public void onViewCreated(MultiScreenViewModel viewModel) {

    }

    @Override
    public void initView(View root) {

    }

    /**
     * Returns null when no custom page provider is registered, which sends setData down the
     * default fragment path.
     */
    private Fragment getCustomMainFragment(){
        Fragment fragment = null;
        if (KMeeting.getInstance().getCustomPage() != null){
            fragment = KMeeting.getInstance().getCustomPage().getPadHomePage(new ICustomPageCB() {
                @Override
                public void close() {
                    // The close request is dropped when no fragment callback was supplied.
                    if(mFragmentCallback!=null){
                        mFragmentCallback.popBackStack();
                    }
                }

                @Override
                public boolean isTab() {
                    if(mCallback!=null) {
                        try {
                            return mCallback.isTab();
                        } catch (Exception e) {
                            // An exception from the host callback is reported and treated as "not
                            // a tab", so the custom page never sees it.
                            ErrorReporter.report(e, new StringBuilder("isTab error: "), "HomeMainPadViewHolder");
                            return false;
                        }
                    }else {
                        return false;
                    }
                }
            });
        }
        return fragment;
    }

    @Override
    public Fragment getFragment() {
        // Can be null if setData threw before either fragment was assigned.
        Fragment fragment = mCustomMainFragment != null ? mCustomMainFragment:mMainFragment;
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onFragmentBackPressed() {
        return MultiScreenUtil.consumeBackPress(this);
    }

    public void setData() {
        LogUtil.d(TAG, "setData | start");
        try {
            // 检查 Fragment 是否已经存在
            boolean isFirstLoad = true;
            // Reads the inherited fragment field; when it is not a MultiScreenBaseFragment,
            // isFirstLoad keeps its default of true.
            if (fragment != null && fragment instanceof MultiScreenBaseFragment) {
                // 如果 Fragment 已经添加，说明不是第一次加载
                isFirstLoad = ((MultiScreenBaseFragment) fragment).isFirstLoad;
            }
            final boolean finalIsFirstLoad = isFirstLoad;
            
            LogUtil.d(TAG, "setData | isFirstLoad = " + finalIsFirstLoad);
            
            // 获取 CustomMainFragment
            mCustomMainFragment = getCustomMainFragment();
            LogUtil.d(TAG, "setData | customFragment=" + (mCustomMainFragment != null ? "exists" : "null"));
            
            // The custom fragment is added on every call, replacing any fragment restored under the same tag.
            if(mCustomMainFragment != null) {
                // CustomMainFragment 不保存状态，直接使用新 Fragment
                FragmentManager fragmentManager = this.fragmentManager;
                if (fragmentManager != null) {
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    if (mFragmentTransaction != null) {
                        // Removes a fragment restored under the same tag so the new custom page
                        // does not end up stacked on top of it in the container.
                        Fragment restoredFragment = fragmentManager.findFragmentByTag("HomeMainPadFragment");
                        if (restoredFragment != null) {
                            mFragmentTransaction.remove(restoredFragment);
                        }
                        mFragmentTransaction.add(MeetingSdkResources.id.fl_container, mCustomMainFragment, "HomeMainPadFragment");
                        // Commits synchronously so the fragment is attached before the constructor
                        // returns, and without throwing if the state was already saved; such a
                        // commit may not survive a state restore.
                        mFragmentTransaction.commitNowAllowingStateLoss();
                        LogUtil.d(TAG, "setData | added custom fragment");
                    }
                }
            } else {
                // 先检查 FragmentManager 中是否已经存在 HomeMainPadFragment（保存状态）
                FragmentManager fragmentManager = this.fragmentManager;
                Fragment existingFragment = null;
                if (fragmentManager != null) {
                    // A fragment restored by the FragmentManager under this tag is reused so that
                    // its state survives, instead of being added a second time.
                    existingFragment = fragmentManager.findFragmentByTag("HomeMainPadFragment");
                    if (existingFragment != null) {
                        LogUtil.d(TAG, "setData | existing fragment found (id=" + existingFragment.getId() + "), reusing it");
                        // Fragment 已存在，直接复用，不重复添加
                        mMainFragment = (HomeMainPadFragment) existingFragment;
                        // 更新 Callback 和 FragmentCallback
                        mMainFragment.setCallback(mCallback);
                        // The callbacks go through setters rather than creation arguments, so a
                        // reused instance must be given this holder's callbacks explicitly.
                        mMainFragment.setFragmentCallback(mFragmentCallback);
                        // 直接返回，不需要执行后续的添加逻辑
                        return;
                    } else {
                        LogUtil.d(TAG, "setData | no existing fragment found, creating new one");
                    }
                }
                
                // Fragment 不存在，创建新 Fragment
                mMainFragment = HomeMainPadFragment.newInstance(mWebUrl, mWpsSid, mUa, finalIsFirstLoad);
                mMainFragment.setCallback(mCallback);
                mMainFragment.setFragmentCallback(mFragmentCallback);
                
                // 添加新 Fragment
                if (fragmentManager != null && mMainFragment != null) {
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    if (mFragmentTransaction != null) {
                        mFragmentTransaction.add(MeetingSdkResources.id.fl_container, mMainFragment, "HomeMainPadFragment");
                        mFragmentTransaction.commitNowAllowingStateLoss();
                        LogUtil.d(TAG, "setData | new fragment added successfully");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, so the holder can be left with no fragment attached.
            ExceptionLogger.logException(e, new StringBuilder("setData | exception: "), TAG);
        }
    }

    @Override
    public void handleScreenChange(boolean is16) {
        // Only the default fragment is notified; a custom page gets no screen change.
        if(mMainFragment!=null){
            mMainFragment.handleScreenChange(is16);
        }
    }

    @Override
    public void onDestroy() {
        MultiScreenUtil.releaseViewHolder(this);
    }

}
