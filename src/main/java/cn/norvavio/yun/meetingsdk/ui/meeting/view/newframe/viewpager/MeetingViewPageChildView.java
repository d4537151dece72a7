package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.ITabControlChildView;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel;

/**
 * Base of the pages of the in-meeting view pager. A page builds its views in initView, starts its
 * observers in initData (bound to the view's lifecycle) and does its first setup in setViewFirst
 * on the first resume of each view. The page follows the phone orientation mode shared through the
 * engine's main view, and keeps its margin view clear of the title and bottom bars.
 */
public abstract class MeetingViewPageChildView<C> extends MeetingChildBaseView<C>
        implements PhoneOrientationViewModel.ViewLayoutOrientationInterface {

    /** 标题栏的高度 */
    public int topMargin = 0;
    /** 应用栏之上的高度 */
    public int bottomMargin = 0;

    private View mMarginView;
    private PhoneOrientationViewModel orientationViewModel;
    private boolean isFirstTimeOnResume = true;

    public abstract void initView(View view);

    public abstract void setViewFirst();

    public abstract void initData(@NonNull LifecycleOwner owner);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (orientationViewModel == null && mEngine != null && mEngine.getMainView() instanceof Fragment) {
            orientationViewModel = PhoneOrientationViewModel.Companion.createObserverViewModel(
                    (Fragment) mEngine.getMainView(), this, this);
        }
    }

    @Override
    public void initViews(View rootView) {
        initView(rootView);
        mMarginView = findMarginView(rootView);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void handleEvent(String event, Map<String, Object> params) {
    }

    /** The view whose margins follow the bars; null keeps the page's margins as laid out. */
    @Nullable
    public View findMarginView(@Nullable View view) {
        return view;
    }

    @NonNull
    public String getCurTags() {
        return getClass().getSimpleName();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getViewLifecycleOwner());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once per view: onDestroyView resets the flag, so a recreated view is set up again.
        if (isFirstTimeOnResume) {
            isFirstTimeOnResume = false;
            initMarginTop();
            setViewFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstTimeOnResume = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationViewModel != null) {
            orientationViewModel.clearData();
            orientationViewModel = null;
        }
    }

    /** Takes the bar heights from the engine and applies them. */
    protected void initMarginTop() {
        if (mEngine != null) {
            topMargin = mEngine.getTopHeight();
            bottomMargin = mEngine.getBottomHeight();
        }
        setGridTopMargin(topMargin);
    }

    @Override
    public void setGridTopMargin(int margin) {
        super.setGridTopMargin(margin);
        final View marginView = mMarginView;
        if (marginView == null) {
            return;
        }
        // Posted so the margins apply once the view is attached; bottomMargin is read then.
        marginView.post(() -> {
            if (!(marginView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                return;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
            if (lp.topMargin == margin && lp.bottomMargin == bottomMargin) {
                return;
            }
            topMargin = margin;
            lp.setMargins(0, margin, 0, bottomMargin);
            marginView.setLayoutParams(lp);
        });
    }

    public boolean isLandLayoutMode() {
        return orientationViewModel != null && orientationViewModel.isLandLayoutMode();
    }

    public boolean isPortraitLayoutMode() {
        // Without a view model the page reads as portrait, as PhoneOrientationViewModel does.
        return orientationViewModel == null || orientationViewModel.isPortraitLayoutMode();
    }

    /**
     * Reports the unread count of the tab with this code (1002 control, 1003 members, 1004 shared
     * content …) to the tab bars of the meeting screen.
     */
    public void postUnreadNum(String fromTag, int code, int num) {
        if (mEngine == null || !(mEngine.getMainView() instanceof MeetingMainViewBase)) {
            return;
        }
        MeetingViewManager manager = ((MeetingMainViewBase) mEngine.getMainView()).meetingViewManager;
        if (manager == null) {
            return;
        }
        for (Object bar : new Object[]{manager.getMeetingTopView(), manager.getMeetingBottomView()}) {
            if (bar instanceof ITabControlChildView) {
                ((ITabControlChildView) bar).tabUnreadNumUpdate(fromTag, code, num);
            }
        }
    }

    /** Posts an orientation mode (1201 portrait, 1202 land) to every page that follows it. */
    public void postOrientationMode(int mode) {
        if (orientationViewModel != null) {
            orientationViewModel.postValue(mode);
        }
    }

    @Override
    public void portraitLayoutMode(@NonNull PhoneOrientationViewModel.ViewAction model) {
    }

    @Override
    public void landLayoutMode(@NonNull PhoneOrientationViewModel.ViewAction model) {
    }
}
