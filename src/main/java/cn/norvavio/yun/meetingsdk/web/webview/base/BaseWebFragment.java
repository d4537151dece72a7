/*
 * Subclasses get the launch bundle as protected fields before any of their hooks run, because
 * onCreate comes before onCreateView and onActivityCreated. The inflated root is kept for
 * getRootView, and back handling is shared by every page.
 */
package cn.norvavio.yun.meetingsdk.web.webview.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * Base of the SDK's full-screen web pages: reads the arguments in {@link #initBundle}, inflates
 * {@link #initLayoutId()} and binds it in {@link #initView}, then loads in {@link #initData} once
 * the activity exists.
 */
public abstract class BaseWebFragment extends BaseFragment {
    protected String meetingUrl;
    protected String wpsSid;
    protected String meetingUA;
    protected String mDefaultNativeTitle;
    protected boolean mIsShowNativeTitle;
    /**
     * True by default so the shadow shows when no bundle arrives; initBundle keeps the same
     * default for a missing key.
     */
    protected boolean mIsShowNativeTitleShadow = true;
    protected boolean isPadFullScreen;
    private View mRootView;

    /**
     * With null arguments every field keeps its initial value: null strings, false flags, shadow
     * still true.
     */
    public void initBundle(Bundle arguments) {
        if (arguments != null) {
            meetingUrl = arguments.getString("url");
            wpsSid = arguments.getString("sid");
            meetingUA = arguments.getString("ua");
            mIsShowNativeTitle = arguments.getBoolean("is_show_action_bar");
            mDefaultNativeTitle = arguments.getString("title");
            mIsShowNativeTitleShadow = arguments.getBoolean("is_show_action_bar_shadow", true);
            isPadFullScreen = arguments.getBoolean("is_pad_full_screen", false);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /** Pops this page off the back stack, or finishes the activity when it is the last one. */
    public void onTopBackBtnClick() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // More than one entry means another page sits below this one; with one or zero entries the
        // activity is closed instead, so a count of 1 finishes rather than popping to an empty
        // host.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public abstract int initLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(initLayoutId(), container, false);
        // Stored before initView so a subclass can already use getRootView there.
        mRootView = view;
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
}
