/*
 * Connects a settings switch row to SettingFragment: a click on the row's right title opens the
 * AINS mode panel through a static call on the held fragment. Whether the switch may toggle is
 * left to SwitchStateHelper.isToggleAllowed, which receives this listener.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.setting;

import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView;
import cn.norvavio.yun.meetingsdk.widget.SwitchStateHelper;

public final class SettingRightTitleListener implements ItemSwitchView.OnItemSwitchListener {
    public final SettingFragment settingFragment;

    public SettingRightTitleListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override // cn.norvavio.yun.meetingsdk.widget.ItemSwitchView.OnItemSwitchListener
    public final void onRightTitleClick() {
        SettingFragment.openAINSModeSettingPanel(this.settingFragment);
    }

    @Override // cn.norvavio.yun.meetingsdk.widget.ItemSwitchView.OnItemSwitchListener
    public boolean onSwitchInterceptor() {
        return SwitchStateHelper.isToggleAllowed(this);
    }
}
