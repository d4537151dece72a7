/*
 * Base for animated screens: it picks a normal or pad full-screen frame, inflates the subclass
 * layout into flContainer, and gives the inner root_view to the animation base as both panel and
 * root. The lifecycle order matches the other base. onCreate reads the pad flag, session id and UA
 * and then calls initBundle. onCreateView runs initViews, which calls initView, and
 * onActivityCreated calls initData. On pads the root_view is resized to a bounded dialog size once
 * its parent has been laid out.
 */
package cn.norvavio.yun.meetingsdk.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;

public abstract class MeetingSDKBaseFragment extends BaseAnimFragment {


	protected View baseRootView;
	private View rootView;
	private TextView tvTitle;
	private View vBack;
	private FrameLayout mTitleRightNav;
	private FrameLayout mTitleLeftNav;

	//pad弹框全屏标记
	protected boolean isPadFullScreen;

	/**
	 * Filled in onCreate; onCreateView queries the app singleton directly instead of reading this
	 * field.
	 */
	protected boolean isPad = false;

	protected FrameLayout flContainer;
	private View vTopBar;
	public String wpsSid;
	public String meetingUA;


	public MeetingSDKBaseFragment() {

	}

	public static Bundle getArgs(String sid, String ua) {
		return BundleUtil.createBundle("sid", sid, "ua", ua);
	}

	public void initBundle(Bundle arguments) {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPad =  MeetingSDKApp.getInstance().isPad();
		wpsSid = MeetingSDKApp.getInstance().getWpsSid();
		meetingUA = MeetingSDKApp.getInstance().getMeetingUA();
		initBundle(getArguments());

		if (mCallback != null) {
			mCallback.setStatusBarColor("#F5F7F9", true);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The full-screen frame is used only when the subclass has set isPadFullScreen before
		// onCreateView and the device is a pad.
		if (isPadFullScreen && MeetingSDKApp.getInstance().isPad()) {
			baseRootView = inflater.inflate(R.layout.meetingsdk_fragment_base_new_full, container, false);
		} else {
			baseRootView = inflater.inflate(R.layout.meetingsdk_fragment_base_new, container, false);
		}
		if (baseRootView != null) {
			// initViews must run before initAnimView, because initAnimView hands over the rootView
			// that initViews looks up.
			initViews(baseRootView, inflater, container);
			initAnimView();
		}
		return baseRootView;
	}

	private void initAnimView() {
		setAnimPanel(rootView);
		setRootView(rootView);
	}


	@Override
	public void begin2Show() {
		// Resets the animation direction to 0 before the base class starts showing.
		setAnimaDirection(0);
		super.begin2Show();
	}

	public void initViews(View view, LayoutInflater inflater, @Nullable ViewGroup container) {
		rootView = view.findViewById(R.id.root_view);
		vTopBar = baseRootView.findViewById(R.id.rl_base_title);
		tvTitle = baseRootView.findViewById(R.id.tv_base_title);
		this.mTitleRightNav = baseRootView.findViewById(R.id.fl_title_right_nav_container);

		// The pad resize is registered before the title code runs and is applied later, after the
		// parent's layout pass.
		if(MeetingSDKApp.getInstance().isPad()){
			setMaxHeight(rootView);
		}
		if (!TextUtils.isEmpty(initTitle())) {
			vTopBar.setVisibility(View.VISIBLE);
			tvTitle.setText(initTitle());
			if (!AppUtil.getInstance().isPad()) {
				vTopBar.setBackgroundColor(getResources().getColor(R.color.kd_color_background_plate));
				tvTitle.setTextColor(getResources().getColor(R.color.kd_color_text_primary));
			}
		}

		// Unlike MeetingBaseFragment, the back control is always wired, whether or not there is a
		// title. It pops the parent fragment manager directly, so both frame layouts must contain
		// iv_base_back.
		vBack = view.findViewById(R.id.iv_base_back);
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getParentFragmentManager().popBackStack();
			}
		});
		// The tint is applied only to an ImageView and only on phones.
		if (vBack instanceof ImageView && !AppUtil.getInstance().isPad()) {
			((ImageView) vBack).getDrawable().setTint(getResources().getColor(R.color.kd_color_icon_primary));
		}

		flContainer = baseRootView.findViewById(R.id.fl_base_container);
		// A value of zero or less skips content inflation, and initView is not called.
		if (initLayoutId() > 0) {
			View contentView = inflater.inflate(initLayoutId(), container, false);
			if (contentView != null) {
				flContainer.addView(contentView);
				initView(contentView);
			}
		}

	}

	public abstract int initLayoutId();

	public abstract void initView(View view);

	public abstract void initData();

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public String initTitle() {
		return null;
	}

	public void setTitle(@StringRes int strResId) {
		setTitle(getString(strResId));
	}

	public View getTitleRightNav() {
		return null;
	}

	public FrameLayout getmTitleRightNav() {
		return this.mTitleRightNav;
	}

	public void showTitle() {
		if (vTopBar != null && vTopBar.getVisibility() != View.VISIBLE) {
			vTopBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideTitle() {
		if (vTopBar != null && vTopBar.getVisibility() == View.VISIBLE) {
			vTopBar.setVisibility(View.GONE);
		}
	}

	public void setTitle(String strTitle) {
		// Ignored until the title bar has been made visible through a non-empty initTitle.
		if (tvTitle != null && vTopBar != null && vTopBar.getVisibility() == View.VISIBLE) {
			tvTitle.setText(strTitle);
		}

	}

	@Override
	public void setMaxHeight(View targetView) {
		if (targetView == null) {
			return;
		}
		if (targetView.getParent() == null) {
			return;
		}
		if (targetView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) targetView.getParent();
			parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					targetView.post(() -> {
						if (!isAdded()) {
							return;
						}
						ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
						layoutParams.width = Math.min(
								parent.getMeasuredWidth() - Dp2Px.convert(getContext(), 20.0F),
								getResources().getDimensionPixelSize(R.dimen.meetingsdk_max_fragment_width)
						);
						layoutParams.height = Math.min(
								parent.getMeasuredHeight() - Dp2Px.convert(getContext(), 20.0F),
								getResources().getDimensionPixelSize(R.dimen.meetingsdk_min_fragment_height)
						);
						targetView.requestLayout();
						targetView.setBackgroundResource(R.drawable.meetingsdk_shape_pad_diaolog_bg_r12);
					});
					parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
	}

	public View getRootView() {
		return rootView;
	}
}
