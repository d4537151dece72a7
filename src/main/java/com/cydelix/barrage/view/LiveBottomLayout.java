/*
 * Builds the bottom bar of a live view in one of two layouts, chosen by
 * ConfigService.isLiveFromWeb. The web layout has a message field that opens an input popup and a
 * row of emoji buttons. The not-web layout has a barrage on/off switch, a hint text and an emoji
 * panel that can be toggled. User actions go to a single OnLiveBottomListener. The switch state is
 * persisted in PersistUtil under "keepBarrageOn": switchChatOpen writes it and isBarrageOn redraws
 * the not-web controls from it, while the integer pos arguments only mark log lines or go unused.
 */
package com.cydelix.barrage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sellelor.common.mmkv.factory.PersistUtil;
import com.sellelor.common.popup.GNetPopup;
import com.sellelor.common.popup.enums.PopupAnimation;
import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.cydelix.service.ConfigService;
import com.cydelix.tangmeeting.AppResources;

import java.util.concurrent.atomic.AtomicBoolean;

public class LiveBottomLayout extends FrameLayout implements View.OnClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Which layout is shown, set by inflateLayout from ConfigService; several methods skip views
     * when it is true because those views are only looked up by setupNotWebLayout.
     */
    private boolean isLiveFromWeb = false;
    /**
     * Holds the latest input popup content; it is replaced on every click of the message field and
     * dismissed from its own edit-finish callback.
     */
    private LiveBarrageInputDialog inputDialog;
    private LinearLayout emojiContainer;
    private LinearLayout messageInput;
    //当前的互动icon
    private ImageView currentInteractionImgView;
    //发弹幕开关
    private ImageView ivBarrageSwitch;
    private TextView tvBarrageHint;
    private ViewStub viewStubDefault;
    private ViewStub viewStubNotWeb;
    /**
     * Looked up only in the not-web layout, so it stays null if only the web layout has been
     * inflated.
     */
    private View divider;
    /**
     * Records whether the emoji panel was last asked to show; the interaction icon reads it to
     * choose between hiding and showing.
     */
    private AtomicBoolean isShow = new AtomicBoolean(false);
    /**
     * Emoji panel of the not-web layout; it stays null while only the web layout exists, which is
     * why setEmojiManagerVisible checks it.
     */
    public ConstraintLayout emojiManagerContainer;
    /**
     * Single receiver for all bar events; every use is null-checked, so events are dropped until
     * setOnLiveBottomListener runs.
     */
    private OnLiveBottomListener heartListener;
    private static final String TAG = "LiveBottomLayout";
    /**
     * Read only when isBarrageOn finds the switch on, so setting it alone changes no view until
     * the next redraw.
     */
    private boolean isCanPublicChat = false;

    //监听
    public interface OnLiveBottomListener {
        void onHeartSend(String value);

        void onMessageSend(String value);

        void onCurrentInteractionClicked();

        void onBarrageConfigClicked();

        void onPositionChanged(int isShowHeart);

        void onBarrageSwitch(boolean onOff);
    }

    public LiveBottomLayout(@NonNull Context context) {
        super(context);
        init(null, 0);
    }

    public LiveBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LiveBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * On finger lift, hides the emoji panel unless the touched view is the panel itself.
     */
    private void handleTouchEvent(MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view != emojiManagerContainer) {
                setEmojiManagerVisible(false, 6);
            }
        }
    }

    /**
     * Reads isLiveFromWeb from XML attributes, but inflateLayout then sets the flag again from
     * ConfigService, so the layout chosen follows the config service.
     */
    private void init(AttributeSet attrs, int defStyle) {
        isLiveFromWeb = false;
        if (attrs != null) {
            TypedArray ab = getContext().obtainStyledAttributes(attrs, AppResources.styleable.LiveBottomLayout);
            isLiveFromWeb = ab.getBoolean(AppResources.styleable.LiveBottomLayout_isLiveFromWeb, false);
            ab.recycle();
        }
        inflateLayout(1);
    }

    /**
     * When nothing is stored yet, the ConfigService barrage state is the fallback; once the user
     * toggles the switch, the stored value is used instead.
     */
    private boolean isBarrageSwitchOn(int pos) {
        boolean keepBarrageOn = PersistUtil.getInstance().getBoolean("keepBarrageOn", ConfigService.INSTANCE.isBarrageOn());
        LogUtil.i(TAG, "isBarrageSwitchOn::pos==" + pos + ";isBarrageOnSet==" + keepBarrageOn + ";isBarrageOn==" + ConfigService.INSTANCE.isBarrageOn());
        return keepBarrageOn;
    }

    private void sendHeart(String value) {
        if (heartListener != null) {
            heartListener.onHeartSend(value);
        }
    }

    /**
     * Sizes the message field as a share of screen width, 42% in landscape and 64% otherwise; a
     * 1080 px portrait screen gives 1080*16/25 = 691 px, and multiplying before dividing keeps
     * integer precision.
     */
    private void setConfiguredChangeUI(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            messageInput.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext()) * 21 / 50;
        } else {
            messageInput.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext()) * 16 / 25;
        }
    }

    private void setupDefaultLayout(View defaultView) {
        messageInput = defaultView.findViewById(AppResources.id.gnet_layout_message_input);
        currentInteractionImgView = defaultView.findViewById(AppResources.id.gnet_current_interaction);
        ivBarrageSwitch = defaultView.findViewById(AppResources.id.gnet_barrage_config_img);
        emojiContainer = defaultView.findViewById(AppResources.id.gnet_emoji_container);
        tvBarrageHint = defaultView.findViewById(AppResources.id.gnet_barrage_tv);
        setConfiguredChangeUI(getContext().getResources().getConfiguration());
        // Each click builds a fresh dialog and popup; the popup is destroyed on dismiss, and the
        // callback forwards the text before dismissing the dialog the field holds.
        messageInput.setOnClickListener(v -> {
            inputDialog = new LiveBarrageInputDialog(this.getContext(), new LiveBarrageInputDialog.OnMessageListener() {
                @Override
                public void onEditFinish(String message) {
                    if (heartListener != null) {
                        heartListener.onMessageSend(message);
                    }
                    inputDialog.dismiss();
                }

                @Override
                public void onPositionChanged(int isShowHeart) {
                    if (heartListener != null) {
                        heartListener.onPositionChanged(isShowHeart);
                    }
                }
            });
            new GNetPopup.Builder(getContext())
                    .enableDrag(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .isDestroyOnDismiss(true)
                    .autoFocusEditText(true)
                    .autoOpenSoftInput(true)
                    .moveUpToKeyboard(true)
                    .hasStatusBar(true)
                    .hasShadowBg(false)
                    .hasBlurBg(false)
                    .dismissOnBackPressed(true)
                    .dismissOnKeyboard(true)
                    .asCustom(inputDialog)
                    .show();

        });
        currentInteractionImgView.setOnClickListener(v -> {
            if (heartListener != null) {
                heartListener.onCurrentInteractionClicked();
            }
        });
        // Every direct child of the emoji row shares onClick, which reads the child's tag.
        int count = emojiContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View valueView = emojiContainer.getChildAt(i);
            if (valueView != null) {
                valueView.setOnClickListener(this);
            }
        }
        ivBarrageSwitch.setOnClickListener(v -> {
            if (heartListener != null) {
                heartListener.onBarrageConfigClicked();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupNotWebLayout(View notWebView) {
        currentInteractionImgView = notWebView.findViewById(AppResources.id.gnet_current_interaction);
        messageInput = notWebView.findViewById(AppResources.id.gnet_layout_message_input);
        ivBarrageSwitch = notWebView.findViewById(AppResources.id.gnet_barrage_config_img);
        divider = notWebView.findViewById(AppResources.id.gnet_barrage_divider);
        tvBarrageHint = notWebView.findViewById(AppResources.id.gnet_barrage_tv);
        emojiManagerContainer = notWebView.findViewById(AppResources.id.gnet_barrage_emoji_manager);
        // The switch flips the persisted state rather than reading the icon; see switchChat.
        ivBarrageSwitch.setOnClickListener(v -> switchChat());
        // Tapping the hint hides the panel and passes an empty string through onMessageSend.
        tvBarrageHint.setOnClickListener(v -> {
            setEmojiManagerVisible(false, 5);
            if (heartListener != null) {
                heartListener.onMessageSend("");
            }
        });
        // Toggles the panel based on isShow rather than on the panel's actual visibility.
        currentInteractionImgView.setOnClickListener(v -> {
            if (isShow.get()) {
                setEmojiManagerVisible(false, 2);
            } else {
                setEmojiManagerVisible(true, 3);
            }
        });
        int count = emojiManagerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View valueView = emojiManagerContainer.getChildAt(i);
            if (valueView != null) {
                valueView.setOnClickListener(this);
            }
        }
        // touches outside the emoji panel hide it; they are consumed while the panel is shown
        notWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first layout pass so the touch listener is installed only once.
                notWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // handleTouchEvent runs first, so on ACTION_UP the panel is already hidden and the
                // event is not consumed, while down and move events are consumed as long as the
                // panel shows; v is notWebView here, so any lift hides the panel.
                notWebView.setOnTouchListener((v, event) -> {
                    handleTouchEvent(event, v);
                    return isEmojiManagerContainerVisible();
                });
            }
        });
    }

    /**
     * Inverts the stored switch state; for example, a stored true leads to switchChatOpen(false).
     */
    private void switchChat() {
        switchChatOpen(!isBarrageSwitchOn(3), 1);
    }

    /**
     * Returns the icon's x position on screen in pixels, read from the first slot of
     * getLocationOnScreen.
     */
    public int getCurInteractionImgViewLeft() {
        int[] location = new int[2];
        currentInteractionImgView.getLocationOnScreen(location);
        LogUtil.d(TAG, "getCurInteractionImgViewLeft::location[0]=" + location[0]);
        return location[0];
    }

    /**
     * Rebuilds the bar: old children are removed, the stub container is inflated without
     * attaching, exactly one stub is inflated and wired, and the container is added last. View
     * fields are reassigned from the new layout on each call.
     */
    public void inflateLayout(int pos) {
        isLiveFromWeb = ConfigService.INSTANCE.isLiveFromWeb();
        LogUtil.d(TAG, "inflateLayout::pos==" + pos + ";isLiveFromWeb==" + isLiveFromWeb);
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(AppResources.layout.gnet_layout_live_bottom_viewstub, this, false);
        viewStubDefault = view.findViewById(AppResources.id.view_stub_default);
        viewStubNotWeb = view.findViewById(AppResources.id.view_stub_not_web);
        if (isLiveFromWeb) {
            View defaultView = viewStubDefault.inflate();
            setupDefaultLayout(defaultView);
        } else {
            View notWebView = viewStubNotWeb.inflate();
            setupNotWebLayout(notWebView);
        }
        addView(view);
    }

    /**
     * In web mode this does nothing, which keeps it away from divider, a not-web-only view. When
     * the switch is on, the on icon, divider and hint are shown and public chat decides the
     * interaction icon; when it is off, the off icon is set and all three are hidden.
     */
    public void isBarrageOn(final int pos) {
        boolean barrageSwitchOn = isBarrageSwitchOn(1);
        LogUtil.i(TAG, "isBarrageOn::pos==" + pos + ";isBarrageOn==" + ConfigService.INSTANCE.isBarrageOn() + ";keepBarrageOn==" + barrageSwitchOn);
        if (!isLiveFromWeb) {
            if (barrageSwitchOn) {
                ivBarrageSwitch.setImageResource(AppResources.drawable.gnet_svg_barrage_on);
                divider.setVisibility(VISIBLE);
                tvBarrageHint.setVisibility(VISIBLE);
                setPublicEmojiVisible(isCanPublicChat);
            } else {
                ivBarrageSwitch.setImageResource(AppResources.drawable.gnet_svg_barrage_off);
                divider.setVisibility(GONE);
                tvBarrageHint.setVisibility(GONE);
                currentInteractionImgView.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads the hint text's visibility, which isBarrageOn ties to the switch in the not-web
     * layout.
     */
    public Boolean isCustomerGone(int pos) {
        return tvBarrageHint.getVisibility() == GONE;
    }

    public Boolean isCustomerVisible(int pos) {
        return tvBarrageHint.getVisibility() == VISIBLE;
    }

    /**
     * The web check comes first so the panel field is not read when only the web layout exists.
     */
    public boolean isEmojiManagerContainerVisible() {
        return !isLiveFromWeb && emojiManagerContainer.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            String value = v.getTag().toString();
            setEmojiManagerVisible(false, 1);
            if (!TextUtils.isEmpty(value)) {
                sendHeart(value.split("_")[1]);
            }
            LogUtil.i("emoji", "tag: " + v.getTag());
        } else {
            LogUtil.e("emoji", "null view");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLiveFromWeb) {
            setConfiguredChangeUI(newConfig);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCanPublicChat(Boolean canPublicChat) {
        isCanPublicChat = canPublicChat;
    }

    /**
     * Hidden only when type is not positive and url is null. A positive type is loaded by Glide as
     * a resource id and takes priority over url; type 0 with a url loads the url.
     */
    public void setCurrentInteraction(int type, String url) {
        if (type <= 0 && url == null) {
            currentInteractionImgView.setVisibility(GONE);
        } else {
            currentInteractionImgView.setVisibility(VISIBLE);
            if (type > 0) {
                ((RequestBuilder) Glide.with(getContext()).load(type).centerCrop()).into(currentInteractionImgView);
            } else {
                ((RequestBuilder) Glide.with(getContext()).load(url).centerCrop()).into(currentInteractionImgView);
            }
        }
        LogUtil.i(TAG, "currentInteractionImgView icon visible: " + (currentInteractionImgView.getVisibility() == VISIBLE));
    }

    /**
     * Both branches null-check the panel, which exists only in the not-web layout; isShow is
     * updated even when there is no panel.
     */
    public void setEmojiManagerVisible(boolean visible, int pos) {
        LogUtil.d(TAG, "setEmojiManagerVisible::pos==" + pos + ";isShown==" + isShow);
        if (visible) {
            if (emojiManagerContainer != null) {
                emojiManagerContainer.setVisibility(VISIBLE);
            }
        } else {
            if (emojiManagerContainer != null) {
                emojiManagerContainer.setVisibility(GONE);
            }
        }
        isShow.set(visible);
    }

    public void setOnLiveBottomListener(OnLiveBottomListener heartListener) {
        this.heartListener = heartListener;
    }

    /**
     * The icon shows only when public chat is allowed and the stored switch is on.
     */
    public void setPublicEmojiVisible(boolean visible) {
        if (!isLiveFromWeb) {
            currentInteractionImgView.setVisibility(visible && isBarrageSwitchOn(2) ? VISIBLE : GONE);
        }
    }

    /**
     * Persists first so the closing isBarrageOn call reads the new value, then hides the panel and
     * notifies the listener before the redraw.
     */
    public void switchChatOpen(final boolean onOff, final int pos) {
        LogUtil.i(TAG, "switchChatOpen::pos==" + pos + ";onOff==" + onOff);
        PersistUtil.getInstance().putBoolean("keepBarrageOn", onOff);
        setEmojiManagerVisible(false, 4);
        if (heartListener != null) {
            heartListener.onBarrageSwitch(onOff);
        }
        isBarrageOn(1);
    }
}
