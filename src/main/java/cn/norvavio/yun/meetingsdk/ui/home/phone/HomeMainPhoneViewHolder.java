/*
 * Hosts the phone home page inside the fl_container view. It chooses between a page supplied
 * through KMeeting's custom-page hook and the built-in HomeMainPhoneFragment. The constructor
 * stores the callbacks and page parameters and then calls setData, which adds or reuses the chosen
 * fragment under the tag HomeMainPhoneFragment. getFragment reports whichever page is active,
 * while screen-change and back-press handling reach only the built-in fragment. The custom page
 * receives an ICustomPageCB whose isTab and close calls are routed to the web-meeting and fragment
 * callbacks.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone;

import app.log.ExceptionLogger;

import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.BaseMultiScreenHolder;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel;
import cn.norvavio.yun.meetingsdk.custom.ICustomPageCB;
import cn.norvavio.yun.meetingsdk.ui.home.IHomeViewHolder;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

public class HomeMainPhoneViewHolder extends BaseMultiScreenHolder implements IHomeViewHolder {
    private static final String TAG = "HomeMainPhoneViewHolder";

    private IWebMeetingCallback mCallback;
    private IFragmentCallback mFragmentCallback;
    private String mWebUrl;
    private String mWpsSid;
    private String mUa;

    private Fragment mCustomMainFragment;
    private HomeMainPhoneFragment mMainFragment;


    public HomeMainPhoneViewHolder(
            Fragment fragment,
            FragmentActivity activity,
            FragmentManager fragmentManager,
            IWebMeetingCallback iWebMeetingCallback,
            IFragmentCallback iFragmentCallback,
            View mRootView,
            String webUrl,
            String wpsSid,
            String ua) {
        // The parent receives the web-meeting callback and a null final argument. The fields below
        // keep the callbacks for the fragments that setData sets up.
        super(fragment, activity, fragmentManager, mRootView, iWebMeetingCallback, null);
        this.mCallback = iWebMeetingCallback;
        this.mFragmentCallback = iFragmentCallback;
        mWebUrl = webUrl;
        mWpsSid = wpsSid;
        mUa = ua;

        // setData must run last because it reads every field assigned above.
        setData();
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void onViewCreated(MultiScreenViewModel viewModel) {

    }

    @Override
    public void onDestroy() {
        // Hands this holder to MultiScreenUtil for release; no fragment is removed in this method.
        MultiScreenUtil.releaseViewHolder(this);

    }

    @Override
    public Fragment getFragment() {
        // The custom page wins when present, since setData fills mMainFragment only when there is
        // no custom page.
        return mCustomMainFragment != null ? mCustomMainFragment : mMainFragment;
    }

    /**
     * Returns null when no custom page provider is registered, which makes setData fall back to
     * the built-in page.
     */
    private Fragment getCustomMainFragment () {
        if (KMeeting.getInstance().getCustomPage() != null) {
            return KMeeting.getInstance().getCustomPage().getPhoneHomePage(new ICustomPageCB() {
                @Override
                public boolean isTab() {
                    // The field is copied to a local once, so the null check and the call use the
                    // same object.
                    IWebMeetingCallback callback = mCallback;
                    if (callback != null) {
                        try {
                            return callback.isTab();
                        } catch (Exception e) {
                            ExceptionLogger.logException(e, new StringBuilder("isTab error: "), TAG);
                            // A callback failure is logged and treated as not being a tab, so the
                            // custom page never sees the exception.
                            return false;
                        }
                    }

                    return false;
                }

                @Override
                public void close() {
                    IFragmentCallback callback = mFragmentCallback;
                    if (callback != null) {
                        // Closing the custom page pops the host's back stack through the fragment
                        // callback. Without a callback, nothing happens.
                        callback.popBackStack();
                    }
                }
            });
        } else {
            return null;
        }
    }


    @Override
    public void handleScreenChange(boolean isLandscape) {
        // Only the built-in fragment is told about orientation changes; a custom page is not.
        if (mMainFragment != null) {
            mMainFragment.handleScreenChange(isLandscape);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onFragmentBackPressed() {
        // With a custom page, mMainFragment stays null, so back presses are reported as unhandled
        // and left to the host.
        return mMainFragment != null && mMainFragment.onFragmentBackPressed();
    }

    public void setData() {
        LogUtil.d(TAG, "setData | start, fragmentManager=" + fragmentManager);

        mCustomMainFragment = getCustomMainFragment();
        LogUtil.d(TAG, "setData | customFragment=" + (mCustomMainFragment != null ? "exists" : "null"));

        if (mCustomMainFragment != null) {
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    // This is the same tag the built-in page uses, so a later lookup by tag finds
                    // whichever page was added. A page restored under it is replaced.
                    Fragment restoredFragment = fragmentManager.findFragmentByTag("HomeMainPhoneFragment");
                    if (restoredFragment != null) {
                        transaction.remove(restoredFragment);
                    }
                    transaction.add(MeetingSdkResources.id.fl_container, mCustomMainFragment, "HomeMainPhoneFragment");
                    // Execute immediately, tolerating a saved state
                    transaction.commitNowAllowingStateLoss();
                    LogUtil.d(TAG, "setData | added custom fragment");
                }
            }
        } else {
            // Reuse a fragment that is already added instead of adding a second one
            if (fragmentManager != null) {
                Fragment existingFragment = fragmentManager.findFragmentByTag("HomeMainPhoneFragment");
                if (existingFragment != null) {
                    LogUtil.d(TAG, "setData | existing fragment found (id=" + existingFragment.getId() + "), reusing it");
                    // A fragment restored under the tag is reused. Its callbacks are set again so
                    // that it uses the ones passed to this holder.
                    mMainFragment = (HomeMainPhoneFragment) existingFragment;
                    mMainFragment.setCallback(mCallback);
                    mMainFragment.setFragmentCallback(mFragmentCallback);
                    // Returning here skips the add below, so the container never holds two copies
                    // of the page.
                    return;
                }
                LogUtil.d(TAG, "setData | no existing fragment found, creating new one");
            }

            // Create new fragment only when none exists
            mMainFragment = HomeMainPhoneFragment.newInstance(mWebUrl, mWpsSid, mUa);
            mMainFragment.setCallback(mCallback);
            mMainFragment.setFragmentCallback(mFragmentCallback);

            if (fragmentManager != null && mMainFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.add(MeetingSdkResources.id.fl_container, mMainFragment, "HomeMainPhoneFragment");
                    // Execute immediately, tolerating a saved state
                    transaction.commitNowAllowingStateLoss();
                    LogUtil.d(TAG, "setData | new fragment added successfully");
                }
            }
        }
    }

}
