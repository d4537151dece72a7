/*
 * Maps bottom-menu ids to Android resource ids used as automation anchors and assigns them with
 * setId on the MenuItemView's automation click child. The one-argument resolve holds the id table
 * and returns -1 for ids not in it. The two-argument resolve first checks the string resource, so
 * id 203 shown with the raise-hand text gets its own anchor, and otherwise falls back to the
 * table. Each bind calls the matching resolve and leaves the view untouched when the result is -1.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

/**
 * 底部菜单自动化测试锚点（Resource ID）解析器。
 * <p>
 * 根据菜单 menuId 解析自动化测试用的 Resource ID，
 * 并通过 {@code View.setId(int)} 绑定到 {@link MenuItemView} 的自动化点击子View上。
 */
public final class MenuAutomationIdHelper {

    private MenuAutomationIdHelper() {
    }

    /**
     * 对一个已 inflate 完成的 {@link MenuItemView}，按 menuId 绑定自动化测试用的 Resource ID。
     * 若当前 menuId 没有对应的锚点 ID（值为 -1），本方法不做任何事。
     */
    public static void bind(@NonNull MenuItemView menuView, int menuId) {
        // For example, a menuId of 999 is not in the table, so resolve returns -1 and the child
        // keeps whatever id it already had.
        int rid = resolve(menuId);
        if (rid == -1) {
            return;
        }
        // The id goes on the automation click child, not on menuView itself.
        menuView.getAutomationClickView().setId(rid);
    }

    /**
     * 按 menuId 与当前 string 资源ID绑定自动化测试用的 Resource ID。
     * 若没有对应的锚点 ID（值为 -1），本方法不做任何事。
     */
    public static void bind(@NonNull MenuItemView menuView, int menuId, @StringRes int stringRes) {
        int rid = resolve(menuId, stringRes);
        if (rid == -1) {
            return;
        }
        menuView.getAutomationClickView().setId(rid);
    }

    /**
     * 根据 menuId 解析对应的自动化测试用 Resource ID，没有对应时返回 -1。
     */
    @IdRes
    public static int resolve(int menuId) {
        switch (menuId) {
            case 203:
                return MeetingSdkResources.id.menu_mic;
            case 204:
                return MeetingSdkResources.id.menu_speaker;
            case 205:
                return MeetingSdkResources.id.menu_camera;
            case 223:
                return MeetingSdkResources.id.menu_share_doc;
            case 502:
                return MeetingSdkResources.id.menu_meeting_info;
            case 234:
                return MeetingSdkResources.id.menu_meeting_record;
            case 209:
                return MeetingSdkResources.id.menu_chat;
            case 208:
                return MeetingSdkResources.id.menu_members;
            case 210:
                return MeetingSdkResources.id.menu_meeting_control;
            case 235:
                return MeetingSdkResources.id.menu_ai_assistant;
            case 211:
                return MeetingSdkResources.id.menu_more;
            default:
                return -1;
        }
    }

    /**
     * 重载：当需要根据当前 string 资源ID再细分（如举手 vs 麦克风）时使用。
     */
    @IdRes
    public static int resolve(int menuId, @StringRes int stringRes) {
        // Example: resolve(203, meetingsdk_index_raise_hand) returns menu_apply_speak, while
        // resolve(203, any other string) falls through and returns menu_mic; no other menuId is
        // affected by the string.
        if (menuId == 203
                && stringRes == MeetingSdkResources.string.meetingsdk_index_raise_hand) {
            return MeetingSdkResources.id.menu_apply_speak;
        }
        return resolve(menuId);
    }
}
