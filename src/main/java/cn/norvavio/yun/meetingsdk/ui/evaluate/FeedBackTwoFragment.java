/*
 * Shows the second feedback page as an animated panel in which the user toggles two answer areas,
 * may type a comment, and submits through a FeedBackCallback. The submit button is enabled
 * whenever either area is checked or the trimmed text passes CommonUtil.isStrValid, and it is
 * rechecked after every toggle and text edit. A HeightProvider reports the keyboard height so the
 * panel can slide above the keyboard. The callback should be set before onCreateView, because
 * initViews reads it to pick the title and hint. After a successful submit, the callback either
 * moves to a final page or hides this panel and then closes the main fragment.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.HeightProvider;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.iinterface.FeedBackCallback;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

public final class FeedBackTwoFragment extends BaseAnimFragment implements View.OnClickListener {

    private static final String TAG = "FeedBackTwoFragment";

    private boolean isKeyShow = false;

    private HeightProvider heightProvider;

    /**
     * Treats the keyboard as shown when the reported height exceeds a quarter of the screen
     * height. For example, on a 2000 px screen the threshold is 500, so a height of 800 lifts the
     * panel by calling popupWithKeyBoard(-800), while a height of 0 clears the animation and
     * resets the translation to zero.
     */
    private final HeightProvider.HeightListener heightListener = new HeightProvider.HeightListener() {
        @Override
        public void onHeightChanged(int height) {
            Log.i(TAG, "onHeightChanged");

            // Returns early when the fragment is detached or its views were never created, since
            // the provider can report after either of these happens.
            if (null == (getActivity())) {
                return;
            }
            if (null == llFeedbackPanel) {
                return;
            }

            int screenHeight = SystemUiUtil.getScreenHeight(AppUtil.getApp());
            boolean KeyBoardShow = height > screenHeight / 4;

            if (KeyBoardShow) {
                AnimUtil.popupWithKeyBoard(llFeedbackPanel, -height);
            } else {
                AnimUtil.clearAnimation(llFeedbackPanel);
                llFeedbackPanel.setTranslationY(0);
            }

            if (isKeyShow && !KeyBoardShow) {
                removeKeyboardListener();
                isKeyShow = KeyBoardShow;
            }

            Log.i(TAG, "onHeightChanged:" + "keyBoardShow:" + KeyBoardShow);
        }
    };

    /**
     * Selection flags: isRtcChecked belongs to the negative area and isShareChecked to the
     * positive area. Each is sent to the callback with code 121 or 122 respectively.
     */
    private boolean isRtcChecked = false;
    private boolean isShareChecked = false;

    private LinearLayout llFeedbackPanel;
    private LinearLayout llFeedbackPanelTitle;
    private RelativeLayout rtRootPanel;
    private TextView tvTitle;
    private EditText etQuestionInput;
    private TextView btSubmit;
    private LinearLayout llPositiveArea;
    private LinearLayout llNegativeArea;
    private TextView tvPositive, tvNegative;

    private LinearLayout llFeedBackChoose;

    private ImageView ivPositive, ivNegative;

    private TextView tvHint;

    /**
     * Picks the background from the state before the flip, then flips the flag. It then tells the
     * callback the new state and re-evaluates the submit button, because the flag feeds
     * isInputValidate.
     */
    private void changeRtcAreaStatus() {

        if (!isRtcChecked) {
            if (llNegativeArea != null) {
                llNegativeArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg_checked);
            }
        } else {
            if (llNegativeArea != null) {
                llNegativeArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg);
            }
        }
        isRtcChecked = !isRtcChecked;

        if (callback != null) {
            callback.isHappyUse(121, isRtcChecked);
        }
        setSubmitEnable();
    }

    /**
     * Same toggle sequence as changeRtcAreaStatus, applied to the positive area and
     * isShareChecked, with code 122.
     */
    private void changeShareAreaStatus() {

        if (!isShareChecked) {
            if (llPositiveArea != null) {
                llPositiveArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg_checked);
            }
        } else {
            if (llPositiveArea != null) {
                llPositiveArea.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_feedback_area_bg);
            }
        }
        isShareChecked = !isShareChecked;

        if (callback != null) {
            callback.isHappyUse(122, isShareChecked);
        }
        setSubmitEnable();
    }

    private void initViews(View view) {

        tvTitle = view.findViewById(MeetingSdkResources.id.title);
        // Sets the title to 17 dip, which does not change with the user's font scale setting.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tvTitle.setText(getString(MeetingSdkResources.string.meetingsdk_feedback_input_title));

        rtRootPanel = view.findViewById(MeetingSdkResources.id.v_panel_root);
        llFeedbackPanelTitle = view.findViewById(MeetingSdkResources.id.v_chat_panel_title);
        llFeedbackPanel = view.findViewById(MeetingSdkResources.id.v_chat_panel);

        llPositiveArea = view.findViewById(MeetingSdkResources.id.positive_LinearLayout);
        llNegativeArea = view.findViewById(MeetingSdkResources.id.negative_LinearLayout);

        tvPositive = view.findViewById(MeetingSdkResources.id.positive_tv);
        tvNegative = view.findViewById(MeetingSdkResources.id.negative_tv);

        ivPositive = view.findViewById(MeetingSdkResources.id.positive_iv);
        ivNegative = view.findViewById(MeetingSdkResources.id.negative_iv);

        btSubmit = view.findViewById(MeetingSdkResources.id.submit_tv);
        btSubmit.setOnClickListener(this);

        etQuestionInput = view.findViewById(MeetingSdkResources.id.question_des_et);

        // Reattaches the keyboard listener only when the input has focus. This covers the case
        // where the listener was removed after the keyboard closed and the user taps the field
        // again.
        etQuestionInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "OnClickListener");
                if (v == etQuestionInput) {
                    if (etQuestionInput.hasFocus()) {
                        addKeyboardListener();
                    }
                }
            }
        });

        // Only afterTextChanged is used, so the submit button's state follows every edit of the
        // text.
        etQuestionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubmitEnable();
            }
        });

        if (llPositiveArea != null) {
            llPositiveArea.setOnClickListener(this);
        }
        if (llNegativeArea != null) {
            llNegativeArea.setOnClickListener(this);
        }
        rtRootPanel.setOnClickListener(this);

        llFeedBackChoose = view.findViewById(MeetingSdkResources.id.feedback_choose);
        tvHint = view.findViewById(MeetingSdkResources.id.feedback_hint);

        // The title and hint are chosen once, from callback.getIsHappy() at view creation. Setting
        // or changing the callback later does not update them, and with no callback the non-happy
        // texts are shown.
        if (callback != null && callback.getIsHappy()) {
            tvTitle.setText(getString(MeetingSdkResources.string.meetingsdk_feedback_input_thanks_title));
            tvHint.setText(getString(MeetingSdkResources.string.meetingsdk_feedback_input_happy_hint));
        } else {
            tvTitle.setText(getString(MeetingSdkResources.string.meetingsdk_feedback_input_title));
            tvHint.setText(getString(MeetingSdkResources.string.meetingsdk_feedback_input_hint));
        }

        if (null != rtRootPanel) {
            // A one-shot listener that attaches the keyboard listener after the first layout pass,
            // then unregisters itself so it does not run again on every later layout.
            rtRootPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addKeyboardListener();

                    View view = rtRootPanel;
                    if (view != null) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Creates the HeightProvider lazily, once an activity is available, and reuses it on later
     * calls. It calls init() and sets the listener on each call. Does nothing while the fragment
     * is detached and no provider exists yet.
     */
    public void addKeyboardListener() {
        if (heightProvider == null && getActivity() != null) {
            heightProvider = new HeightProvider(getActivity());
        }
        if (heightProvider == null) {
            return;
        }
        Log.i(TAG, "添加键盘监听！");
        heightProvider.init().setHeightListener(heightListener);
    }

    /**
     * Clears the provider but keeps the field, so a later addKeyboardListener reuses the same
     * instance.
     */
    public void destroyKeyboardListener() {
        if (heightProvider != null) {
            heightProvider.clear();
        }
    }

    /**
     * Hands the panel, the title bar used as the drag handle, and the root to BaseAnimFragment.
     * Must run after initViews, because these fields are null until then. Dismissing the panel
     * also closes the main feedback fragment.
     */
    public void initGestureView() {
        setAnimPanel(llFeedbackPanel);
        setGestureView(llFeedbackPanelTitle);
        setRootView(rtRootPanel);
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FeedBackCallback feedBackCallback = callback;
                if (feedBackCallback != null) {
                    feedBackCallback.closeFeedBackMainFragment();
                }
            }
        });
    }

    /**
     * Any checked area is enough on its own. Otherwise the text is trimmed before the check, so
     * input such as "  ok " is tested as "ok".
     */
    public boolean isInputValidate() {

        if (isRtcChecked|| isShareChecked) {
            return true;
        } else {
            if (etQuestionInput == null) {
                return false;
            }
            String questionString = etQuestionInput.getText().toString().trim();
            if (!CommonUtil.isStrValid(questionString)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Each id is checked in its own if, and a view has only one id, so exactly one branch runs at
     * most. Tapping the root outside the panel hides it. Submit does nothing when no callback is
     * set.
     */
    @Override
    public void onClick(@Nullable View view) {
        if (view == null) {
            return;
        }
        final int id = view.getId();
        if (id == MeetingSdkResources.id.positive_LinearLayout) {
            changeShareAreaStatus();
        }
        if (id == MeetingSdkResources.id.negative_LinearLayout) {
            changeRtcAreaStatus();
        }
        if (id == MeetingSdkResources.id.v_panel_root) {
            hide();
        }
        if (id == MeetingSdkResources.id.submit_tv) {
            if (callback != null) {
                if (isInputValidate()) {
                    // The trimmed text is handed to the callback before submitFeedBack, so the
                    // submission can include it.
                    callback.isHappyOther(etQuestionInput.getText().toString().trim());
                    callback.submitFeedBack(new NotifyCallback<Boolean>() {
                        @Override
                        public void success(Boolean ob) {
                            // Checks the callback again, because it may have been cleared while
                            // the request was pending.
                            if (callback == null) {
                                return;
                            }
                            if (ob) {
                                InputUtil.hideKeyboard(etQuestionInput);
                                //提交成功
                                if (callback.shouldToFinalPage()) {
                                    callback.toFinalPage();
                                } else {
                                    // Hiding is posted first and the close is delayed by 300 ms,
                                    // so the main fragment closes only after this panel has
                                    // started to hide.
                                    callback.postOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            hide();
                                        }
                                    }, 0);
                                    callback.postOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null == callback) {
                                                return;
                                            }
                                            callback.closeFeedBackMainFragment();
                                        }
                                    }, 300);
                                }
                            }
                        }

                        // On failure nothing is done, and the panel and its input stay as they
                        // were.
                        @Override
                        public void failed(String data) {
                        }
                    });
                } else {
                    // Shown when neither area is checked and the text is not valid.
                    MeetingBusinessUtil.showSingletonCenterToast(getActivity(), getString(MeetingSdkResources.string.meetingsdk_feedback_select_at_least));
                }
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public @Nullable
    View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, which the SuppressLint covers. If the inflater is null, no
        // views are set up and null is returned.
        final View root = null == inflater ? null : inflater.inflate(MeetingSdkResources.layout.meetingsdk_layer_meeting_feedback_two, null);
        if (root != null) {
            initViews(root);
            initGestureView();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard provider when the fragment is destroyed.
        destroyKeyboardListener();
    }

    /**
     * Detaches only the listener and keeps the provider, so addKeyboardListener can attach it
     * again cheaply.
     */
    public void removeKeyboardListener() {
        if (heightProvider != null) {
            Log.i(TAG, "移除键盘监听！");
            heightProvider.removeListener();
        }
    }

    /**
     * Shared by every handler in this class and may be null, so each use checks it first.
     */
    private FeedBackCallback callback;

    public void setFeedBackCallback(FeedBackCallback callback) {
        this.callback = callback;
    }

    public void setSubmitEnable() {
        if (btSubmit != null) {
            btSubmit.setEnabled(isInputValidate());
        }
    }

    /**
     * Follows the visibility hint: attaches the keyboard listener while the fragment is visible to
     * the user and removes it while hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            addKeyboardListener();
        } else {
            removeKeyboardListener();
        }
    }

}
