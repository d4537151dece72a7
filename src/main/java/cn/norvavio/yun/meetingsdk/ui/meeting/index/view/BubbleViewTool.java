/*
 * Drives the in-meeting quick chat overlay: a floating list of chat bubbles, a quick chat icon, a
 * text input and a mask that dismisses the keyboard when tapped. The constructor takes the IM
 * controller and activity from the engine. initView must then bind the views, and setDataSource
 * registers this object so the engine can read its receive and send callbacks, both of which feed
 * addMessage. Tapping the icon arms a HeightProvider keyboard listener and opens the keyboard;
 * while the keyboard is up the listener lifts the bubbles, sizes the mask and shows the input, and
 * when it closes it restores the icon, saves the draft and disarms itself.
 * adjustBubbleViewPosition reuses that keyboard state and the precomputed margins, and clear()
 * tears everything down and drops the engine and activity references.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.GenerateID;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.HeightProvider;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.widget.AddBubblesTask;
import cn.norvavio.yun.meetingsdk.widget.AddMessageTask;
import cn.norvavio.yun.meetingsdk.widget.ChatBubbleView;
import cn.norvavio.yun.meetingsdk.widget.ChatInputView;
import cn.norvavio.yun.meetingsdk.widget.ClearFocusHideKeyboardTask;
import cn.norvavio.yun.meetingsdk.widget.FocusAndOpenKeyboardTask;
import cn.norvavio.yun.meetingsdk.widget.SetImeOptionsTask;

import cn.norvavio.yun.meetingsdk.imkit.iinterface.ISendMessageCallback;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingResultCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.OnReceiveMessageListener;

import meeting.chat.ChatMessageFactory;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BubbleViewTool implements View.OnClickListener, IMeetingIMCtrlCallBack {
    private static final String TAG = "BubbleViewTool";
    private ChatInputView mChatInputView;
    private LinearLayout mChatBubbleWrapLayout;
    private ImageView ivQuickChat;
    private ChatBubbleView mChatBubbleView;
    private IMeetingEngine engine;
    private IMeetingIMCtrl meetingIMCtrl;
    private Activity activity;
    private View rootView;
    private FrameLayout flWrapQuickChat;
    private View bubbleMaskView ;
    /**
     * Set to true only at the end of initView and reset by clear(), so it tells callers whether
     * the views are currently bound.
     */
    public boolean hasInit = false ;
    private ChatBubbleViewStatusListener chatBubbleViewStatusListener;
    /**
     * Receives a null View when a bubble item is clicked, so implementations must not read the
     * argument.
     */
    private View.OnClickListener clickListener ;

    private HeightProvider heightProvider;
    /**
     * Both keyboard fields are written by heightListener and read again by
     * adjustBubbleViewPosition to keep the bubbles lifted while the keyboard is open.
     */
    private int keyboardHeight ;
    private boolean keyBoardShow ;
    /**
     * Bottom offsets for the bubble layout: max_mb is used while a file or the screen is being
     * shared on a phone, and min_mb otherwise.
     */
    private int max_mb ;
    private int min_mb ;

    public BubbleViewTool(IMeetingEngine engine) {
        this.engine = engine;
        if(null != engine){
            meetingIMCtrl = engine.getIMCtrl();
            activity = engine.getActivity();
            if(null != activity){
                // The activity field is assigned before this, so the getActivity() call below
                // already returns it. For example, with a 56px bar and an offset of 80px from
                // Dp2Px.convert for 40, min_mb is 136 and max_mb is 216.
                int bairbar = activity.getResources().getDimensionPixelSize(R.dimen.meetingsdk_bottom_bar_height);
                int dp10 = Dp2Px.convert(getActivity() , 40.0f);
                this.max_mb = bairbar + dp10 * 2 ;
                this.min_mb = bairbar + dp10 ;
            }
        }

    }

    public void initView(View rootView, boolean isCanClickItem) {
        this.rootView = rootView ;
        bubbleMaskView = rootView.findViewById(R.id.bubble_mask_view);
        bubbleMaskView.setVisibility(View.GONE);
        // The mask is visible only while the keyboard is up, so a tap outside the input closes the
        // keyboard.
        bubbleMaskView.setOnClickListener(v -> {
            Log.i(TAG, "bubbleMaskView: 点击事件" );
            hideKeyBoard();
        });
        mChatBubbleWrapLayout = rootView.findViewById(R.id.bubble_wrap_layout);
        flWrapQuickChat = rootView.findViewById(R.id.input_chat_layout);
        mChatInputView = rootView.findViewById(R.id.chat_input_view);
        mChatInputView.post(new SetImeOptionsTask(mChatInputView));
        // Returning true means the text was sent. Sending is refused with a toast when the network
        // is down, and also when the controller is missing or not ready; text that isStrNotNull
        // rejects just returns false.
        mChatInputView.setClickSendListener(new BoolNotifyCallback<String>() {
            @Override
            public boolean success(String data) {
                if(!getMeetingData().mNetworkConnected){
                    ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_b35be8));
                    return false ;
                }
                if(CommonUtil.isStrNotNull(data)){
                    if (null != meetingIMCtrl && meetingIMCtrl.isReady()) {
                        meetingIMCtrl.sendMessageToGroup(data.trim());
                        // The stored draft is emptied after a send so an old draft does not come
                        // back the next time the input opens.
                        meetingIMCtrl.saveDraft("");
                        return true ;
                    } else {
                        ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_chat_no_redy));
                    }
                }
                return false ;
            }

            @Override
            public boolean failed(String message) {
                return false;
            }
        });
        mChatBubbleView = rootView.findViewById(R.id.chat_bubble_view);
        Log.i(TAG, "isCanClickItem :" + isCanClickItem);
        if (isCanClickItem)  {
            // Bubble taps are wired up only when the host allows it.
            mChatBubbleView.setItemClickListener(v -> {
                hideKeyBoard();
                // The 110 ms delay is longer than the 100 ms after which hideKeyBoard calls
                // dismissed(), so the host listener fires after the keyboard teardown has been
                // scheduled.
                ThreadManager.getInstance().runOnUiDelayed(() -> {
                    if(clickListener != null){
                        clickListener.onClick(null);
                    }
                },110);
            });
        }
        ivQuickChat = rootView.findViewById(R.id.quick_chat_iv);
        ivQuickChat.setOnClickListener(this);
        hasInit =true ;
    }


    /**
     * The draft arrives asynchronously and is written to the input on the UI thread. This runs
     * from heightListener when the keyboard opens while the input is still hidden.
     */
    public void fillDraft2InputView() {
        if(null == meetingIMCtrl){
            return;
        }
        meetingIMCtrl.getDraft(new BoolNotifyCallback<String>() {
            @Override
            public boolean success(String data) {
                ThreadManager.getInstance().runOnUi(()->{
                    // clear() nulls mChatBubbleView, so a draft that arrives after teardown is not
                    // written.
                    if (mChatBubbleView != null) {
                        mChatInputView.setText("" + data);
                    }
                });

                return false;
            }

            @Override
            public boolean failed(String message) {
                return false;
            }
        });
    }


    /**
     * Every received message goes through addMessage. The engine obtains this listener from
     * getOnReceiveMessageListener after setDataSource has registered this object.
     */
    private final OnReceiveMessageListener onReceiveMessageListener = (message, index) -> {
        addMessage(message);
        return false;
    };

    public void addMessage(ChatMessage chatMessage) {
        // Messages with empty content are dropped, and so are messages the controller rejects.
        // With no controller, validation is skipped.
        if(TextUtils.isEmpty(chatMessage.getContent())){
            return;
        }
        if (mChatBubbleView != null) {
            if(null != meetingIMCtrl && !meetingIMCtrl.isValidateMessage(chatMessage)){
                return;
            }
            ChatMessageBean chatMessageBean = ChatMessageFactory.createMessageBean(chatMessage);
            ChatMessageFactory.fillUserInfo(engine.getMeetingData() , chatMessageBean);
            // The view is copied to a local because clear() can null the field. Locking on the
            // view makes the check-and-post exclusive with clear(), which takes the same lock
            // before emptying the handlers.
            ChatBubbleView bubbleView = mChatBubbleView;
            synchronized (bubbleView) {
                // When showMessage is off, the message is discarded rather than queued.
                // setChatBubbleViewVisible controls this flag.
                if (bubbleView.showMessage) {
                    ArrayList<ChatMessageBean> list = new ArrayList<>();
                    list.add(chatMessageBean);
                    Handler messageHandler = bubbleView.runnableHandler;
                    if (messageHandler != null) {
                        messageHandler.post(new AddBubblesTask(bubbleView, list));
                    }
                }
            }
        }
    }

    /**
     * Builds a local guide message that is never sent. The "_bubble" suffix keeps its id apart
     * from the raw generated ids, and it is shown only while showEnterTip is on.
     */
    public void addMessageToBubbleView(String guideText){
        ChatBubbleView bubbleView = mChatBubbleView;
        if (bubbleView != null) {
            ChatMessageBean chatMessageBean = new ChatMessageBean(ChatMessageBean.MsgPositionType.LEFT);
            chatMessageBean.usageType = 1;
            chatMessageBean.content = guideText;
            chatMessageBean.id = GenerateID.getGeneratID() + "_bubble";
            chatMessageBean.sendTime = System.currentTimeMillis();
            chatMessageBean.sendTimeStr = CommonUtil.getStrDate(chatMessageBean.sendTime, ChatMessageFactory.TIME_PATTERN);
            if (bubbleView.showEnterTip) {
                // Unlike addMessage, this posts to the view's own queue, not to runnableHandler,
                // so clear() removing runnableHandler callbacks does not cancel it.
                bubbleView.post(new AddMessageTask(bubbleView, chatMessageBean));
            }
        }
    }

    /**
     * After this call, getActivity() returns null and engine is null. heightListener then ignores
     * events, and setDataSource can no longer register this instance.
     */
    public void clear(){
        activity = null ;
        ChatBubbleView bubbleView = mChatBubbleView;
        if (bubbleView != null) {
            synchronized (bubbleView) {
                // Recycled bubble views are dropped and pending work on all three of the view's
                // handlers is cancelled, so no queued bubble task touches the view after it is
                // released.
                ConcurrentLinkedQueue<View> bubbleQueue = bubbleView.recycledViews;
                if (bubbleQueue != null) {
                    bubbleQueue.clear();
                }
                Handler viewHandler = bubbleView.mainHandler;
                if (viewHandler != null) {
                    viewHandler.removeCallbacksAndMessages(null);
                }
                Handler messageHandler = bubbleView.runnableHandler;
                if (messageHandler != null) {
                    messageHandler.removeCallbacksAndMessages(null);
                }
                Handler timerHandler = bubbleView.delayHandler;
                if (timerHandler != null) {
                    timerHandler.removeCallbacksAndMessages(null);
                }
            }
            mChatBubbleView = null;
        }
        if(engine != null){
            engine.unRegisterIMCtrlCallBacks(this);
            engine = null ;
        }
        destroyKeyboardListener();
        hasInit = false ;
    }

    /**
     * Unlike removeKeyboardListener, this releases the provider, so the next addKeyboardListener
     * creates a new one (only while the activity is still set).
     */
    public void destroyKeyboardListener(){
        if(null != heightProvider){
            heightProvider.clear();
            heightProvider =null ;
        }
    }

    /**
     * init() and setHeightListener are called on each arming, including when the provider is
     * reused after removeKeyboardListener.
     */
    public void addKeyboardListener(){
        if(null == heightProvider && getActivity() != null){
            heightProvider = new HeightProvider(getActivity());
        }
        if (null != heightProvider) {
            heightProvider.init().setHeightListener(heightListener);
        }
    }

    public void removeKeyboardListener(){
        if (null != heightProvider) {
            heightProvider.removeListener();
        }
    }

    /**
     * Keyboard events arrive here only between a quick chat tap and the next keyboard close,
     * because the hide branch removes the listener.
     */
    private final HeightProvider.HeightListener heightListener = new HeightProvider.HeightListener() {
        @Override
        public void onHeightChanged(int height) {
            if(null == getActivity()){
                return ;
            }
            if (mChatInputView != null && getMeetingData() != null) {
                boolean share = getMeetingData().hasMeetingShareFile() || getMeetingData().hasMeetingShareScreen();
                // The keyboard counts as shown when the reported height is more than a quarter of
                // the screen. On a 2400px screen the threshold is 600, so 900 means shown.
                keyBoardShow = height > (SystemUiUtil.getScreenHeight(getActivity()) / 4) ;
                boolean  musterMoveUp = share ;

                Log.i(TAG , "bubbleView 检测到：" + keyBoardShow);
                if (keyBoardShow) {
                    keyboardHeight = height;
                    if(mChatInputView.getVisibility() == View.GONE){
                        fillDraft2InputView();
                    }
                    // With height 900 and min_mb 136, diffY is -764, which lifts the bubbles to
                    // sit just above the keyboard plus the bottom offset.
                    int diffY = - height + (musterMoveUp ? max_mb : min_mb);
                    AnimUtil.popupWithKeyBoard(mChatBubbleWrapLayout,diffY);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleMaskView.getLayoutParams();
                    // The mask covers the screen above the keyboard and the input. For example,
                    // 2400 - 900 - 150 - 3 gives 1347px.
                    int maskHeight = (SystemUiUtil.getScreenHeight(getActivity()) - keyboardHeight - mChatInputView.getMeasuredHeight() - 3);
                    params.height = maskHeight  ;
                    bubbleMaskView.setLayoutParams(params);

                    bubbleMaskView.setVisibility(View.VISIBLE);
                    mChatInputView.setVisibility(View.VISIBLE);
                    ivQuickChat.setVisibility(View.GONE);
                    AnimUtil.clearAnimation(ivQuickChat);
                } else {
                    ivQuickChat.setVisibility(View.VISIBLE);
                    mChatInputView.setVisibility(View.GONE);
                    AnimUtil.clearAnimation(mChatBubbleWrapLayout);
                    // Animations are cleared before the translation is reset, so a running
                    // keyboard animation cannot leave the bubbles shifted.
                    mChatBubbleWrapLayout.setTranslationY(0);
                    if(null != mChatInputView && null != engine && null != meetingIMCtrl){
                        // The unsent text is saved as the draft, which fillDraft2InputView
                        // restores on the next open.
                        meetingIMCtrl.saveDraft(mChatInputView.getText());
                    }

                    bubbleMaskView.setVisibility(View.GONE);
                    // The listener disarms itself here, so further height changes are ignored
                    // until the icon is tapped again.
                    removeKeyboardListener();
                    AnimUtil.clearAnimation(ivQuickChat);
                    AnimUtil.fadeOut(ivQuickChat, 0.5f , 3000 , true , null);

                    // hideKeyBoard also calls dismissed(), so a host listener can receive it more
                    // than once per session.
                    if(null != chatBubbleViewStatusListener){
                        chatBubbleViewStatusListener.dismissed();
                    }
                }
            }
        }
    };

    public void setClickBubbleViewListener(View.OnClickListener listener){
        this.clickListener = listener ;
    }

    @Override
    public void loadMsgSuccess() {

    }

    /**
     * Registration is what makes the engine use getOnReceiveMessageListener and
     * getISendMessageCallback. clear() undoes it.
     */
    public void setDataSource() {
        if (null != engine) {
            engine.registerMeetingIMCtrlCallBacks(this);
        }
    }

    public MeetingData getMeetingData() {
        if (null != engine) {
            return engine.getMeetingData();
        }
        // With no engine, this returns a fresh, unconnected MeetingData instead of null, so
        // callers can read fields without a null check.
        return new MeetingData();
    }


    public Activity getActivity() {
        return activity;
    }

    /**
     * Posted to the UI thread, so it can be called from any thread. Before initView it does
     * nothing.
     */
    public void setQuickChatVisible(boolean visible){
        ThreadManager.getInstance().runOnUi(()->{
            if (flWrapQuickChat == null) {
                return;
            }
            if(visible){
                flWrapQuickChat.setVisibility(View.VISIBLE);
            }else {
                flWrapQuickChat.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The view stays visible while either flag is on. show gates incoming messages in addMessage,
     * and shouEnterView gates guide text in addMessageToBubbleView.
     */
    public void setChatBubbleViewVisible(boolean show , boolean shouEnterView) {

        ThreadManager.getInstance().runOnUi(()->{
                if (mChatBubbleView == null) {
                    return;
                }
                mChatBubbleView.setVisibility((show||shouEnterView) ? View.VISIBLE : View.GONE);
                mChatBubbleView.setShowMessage(show);
                mChatBubbleView.setSHowEnterTip(shouEnterView);
        });

    }

    /**
     * 判断是否为快速点击,比如双击,多次点击.间隔限制为300毫秒
     *
     * @return boolean
     */
    long lastClickTime = 0;
    /**
     * lastClickTime moves only on accepted clicks. Taps at 0, 200 and 400 ms accept the first,
     * reject the second (200 < 300) and accept the third (400 since the last accepted one).
     */
    public synchronized boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 300) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onClick(View v) {
        if(isFastClick()){
            return;
        }
        if(v.getId() == R.id.quick_chat_iv){
            // Disarming the listener before hiding the keyboard keeps that hide from running the
            // listener's dismiss branch.
            removeKeyboardListener();
            InputUtil.hideKeyboard(rootView);
            // After 150 ms the listener is re-armed and the input is shown; the keyboard is then
            // requested 100 ms later through the input's own queue.
            ThreadManager.getInstance().runOnUiDelayed(()->{
                if(chatBubbleViewStatusListener != null ){
                    chatBubbleViewStatusListener.showed();
                }

                addKeyboardListener();
                mChatInputView.setVisibility(View.VISIBLE);
                mChatInputView.postDelayed(new FocusAndOpenKeyboardTask(mChatInputView),100);
            } , 150 );
        }
    }

    /**
     * Focus is cleared on the input's queue, and dismissed() follows 100 ms later.
     */
    public void  hideKeyBoard(){
        if(null != mChatInputView){
            mChatInputView.post(new ClearFocusHideKeyboardTask(mChatInputView));
        }
        ThreadManager.getInstance().runOnUiDelayed(()->{
            if(null != chatBubbleViewStatusListener){
                chatBubbleViewStatusListener.dismissed();
            }
        }, 100);
    }

    /**
     * There are three layouts: above the caption panel on a portrait phone or any portrait device
     * that is not a pad, 40dp from the bottom on a landscape phone, and otherwise the max_mb or
     * min_mb bottom offset.
     */
    public void adjustBubbleViewPosition(boolean shareIng){
        if(mChatBubbleWrapLayout == null ) {
            return;
        }
        //字幕正在显示
        boolean caption = engine.getMeetingCaptionsPlugin().isCaptionPanelShowing();
        boolean isLandPhone = getActivity() != null &&  AppUtil.isLand(getActivity()) && !MeetingSDKApp.getInstance().isPad() ;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatBubbleWrapLayout.getLayoutParams();
        int marginBottom = 0;
        int top = 0;
        if(caption && !AppUtil.isLand(getActivity()) && !MeetingSDKApp.getInstance().isPad()){
            top = R.id.cl_bottom_captions_panel_root ;
            layoutParams.addRule(RelativeLayout.ABOVE, top);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // marginBottom is still 0 here, so the bubbles sit directly on the caption panel.
            layoutParams.setMargins(0, 0, 0, marginBottom);
        }else if(isLandPhone){
            marginBottom =  mChatBubbleWrapLayout.getResources().getDimensionPixelSize(R.dimen.meetingsdk_margin_40dp);
            // When the margin already matches, the method returns without calling setLayoutParams.
            if(layoutParams.bottomMargin == marginBottom){
                return ;
            }
            layoutParams.setMargins(0, 0, 0, marginBottom);
            layoutParams.removeRule(RelativeLayout.ABOVE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }else{
            if(shareIng && !MeetingSDKApp.getInstance().isPad()){
                // Sharing with a 900px keyboard and max_mb of 216 gives a translation of -684 and
                // a margin of 216. With the keyboard closed the translation is 0.
                top =  keyBoardShow? -keyboardHeight +  max_mb : 0 ;
                marginBottom = max_mb ;
            }else{
                top = keyBoardShow? -keyboardHeight +  min_mb : 0 ;
                marginBottom = min_mb ;
            }
            // This early return also skips the translation update, so a keyboard change alone does
            // not move the bubbles when the margin is unchanged.
            if(layoutParams.bottomMargin == marginBottom){
                return ;
            }
            Log.i(TAG, "chatBubble marginBottom ：" + marginBottom);
            layoutParams.setMargins(0, 0, 0, marginBottom);
            mChatBubbleWrapLayout.setTranslationY(top);
            layoutParams.removeRule(RelativeLayout.ABOVE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        mChatBubbleWrapLayout.setLayoutParams(layoutParams);
    }

    @Override
    public OnReceiveMessageListener getOnReceiveMessageListener() {
        return onReceiveMessageListener;
    }

    @Override
    public void getUserInfoSuccess() {

    }


    /**
     * After a successful send, the user's own message is echoed into the bubbles through the same
     * addMessage path used for received messages.
     */
    ISendMessageCallback defaultSendMessageCallback = new ISendMessageCallback() {
        @Override
        public void onSuccess(ChatMessage message) {
            if(!TextUtils.isEmpty(message.getContent())){
                addMessage(message);
            }
        }
    };

    @Override
    public ISendMessageCallback getISendMessageCallback() {
        return defaultSendMessageCallback;
    }

    @Override
    public MeetingResultCallback<Integer> getLoadUnReadNumCallback() {
        // Both of these getters return null; no unread-count or connection-status handling is
        // provided here.
        return null;
    }

    @Override
    public MeetingConnectStatusListener getConnectionStatusListener() {
        return null;
    }


    public void setChatBubbleViewStatusListener(ChatBubbleViewStatusListener chatViewListener) {
        this.chatBubbleViewStatusListener = chatViewListener ;
    }

    /**
     * showed() fires 150 ms after the quick chat icon is tapped. dismissed() fires from
     * hideKeyBoard and when the keyboard closes.
     */
    public interface ChatBubbleViewStatusListener{
        /**
         * 展示快速聊天
         */
        void showed();

        /**
         * 隐藏快速聊天
         */
        void dismissed();
    }
}
