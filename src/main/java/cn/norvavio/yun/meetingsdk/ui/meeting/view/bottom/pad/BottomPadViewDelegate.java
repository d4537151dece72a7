/*
 * Builds and manages the bottom menu bar of the pad layout. initViews finds three containers,
 * buildMenus pairs each id in menuIds with the drawable at the same index, and buildMenuViews
 * creates one MenuItemView per bean and places it in the left, middle or right container by id.
 * Taps reach MenuActionCallback after being posted to the view's message queue. Ids in
 * CHECKABLE_MENU act as toggles, and the exclusive-check methods keep at most the requested toggle
 * checked. TAG_TO_MENU lets callers work by fragment class name instead of menu id.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class BottomPadViewDelegate {
    /**
     * Parallel to drawables: entry i of one array goes with entry i of the other, so both must
     * keep the same length and order.
     */
    public final static int[] menuIds = new int[]{
            201,
            202,
            217,
            218,
            203,
            204,
            205,
            206,
            216,
            207,
            208,
            209,
            210,
            211
    };

    public final static int[] drawables = new int[]{
            R.drawable.V0,
            R.drawable.z1,
            R.drawable.G0,
            R.drawable.G1,
            R.drawable.g1,
            R.drawable.f0,
            R.drawable.N0,
            R.drawable.v1,
            R.drawable.E1,
            R.drawable.q,
            R.drawable.e1,
            R.drawable.P0,
            R.drawable.Q0,
            R.drawable.o1
    };

    /**
     * Set by initViews; the containers and views below are all created against it.
     */
    private Context context;

    private LinearLayout llLeft;
    private LinearLayout llMiddle;
    private LinearLayout llRight;

    /**
     * viewMap gives lookup by menu id, and viewList keeps build order for methods that walk every
     * view.
     */
    private final List<MenuItemView.MenuItemBean> menuItemBeanList = new ArrayList<>();
    private final Map<Integer, MenuItemView> viewMap = new HashMap<>();
    private final List<MenuItemView> viewList = new ArrayList<>();
    private MenuActionCallback menuActionCallback;

    /**
     * Time in milliseconds of the last click that isFastClick accepted.
     */
    private long lastClickTime = 0l;


    /**
     * Horizontal margin in pixels on each side of every menu item, converted from 4 dp in
     * initViews.
     */
    private int margin;

    /**
     * Maps a fragment's fully qualified class name to the menu id that stands for it, so the
     * String overloads can find the right view.
     */
    public final static Map<String, Integer> TAG_TO_MENU = new HashMap<>();

    static {
        TAG_TO_MENU.put("cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment", 209);
        TAG_TO_MENU.put("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", 210);
        TAG_TO_MENU.put("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment", 220);
        TAG_TO_MENU.put("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", 208);

    }

    //可点就是可以自我锁定的菜单
    public final static ArrayList<Integer> CHECKABLE_MENU = new ArrayList<>();

    static {
        CHECKABLE_MENU.add(208);
        CHECKABLE_MENU.add(209);
        CHECKABLE_MENU.add(210);
    }

    /**
     * Always returns false, so the bar never consumes a back press.
     */
    public boolean handleBack()
    {
        return false;
    }

    /**
     * Needs initViews to have set context, margin and the containers first. A checkable bean gets
     * a checked-change listener that reports MenuCheckStatusChanged, and any other bean gets a
     * click listener that reports doMenuAction. Both read menuActionCallback inside the posted
     * Runnable, so whichever callback is set when the Runnable runs receives the event, and none
     * is sent while it is null.
     */
    private void buildMenuViews() {
        viewMap.clear();
        viewList.clear();
        int i = 0;
        while (i < menuItemBeanList.size()) {
            MenuItemView.MenuItemBean itemBean = menuItemBeanList.get(i);
            if (itemBean != null) {
                MenuItemView itemView = new MenuItemView(context);
                itemView.setMenuIcon(itemBean.drawableRes);
                itemView.setMenuName(itemBean.menuName);
                itemView.f = itemBean.id;
                if (isCheckableMenu(itemBean.getId())) {
                    itemView.setOnCheckedChangeListener(new MenuItemView.d_2() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onCheckedChanged(View view, boolean isChecked) {
                            if (view instanceof MenuItemView) {
                                int menuId = ((MenuItemView) view).getMenuId();
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (menuActionCallback != null) {
                                            menuActionCallback.MenuCheckStatusChanged(menuId, isChecked, view);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            if (view instanceof MenuItemView) {
                                int menuId = ((MenuItemView) view).getMenuId();
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (menuActionCallback != null) {
                                            menuActionCallback.doMenuAction(menuId, view);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                // -2 is WRAP_CONTENT for both width and height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(margin, 0, margin, 0);
                getContainer(itemBean.getId()).addView(itemView, layoutParams);
                viewMap.put(itemBean.getId(), itemView);
                viewList.add(itemView);
            }
            i++;
        }
        // Runs after every view is in viewMap, because it finds views by id.
        updateMenuViewsVisible();
    }

    /**
     * Only the id and drawable are set on each bean here; index i of menuIds pairs with index i of
     * drawables.
     */
    private void buildMenus() {
        menuItemBeanList.clear();
        for (int i = 0; i < menuIds.length; i++) {
            MenuItemView.MenuItemBean menuItemBean = new MenuItemView.MenuItemBean(menuIds[i])
                    .setDrawableRes(drawables[i]);
            menuItemBeanList.add(menuItemBean);
        }
    }

    /**
     * 201 and 202 go left, the eight listed ids go to the middle, and any other id (208 to 211
     * among menuIds) goes right.
     */
    private LinearLayout getContainer(int id) {
        switch (id) {
            case 201:
            case 202:
                return llLeft;
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 216:
            case 217:
            case 218:
                return llMiddle;
            default:
                return llRight;
        }
    }

    public BottomPadViewDelegate() {
    }

    public BottomPadViewDelegate(MenuActionCallback menuActionCallback) {
        this.menuActionCallback = menuActionCallback;
    }

    public void setMenuActionCallback(MenuActionCallback menuActionCallback) {
        this.menuActionCallback = menuActionCallback;
    }

    public boolean isCheckableMenu(int menuId) {
        return CHECKABLE_MENU.contains(menuId);
    }

    /**
     * llLeft being non-null is taken to mean initViews ran and looked up all three containers.
     */
    public void destroy() {
        viewMap.clear();
        menuItemBeanList.clear();
        if (llLeft != null) {
            llLeft.removeAllViews();
            llMiddle.removeAllViews();
            llRight.removeAllViews();
        }
    }

    /**
     * A null view leaves the delegate without containers, and the other methods then find no
     * views.
     */
    public void initViews(View view) {
        if (view == null) {
            return;
        }
        context = view.getContext();
        margin = Dp2Px.convert(context, 4.0F);
        llLeft = view.findViewById(R.id.E4);
        llMiddle = view.findViewById(R.id.F4);
        llRight = view.findViewById(R.id.G4);
        buildMenus();
        buildMenuViews();
    }

    public MenuItemView getMenuView(int menuId) {
        return viewMap.get(menuId);
    }

    /**
     * A click within 300 ms of the last accepted one returns true and leaves the stored time
     * alone. For example, with the last accepted click at 1000, a click at 1200 returns true, and
     * one at 1350 returns false and stores 1350.
     */
    public synchronized boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - this.lastClickTime < 300) {
            return true;
        }
        this.lastClickTime = curTime;
        return false;
    }

    /**
     * An id with no built view is ignored. The change is posted so it runs on the view's message
     * queue.
     */
    public void setMenuViewVisible(final int id, final boolean visible) {
        final MenuItemView menuItemView = getMenuView(id);
        if (menuItemView != null) {
            menuItemView.post(() -> menuItemView.setVisibility(visible ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Hides 216, 217, 218 and 209 in a Runnable posted to llLeft. It hides 207 at once and shows
     * it again 5000 ms later.
     */
    public void updateMenuViewsVisible() {
        if (llLeft != null) {
            llLeft.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout menuItemView = getMenuView(216);
                    if (menuItemView != null) {
                        menuItemView.setVisibility(View.GONE);
                    }

                    if ((menuItemView = getMenuView(217)) != null) {
                        menuItemView.setVisibility(View.GONE);
                    }

                    if ((menuItemView = getMenuView(218)) != null) {
                        menuItemView.setVisibility(View.GONE);
                    }

                    if ((menuItemView = getMenuView(209)) != null) {
                        menuItemView.setVisibility(View.GONE);
                    }
                }
            });
        }
        MenuItemView overMeetingMenu = getMenuView(207);
        if (overMeetingMenu != null) {
            overMeetingMenu.setVisibility(View.GONE);
            overMeetingMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overMeetingMenu != null) {
                        overMeetingMenu.setVisibility(View.VISIBLE);
                    }
                }
            }, 5000);
        }
    }

    /**
     * Tags not in TAG_TO_MENU change nothing.
     */
    public void cancelAllCheckedStatusExclude(String tag) {
        if (TAG_TO_MENU.containsKey(tag)) {
            Integer menuId = TAG_TO_MENU.get(tag);
            if (menuId != null) {
                cancelAllCheckedStatusExclude(menuId.intValue());
            }
        }
    }

    /**
     * Every checkable view whose id differs from menuId is unchecked. The matching view is checked
     * only when its k field is false. Non-checkable views are left alone.
     */
    public void cancelAllCheckedStatusExclude(int menuId) {
        if (viewList.size() > 0) {
            for (MenuItemView itemView : viewList) {
                if (isCheckableMenu(itemView.getMenuId())) {
                    if (menuId != itemView.getMenuId()) {
                        itemView.setChecked(false);
                    } else if (!itemView.k) {
                        itemView.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Tags whose menu id has no view are ignored; otherwise only that one menu is unchecked.
     */
    public void cancelCheckedStatus(String tag) {
        if (TAG_TO_MENU.containsKey(tag)) {
            Integer menuId = TAG_TO_MENU.get(tag);
            if (menuId != null) {
                MenuItemView menuItemView = getMenuView(menuId);
                if (menuItemView != null) {
                    menuItemView.setChecked(false);
                }
            }
        }
    }

    /**
     * Applies only to views built by buildMenuViews, in build order.
     */
    public void setAllViewAlpha(float value) {
        if (viewList.size() > 0) {
            for (MenuItemView view : viewList) {
                view.setAlpha(value);
            }
        }
    }

    /**
     * MenuCheckStatusChanged fires for ids in CHECKABLE_MENU, and doMenuAction fires for every
     * other menu.
     */
    public interface MenuActionCallback {
        void MenuCheckStatusChanged(int menuId, boolean checked, View view);

        void doMenuAction(int menuId, View view);
    }
}
