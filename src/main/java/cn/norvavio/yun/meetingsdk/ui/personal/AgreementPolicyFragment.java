/*
 * Shows two rows and a back button. Each row opens its fixed address in the host's web page, and
 * back closes this fragment by its class name.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * Agreement and policy page (WebMeetingWrap page 9): opens the user agreement or the privacy
 * policy in the web page.
 */
public class AgreementPolicyFragment extends BaseFragment {
    /**
     * Each address is passed to showWebFragment with true and an empty string as its other two
     * arguments.
     */
    private static final String URL_AGREEMENT = "https://privacy.example/policies/agreements/app";
    private static final String URL_PRIVACY = "https://privacy.example/policies/privacy/app";

    /**
     * The arguments are set the same way as on the other personal pages, under "wpsSid" and "ua".
     */
    public static AgreementPolicyFragment newInstance(String wpsSid, String ua) {
        AgreementPolicyFragment fragment = new AgreementPolicyFragment();
        Bundle args = new Bundle();
        args.putString("wpsSid", wpsSid);
        args.putString("ua", ua);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_agreement_policy, container, false);
        view.findViewById(MeetingSdkResources.id.iv_back).setOnClickListener(this);
        view.findViewById(MeetingSdkResources.id.rl_user_agreement).setOnClickListener(this);
        view.findViewById(MeetingSdkResources.id.rl_privacy_policy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored, so one tap opens at most one web page.
        if (isFastClick()) return;
        int id = view.getId();
        if (id == MeetingSdkResources.id.iv_back) {
            closeSelf(AgreementPolicyFragment.class.getName());
        } else if (mFragmentCallback != null && id == MeetingSdkResources.id.rl_user_agreement) {
            mFragmentCallback.showWebFragment(URL_AGREEMENT, true, "");
        } else if (mFragmentCallback != null && id == MeetingSdkResources.id.rl_privacy_policy) {
            mFragmentCallback.showWebFragment(URL_PRIVACY, true, "");
        }
    }
}
