/*
 * Wraps each subclass screen in a shared frame that holds an optional title bar, a back control, a
 * right-side nav slot and a meeting duration warning bar. In onCreate it copies the session id and
 * UA from the app singleton and then passes the arguments to initBundle. onCreateView inflates the
 * frame and builds the title bar, and only when initTitle returns text. It then inflates the
 * subclass layout into flContainer and calls initView. onActivityCreated calls initData
 * afterwards, so subclasses always have their views before they load data.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.RatioRelativeLayout;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;

public abstract class MeetingBaseFragment extends BaseFragment {

	/**
	 * The inflated frame that onCreateView returns; rootView holds the view later handed to
	 * onViewCreated.
	 */
	protected View baseRootView;
	protected RelativeLayout rlRootView;
	private RelativeLayout rlTitle;
	private TextView tvTitle;
	private ImageView ivBack;
	private TextView tvBack;
	private FrameLayout mTitleRightNav;

	private LinearLayout llDurationWarningBar;
	private TextView tvDurationWarningContent;

	protected FrameLayout flContainer;
	public String wpsSid;
	public String meetingUA;
	private View rootView;

	public MeetingBaseFragment() {

	}

	/**
	 * The bundle carries the keys "sid" and "ua"; onCreate does not read them itself, so a
	 * subclass that wants them must read them in initBundle.
	 */
	public static Bundle getArgs(String sid, String ua) {
		return BundleUtil.createBundle("sid", sid, "ua", ua);
	}

	public void initBundle(Bundle arguments) {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are assigned before initBundle runs, so an initBundle override can still replace
		// them with values from its arguments.
		wpsSid = MeetingSDKApp.getInstance().getWpsSid();
		meetingUA = MeetingSDKApp.getInstance().getMeetingUA();
		// getArguments is null when no bundle was set; the default initBundle ignores it, but an
		// override must handle null.
		initBundle(getArguments());
		// mCallback may be absent, in which case the status bar color is left unchanged.
		if (mCallback != null) {
			mCallback.setStatusBarColor("#F5F7F9", true);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		baseRootView = inflater.inflate(R.layout.meetingsdk_fragment_base, container, false);
		rlTitle = baseRootView.findViewById(R.id.rl_base_title);
		tvTitle = baseRootView.findViewById(R.id.tv_base_title);
		this.mTitleRightNav = baseRootView.findViewById(R.id.fl_title_right_nav_container);
		ivBack = baseRootView.findViewById(R.id.iv_base_back);
		tvBack = baseRootView.findViewById(R.id.tv_base_back);
		// initTitle is called here and again below, so an override should return the same text
		// both times; when it returns null or empty, the title bar, back control and right nav
		// stay unset.
		if (!TextUtils.isEmpty(initTitle())) {
			rlTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(initTitle());
			// Phones use the kd theme colors and also recolor the whole root_view background; pads
			// only recolor the title bar.
			if (!AppUtil.getInstance().isPad()) {
				tvTitle.setTextColor(getResources().getColor(R.color.kd_color_text_primary));
				tvBack.setTextColor(getResources().getColor(R.color.kd_color_text_secondary));
				ivBack.getDrawable().setTint(getResources().getColor(R.color.kd_color_icon_primary));
				baseRootView.findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.kd_color_background_plate));
			} else {
				rlTitle.setBackgroundColor(getResources().getColor(R.color.meetingsdk_activity_bg));
				tvTitle.setTextColor(getResources().getColor(R.color.meetingsdk_80alpha_black));
				tvBack.setTextColor(getResources().getColor(R.color.meetingsdk_80alpha_black));
				ivBack.getDrawable().setTint(getResources().getColor(R.color.meetingsdk_80alpha_black));
			}
			// The back listener is attached only on this path, so a screen with no title has no
			// working back control.
			initTitleBack();
			// getTitleRightNav is called twice, so an override should return the same view both
			// times.
			if (this.getTitleRightNav() != null) {
				this.mTitleRightNav.addView(this.getTitleRightNav());
			}
		}
		rlRootView = baseRootView.findViewById(R.id.rl_root_layout);
		llDurationWarningBar = baseRootView.findViewById(R.id.ll_duration_warning_bar);
		tvDurationWarningContent = baseRootView.findViewById(R.id.tv_top_warning_content);
		flContainer = baseRootView.findViewById(R.id.fl_base_container);
		// A value of zero or less means no content view, and in that case initView is never
		// called.
		if (initLayoutId() > 0) {
			View view = inflater.inflate(initLayoutId(), container, false);
			if (view != null) {
				flContainer.addView(view);
				initView(view);
			}
		}
		return baseRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.rootView = view;
	}

	/**
	 * Shows exactly one back control, the icon when isIconBack is true and the text otherwise.
	 * Both pop the back stack through mFragmentCallback, and a tap does nothing if no callback is
	 * attached.
	 */
	private void initTitleBack() {
		if (isIconBack()) {
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFragmentCallback != null) {
						mFragmentCallback.popBackStack();
					}
				}
			});
		}else{
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFragmentCallback != null) {
						mFragmentCallback.popBackStack();
					}
				}
			});
		}
	}

	public String initTitle() {
		return null;
	}

	public boolean isIconBack() {
		return true;
	}

	public abstract int initLayoutId();

	public abstract void initView(View view);

	public abstract void initData();

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public void setTitle(@StringRes int strResId) {
		setTitle(getString(strResId));
	}

	/**
	 * Has no effect before onCreateView or when the bar is hidden. A title therefore has to start
	 * from a non-empty initTitle before it can be changed here.
	 */
	public void setTitle(String strTitle) {
		if (tvTitle != null && rlTitle != null && rlTitle.getVisibility() == View.VISIBLE) {
			tvTitle.setText(strTitle);
		}

	}

	public View getTitleRightNav() {
		return null;
	}

	public FrameLayout getFlTitleRightNav() {
		return mTitleRightNav;
	}


	public void hideTitle() {
		if (rlTitle != null && rlTitle.getVisibility() == View.VISIBLE) {
			rlTitle.setVisibility(View.GONE);
		}
	}

	public void showTitle() {
		if (rlTitle != null && rlTitle.getVisibility() != View.VISIBLE) {
			rlTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Waits for the parent's next global layout, then posts a resize. The width is set to the
	 * max-width dimension, and the height to the smaller of the parent height minus 20dp and the
	 * min-height dimension. For example, a 900px parent at density 3 gives 900 - 60 = 840; if the
	 * dimension is 600px, the height becomes 600.
	 */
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
						// getResources throws once the fragment is detached, so a resize that was
						// posted after the fragment left is dropped.
						if (!isAdded()) {
							return;
						}
						ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
						layoutParams.width = getResources().getDimensionPixelSize(R.dimen.meetingsdk_max_fragment_width);
						layoutParams.height = Math.min(
								parent.getMeasuredHeight() - Dp2Px.convert(getContext(), 20.0F),
								getResources().getDimensionPixelSize(R.dimen.meetingsdk_min_fragment_height)
						);
						targetView.requestLayout();
					});
					// The listener removes itself after its first callback, so each call sizes the
					// view only once.
					parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
	}

    /**
     * 设置根布局圆角
     *
     * @param radius dp为单位
     */
    public void setRootViewRoundCorner(float radius) {
        // The radius is applied only when the root layout is a RatioRelativeLayout and a context
        // exists; a 12dp radius at density 2 becomes 24px.
        if (rlRootView instanceof RatioRelativeLayout && getContext() != null) {
            float pxRadius = Dp2Px.convert(getContext(), radius);
            ((RatioRelativeLayout) rlRootView).setRectRadius(pxRadius);
        }
    }

    public View getRootView() {
        return rootView;
    }

	/**
	 * Null or empty text hides the bar; any other text shows it. Calls made before onCreateView
	 * are ignored.
	 */
	public void updateMeetingWarningHint(String msg) {
		if (llDurationWarningBar == null) {
			return;
		}
		if(TextUtils.isEmpty(msg)){
			llDurationWarningBar.setVisibility(View.GONE);
		}else{
			if (tvDurationWarningContent != null) {
				llDurationWarningBar.setVisibility(View.VISIBLE);
				tvDurationWarningContent.setText(msg);
			}
		}
	}
}
