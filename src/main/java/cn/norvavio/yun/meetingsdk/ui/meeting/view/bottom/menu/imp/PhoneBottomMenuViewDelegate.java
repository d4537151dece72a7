/*
 * Phone bottom bar. Every bean from MenuFactory.createPhoneMenus goes into the single row
 * llMiddle, each at width 0 and weight 1 so all menus get equal widths. margin is set only in
 * initView, so menus added before initView has run with a root get no side margin.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuFactory;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuViewInflateBaseDelegate;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.List;

/** Phone bottom bar: every menu shares the middle row equally, with a small side margin. */
public class PhoneBottomMenuViewDelegate extends MenuViewInflateBaseDelegate {
    protected ViewGroup llMiddle;
    protected int margin;

    public PhoneBottomMenuViewDelegate(MenuActionCallback callback) {
        super(callback);
    }

    @Override
    public void initView(View rootView) {
        if (rootView == null) {
            return;
        }
        // Each button gets this margin on both sides, so two neighbours are two margins apart.
        margin = Dp2Px.convert(context, 4);
        llMiddle = rootView.findViewById(R_2.id.ll_middle);
    }

    @Override
    public ViewGroup getContainer(int menuId) {
        return llMiddle;
    }

    @Override
    public List<MenuItemView.MenuItemBean> getMenuList() {
        return MenuFactory.createPhoneMenus();
    }

    @Override
    public void addToParent(MenuItemView menuView, ViewGroup container) {
        // With width 0 and weight 1, the row's width left after the margins is shared evenly. For
        // example, with an 8px margin, five menus on a 400px row each get (400 − 5×16) / 5 = 64px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = margin;
        params.rightMargin = margin;
        container.addView(menuView, params);
    }

    @Override
    public void afterInitViews() {
    }
}
