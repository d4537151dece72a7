/*
 * A full-screen network warning page with a back arrow that closes it. onCreateView inflates the
 * layout, wires the back click to this fragment and passes the root view to the base class's
 * animation setup.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;

public class WarnNetworkFragment extends BaseAnimFragment implements View.OnClickListener, BaseActivityWithFragments.BackPressListener {

    private View rootView;
    private ImageView ivBack;
    private TextView tvTitle;
    private ScrollView svContent;

    public static WarnNetworkFragment newInstance() {
        return new WarnNetworkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_network_warn, container, false);
        ivBack = rootView.findViewById(MeetingSdkResources.id.iv_back);
        tvTitle = rootView.findViewById(MeetingSdkResources.id.tv_title);
        svContent = rootView.findViewById(MeetingSdkResources.id.sv_content);
        ivBack.setOnClickListener(this);
        setAnimView();
        return rootView;
    }

    /**
     * Skipped when the root view is null. Otherwise the same view is given as both the root and
     * the animated panel.
     */
    private void setAnimView() {
        if (rootView != null) {
            setRootView(rootView);
            setAnimPanel(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the base class's fast-click window are ignored, so one burst of
        // taps cannot pop the back stack twice.
        if(isFastClick()){
            return;
        }
        if (v.getId() == MeetingSdkResources.id.iv_back) {
            // Pops the parent manager's back stack, so the back arrow closes this page only if it
            // was added to that manager's back stack.
            getParentFragmentManager().popBackStack();
        }
    }


}
