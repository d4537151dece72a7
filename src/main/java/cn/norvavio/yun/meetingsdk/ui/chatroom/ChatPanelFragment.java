/*
 * Builds and runs the in-meeting group chat panel: it inflates the layout, shows the message list,
 * sends typed text and pulls older history through the meeting engine's IM controller. The layout
 * is built in onCreateView by loadLayout, which ends with initChatList, where the adapter is
 * filled, this fragment is registered for IM callbacks and any saved draft is put back into the
 * input box. The controller drives later updates through loadMsgSuccess, getUserInfoSuccess and
 * the receive and send listeners; each one refreshes the adapter and scrolls on the main thread.
 * Keyboard tracking starts after the first layout pass and ends in onDestroy, which also saves the
 * trimmed draft and unregisters the callbacks.
 */
package cn.norvavio.yun.meetingsdk.ui.chatroom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.HeightProvider;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.ui.adapter.ChatPanelRecycleAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.widget.ChatInputView;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

import com.scwang.smart.meeting.refresh.layout.SmartRefreshLayout;

import cn.norvavio.yun.meetingsdk.imkit.iinterface.ISendMessageCallback;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.OnReceiveMessageListener;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingResultCallback;

import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because the engine comes in through a non-default
 * constructor; a fragment rebuilt through the empty constructor has a null engine and controller,
 * so every guarded call below does nothing.
 */
@SuppressLint("ValidFragment")
public class ChatPanelFragment extends BaseAnimFragment implements View.OnClickListener, IMeetingIMCtrlCallBack {
    private final static String TAG = "ChatPanelFragment";
    /**
     * Taken from the engine once, in the constructor; every use checks it for null.
     */
    private IMeetingIMCtrl iMeetingIMCtrl;

    private FrameLayout contentFrameLayout;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvChatList;
    private SmartRefreshLayout mRefreshLayout;
    private ChatPanelRecycleAdapter adapter;
    private ChatInputView mChatInputView;


    private View rootView;
    private View vRootPanel;
    private View vChatPanel;
    private HeightProvider heightProvider;

    private TitleView tvTitleView;
    private View vChatPanelTitle;
    private IMeetingEngine meetingEngine;
    /**
     * Top margin of the phone panel in pixels, set from 45 dp in onCreate, which runs before
     * onCreateView and so before adjustChatPanelSize reads it.
     */
    private int panelMarginTop;

    public ChatPanelFragment() {
    }

    public ChatPanelFragment(IMeetingEngine meetingEngine) {
        this.meetingEngine = meetingEngine;
        if (this.meetingEngine != null) {
            iMeetingIMCtrl = meetingEngine.getIMCtrl();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panelMarginTop = Dp2Px.convert(getActivity(), 45);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return loadLayout(inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The draft is trimmed before saving, so text made only of spaces is saved as an empty
        // string; initChatList later reads it back through getDraft.
        if (mChatInputView != null && iMeetingIMCtrl != null) {
            iMeetingIMCtrl.saveDraft(mChatInputView.getText().trim());
        }

        if (meetingEngine != null) {
            // Unregisters the callbacks added in initChatList, so the controller stops calling a
            // destroyed fragment.
            meetingEngine.unRegisterIMCtrlCallBacks(this);
        }

        destroyKeyboardListener();
    }

    @Override
    public void onClick(View v) {
        // The click listener is set on the inflated root in loadLayout; only a click on the view
        // with id v_panel_root closes the panel.
        if (v.getId() == MeetingSdkResources.id.v_panel_root) {
            hide();
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        hide();
        // Returning true consumes the back press, so the panel hides and the host does not also
        // handle it.
        return true;
    }

    @Override
    public void hide() {
        super.hide();
        if (meetingEngine != null) {
            // Tells the engine the panel closed, passing this class's full name as the event's
            // string argument.
            meetingEngine.notifyEvent(10, "cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment");
        }
    }

    /**
     * 调整面板大小
     */
    private void adjustChatPanelSize(boolean landscape) {
        // On a pad the panel keeps the size from its layout file; only phones are resized here.
        if (MeetingSDKApp.getInstance().isPad()){
            return;
        }
        if (vChatPanel == null) {
            return;
        }
        // Landscape phones get a fixed 360 dp panel. Otherwise MATCH_PARENT fills the width.
        int panelWidth = landscape ? Dp2Px.convert(getActivity(), 360) : ViewGroup.LayoutParams.MATCH_PARENT;

        // The cast holds only while the panel's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vChatPanel.getLayoutParams();
        layoutParams.width = panelWidth;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, panelMarginTop, 0, 0);
        vChatPanel.setLayoutParams(layoutParams);
    }


    private View loadLayout(LayoutInflater inflate) {
        // Inflating with a null parent means the root's layout parameters are not taken from the
        // container.
        rootView = inflate.inflate(MeetingSdkResources.layout.meetingsdk_layer_meeting_chat_panel, null);
        vRootPanel = rootView.findViewById(MeetingSdkResources.id.v_panel_root);
        vChatPanel = rootView.findViewById(MeetingSdkResources.id.v_chat_panel);

        contentFrameLayout = (FrameLayout) rootView.findViewById(MeetingSdkResources.id.content_fragment_layout);


        // A pad shows the TitleView with a back button that hides the panel; a phone uses the
        // panel title view, which initGestureView later makes the gesture view.
        if (MeetingSDKApp.getInstance().isPad()) {
            tvTitleView = (TitleView) rootView.findViewById(MeetingSdkResources.id.tv_title_view);
            tvTitleView.setTitle(getString(MeetingSdkResources.string.meetingsdk_chat));
            tvTitleView.setVisibility(View.VISIBLE);
            tvTitleView.setBackListener(v -> ChatPanelFragment.this.hide());
        }else {
            vChatPanelTitle = rootView.findViewById(MeetingSdkResources.id.v_chat_panel_title);
        }

        rootView.setOnClickListener(this);

        mRefreshLayout = rootView.findViewById(MeetingSdkResources.id.refreshLayout);
        // Pull to refresh asks for history using the adapter's last message time, or 0 if the
        // adapter does not exist yet; the result comes back through loadMsgSuccess.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            long time = adapter != null ? adapter.getLastMsgTime() : 0;
            LogUtil.d(TAG, "onRefresh | time = " + time);
            if (iMeetingIMCtrl != null) {
                iMeetingIMCtrl.getHistoryMsg(time);
            }
        });

        rvChatList = (RecyclerView) rootView.findViewById(MeetingSdkResources.id.chat_recycle_view);
        mChatInputView =  rootView.findViewById(MeetingSdkResources.id.chat_input_view);
        mChatInputView.setClickSendListener(new BoolNotifyCallback<String>() {
            // Checks run in order: network first, then non-empty text, then controller readiness,
            // and only a message actually sent returns true.
            @Override
            public boolean success(String msg) {
                if (!isNetConnected()) {
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_b35be8));

                    return false;
                }
                // The empty test runs on the raw text, but the text is trimmed before it is sent.
                if (CommonUtil.isStrNotNull(msg)) {
                    if (iMeetingIMCtrl != null && iMeetingIMCtrl.isReady()) {
                        StringPairLogger.log("sendMessageToGroup | msg = ", msg, TAG);
                        iMeetingIMCtrl.sendMessageToGroup(msg.trim());

                        return true;
                    } else {
                        ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_chat_no_redy));
                    }
                }
                return false;
            }

            @Override
            public boolean failed(String t) {
                return false;
            }
        });
        // Keyboard tracking waits until the panel has its first layout, and the listener removes
        // itself first so addKeyboardListener runs only once.
        vChatPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ChatPanelFragment.this.vChatPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ChatPanelFragment.this.addKeyboardListener();
            }
        });
        mChatInputView.applyInputStyle();
        this.initChatList();
        this.initGestureView();

        return rootView;
    }

    @Override
    public void getUserInfoSuccess() {
        // Reloads the adapter from the controller once user info is ready.
        initAdapterData();
    }


    @SuppressLint("ClickableViewAccessibility")
    public void initChatList() {
        boolean isPortrait = isPortrait();
        // Sizes the panel for the current orientation before the list is built.
        adjustChatPanelSize(!isPortrait);


        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is always allowed, whatever the default manager would decide.
                return true;
            }
        };
        rvChatList.setLayoutManager(linearLayoutManager);
        adapter = new ChatPanelRecycleAdapter(getActivity());
        // The adapter is created before initAdapterData runs and before callbacks are registered
        // below, so the later calls that use it without a null check always find it.
        initAdapterData();
        rvChatList.setAdapter(adapter);


        if (meetingEngine != null) {
            meetingEngine.registerMeetingIMCtrlCallBacks(this);
        }

        if (iMeetingIMCtrl != null) {
            iMeetingIMCtrl.getDraft(new BoolNotifyCallback<String>() {
                @Override
                public boolean success(String data) {
                    // The draft comes back through a callback, so the text is set on the UI thread
                    // and only while the fragment is still added.
                    ThreadManager.getInstance().runOnUi(() -> {
                        if (isAdded()) {
                            ChatInputView chatInputView = ChatPanelFragment.this.mChatInputView;
                            if (chatInputView != null) {
                                chatInputView.setText(data);
                            }
                        }
                    });
                    return false;
                }

                @Override
                public boolean failed(String data) {
                    return false;
                }
            });
        }

        // Redraws the list and jumps to the newest message without animation.
        refreshList(false, true);
    }

    /**
     * 加载成功
     */
    @Override
    public void loadMsgSuccess() {
        // A failure here is caught, so the refresh spinner stops first and the rest is skipped.
        runOnMain(() -> {
            try {

                LogUtil.d(TAG, "loadMsgSuccess");

                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (iMeetingIMCtrl == null) {
                    return;
                }

                List<ChatMessageBean> beans = iMeetingIMCtrl.getMessageList();

                int newSize = beans == null ? 0 : beans.size();

                int oldSize = adapter == null ? 0 : adapter.getCurSize();
                LogUtil.d(TAG, "loadMsgSuccess | newSize = " + newSize + " oldSize = " + oldSize);

                // A change in size means messages were loaded: the adapter is replaced and the
                // list jumps by the difference, e.g. 20 shown and 35 now gives position 35 - 20 -
                // 1 = 14 placed at the top; the same size means nothing came back, so pull to
                // refresh is turned off.
                if (newSize != oldSize) {
                    if (beans != null && adapter != null) {
                        adapter.clearAndUpdateData(beans);
                    }
                    autoScrollToPosition(newSize - oldSize - 1);
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnableRefresh(false);
                    }
                }

            } catch (Exception e) {

            }
        });
    }

    public void initGestureView() {
        // On phones the panel title is the gesture view; on a pad no gesture view is set here, and
        // in both cases the inflated root is the animated panel and the root view.
        if (!MeetingSDKApp.getInstance().isPad()){
            setGestureView(vChatPanelTitle);
        }

        setAnimPanel(rootView);
        setRootView(rootView);
    }


    private void autoScrollToPosition(final int position) {
        IntValueLogger.log(position, "autoScrollToPosition | position = ", TAG);
        if (rootView == null) {
            return;
        }
        // Runs 100 ms later, after the adapter change has been laid out, and scrolls only if the
        // position is below the current item count.
        rootView.postDelayed(() -> {
            try {
                LogUtil.d(TAG, "real autoScrollToPosition");
                if (adapter != null && adapter.getItemCount() > position) {
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            } catch (Exception e) {

            }
        }, 100);
    }

    /**
     * Replaces the adapter contents with the controller's current list, jumps to the bottom and
     * clears the unread count; a null list leaves the adapter unchanged.
     */
    private void initAdapterData() {
        runOnMain(() -> {
            if (iMeetingIMCtrl != null) {
                List<ChatMessageBean> beans = iMeetingIMCtrl.getMessageList();
                if (beans == null) {
                    return;
                }
                adapter.clearAndUpdateData(beans);
                autoScrollToBottom(false);

                iMeetingIMCtrl.clearAllUnReadCount();
            }
        });
    }


    public void refreshList(final boolean isAni, final boolean isScrollToBottom) {
        if (rootView == null) {
            return;
        }
        // Posting to the root view puts the redraw behind pending work on the UI thread, so it
        // never runs from inside a callback's stack.
        rootView.post(() -> {
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();

            if (isScrollToBottom) {
                autoScrollToBottom(isAni);
            }
        });
    }


    public void autoScrollToBottom() {
        autoScrollToBottom(true);
    }

    /**
     * After 100 ms this goes to the last item, index count minus one, e.g. 5 items gives index 4;
     * an empty adapter is not scrolled.
     */
    public void autoScrollToBottom(final boolean isAni) {
        if (rootView == null) {
            return;
        }

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getItemCount() >= 1) {
                    if (isAni) {
                        rvChatList.smoothScrollToPosition(adapter.getItemCount() - 1);
                    } else {
                        rvChatList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        }, 100);
    }

    @Override
    public MeetingResultCallback<Integer> getLoadUnReadNumCallback() {
        // Returning null means no unread-count callback is supplied to the controller.
        return null;
    }

    @Override
    public ISendMessageCallback getISendMessageCallback() {
        return defaultSendMessageCallback;
    }

    @Override
    public OnReceiveMessageListener getOnReceiveMessageListener() {
        return onReceiveMessageListener;
    }

    @Override
    public MeetingConnectStatusListener getConnectionStatusListener() {
        // No connection status listener is supplied; connectivity is only checked when sending.
        return null;
    }


    /**
     * The height provider is made once per fragment and bound to the listener only while the
     * fragment is resumed; without an activity nothing is attached.
     */
    public void addKeyboardListener() {
        changeInputSoftMethod();

        if (this.heightProvider == null) {
            if (this.getActivity() != null) {
                this.heightProvider = new HeightProvider(this.getActivity());
            }
        }
        if ((this.heightProvider != null) && isResumed()) {
            this.heightProvider.init().setHeightListener2(this.heightListener);
        }
    }


    /**
     * Restores the default soft input mode and drops the provider so a later addKeyboardListener
     * makes a new one.
     */
    public void destroyKeyboardListener() {
        setDefaultInputSoftMethod();
        if (this.heightProvider != null) {
            this.heightProvider.clear();
            this.heightProvider = null;
        }
    }

    private final HeightProvider.HeightListener heightListener = new HeightProvider.HeightListener() {
        @Override
        public void onHeightChanged(int keyboardHeight) {
            if (getActivity() == null) {
                return;
            }

            if (ChatPanelFragment.this.mChatInputView == null) {
                return;
            }

            // The window location and measured height of the content frame decide how much bottom
            // padding keeps the input above the keyboard.
            int[] location = new int[2];
            contentFrameLayout.getLocationInWindow(location);

            int location1 = location[1];
            // Example: frame top 200, height 1800, value 1200 gives padding |200 + 1800 - 1200| =
            // 800.
            int paddingBottom = Math.abs(location1 + contentFrameLayout.getMeasuredHeight() - keyboardHeight);
            // The keyboard counts as shown when the value is under three quarters of the screen
            // height, e.g. under 1800 on a 2400 pixel screen; otherwise the padding is cleared.
            boolean keyBoardShow = keyboardHeight < (SystemUiUtil.getScreenHeight(getActivity()) * 0.75f);

            Log.i(TAG, "heightListener keyBoardShow：" + keyBoardShow + ", paddingBottom:" + paddingBottom);
            if (keyBoardShow) {
                contentFrameLayout.setPadding(0, 0, 0, paddingBottom);
            } else {
                contentFrameLayout.setPadding(0, 0, 0, 0);
            }
            // Every height change scrolls to the newest message so it stays in view above the
            // input.
            autoScrollToBottom(true);
        }
    };


    private final OnReceiveMessageListener onReceiveMessageListener = new OnReceiveMessageListener() {
        // The one-argument form does nothing and returns false; only the two-argument form reacts.
        public boolean onReceived(ChatMessage chatMessage) {
            return false;
        }

        @Override
        public boolean onReceived(ChatMessage chatMessage, int i) {
            // A copy of the field is read once, so the null check and the call use the same value.
            IMeetingIMCtrl iMeetingIMCtrl = ChatPanelFragment.this.iMeetingIMCtrl;
            if (iMeetingIMCtrl != null) {
                iMeetingIMCtrl.clearAllUnReadCount();
            }
            // A new message clears the unread count, since the panel is open, then redraws and
            // scrolls to the bottom with animation.
            refreshList(true, true);
            return false;
        }
    };


    private final ISendMessageCallback defaultSendMessageCallback = new ISendMessageCallback() {
        @Override
        public void onSuccess(ChatMessage chatMessage) {
            // After a successful send the list is redrawn and scrolled with animation so the sent
            // message shows at the bottom.
            refreshList(true, true);
        }
    };
}
