/*
 * Inflates the about layout and fills its version line with the installed version name. Taps are
 * routed as follows: back closes the fragment by its class name, and the agreement row asks the
 * host callback to open page 9.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * About page (WebMeetingWrap page 6): the app version and the entry to the agreement and policy
 * page (page 9).
 */
public class AboutFragment extends BaseFragment {

    /**
     * Stores wpsSid and ua under the same argument keys the other personal pages use.
     */
    public static AboutFragment newInstance(String wpsSid, String ua) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putString("wpsSid", wpsSid);
        args.putString("ua", ua);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_about, container, false);
        TextView tvVersion = view.findViewById(MeetingSdkResources.id.tv_about_version);
        // getStringByRsId formats the version name from SystemUtil into the about-version string
        // resource.
        tvVersion.setText(getStringByRsId(MeetingSdkResources.string.meetingsdk_about_version, SystemUtil.getVersionName(getContext())));
        view.findViewById(MeetingSdkResources.id.iv_back).setOnClickListener(this);
        view.findViewById(MeetingSdkResources.id.rl_about_agreement).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastClick reports are dropped before any id is checked.
        if (isFastClick()) return;
        if (view.getId() == MeetingSdkResources.id.iv_back) {
            closeSelf(AboutFragment.class.getName());
        } else if (view.getId() == MeetingSdkResources.id.rl_about_agreement && mFragmentCallback != null) {
            mFragmentCallback.showFragment(9, null);
        }
    }
}
