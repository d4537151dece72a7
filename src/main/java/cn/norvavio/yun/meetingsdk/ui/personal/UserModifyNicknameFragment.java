/*
 * Lets the user edit their nickname and submit it through a PutNickNamePresenter. The presenter
 * reports back through putFailed and putSuccess. onCreateView inflates the layout, wires the views
 * in initViews and hands the container to the base class as its animation panel. The presenter is
 * only created in onActivityCreated, so both the text watcher and submit skip their presenter work
 * until then. On success the fragment pops itself and asks the PersonalInfoFragment, found by its
 * class-name tag, to refresh.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.ui.presenter.PutNickNameModel;
import cn.norvavio.yun.meetingsdk.ui.presenter.PutNickNamePresenter;

public class UserModifyNicknameFragment extends BaseAnimFragment
        implements View.OnClickListener, PutNickNameModel.PutNickNameView {

    private static final String TAG = "UserModifyNicknameFragment";

    private View clContainer;
    private TextView tvNickNameError;
    private Button btSubmit;
    private ImageView ivNickNameViewBack;
    private TextView tvNickNameViewBack;
    private EditText etNickName;
    private String originNickName;
    private PutNickNamePresenter putNickNamePresenter;

    /**
     * The original name is stored in a plain field and later used both to prefill the input and to
     * detect an unchanged submit.
     */
    public static UserModifyNicknameFragment newInstance(String originNickName) {
        UserModifyNicknameFragment userModifyNickNameFragment = new UserModifyNicknameFragment();
        userModifyNickNameFragment.originNickName = originNickName;
        return userModifyNickNameFragment;
    }

    @Override
    public void begin2Show() {
        // The direction value is set before the base class starts its show animation.
        setAnimaDirection(0);
        super.begin2Show();
    }

    /**
     * 初始化控件
     *
     * @param rootView rootView
     */
    public void initViews(View rootView) {
        clContainer = rootView.findViewById(MeetingSdkResources.id.nickname_constraint_layout);
        if (MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(clContainer);
        }
        tvNickNameError = rootView.findViewById(MeetingSdkResources.id.nickname_error);
        ivNickNameViewBack = rootView.findViewById(MeetingSdkResources.id.nickname_put_back_iv);
        ivNickNameViewBack.setOnClickListener(this);
        tvNickNameViewBack = rootView.findViewById(MeetingSdkResources.id.tv_nickname_put_back);
        tvNickNameViewBack.setOnClickListener(this);
        etNickName = rootView.findViewById(MeetingSdkResources.id.nickname_input);
        etNickName.setText(originNickName);
        // The watcher is added after setText, so the prefilled name is not validated until the
        // user edits it.
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates the trimmed text on every keystroke. A non-empty tip from
                // checkNickName is shown in red; otherwise the default hint returns in the title
                // colour.
                String content = s.toString().trim();
                final PutNickNamePresenter presenter = putNickNamePresenter;
                if (presenter != null) {
                    String tip = presenter.checkNickName(content);
                    if (CommonUtil.isStrValid(tip)) {
                        tvNickNameError.setText(tip);
                        tvNickNameError.setTextColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_over_meeting_red));
                    } else {
                        tvNickNameError.setText(getString(MeetingSdkResources.string.meetingsdk_nickname_tip_hint));
                        tvNickNameError.setTextColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_title_color));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btSubmit = rootView.findViewById(MeetingSdkResources.id.submit_area);
        btSubmit.setOnClickListener(this);
        // Focus is requested before showing the keyboard so the keyboard attaches to the name
        // input.
        etNickName.requestFocus();
        InputUtil.showKeyboard(etNickName);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (inflater != null) {
            // Inflating with a null parent means the layout root's XML layout params are not
            // applied. If the inflater is null, the method returns a null view and skips all
            // setup.
            rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_web_meeting_nickname_set, null);
        }
        if (rootView != null) {
            initViews(rootView);
            initAnimView();
        }
        return rootView;
    }

    private void initAnimView() {
        setAnimPanel(clContainer);
        setRootView(clContainer);
    }

    @Override
    public void onStop() {
        // The keyboard is hidden before focus is cleared, while the input still owns it, so it
        // does not stay open after the fragment stops.
        InputUtil.hideKeyboard(etNickName);
        etNickName.clearFocus();
        super.onStop();
    }

    /**
     * 响应各种点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == MeetingSdkResources.id.nickname_put_back_iv
                || view.getId() == MeetingSdkResources.id.tv_nickname_put_back) {
            getParentFragmentManager().popBackStack();
        } else if (view.getId() == MeetingSdkResources.id.submit_area) {
            String nickName = etNickName.getText().toString().trim();
            // Example: with the original "Li", an input of "  Li " trims to "Li", matches, and
            // goes straight to putSuccess without a request.
            if (CommonUtil.getNotNull(originNickName).equals(nickName)) {
                putSuccess(nickName);
                return;
            }
            final PutNickNamePresenter presenter = putNickNamePresenter;
            if (presenter != null) {
                presenter.putUserNickname(nickName);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter gets this fragment as its view, so its replies arrive in putFailed or
        // putSuccess.
        putNickNamePresenter = new PutNickNamePresenter(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On pads the container is resized again after a configuration change, for example a
        // rotation, because the parent's size may differ.
        if (MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(clContainer);
        }
    }

    @Override
    public void putFailed(String errorMsg) {
        // Server errors reuse the same red styling as validation tips, in the same text view.
        tvNickNameError.setText(errorMsg);
        tvNickNameError.setTextColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_over_meeting_red));
    }

    @Override
    public void putSuccess(String put) {
        showToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_nickname_changed));
        // The toast is shown first, from the app's resources. A fragment no longer added (left
        // with back before the reply came) has no fragment manager, and getParentFragmentManager
        // would throw.
        if (!isAdded()) {
            return;
        }
        try {
            getParentFragmentManager().popBackStack();
            // popBackStack only queues the pop, so this lookup still runs against the current
            // fragment manager. The cast and the manager calls are inside the try, so any failure
            // here is only printed.
            PersonalInfoFragment personalInfoFragment = (PersonalInfoFragment) getParentFragmentManager().findFragmentByTag(PersonalInfoFragment.class.getName());
            if (personalInfoFragment != null) {
                personalInfoFragment.refreshUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
