/*
 * Template for building the bottom menu views. initViews stores the root and its context, then
 * calls the subclass's initView. It fills menuItemBeanList from getMenuList, creates one
 * MenuItemView per bean, places each in the container from getContainer, and finally calls
 * afterInitViews. Built views are tracked in viewMap by bean id and in viewList in creation order;
 * lookups, visibility and alpha changes use these. Clicks and check changes go through shared
 * listeners that post to the view's queue, drop events within 200 ms of the last accepted one, and
 * then call the MenuActionCallback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuViewsInflateDelegate;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MenuViewInflateBaseDelegate implements MenuViewsInflateDelegate {

    /**
     * Refilled by buildMenus on each initViews; the order here decides the order in which views
     * are created.
     */
    protected final List<MenuItemView.MenuItemBean> menuItemBeanList = new ArrayList<>();
    /**
     * Keyed by bean id. If two beans share an id, the later view replaces the earlier one in the
     * map, while both stay in viewList.
     */
    protected final Map<Integer, MenuItemView> viewMap = new HashMap<>();
    protected final List<MenuItemView> viewList = new ArrayList<>();

    protected MenuItemView.CheckedChangeListener defaultOnCheckedChangeListener;
    protected View.OnClickListener defaultOnclickListener;
    protected MenuActionCallback menuActionCallback;
    protected Context context;
    protected View rootView;

    public MenuViewInflateBaseDelegate(MenuActionCallback menuActionCallback) {
        // Only MenuItemView senders are handled. The menuId is read before posting, so the posted
        // task uses the id from the time of the event.
        defaultOnCheckedChangeListener = (checkView, isChecked) -> {
            if (checkView instanceof MenuItemView) {
                MenuItemView menuItemView = ((MenuItemView) checkView);
                int menuId = menuItemView.getMenuId();
                checkView.post(() -> {
                    // Check changes share lastClickTime with clicks, so a click and a check change
                    // within 200 ms of each other suppress the later one.
                    if (isFastClick()) {
                        return;
                    }
                    // The field is read when the task runs, so tasks already posted do nothing
                    // once destroy has nulled the callback.
                    if (MenuViewInflateBaseDelegate.this.menuActionCallback != null) {
                        MenuViewInflateBaseDelegate.this.menuActionCallback.MenuCheckStatusChanged(menuId, isChecked, checkView);
                    }
                });
            }
        };

        defaultOnclickListener = v -> {
            if (v instanceof MenuItemView) {
                MenuItemView menuItemView = ((MenuItemView) v);
                int menuId = menuItemView.getMenuId();
                v.post(() -> {
                    if (isFastClick()) {
                        return;
                    }
                    if (MenuViewInflateBaseDelegate.this.menuActionCallback != null) {
                        MenuViewInflateBaseDelegate.this.menuActionCallback.doMenuAction(menuId, v);
                    }
                });
            }
        };
        // Assigned after the listeners are built; they read the field when they run, not when they
        // are created.
        this.menuActionCallback = menuActionCallback;
    }

    abstract public ViewGroup getContainer(int menuId);

    /** A button of the menu bar: the bean's look, the default click listener and its automation id. */
    public MenuItemView createMenuView(MenuItemView.MenuItemBean bean) {
        if (bean == null) {
            return null;
        }
        MenuItemView menuItemView = new MenuItemView(context);
        menuItemView.bind(bean);
        // Only the click listener is attached here.
        menuItemView.setOnClickListener(defaultOnclickListener);
        // Uses the one-argument bind, so a raise-hand string resource does not select a separate
        // anchor at this point.
        MenuAutomationIdHelper.bind(menuItemView, bean.id);
        return menuItemView;
    }

    /**
     * 将menu view 添加到 指定 container
     */
    abstract public void addToParent(MenuItemView menuView, ViewGroup container);


    abstract public void initView(View rootView);

    abstract public List<MenuItemView.MenuItemBean> getMenuList();

    abstract public void afterInitViews();


    @Override
    public void cancelAllCheckedStatusExclude(String menuId) {

    }

    @Override
    public void cancelAllCheckedStatusExclude(int menuId) {

    }

    @Override
    public void cancelCheckedStatus(String menuId) {

    }


    private void buildMenuViews() {
        viewMap.clear();
        viewList.clear();
        for (int i = 0; i < menuItemBeanList.size(); i++) {
            MenuItemView.MenuItemBean menuItemBean = menuItemBeanList.get(i);
            MenuItemView menuItemView = createMenuView(menuItemBean);
            // getContainer must return a non-null container for every listed id, because its
            // visibility is read next.
            ViewGroup container = getContainer(menuItemBean.id);
            // A hidden container is made visible as soon as it receives a menu view.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            addToParent(menuItemView, container);
            viewMap.put(menuItemBean.getId(), menuItemView);
            viewList.add(menuItemView);
        }
    }


    private void buildMenus() {
        menuItemBeanList.clear();
        // getMenuList must not return null, because addAll would throw.
        menuItemBeanList.addAll(getMenuList());
    }

    @Override
    public void destroy() {
        // Drops the map, the beans and the references to context, root and callback; posted tasks
        // that run later find no callback.
        viewMap.clear();
        menuItemBeanList.clear();
        this.context = null;
        this.rootView = null;
        this.menuActionCallback = null;
    }

    private long lastClickTime = 0;

    /**
     * Example: after a call is accepted at 1000 ms, a call at 1150 returns true and leaves
     * lastClickTime at 1000, so a call at 1201 is accepted. synchronized guards lastClickTime.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void initViews(View rootView) {
        // With a null root, the previous root and context are kept, but initView still receives
        // null.
        if (rootView != null) {
            this.rootView = rootView;
            this.context = rootView.getContext();
        }
        initView(rootView);
        buildMenus();
        buildMenuViews();
        afterInitViews();
    }


    @Override
    public void setAllViewAlpha(float alpha) {
        // Before initViews the list is empty, so nothing changes.
        if (viewList.size() > 0) {
            for (MenuItemView menuItemView : viewList) {
                menuItemView.setAlpha(alpha);
            }
        }
    }

    @Override
    public void setMenuViewVisible(int menuId, boolean show) {
        MenuItemView menuView = getMenuView(menuId);
        if (menuView == null) {
            return;
        }
        // Hidden views use GONE, so they give up their space in the container.
        menuView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public MenuItemView getMenuView(int menuId) {
        // Returns null for ids that were never built, or after destroy has cleared the map.
        return viewMap.get(menuId);
    }




}
