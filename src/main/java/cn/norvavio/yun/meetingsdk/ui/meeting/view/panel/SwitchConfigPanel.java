/*
 * Shows a settings panel with two switches: a speaking-user-name switch, which is hidden but still
 * saved, and a join-meeting reminder. Both start from MeetingConfigManager, and each toggle
 * arrives in result(). The speaking switch is saved as the string "on" or "off". The reminder is
 * sent to the engine as the "userJoinTips" setting and then saved locally. The title's back
 * buttons and the system back all hide the panel.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel;

import app.log.BooleanLogger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.presenter.GetSwitchConfigPresenter;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

public class SwitchConfigPanel extends MeetingPanelBaseView implements ClickCallback<Boolean> {
    private static final String TAG = "SwitchConfigPanel";
    private View rootView;
    private ItemSwitchView isvSpeakingName;
    private ItemSwitchView isvTip;

    private GetSwitchConfigPresenter configPresenter;
    private IMeetingEngine engine;
    private TitleView titleView;

    public SwitchConfigPanel() {}

    @SuppressLint("ValidFragment")
    public SwitchConfigPanel(IMeetingEngine engine) {
        super(engine);
        this.engine = engine;
    }


    private void updateOtherViewStatus() {
        if (null == this.isvTip) {
            return;
        }
        boolean joinTipCheck = MeetingConfigManager.getInstance().getJoinRemindConfig();
        BooleanLogger.logWithFlag("updateOtherViewStatus joinTipCheck = ", TAG, joinTipCheck);
        // The listener is detached while the saved state is applied, so this programmatic setCheck
        // does not reach result() and send the setting to the engine and save it again. It is
        // attached again afterwards.
        this.isvTip.setCheckedListener(null);
        this.isvTip.setCheck(joinTipCheck);
        if (joinTipCheck) {
            this.isvTip.setSubTitle(MeetingSdkResources.string.meetingsdk_join_notify_tip);
        } else {
            this.isvTip.setSubTitle(MeetingSdkResources.string.meetingsdk_join_notify_tip);
        }
        this.isvTip.setCheckedListener(this);
    }

    @Override
    public void doOtherInit() {
        // The fragment's root view acts as the drag handle, the animated panel and the root all at
        // once.
        this.setGestureView(this.getRootView());
        this.setAnimPanel(this.getRootView());
        this.setRootView(this.getRootView());
        this.updateOtherViewStatus();
    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_switch_config_fragment;
    }

    @Override
    public MeetingData getMeetingData() {
        // Falls back to a new empty MeetingData when there is no engine, as with the no-argument
        // constructor or after onDestroy, so callers never get null.
        return null != engine ? this.engine.getMeetingData() : new MeetingData();
    }

    public void handleSetJoinTip(boolean isOn) {

        // Without an engine the change is not sent, but result() still saves it locally through
        // saveJoinRemindConfig.
        if (null == this.engine) {
            return;
        }
        this.engine.settingItemChanged("userJoinTips", isOn, null);
    }

    @Override
    public void initViews(View view) {
        isvSpeakingName = view.findViewById(MeetingSdkResources.id.speaking_user_name_show_switch_view);
        isvTip = view.findViewById(MeetingSdkResources.id.tip_join_meeting_switch_view);
        titleView = view.findViewById(MeetingSdkResources.id.title_view);
        titleView.setTitle(MeetingBaseResources.string.meetingbase_public_prompt);
        // The speaking switch is hidden, yet it is still labelled here and checked and listened to
        // in setListener.
        isvSpeakingName.setVisibility(View.GONE);
        isvSpeakingName.setTitle(MeetingSdkResources.string.meetingsdk_speaking_title);
        isvSpeakingName.setSubTitle(MeetingSdkResources.string.meetingsdk_speaking_sub_content);

        isvTip.setTitle(MeetingSdkResources.string.meetingsdk_join_notify);
        isvTip.setSubTitle(MeetingSdkResources.string.meetingsdk_tip_sub_content);
        titleView.setTitleBackIconVisible(true);
        titleView.setSecondBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    public void notifyEvent(int event, Object data) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != configPresenter) {
            configPresenter.onDestroy();
        }
        // Clearing engine makes later handleSetJoinTip calls do nothing and makes getMeetingData
        // return an empty MeetingData.
        engine = null;
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Back is always consumed: it hides this panel and does not pass the press on.
        hide();
        return true;
    }

    @Override
    public void setCallBack(Object callbacks) {

    }

    @Override
    public void setListener() {
        // Only the exact string "on" checks the switch, so "off", null or any other value leaves
        // it unchecked.
        isvSpeakingName.setCheck("on".equals(MeetingConfigManager.getInstance().getSpeakingShowConfig()));
        isvSpeakingName.setCheckedListener(this);
        isvTip.setCheckedListener(this);
    }

    @Override
    public void result(Boolean result, View view) {
        int id = view.getId();
        if (id == MeetingSdkResources.id.speaking_user_name_show_switch_view) {
            if (result) {
                // The speaking setting is stored as "on" or "off", the same strings setListener
                // compares against.
                MeetingConfigManager.getInstance().saveSpeakingShowConfig("on");

            } else {
                MeetingConfigManager.getInstance().saveSpeakingShowConfig("off");
            }

        } else if (id == MeetingSdkResources.id.tip_join_meeting_switch_view) {

            if (result) {
                isvTip.setSubTitle(MeetingSdkResources.string.meetingsdk_join_notify_tip);
            } else {
                isvTip.setSubTitle(MeetingSdkResources.string.meetingsdk_join_notify_tip);
            }
            // The join reminder goes to the engine first and is then saved locally, whether or not
            // an engine is present.
            this.handleSetJoinTip(result);
            MeetingConfigManager.getInstance().saveJoinRemindConfig(result);
        }
    }
}
