/*
 * Facade the meeting UI uses for the bottom menu. It builds one MenuViewInflateBaseDelegate from
 * the MenuActionCallback through MenuFactory and forwards each MenuViewsInflateDelegate call to
 * it. Every forward is guarded by a null check, so once destroy has cleared the delegate, all
 * calls do nothing and getMenuView returns null. initViews must run with a non-null root before
 * menu lookups can return views.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu;

import android.view.View;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuViewsInflateDelegate;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

/**
 * description: 底部菜单代理类，其他类只能操作这个代理类， 代理类将收到的指令分发给 实现类去做。
 */
@Keep
public class BottomViewMenusTool implements MenuViewsInflateDelegate {

    /**
     * Set once in the constructor and cleared by destroy; the null checks below cover both a
     * factory that returns null and calls made after destroy.
     */
    private MenuViewInflateBaseDelegate inflateBaseDelegate;

    public BottomViewMenusTool(MenuActionCallback callback) {
        inflateBaseDelegate = MenuFactory.createMenuViewDelegate(callback);
    }

    public boolean handleBack() {
        // Always reports the back press as not consumed.
        return false;
    }

    @Override
    public void initViews(View rootView) {
        // A null root is dropped here, so the delegate's initViews never receives one through this
        // path.
        if (rootView == null) {
            return;
        }
        if (inflateBaseDelegate != null) {
            inflateBaseDelegate.initViews(rootView);
        }
    }

    @Override
    public void cancelAllCheckedStatusExclude(int prohibitId) {
        if (inflateBaseDelegate != null) {
            inflateBaseDelegate.cancelAllCheckedStatusExclude(prohibitId);
        }
    }

    @Override
    public void cancelAllCheckedStatusExclude(String prohibitId) {
        if (inflateBaseDelegate != null) {
            inflateBaseDelegate.cancelAllCheckedStatusExclude(prohibitId);
        }
    }

    @Override
    public void cancelCheckedStatus(String menuId) {
        if (inflateBaseDelegate != null) {
            inflateBaseDelegate.cancelCheckedStatus(menuId);
        }
    }

    @Override
    public void setAllViewAlpha(float alpha) {
        if (inflateBaseDelegate != null) {
            inflateBaseDelegate.setAllViewAlpha(alpha);
        }
    }

    @Override
    public void setMenuViewVisible(int menuId, boolean visible) {
        if (inflateBaseDelegate != null) {
            inflateBaseDelegate.setMenuViewVisible(menuId, visible);
        }
    }

    @Override
    public MenuItemView getMenuView(int menuId) {
        if (inflateBaseDelegate != null) {
            return inflateBaseDelegate.getMenuView(menuId);
        }
        return null;
    }

    @Override
    public void destroy() {
        if (inflateBaseDelegate != null) {
            inflateBaseDelegate.destroy();
            // Nulled after destroying it, so a second destroy or any later forward does nothing.
            inflateBaseDelegate = null;
        }
    }


}
