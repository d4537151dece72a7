package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.PadBottomMenuViewDelegate;

/** Creates the menu view delegate of the bottom bar. */
public class MenuFactory {

    public static MenuViewInflateBaseDelegate createMenuViewDelegate(MenuActionCallback callback) {
        return new PadBottomMenuViewDelegate(callback);
    }
}
