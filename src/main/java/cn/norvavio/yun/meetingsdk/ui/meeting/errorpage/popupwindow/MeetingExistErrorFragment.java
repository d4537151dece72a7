/*
 * Displays an error page for a meeting that already exists, filled with its access code and name,
 * inside the host's fragment container by adding an ExistMeetingErrorView to a blank container
 * layout. show() adds the fragment using its class name as tag and back-stack name, or pops that
 * entry when a fragment with the tag is already present; close() pops the same entry. The back
 * button dismisses, and the dismiss listener registered with the base class runs close(). A close
 * request from the error view dismisses and then reports success(true) to the submit callback.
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

import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.ErrorViewListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.errorpage.ExistMeetingErrorView;

/**
 * Constructor values live only in fields, not in fragment arguments; the no-argument constructor
 * leaves all three strings null.
 */
@SuppressLint("ValidFragment")
public class MeetingExistErrorFragment extends BaseAnimFragment {
    private String meetingUrl;
    private String meetingName;
    private String accessCode;
    private View topBar;
    private LinearLayout rootView;
    private ExistMeetingErrorView existMeetingErrorView;
    /**
     * Receives success(true) after a close request from the error view; when it is null, the
     * request only dismisses.
     */
    private NotifyCallback<Boolean> submitNotification;

    public MeetingExistErrorFragment() {
    }

    public MeetingExistErrorFragment(String meetingUrl, String accessCode, String meetingName) {
        this.meetingUrl = meetingUrl;
        this.accessCode = accessCode;
        this.meetingName = meetingName;
    }


    /**
     * Returns early when the activity is destroyed or nothing carries the tag; otherwise it pops
     * the entry named by the tag together with every entry added after it.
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
        fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The class name is both the fragment tag and the back-stack name, which keeps show and close
     * pointed at the same entry.
     */
    private String getFragmentTag() {
        return getClass().getName();
    }

    /**
     * Must run after initViews, which assigns the rootView used here as both the anim panel and
     * the root view.
     */
    public void initGestureView(View view) {
        topBar = view.findViewById(R_2.id.top_bar);
        setAnimPanel(rootView);
        setGestureView(topBar);
        setRootView(rootView);
    }

    public void initTitle(View view) {
        view.findViewById(R_2.id.top_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the common error page, the back button dismisses directly instead of
                // calling hide().
                dismiss();
            }
        });
        TextView topTitleTv = (TextView) view.findViewById(R_2.id.top_title);
        topTitleTv.setText(AppUtil.getInstance().getAppName());
        // setDismissListener is not overridden in this class, so this listener goes straight to
        // the base class.
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                close();
            }
        });
    }

    public void initViews(View view) {
        rootView = view.findViewById(R_2.id.meeting_container_frame_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        existMeetingErrorView = new ExistMeetingErrorView();
        View errorView = existMeetingErrorView.initView(getActivity());
        rootView.addView(errorView, layoutParams);
        existMeetingErrorView.setForWebListener(new ErrorViewListener() {
            @Override
            public void toWebEvent(String url, boolean isRefresh, String name) {
                // Only url is forwarded; isRefresh and name are not used, and the page title is
                // always the app name.
                MeetingSDKApp.getInstance().getFragmentCallback().showWebFragment(url,true,AppUtil.getInstance().getAppName());
            }

            @Override
            public void needClose() {
                // Dismisses before notifying the callback.
                dismiss();
                NotifyCallback<Boolean> callback = getSubmitNotification();
                if (callback != null) {
                    callback.success(true);
                }
            }
        });
        // Fills the page from the access code and meeting name given to the constructor.
        existMeetingErrorView.fillViewByData(accessCode,meetingName);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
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


    private NotifyCallback<Boolean> getSubmitNotification() {
        return submitNotification;
    }

    public void setSubmitNotification(NotifyCallback<Boolean> callback) {
        this.submitNotification = callback;
    }

    /**
     * Acts as a toggle. With no fragment under the tag, it adds this instance to the container id
     * from the SDK fragment callback and records a back-stack entry under the tag. If one exists,
     * it pops that entry instead, so a second call removes a visible page. commitAllowingStateLoss
     * lets the add proceed after state has been saved.
     */
    public void show(FragmentActivity activity) {
        if (AppUtil.isDestroy(activity)) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The qualified this is the same instance as plain this, because show is not inside an
        // inner class.
        String tag = MeetingExistErrorFragment.this.getFragmentTag();
        int containerId = MeetingSDKApp.getInstance().getFragmentCallback().getContainerId();
        Fragment mFragment = fragmentManager.findFragmentByTag(tag);
        if (mFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.add(containerId, MeetingExistErrorFragment.this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


}
