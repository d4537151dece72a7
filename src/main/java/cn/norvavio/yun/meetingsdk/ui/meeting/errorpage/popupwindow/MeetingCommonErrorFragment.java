/*
 * Displays a full-screen error page for a meeting status inside the host's fragment container, by
 * inflating a blank container layout and adding a CommonMeetingErrorView to it. show() and close()
 * share one back-stack name, the class name: show() adds the fragment when none carries that tag
 * and pops it when one does, while close() pops it. Dismissal runs close() and then posts the
 * caller's dismiss listener through MeetingHandler. A close request from the error view dismisses
 * and then reports success(true) to the submit callback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.errorpage.popupwindow;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.ErrorViewListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.errorpage.CommonMeetingErrorView;

/**
 * The lint suppression covers the two-argument constructor; its values are kept only in fields,
 * not in fragment arguments, so an instance built through the no-argument constructor has a null
 * meetingUrl and a status of 0.
 */
@SuppressLint("ValidFragment")
public class MeetingCommonErrorFragment extends BaseAnimFragment {
    private String meetingUrl;
    private int status;
    private TimeBillBatchData timeBillBatchData;
    private View topBar;
    private LinearLayout rootView;
    /**
     * Holds the listener passed to the overridden setDismissListener, which keeps it here rather
     * than handing it to the base class; the base class instead receives the listener built in
     * initTitle.
     */
    private DialogInterface.OnDismissListener outerDismissListener;
    private CommonMeetingErrorView commonMeetingErrorView;
    /**
     * Receives success(true) when the error view asks to close; when it is null, a close request
     * only dismisses.
     */
    private NotifyCallback<Boolean> submitNotification;

    public MeetingCommonErrorFragment() {
    }

    public MeetingCommonErrorFragment(String meetingUrl, int status) {
        this.meetingUrl = meetingUrl;
        this.status = status;
    }

    /**
     * Returns without action when the activity is destroyed or no fragment carries the tag, so a
     * repeated call finds nothing and stops.
     */
    private void close() {
        if (AppUtil.isDestroy(getActivity())) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        String tag = getFragmentTag();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }
        // With the inclusive flag, the entry named by tag and all entries added after it are
        // popped.
        fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The class name serves as both the fragment tag and the back-stack entry name, so show and
     * close address the same entry.
     */
    private String getFragmentTag() {
        return getClass().getName();
    }

    /**
     * Relies on initViews having assigned rootView first; if called earlier, the anim panel and
     * root view would be set to null.
     */
    public void initGestureView(View view) {
        topBar = view.findViewById(R_2.id.top_bar);
        setAnimPanel(rootView);
        setGestureView(topBar);
        setRootView(rootView);
    }

    /**
     * The back button goes through hide(), as does the system back press in onFragmentBackPressed.
     */
    public void initTitle(View view) {
        view.findViewById(R_2.id.top_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        TextView topTitleTv = (TextView) view.findViewById(R_2.id.top_title);
        topTitleTv.setText(AppUtil.getInstance().getAppName());
        // The base class listener closes this fragment; the outer listener is notified afterwards.
        super.setDismissListener(dialog -> {
            close();
            MeetingHandler.postTask(() -> {
                if (outerDismissListener != null) {
                    outerDismissListener.onDismiss(dialog);
                }
            });

        });
    }

    public void initViews(View view) {
        rootView = view.findViewById(R_2.id.meeting_container_frame_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        commonMeetingErrorView = new CommonMeetingErrorView();
        View errorView = commonMeetingErrorView.initView(getActivity());
        rootView.addView(errorView, layoutParams);
        commonMeetingErrorView.setForWebListener(new ErrorViewListener() {
            @Override
            public void toWebEvent(String url, boolean isRefresh, String name) {
                // Only url is forwarded; isRefresh and name are not used, and the web page always
                // gets the app name as its title and true as its second argument.
                MeetingSDKApp.getInstance().getFragmentCallback().showWebFragment(url, true, AppUtil.getInstance().getAppName());
            }

            @Override
            public void needClose() {
                // The fragment is dismissed before the submit callback fires.
                dismiss();
                NotifyCallback<Boolean> callback = getSubmitNotification();
                if(callback != null) {
                    callback.success(true);
                }
            }
        });
        // The status given to the constructor selects what the error view shows; the second
        // argument is passed as null.
        commonMeetingErrorView.fillViews(status, null);

    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With no inflater, no view is created.
        if (inflater == null) {
            return null;
        }
        View rootView = inflater.inflate(R_2.layout.meetingsdk_error_blank_container, null);
        // Order matters: initViews assigns rootView, which initGestureView then reads.
        initTitle(rootView);
        initViews(rootView);
        initGestureView(rootView);
        return rootView;
    }

    @Override
    public boolean onFragmentBackPressed() {
        hide();
        // Returning true marks the back press as handled by this fragment.
        return true;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.outerDismissListener = dismissListener;
    }

    private NotifyCallback<Boolean> getSubmitNotification() {
        return submitNotification;
    }

    public void setSubmitNotification(NotifyCallback<Boolean> callback) {
        this.submitNotification = callback;
    }

    /**
     * Acts as a toggle. When no fragment has the tag, it adds this instance to the container id
     * from the SDK fragment callback and records a back-stack entry under the tag. When one
     * already exists, it pops that entry instead, so a second show() on a visible page removes it.
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     */
    public void show(FragmentActivity activity) {
        if (AppUtil.isDestroy(activity)) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String tag = getFragmentTag();
        int containerId = MeetingSDKApp.getInstance().getFragmentCallback().getContainerId();
        Fragment mFragment = fragmentManager.findFragmentByTag(tag);
        if (mFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.add(containerId, this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
