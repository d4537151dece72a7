/*
 * Opens, closes, hides and queries the meeting screen's panel fragments through one
 * FragmentManager, keyed by the tag strings declared here. Panels in tags are primary. Showing any
 * tag that is not in secondTags first closes every fragment in both groups, while secondTags
 * panels open over whatever is already shown. show adds a back-stack entry so that close can pop
 * it by tag, whereas showOneShot and removeSafely use plain add and remove transactions that
 * report through completion callbacks. close and show post their work through MeetingHandler, and
 * the one-shot methods go through runOnMainThread. Once clear drops the manager, lookups return
 * nothing and new transactions are skipped.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

public class FragmentHelper {

    /**
     * Nulled by clear. close, removeSafely and showOneShot copy it into a local first, so a queued
     * task keeps the manager it was created with. show instead reads this field when its posted
     * task runs.
     */
    private FragmentManager fragmentManager;
    private static final String TAG = "FragmentHelper";

    public static final String ALL = "ALL";
    /**
     * Source-retained string enum used for lint checks on tag parameters; ALL is not among its
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MEETING_BOOKING_FRAG, SETTING_FRAG, YUN_RECORD_FRAG, CONTROL_FRAG, USER_LIST_FRAG,
        CHAT_FRAG, MEMBER_CHOOSE_FRAG, SHARE_CHOOSE_FRAG, DOC_PERMISSION_FRAG, CONFIG__SWITCH_FRAG,
        INVITE_SHARE_FRAG, YUN_RECORD_TYPE_FRAG, CAPTIONS_SETTING_FRAG, CAPTIONS_FULL_FRAG,
        VP_CONTROL_FRAG, VP_MEETING_INFO_FRAG, MEETLESS_MOBILE_WEB_FRAG,
        MEETLESS_IN_MEETING_WEB_FRAG})
    public @interface FragmentTag {

    }

    public static final String MEETING_BOOKING_FRAG = "cn.norvavio.yun.meetingsdk.ui.booking"
        + ".MeetingBookingFragment";
    public static final String SETTING_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.control"
        + ".SettingFragment";

    public static final String YUN_RECORD_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.record"
        + ".YunRecordSettingFragment";
    public static final String CONTROL_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.setting"
        + ".ControlFragment";
    public static final String USER_LIST_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.userlist"
        + ".UserListFragment";

    public static final String CHAT_FRAG = "cn.norvavio.yun.meetingsdk.ui.chatroom"
        + ".ChatPanelFragment";
    public static final String MEMBER_CHOOSE_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.view"
        + ".panel.RoleChangePanelView";
    public static final String SHARE_CHOOSE_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.view"
        + ".panel.ShareChoosePanelView";

    public static final String DOC_PERMISSION_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.view"
        + ".panel.DocPermissionPanel";
    public static final String CONFIG__SWITCH_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.view"
        + ".panel.SwitchConfigPanel";
    public static final String INVITE_SHARE_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.view"
        + ".panel.InviteMemberPanel";

    public static final String YUN_RECORD_TYPE_FRAG = "cn.norvavio.yun.meetingsdk.ui.meeting.record"
        + ".YunRecordTypeFragment";

    public static final String CAPTIONS_SETTING_FRAG =
        "cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsSettingFragment";
    public static final String CAPTIONS_FULL_FRAG =
        "cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsFullScreenFragment";


    public static final String VP_CONTROL_FRAG =
        "cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage"
            + ".VPControlFragment";
    public static final String VP_MEETING_INFO_FRAG =
        "cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage"
            + ".VPMeetingInfoPanelFragment";
    public static final String MEETLESS_MOBILE_WEB_FRAG =
        "cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment";
    /**
     * Uses the same class name with a suffix, so an in-meeting instance gets its own tag and can
     * be found or removed apart from one added under MEETLESS_MOBILE_WEB_FRAG.
     */
    public static final String MEETLESS_IN_MEETING_WEB_FRAG =
        MEETLESS_MOBILE_WEB_FRAG + "#in_meeting";

    /**
     * Primary panels; closeAllFragment and hideAllFragment walk this array before secondTags. Tags
     * listed in neither array, such as MEETING_BOOKING_FRAG or CAPTIONS_FULL_FRAG, are never
     * closed or hidden by those bulk methods.
     */
    private static final String[] tags = new String[]{
        SETTING_FRAG,
        YUN_RECORD_FRAG,
        CONTROL_FRAG,
        USER_LIST_FRAG,
        CHAT_FRAG,
        SHARE_CHOOSE_FRAG,
        DOC_PERMISSION_FRAG,
        VP_CONTROL_FRAG,
        VP_MEETING_INFO_FRAG,
    };

    /**
     * Secondary panels: showing one of these keeps the current panels open instead of calling
     * closeAllFragment first.
     */
    private static final String[] secondTags = new String[]{
        MEMBER_CHOOSE_FRAG,
        CONFIG__SWITCH_FRAG,
        INVITE_SHARE_FRAG,
        YUN_RECORD_TYPE_FRAG,
        CAPTIONS_SETTING_FRAG
    };

    public FragmentHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Invokes the manager's public noteStateNotSaved method by reflection before a pop. getMethod
     * only finds public methods, and any failure, including the method being absent, is printed
     * and otherwise ignored, so the pop still runs.
     */
    private void fixBug(FragmentManager fragmentManager) {
        try {
            Class classz = fragmentManager.getClass();
            Method method = classz.getMethod("noteStateNotSaved");
            method.setAccessible(true);
            method.invoke(fragmentManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a caller callback and swallows anything it throws, logging only the exception class
     * name with the tag, so a failing callback cannot abort the fragment flow that invoked it;
     * null is ignored.
     */
    private void runCallbackSafely(@Nullable Runnable callback, @NonNull String tag) {
        if (callback == null) {
            return;
        }

        try {
            callback.run();
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "Fragment 移除回调异常：tag=" + tag
                + "，error=" + throwable.getClass().getSimpleName());
        }
    }

    /**
     * Runs the action at once when already on the main looper, keeping its order relative to the
     * caller, and otherwise hands it to MeetingHandler.postTask. In both cases an exception is
     * logged by class name and not rethrown.
     */
    private void runOnMainThread(@NonNull Runnable action) {
        Runnable safeAction = () -> {
            try {
                action.run();
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "Fragment 主线程操作异常：error=" + throwable.getClass()
                    .getSimpleName());
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeAction.run();
            return;
        }

        MeetingHandler.postTask(safeAction);
    }

    /**
     * The in-meeting web fragment is removed separately because it is in neither tag array. The
     * manager is cleared last so that both calls above still capture it.
     */
    public void clear() {
        closeAllFragment();
        removeSafely(MEETLESS_IN_MEETING_WEB_FRAG);
        fragmentManager = null;
    }

    /**
     * Pops the back-stack entry that show recorded under this tag, along with every entry added
     * after it, inside a posted task. A fragment added by showOneShot has no such entry, so
     * popBackStack finds nothing for it and it must be taken down with removeSafely.
     */
    public void close(@FragmentTag String tag) {
        Log.d("FragmentHelper", "关闭的fragment当前类名:" + tag);
        FragmentManager fragmentManager1 = fragmentManager;
        if (fragmentManager1 == null) {
            return;
        }

        MeetingHandler.postTask(() -> {
            if (fragmentManager1 != null) {
                try {
                    Fragment target = fragmentManager1.findFragmentByTag(tag);
                    if (target instanceof BaseAnimFragment) {
                        BaseAnimFragment animFragment = (BaseAnimFragment) target;
                        animFragment.stopAnimation(); // 通知动画类停止动画
                    }

                    // Nothing is popped when no fragment currently carries the tag, so closing an
                    // absent panel does nothing.
                    if (target != null) {
                        fixBug(fragmentManager1);
                        // On API 26 and later the pop is skipped once state is saved, because
                        // popBackStack throws in that state. Below 26 the pop is issued
                        // unconditionally.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!fragmentManager1.isStateSaved()) {
                                fragmentManager1.popBackStack(tag,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        } else {
                            fragmentManager1.popBackStack(tag,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }
        });
    }

    /**
     * Issues one posted close per known tag, primary panels first and secondary ones after. Each
     * close looks the fragment up itself, so a tag with nothing showing costs only a posted
     * lookup.
     */
    public void closeAllFragment() {
        for (String tag :
                tags) {
            if (tag != null) {
                close(tag);
            }
        }

        for (String tag :
                secondTags) {
            if (tag != null) {
                close(tag);
            }
        }
    }

    /**
     * Uses an exact string match against secondTags. No entry is null, so a null tag returns
     * false.
     */
    public boolean containSecondTags(@FragmentTag String tag) {
        for (String each :
                secondTags) {
            if (TextUtils.equals(tag, each)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both when the helper has been cleared and when no fragment carries the tag.
     */
    public Fragment getFragment(@FragmentTag String tag) {
        if (fragmentManager != null) {
            Fragment current = fragmentManager.findFragmentByTag(tag);
            if (current != null) {
                return current;
            }
        }
        return null;
    }

    /**
     * Calls originalHide directly on the calling thread for each BaseAnimFragment found under a
     * known tag. Fragments of other types are left as they are.
     */
    public void hideAllFragment() {
        for (String tag : tags) {
            if (tag != null) {
                if (fragmentManager != null) {
                    Fragment current = fragmentManager.findFragmentByTag(tag);
                    if (current instanceof BaseAnimFragment) {
                        BaseAnimFragment animFragment = (BaseAnimFragment) current;
                        animFragment.originalHide(); // 手动隐藏
                    }
                }
            }
        }

        for (String tag : secondTags) {
            if (tag != null) {
                if (fragmentManager != null) {
                    Fragment current = fragmentManager.findFragmentByTag(tag);
                    if (current instanceof BaseAnimFragment) {
                        BaseAnimFragment animFragment = (BaseAnimFragment) current;
                        animFragment.originalHide(); // 手动隐藏
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a fragment with the tag exists and isVisible reports it visible, so a
     * fragment that is added but hidden counts as not showing.
     */
    public boolean isShowing(@FragmentTag String tag) {
        Log.d("FragmentHelper", "展示的fragment当前类名:" + tag);
        if (fragmentManager != null) {
            Fragment current = fragmentManager.findFragmentByTag(tag);
            if (current != null) {
                if (current.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the fragment without a completion callback.
     */
    public void removeSafely(@NonNull @FragmentTag String tag) {
        removeSafely(tag, null);
    }

    /**
     * Returns at once if the panel is already visible. For a primary tag, it first queues closes
     * for all known panels. A posted task then adds the fragment to containerViewId under the tag
     * and records a back-stack entry with the same name, which close later pops. If the container
     * id is zero or less, or the manager was cleared before the task runs, the add is silently
     * skipped.
     */
    public void show(Fragment fragment, @FragmentTag String tag, int containerViewId) {
        Log.d("FragmentHelper", "启动的fragment当前类名:" + tag);
        if (isShowing(tag)) return;

        if (!containSecondTags(tag)) {
            closeAllFragment();
        }

        MeetingHandler.postTask(() -> {
            if (fragmentManager != null) {
                if (containerViewId > 0) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.addToBackStack(tag);
                    ft.add(containerViewId, fragment, tag);
                    // commitAllowingStateLoss lets the add go through even after the host has
                    // saved its state.
                    ft.commitAllowingStateLoss();
                }
            }

        });
    }

    /**
     * Shows the fragment without a completion callback.
     */
    public void showOneShot(
        @NonNull Fragment fragment,
        @NonNull @FragmentTag String tag,
        int containerViewId
    ) {
        showOneShot(fragment, tag, containerViewId, null);
    }

    /**
     * Removes the fragment with this tag and then runs the callback. The callback also runs when
     * the manager is missing or destroyed, and when the fragment is already gone, which counts as
     * success. A caller can therefore treat it as a completion signal rather than a success flag.
     */
    public void removeSafely(
        @NonNull @FragmentTag String tag,
        @Nullable Runnable actualRemoveCallback
    ) {
        FragmentManager fragmentManager1 = fragmentManager;
        // With no usable manager the callback still runs, through runOnMainThread, the same route
        // as the normal case.
        if (fragmentManager1 == null || fragmentManager1.isDestroyed()) {
            StringPairLogger.logConcat("安全移除 Fragment 忽略：FragmentManager 不可用，tag=", tag,
                TAG);
            if (actualRemoveCallback != null) {
                runOnMainThread(actualRemoveCallback);
            }
            return;
        }

        runOnMainThread(() -> {
            // The manager is checked again inside the task because it can be destroyed between the
            // first check and the moment the task runs.
            if (fragmentManager1.isDestroyed()) {
                AgoraLogger.logConcat(
                    "[会中Meetless][移除] FragmentManager 已销毁，无需继续提交，tag=",
                    tag, TAG);
                runCallbackSafely(actualRemoveCallback, tag);
                return;
            }

            Fragment target = fragmentManager1.findFragmentByTag(tag);
            if (target == null) {
                AgoraLogger.logConcat("[会中Meetless][移除] 页面不存在，按幂等成功处理，tag=",
                    tag, TAG);
                runCallbackSafely(actualRemoveCallback, tag);
                return;
            }

            if (target instanceof BaseAnimFragment) {
                BaseAnimFragment animFragment = (BaseAnimFragment) target;
                animFragment.stopAnimation();
            }

            // runOnCommit defers the callback until the removal has committed.
            // commitAllowingStateLoss lets the removal go through even after the host has saved
            // its state.
            fragmentManager1.beginTransaction()
                .remove(target)
                .runOnCommit(() -> runCallbackSafely(actualRemoveCallback, tag))
                .commitAllowingStateLoss();

            LogUtil.i(TAG, "[会中Meetless][移除] Fragment 事务已提交："
                + "tag=" + tag
                + "，stateSaved=" + fragmentManager1.isStateSaved());
        });
    }

    /**
     * Adds the fragment without a back-stack entry, because runOnCommit cannot be combined with
     * addToBackStack. actualShowCallback runs in each of these cases: the panel is already
     * visible, the manager or container is unusable, the manager was destroyed, a fragment with
     * the tag appeared before the task ran, or the commit throws; otherwise it runs after the add
     * commits. Without a back-stack entry, the fragment has to be taken down with removeSafely
     * rather than close.
     */
    public void showOneShot(
        @NonNull Fragment fragment,
        @NonNull @FragmentTag String tag,
        int containerViewId,
        @Nullable Runnable actualShowCallback
    ) {
        if (isShowing(tag)) {
            StringPairLogger.logConcat("一次性 Fragment 已显示，忽略重复展示，tag=", tag, TAG);
            runCallbackSafely(actualShowCallback, tag);
            return;
        }

        // As in show, a primary tag closes every known panel first, even if the checks below then
        // reject the show.
        if (!containSecondTags(tag)) {
            closeAllFragment();
        }

        FragmentManager fragmentManager1 = fragmentManager;
        // containerViewId must be positive. For example, 0 fails here: the callback still runs and
        // nothing is added.
        if (fragmentManager1 == null || fragmentManager1.isDestroyed() || containerViewId <= 0) {
            LogUtil.w(TAG, "一次性 Fragment 展示失败：宿主或容器不可用，tag=" + tag);
            runCallbackSafely(actualShowCallback, tag);
            return;
        }

        runOnMainThread(() -> {
            if (fragmentManager1.isDestroyed()) {
                AgoraLogger.logConcat("[会中Meetless][创建] FragmentManager 已销毁，取消提交，tag=",
                    tag, TAG);
                runCallbackSafely(actualShowCallback, tag);
                return;
            }

            // Prevents a second add when a fragment with this tag already exists but isShowing
            // reported it hidden, or when an earlier task added it. This check runs in the same
            // task as the add.
            if (fragmentManager1.findFragmentByTag(tag) != null) {
                AgoraLogger.logConcat("[会中Meetless][创建] 页面已存在，取消重复提交，tag=", tag, TAG);
                runCallbackSafely(actualShowCallback, tag);
                return;
            }

            try {
                fragmentManager1.beginTransaction()
                    .add(containerViewId, fragment, tag)
                    .runOnCommit(() -> runCallbackSafely(actualShowCallback, tag))
                    .commitAllowingStateLoss();
                LogUtil.i(TAG, "[会中Meetless][创建] Fragment 事务已提交："
                    + "mode=one_shot，tag=" + tag
                    + "，stateSaved=" + fragmentManager1.isStateSaved());
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "[会中Meetless][创建] Fragment 事务提交异常："
                    + "tag=" + tag + "，error=" + throwable.getClass().getSimpleName());
                // A failed commit still runs the callback, matching the other early-exit paths.
                runCallbackSafely(actualShowCallback, tag);
            }
        });
    }
}
