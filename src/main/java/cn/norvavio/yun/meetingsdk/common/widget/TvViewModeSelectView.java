/*
 * Shows three tappable panels (content, video, mix), one of which is drawn as selected at a time:
 * its check icon is visible and its background is the selected drawable tinted with the select
 * color, while the other two get the plain drawable tinted with the normal color. Both colors come
 * from XML attributes and default to white. A tap goes through onClick, which asks setLayoutMode
 * for the visual update and then reports the tapped mode to the registered ModeSelectListener.
 * setLayoutMode does its work inside a runnable handed to ThreadManager's runOnUi, and mLayoutMode
 * is written only there.
 */
package cn.norvavio.yun.meetingsdk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingsdk.R;

@Keep
public class TvViewModeSelectView extends FrameLayout implements View.OnClickListener {

    /**
     * Called on every tap of a panel, even when the tapped mode is already selected, with this
     * view and one of the mode constants below.
     */
    public interface ModeSelectListener {
        void onSelected(TvViewModeSelectView selectView, int mode);
    }

    // Layout modes reported to the listener
    private static final int MIX_MODE = 0;
    private static final int CONTENT_MODE = 1;
    private static final int VIDEO_MODE = 2;

    private RelativeLayout mRLContent;
    private RelativeLayout mRLVideo;
    private RelativeLayout mRLMix;
    private ImageView mIvContent;
    private ImageView mIvVideo;
    private ImageView mIvMix;

    /**
     * Tints the selected panel's background, while mNormalColor tints the other two; both are set
     * once in the constructor and read on each setLayoutMode.
     */
    private int mSelectColor;
    private int mNormalColor;
    /**
     * Starts at 0 (MIX_MODE), so a newly built view shows the mix panel as selected.
     */
    private int mLayoutMode = 0;
    private ModeSelectListener mListener;

    /**
     * This constructor inflates the layout with the default colors.
     */
    public TvViewModeSelectView(Context context) {
        this(context, null);
    }

    public TvViewModeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvViewModeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attributes given, both colors fall back to white, and the selected panel then
        // stands out only through its check icon and the selected drawable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TvViewModeSelectView);
        mNormalColor = ta.getColor(R.styleable.TvViewModeSelectView_normal_color,
                getResources().getColor(R.color.meetingsdk_white));
        mSelectColor = ta.getColor(R.styleable.TvViewModeSelectView_select_color,
                getResources().getColor(R.color.meetingsdk_white));
        ta.recycle();
        // initView must run after the colors are read, because it ends with setLayoutMode, whose
        // runnable tints the panels with them.
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added, so its root becomes a child of
        // this FrameLayout and the root's own layout_ attributes are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.meetingsdk_tv_view_mode_select,
                null);
        addView(view);
        mRLContent = view.findViewById(R.id.rl_content);
        mRLContent.setOnClickListener(this);
        mRLVideo = view.findViewById(R.id.rl_video);
        mRLVideo.setOnClickListener(this);
        mRLMix = view.findViewById(R.id.rl_mix);
        mRLMix.setOnClickListener(this);
        mIvContent = view.findViewById(R.id.iv_content_check);
        // All check icons start hidden, and the setLayoutMode call at the end then shows only the
        // icon for the current mode.
        mIvContent.setVisibility(View.GONE);
        mIvVideo = view.findViewById(R.id.iv_video_check);
        mIvVideo.setVisibility(View.GONE);
        mIvMix = view.findViewById(R.id.iv_mix);
        mIvMix.setVisibility(View.GONE);

        setLayoutMode(mLayoutMode);
    }

    @Override
    public int getLayoutMode() {
        // Negative values are mapped to 0, but setLayoutMode never stores a negative, so this
        // returns whatever the last completed update wrote.
        return mLayoutMode < 0 ? 0 : mLayoutMode;
    }

    @Override
    public void setLayoutMode(final int layoutMode) {
        // Until ThreadManager runs this runnable, mLayoutMode and the panels keep their previous
        // state, so getLayoutMode called right after this may still report the old mode.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (layoutMode < 0) {
                        return;
                    }
                    // Returns early if initView has not yet found the views.
                    if (mIvMix == null || mIvContent == null || mIvVideo == null) {
                        return;
                    }
                    if (mRLMix == null || mRLContent == null || mRLVideo == null) {
                        return;
                    }

                    // The mode is stored before the switch, so a value with no case, such as 3, is
                    // kept as the mode while the panels keep their old look.
                    mLayoutMode = layoutMode;
                    switch (layoutMode) {
                        case CONTENT_MODE:
                            mIvContent.setVisibility(View.VISIBLE);
                            mIvMix.setVisibility(View.GONE);
                            mIvVideo.setVisibility(View.GONE);

                            // The background is replaced first so that mutate below acts on the
                            // fresh drawable; tinting before replacing would color a drawable that
                            // is then discarded. mutate keeps the color change from reaching other
                            // users of the same drawable resource.
                            mRLContent.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white_selected);
                            mRLMix.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white);
                            mRLVideo.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white);

                            ((GradientDrawable)mRLContent.getBackground().mutate()).setColor(mSelectColor);
                            ((GradientDrawable)mRLMix.getBackground().mutate()).setColor(mNormalColor);
                            ((GradientDrawable)mRLVideo.getBackground().mutate()).setColor(mNormalColor);
                            break;
                        case VIDEO_MODE:
                            mIvVideo.setVisibility(View.VISIBLE);
                            mIvMix.setVisibility(View.GONE);
                            mIvContent.setVisibility(View.GONE);

                            mRLContent.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white);
                            mRLMix.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white);
                            mRLVideo.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white_selected);

                            ((GradientDrawable)mRLContent.getBackground().mutate()).setColor(mNormalColor);
                            ((GradientDrawable)mRLMix.getBackground().mutate()).setColor(mNormalColor);
                            ((GradientDrawable)mRLVideo.getBackground().mutate()).setColor(mSelectColor);
                            break;
                        case MIX_MODE:
                            mIvMix.setVisibility(View.VISIBLE);
                            mIvContent.setVisibility(View.GONE);
                            mIvVideo.setVisibility(View.GONE);

                            mRLContent.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white);
                            mRLMix.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white_selected);
                            mRLVideo.setBackgroundResource(R.drawable.meetingsdk_device_manager_bg_white);

                            ((GradientDrawable)mRLContent.getBackground().mutate()).setColor(mNormalColor);
                            ((GradientDrawable)mRLMix.getBackground().mutate()).setColor(mSelectColor);
                            ((GradientDrawable)mRLVideo.getBackground().mutate()).setColor(mNormalColor);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void setListener(ModeSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Each branch requests the new look before notifying, but because that work runs in a
        // runnable, the listener can be called before the panels have changed.
        if (v.getId() == R.id.rl_content) {
            setLayoutMode(CONTENT_MODE);
            callBackSelect(CONTENT_MODE);
        } else if (v.getId() == R.id.rl_video) {
            setLayoutMode(VIDEO_MODE);
            callBackSelect(VIDEO_MODE);
        } else if (v.getId() == R.id.rl_mix) {
            setLayoutMode(MIX_MODE);
            callBackSelect(MIX_MODE);
        }
    }

    private void callBackSelect(int mode) {
        if (mListener != null) {
            mListener.onSelected(this, mode);
        }
    }
}
