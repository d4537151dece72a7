/*
 * Shows a full-screen dimmed dialog with an endlessly swiping carousel of three guide images and a
 * matching page indicator, and lets the user opt out of seeing it again. The static show method
 * reads a boolean preference first: if it is set, only a centered toast appears; otherwise a new
 * dialog is added to the activity's fragment manager. onCreateView binds the views and builds the
 * pager, onStart sizes the window and the content root, and onClick writes the checkbox state back
 * under the same preference key when the agree button is pressed.
 */
package cn.norvavio.yun.meetingsdk.tvlink.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

/**
 * TV连接成功后展示使用引导的弹窗
 *
 */
public class TvLinkSuccessGuideDialog extends CommonDialogFragment implements View.OnClickListener{

    /**
     * Preference key shared by show, which reads it with a default of false, and onClick, which
     * writes the checkbox state under it; a stored true suppresses the dialog on later show calls.
     */
    private static final String TV_LINK_Guide_NOT_ALLOW_SHOW_EVER = "tv_link_guide_not_allow_show_ever";

    private static final String TAG = "TvLinkSuccessGuideDialog";

    /**
     * Content container whose size onStart sets from mDialogWidth and mDialogHeight, so the
     * visible card can be smaller than the full-screen window.
     */
    private ConstraintLayout clRootView;
    private ViewPager2 viewPager2;
    private ImageView ivBack;
    private ImageView ivPos;
    /**
     * Opt-out checkbox; its state is saved only when the agree button is clicked, and tapping the
     * tvISee text toggles it.
     */
    private CheckBox cbAgree;
    private TextView tvButton;

    private TextView tvISee;

    /**
     * Pixel size on a pad, or MATCH_PARENT otherwise, filled in by setWidthAndHeight just before
     * onStart applies it to clRootView.
     */
    private int mDialogWidth;
    private int mDialogHeight;

    /**
     * Pages shown by the pager, picked by position modulo the array length; kept index-aligned
     * with posImages so page i shows indicator i.
     */
    private final int[] guideImages = new int[]{
            MeetingSdkResources.drawable.meetingsdk_richen_guide_image_one,
            MeetingSdkResources.drawable.meetingsdk_join_guide_image_two,
            MeetingSdkResources.drawable.meetingsdk_create_guide_image_three
    };

    /**
     * Indicator image per page, picked in onPageSelected with the same modulo, so entry i here
     * pairs with guideImages[i].
     */
    private final int[] posImages = new int[]{
            MeetingSdkResources.drawable.meetingsdk_icon_guide_one,
            MeetingSdkResources.drawable.meetingsdk_icon_guide_two,
            MeetingSdkResources.drawable.meetingsdk_icon_guide_three
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's own XML layout attributes are not applied;
        // the card size is set in onStart instead.
        View rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_tv_scan_success_guide_layout, null);
        clRootView = rootView.findViewById(MeetingSdkResources.id.cl_content_root);
        viewPager2 = rootView.findViewById(MeetingSdkResources.id.vp_guide_gallary);

        tvButton = rootView.findViewById(MeetingSdkResources.id.agree);
        ivBack = rootView.findViewById(MeetingSdkResources.id.iv_back);

        ivPos = rootView.findViewById(MeetingSdkResources.id.iv_pos);
        cbAgree = rootView.findViewById(MeetingSdkResources.id.cb_agreement);
        tvISee = rootView.findViewById(MeetingSdkResources.id.tv_i_see);

        ivBack.setOnClickListener(this);
        tvButton.setOnClickListener(this);
        // tvISee only flips the checkbox, so tapping the label text acts like tapping the box.
        tvISee.setOnClickListener(this);

        // Built after the views are bound because the page callback writes into ivPos.
        initViewPager();
        return rootView;
    }

    private void initViewPager() {
        if (viewPager2 != null) {
            viewPager2.setAdapter(new RecyclerView.Adapter<ImageViewHolder>(){

                @Override
                public int getItemCount() {
                    // A practically endless count lets the user swipe in either direction for as
                    // long as they like; the real content repeats every guideImages.length
                    // positions.
                    return Integer.MAX_VALUE;
                }

                @NonNull
                @Override
                public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    Context context = getContext();
                    View rootView = LayoutInflater.from(context)
                            .inflate(MeetingSdkResources.layout.meetingsdk_link_tv_guide_item, parent,false);
                    return new ImageViewHolder(rootView);
                }

                @Override
                public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
                    if (holder == null) {
                        return;
                    }

                    if (holder.imageView != null) {
                        // Maps the virtual position onto the three images, e.g. position
                        // 1073741823 % 3 = 0 shows the first image.
                        holder.imageView.setImageResource(guideImages[position % guideImages.length]);
                    }
                }

            });
            viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            // Keeps one page on each side of the current one laid out, so the next guide image is
            // ready when a swipe starts.
            viewPager2.setOffscreenPageLimit(1);
            // Jumps to the middle of the range without animation so there is room to swipe both
            // ways; since 1073741823 % 3 is 0, the carousel opens on the first image.
            viewPager2.setCurrentItem(Integer.MAX_VALUE / 2, false);
            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    if (ivPos != null) {
                        // Same modulo as onBindViewHolder, keeping the indicator in step with the
                        // shown image.
                        ivPos.setImageResource(posImages[position % posImages.length]);
                    }
                }
            });
        }
    }

    /**
     * Does nothing for a null activity; reading the preference with default false means the guide
     * keeps appearing until the user opts out.
     */
    public static void show(FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            boolean notAllowShowGuideEver = SharedPrefsUtils.getBooleanPreference(fragmentActivity, TV_LINK_Guide_NOT_ALLOW_SHOW_EVER, false);
            if (notAllowShowGuideEver) {
                // When opted out, the link-success message is still given, as a toast instead of
                // the guide.
                ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_scan_tv_success_tip));
                LogUtil.d(TAG, "never show dialog");
            } else {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                // Each call that passes the preference check adds a fresh instance under TAG.
                new TvLinkSuccessGuideDialog().show(fragmentManager, TAG);
                LogUtil.d(TAG, "show dialog");
            }

        }

    }

    /**
     * Holds the single image view of a guide page, looked up once when the holder is created.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(MeetingSdkResources.id.iv_guide_image);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Read before branching, but only the agree branch uses it.
        boolean allowNotShowEver = cbAgree != null && cbAgree.isChecked();
        if (vId == MeetingSdkResources.id.agree) { // know that, never show agin.
            Context context = getContext();
            if (context != null) {
                // Stores the current checkbox state, so agreeing with the box unchecked writes
                // false and keeps the guide enabled; a null context skips the write but still
                // dismisses.
                SharedPrefsUtils.applyBooleanPreference(context, TV_LINK_Guide_NOT_ALLOW_SHOW_EVER, allowNotShowEver);
            }

            dismiss();
        } else if (vId == MeetingSdkResources.id.iv_back) { // closed and next show agin.
            // Closes without touching the preference, so the guide shows again next time.
            dismiss();
        } else if (vId == MeetingSdkResources.id.tv_i_see) {
            if (cbAgree != null) {
                cbAgree.setChecked(!cbAgree.isChecked());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-frame style on a full-screen theme so onStart can stretch the window and draw its own
        // masking background.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getContext() != null && getDialog() != null) {
            // Computed first because the content root is sized with these values further down.
            setWidthAndHeight(getContext());
            // 设置布局位于屏幕的中央
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                // The window fills the screen; the visible card size goes on clRootView instead,
                // with the masking colour filling the area around it.
                windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(windowParams);
                window.setBackgroundDrawableResource(MeetingSdkResources.color.meetingbase_black_masking_70p);
            }

            // 设置dialog的宽高
            if (clRootView != null) {
                ViewGroup.LayoutParams layoutParams = clRootView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = mDialogHeight;
                    layoutParams.width = mDialogWidth;
                }
                // Needed because the params object was changed in place rather than set again.
                clRootView.requestLayout();
            }
        }
    }

    @Override
    public void onTopBackBtnClick() {
        super.onTopBackBtnClick();
        // Dismisses after the base class has handled the top back button.
        dismiss();
    }

    /**
     * On a pad each side is the smaller of the screen size minus 20dp and a dimension resource,
     * e.g. a 1600px-wide screen where 20dp is 40px and the max width is 1200px gives min(1560,
     * 1200) = 1200; elsewhere both stay MATCH_PARENT. A null context, resources or metrics leave
     * the previous values, which start at 0.
     */
    public void setWidthAndHeight(Context context) {
        if (context != null) {
            Resources resource = context.getResources();
            if (resource != null) {
                DisplayMetrics dm = resource.getDisplayMetrics();
                if (dm != null) {
                    if (MeetingSDKApp.getInstance().isPad()) {
                        mDialogWidth = Math.min(dm.widthPixels - Dp2Px.convert(getContext(), 20.0F), context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_max_fragment_width));
                        mDialogHeight = Math.min(dm.heightPixels - Dp2Px.convert(getContext(), 20.0F), context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_min_fragment_height));
                    } else {
                        mDialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        mDialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
            }
        }
    }

}
