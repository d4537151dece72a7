/*
 * Shows a full-screen bottom panel that lists meeting participants so one can be picked, with a
 * leave button and a drag handle that resizes the panel. The constructor inflates the layout,
 * configures the window, wires the drag gesture and builds the list, in that order, because each
 * later step uses views that loadLayout looks up. updateListDatas fills the adapter from
 * MeetingDataBase, drops the host and chooses a selection, which getSelectedItem reads back. show
 * slides the panel up and fades the root in. hide fades it out and dismisses the window when the
 * slide-down animation ends, while leave taps reach the Callback as CLICK_TYPE_LEAVE.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingbase.util.StatusBarUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberListAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class HostChangePanelPopupWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "HostChangePanelPopupWin";
    /**
     * Activity used to inflate the layout, look up screen dimensions, build the gesture detector
     * and create the adapter.
     */
    private Activity mContext;


    private TextView tvLeave;
    private View rootView;
    private RecyclerView rvUsers;
    private MemberListAdapter adapter;

    private View vChangePanelTop;

    //手势
    private float disX;
    /**
     * Both offsets are reset to zero on each touch-down of the drag handle. onScroll measures its
     * distance from the two motion events instead.
     */
    private float disY;

    /**
     * Panel whose height the drag gesture changes and which show and hide animate up and down. The
     * root view around it is what fades.
     */
    private View vChangePanelContainer;

    //面板初始高度
    private int sourcePlanelHeight;

    /**
     * Constant being used to click type value set for panel item click.
     */
    public static final int CLICK_TYPE_LEAVE = 1;

    /**
     * May be null, in which case leave taps are ignored.
     */
    private Callback mCallback;

    @IntDef({CLICK_TYPE_LEAVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {

    }


    public  static final int LAYOUT_ONE = 1;
    public  static final int LAYOUT_TWO = 2;
    @IntDef({LAYOUT_ONE, LAYOUT_TWO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {

    }

    /**
     * The order matters: loadLayout sets rootView and the child views, initView hands rootView to
     * setContentView, and the last two steps use vChangePanelTop and rvUsers. Any earlier call
     * would find these fields still null.
     */
    public HostChangePanelPopupWindow(Activity context) {

        mContext = context;
        loadLayout((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        initView();
        initGestureDetector();
        initRecyclerview();
    }

    private void initRecyclerview() {
        rvUsers.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MemberListAdapter(mContext);
        rvUsers.setAdapter(adapter);
        RecyclerViewAnimUtil.closeDefaultAnimator(rvUsers);
        rvUsers.addOnItemTouchListener(new RecyclerItemClickListener(rvUsers, new RecyclerItemClickListener.OnItemClickListener() {


            @Override
            public void onItemClick(View view, int position) {
                // Only indexes from 0 to size-1 select a row, so with three users positions 0, 1
                // and 2 are accepted, while negative or larger positions are ignored.
                if (adapter != null
                        &&  adapter.getData() != null
                        && !adapter.getData().isEmpty()
                        && position <= adapter.getData().size() - 1 && position >= 0) {
                    adapter.setSelectedItem(adapter.getData().get(position));
                    // Redraws every row so the change of selection shows on both the old and the
                    // new row.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Animates rootView alpha from 0 to 1 when in is true, otherwise from 1 to 0, with
     * ValueAnimator's default duration. show calls it with true and hide calls it with false.
     */
    private void bgAnim(boolean in) {
        float startValue = 1f;
        float endValue = 0.0f;
        if (in) {
            startValue = 0.0f;
            endValue = 1f;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rootView.setAlpha(value);
            }
        });
        anim.start();
    }

    //初始化手势
    private void initGestureDetector() {
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {

                disY = 0;
                disX = 0;
                // Returning true claims the down event, so the handle keeps getting the move
                // events that drive onScroll.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.i(TAG, "e1.getY()-e2.getY()=" + (e1.getY() - e2.getY()));
                Log.i(TAG, "e1.getRawY()-e2.getRawY()=" + (e1.getRawY() - e2.getRawY()));
                Log.i(TAG, "distanceY=" + distanceY);

                // e1 is the gesture's down event, so this is the total movement since touch-down,
                // and it is positive when the finger has moved upward.
                float dis = e1.getY() - e2.getY();

                int distancePointY = (int) dis;
                ViewGroup.MarginLayoutParams mlpOfContainer = (ViewGroup.MarginLayoutParams) vChangePanelContainer.getLayoutParams();

                int left = mlpOfContainer.leftMargin + vChangePanelContainer.getLeft();
                int right = vChangePanelContainer.getRight();

                int bottom = vChangePanelContainer.getBottom();

                // The bottom edge stays fixed and only the top moves: with top 800 and a 50 px
                // upward drag, the new top is 750.
                int top = vChangePanelContainer.getTop() - distancePointY;

                // The panel may not rise above its own top margin.
                int topMarginMin = mlpOfContainer.topMargin;
                if (top < topMarginMin ) {
                    top = topMarginMin;
                }

                // Keeps the panel at least 300 dp tall. At density 3 and bottom 2000, topMax is
                // 2000 - 900 = 1100.
                int topMax = bottom - DimensUtil.dp2px(mContext, 300);
                if (top > topMax ) {
                    top = topMax;
                }

                ViewGroup.LayoutParams params = vChangePanelContainer.getLayoutParams();
                // The height is derived from the clamped top, so the panel grows upward. With top
                // 750 and bottom 2000 it becomes 1250 px.
                params.height = bottom - top;
                vChangePanelContainer.setLayoutParams(params);
                return false;
            }
        });

        vChangePanelTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    private void initView() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Screen height plus status bar plus bottom bar height gives a window that covers the
        // whole display, together with disabled clipping and the mLayoutInScreen flag below.
        int heightNew = DimensUtil.getScreenHeight(mContext) + StatusBarUtil.getStatusBarHeight(mContext) + DimensUtil.getBottomKeyboardHeight(mContext);
        setHeight(heightNew);
        //设置可以获取焦点
        setFocusable(true);
        //设置可以触摸弹出框
        setTouchable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);

        //通过反射将 mLayoutInScreen 设为 true，使弹窗布局在整个屏幕内
        try {
            // Sets a private PopupWindow field by reflection. If the lookup or the set throws, the
            // error is only printed and the window keeps its default layout behaviour.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Animates the panel's translationY from its current value back to 0.
     */
    private void recoverWithAnim() {
        float value = vChangePanelContainer.getTranslationY();
        ValueAnimator anim = ValueAnimator.ofFloat(value, 0.0f);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                vChangePanelContainer.setTranslationY(value);
            }
        });

        anim.start();
    }




    /**
     * Returns null when no row is selected. The adapter exists from construction onward.
     */
    public CombUser getSelectedItem() {
        return adapter.getSelectedItem();
    }

    /**
     * The fade-out starts at once, but the window is dismissed only in the end callback of the
     * animation returned by AnimUtil.downToHide. The window therefore stays up until the slide
     * finishes.
     */
    public void hide() {
        Animation hideA = AnimUtil.downToHide(vChangePanelContainer);
        hideA.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HostChangePanelPopupWindow.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bgAnim(false);
    }

    public void loadLayout(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root params are not resolved against any
        // container.
        rootView = inflater.inflate(R_2.layout.meetingsdk_layer_meeting_host_change_panel, null);
        vChangePanelContainer = rootView.findViewById(R_2.id.v_change_panel_root);
        vChangePanelTop = rootView.findViewById(R_2.id.v_change_panel_top);
        tvLeave = rootView.findViewById(R_2.id.tv_leave);
        rvUsers = rootView.findViewById(R_2.id.rv_users);
        // The root and the leave button share onClick, which dispatches by view id.
        rootView.setOnClickListener(this);
        tvLeave.setOnClickListener(this);

        //首次绘制前记录面板初始高度
        vChangePanelContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // The listener removes itself first, so it runs only on the first pre-draw. The
                // height is stored only if it is positive and not already recorded, and returning
                // true lets that draw go ahead.
                vChangePanelContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (sourcePlanelHeight <= 0 && vChangePanelContainer.getHeight() > 0) {
                    sourcePlanelHeight = vChangePanelContainer.getHeight();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // A tap on the panel root hides the window with animation. A leave tap only reports to the
        // callback and does not dismiss.
        if (id == R_2.id.v_panel_root) {
            hide();
        }  else if (id == R_2.id.tv_leave) {
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_LEAVE);
            }
        }

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Does nothing if the anchor or the inflated root is missing. The window is shown unfocusable,
     * given the fullscreen flags when requested, then made focusable and updated, so the flags are
     * set before the window takes focus.
     */
    public void show(View mPopRootView, boolean isFullScreen) {
        if (mPopRootView == null || rootView == null) {
            return;
        }
        setFocusable(false);
        showAtLocation(mPopRootView, Gravity.BOTTOM, 0, 0);


        if (isFullScreen) {
            View decorView = getContentView();
            decorView.setSystemUiVisibility(FULL_SCREEN_FLAG);
        }
        setFocusable(true);
        update();

        AnimUtil.upToShow(vChangePanelContainer);
        bgAnim(true);
    }

    /**
     * Like show(View, boolean) with isFullScreen true, but without the null checks.
     */
    @Deprecated
    public void show(View mPopRootView) {
        setFocusable(false);
        showAtLocation(mPopRootView, Gravity.BOTTOM, 0, 0);
        View decorView = getContentView();
        decorView.setSystemUiVisibility(FULL_SCREEN_FLAG);
        setFocusable(true);
        update();
        AnimUtil.upToShow(vChangePanelContainer);

        bgAnim(true);
    }


    /**
     * Does nothing when there are no combined users or when the host or speaker is null, and the
     * adapter then keeps its old list. The copied list loses the host, and a previous selection is
     * kept if the user is still present and is not the host. A speaker found in the list then
     * overrides that selection, and the first user is the fallback. For example, with users A
     * (host), B and C (speaker) and B selected before, the list becomes B, C and C ends up
     * selected.
     */
    public void updateListDatas(MeetingDataBase mMeetingDataBase) {
        MeetingUserBase host = mMeetingDataBase.getMeetingHost();
        MeetingUserBase speaker = mMeetingDataBase.getMeetingSpeaker();
        if (adapter != null) {
            if (mMeetingDataBase.getCombineUserNums() > 0) {
                if (host == null || speaker == null) {
                    return;
                }

                // Clone a new combine user list
                ArrayList<CombUser> combineUsers = new ArrayList<>(mMeetingDataBase.getCombUserListCopyFilterNoWpsUserIdV3());
                // Get the current selected user
                MeetingUserBase currSelectedUser = adapter.getSelectedItem();

                //Need remove host
                CombUser removeCombUser = null;
                CombUser currSelectedCombUser = null;
                // Find the selected user and the host
                for (CombUser user : combineUsers) {
                    if (currSelectedUser != null && currSelectedUser.getWpsUserId() == user.getWpsUserId()
                            && user.getWpsUserId() != host.getWpsUserId()) {
                        currSelectedCombUser = user;
                    }
                    if (user.getWpsUserId() == host.getWpsUserId()) {
                        removeCombUser = user;
                    }
                }

                // Removing after the loop avoids changing the list while iterating over it.
                if (removeCombUser != null) {
                    combineUsers.remove(removeCombUser);
                }

                adapter.setSelectedItem(currSelectedCombUser);
                adapter.addAllData(combineUsers, true, true);

                adapter.setSpeakerWpsUserId(speaker.getWpsUserId());
                // Runs after the previous selection is restored, so the speaker, when listed,
                // always wins.
                for (CombUser u : combineUsers) {
                    if (speaker.getWpsUserId() == u.getWpsUserId()) {
                        adapter.setSelectedItem(u);
                    }
                }

                // Falls back to the first remaining user so a non-empty list always has a
                // selection.
                if (adapter.getSelectedItem() == null && combineUsers.size() > 0) {
                    adapter.setSelectedItem(combineUsers.get(0));
                }
            }
        }
    }


    /**
     * Callback interface.
     */
    public interface Callback {
        /**
         * Panel item click listener.
         * @param type item's type.
         */
        void onClick(@ClickType int type);
    }


    /**
     * Hides the status and navigation bars with sticky immersive mode, and lays the content out
     * stable and as if the navigation bar were hidden.
     */
    private static final int FULL_SCREEN_FLAG = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

}
