/*
 * Builds a settings row holding a title, an optional subtitle, a switch and a bottom divider,
 * inflated once from a layout and added to this FrameLayout. Every constructor calls initView,
 * which looks up the children and wires the switch listener, so the public view fields are filled
 * as soon as construction returns. Checked-state changes, whether from a tap or from setCheck,
 * reach the caller through checkedCallback together with this row. setSwitchClickListener lets the
 * caller put its own click listener directly on the switch. Title, subtitle and height setters
 * change visibility at once but apply text and size through post.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class ItemSwitchClickEnableView extends FrameLayout implements View.OnClickListener {


    public EnableClickSwitch switchView;
    public TextView titleTextView;
    public TextView subTitleTextView;
    public View dividerView;

    /**
     * Pixel sizes read from XML. They are -1 when the attribute is absent and 0 when the view was
     * built without attributes, and either value leaves the layout's own size in place.
     */
    public int subTitleTextSize;
    public int titleTextSize;
    public int titleTextColor;
    /**
     * Defaults to true, so the divider shows unless XML sets showBottomDivider to false.
     */
    public boolean showBottomDivider = true;
    /**
     * The inflated row root; setHeight resizes this view rather than the outer FrameLayout.
     */
    public View itemView;

    /**
     * Puts the listener directly on the switch and replaces any click listener it had. The
     * checked-change listener installed in initView is separate and stays in place.
     */
    public void setSwitchClickListener(OnClickListener listener) {
        if (switchView != null) {
            switchView.setOnClickListener(listener);
        }
    }

    /**
     * Receives the new checked state and this row; while null, changes are not reported.
     */
    public ClickCallback<Boolean> checkedCallback;

    public void setCheckedListener(ClickCallback<Boolean> callback) {
        checkedCallback = callback;
    }

    /**
     * Goes through setChecked, so the checked-change listener from initView also fires here when
     * the state actually changes, and checkedCallback reports programmatic changes as well as
     * taps.
     */
    public void setCheck(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * Returns false when there is no switch, which callers cannot tell apart from an unchecked
     * switch.
     */
    public final boolean isSwitchOn() {
        if (switchView != null) {
            return switchView.isChecked();
        }
        return false;
    }

    public ItemSwitchClickEnableView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ItemSwitchClickEnableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemSwitchClickEnableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    public final void onClick(View v) {
        v.getId();
    }


    public final void initView(@NonNull Context context, @Nullable AttributeSet attributeSet) {

        // Inflated with attachToRoot false so that the addView at the end can supply its own
        // centered MATCH_PARENT by WRAP_CONTENT params.
        View itemViewView = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_switch_click_enable_item, this, false);
        itemView = itemViewView;
        titleTextView = itemViewView.findViewById(MeetingSdkResources.id.title_text_view);
        subTitleTextView = itemViewView.findViewById(MeetingSdkResources.id.sub_title_text_view);
        switchView = itemViewView.findViewById(MeetingSdkResources.id.switch_data);
        dividerView = itemViewView.findViewById(MeetingSdkResources.id.v_divider);


        // checkedCallback is read when the event fires, not when the listener is installed, so
        // setCheckedListener may be called at any time after construction.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedCallback != null) {
                    checkedCallback.result(isChecked, ItemSwitchClickEnableView.this);
                }
            }
        });
        // Attributes are applied only for XML inflation; a row built in code keeps the layout's
        // sizes, colour and divider.
        if (attributeSet != null && context != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, MeetingSdkResources.styleable.ItemView);
            titleTextSize = typedArray.getDimensionPixelSize(MeetingSdkResources.styleable.ItemView_titleTextSize, -1);
            subTitleTextSize = typedArray.getDimensionPixelSize(MeetingSdkResources.styleable.ItemView_subTitleTextSize, -1);
            titleTextColor = typedArray.getColor(MeetingSdkResources.styleable.ItemView_titleTextColor, getResources().getColor(android.R.color.black));
            showBottomDivider = typedArray.getBoolean(MeetingSdkResources.styleable.ItemView_showBottomDivider, true);
            // Recycled once every value has been copied into fields, because the TypedArray must
            // not be used afterwards.
            typedArray.recycle();
            dividerView.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
            // The colour is applied only together with a positive size, so a titleTextColor given
            // without titleTextSize has no effect. Example: 16sp on a screen with a scale factor
            // of 3 is read as 48 px, and applying it as COMPLEX_UNIT_PX prevents a second scaling.
            if (titleTextView != null && titleTextSize > 0) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                titleTextView.setTextColor(titleTextColor);
            }

            if (subTitleTextView != null && subTitleTextSize > 0) {
                subTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
            }

        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(itemViewView, layoutParams);
    }

    public void setTitle(int titleId) {
        if (getContext() != null && titleId >= 0) {
            setTitle(getContext().getResources().getString(titleId));
        }
    }

    public void setTitle(String title) {

        // Visibility changes immediately, but the text is set in a posted runnable, so for one
        // message-loop pass the view can show its old text.
        if (CommonUtil.isStrValid(title)) {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }
        }
        // The runnable captures this call's title, and queued runnables run in order, so the last
        // call wins.
        post(new Runnable() {
            @Override
            public void run() {
                String s = CommonUtil.getNotNull(title);
                if (titleTextView != null) {
                    titleTextView.setText(s);
                }
            }
        });
    }


    public void setSubTitle(int titleId) {
        if (getContext() != null && titleId >= 0) {
            setSubTitle(getContext().getResources().getString(titleId));
        }
    }

    /**
     * Follows the same flow as setTitle, for the subtitle view; a string that fails isStrValid
     * hides the subtitle.
     */
    public void setSubTitle(String title) {

        if (CommonUtil.isStrValid(title)) {
            if (subTitleTextView != null) {
                subTitleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (subTitleTextView != null) {
                subTitleTextView.setVisibility(View.GONE);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                String s = CommonUtil.getNotNull(title);
                if (subTitleTextView != null) {
                    subTitleTextView.setText(s);
                }
            }
        });
    }


    /**
     * h goes straight into LayoutParams.height, so it is in pixels or a constant such as
     * MATCH_PARENT. It is applied in a posted runnable, after any work already queued on the view.
     */
    public void setHeight(int h) {
        if (itemView != null) {
            post(() -> {
                // These are the FrameLayout params given in initView; setting them back triggers a
                // new layout pass.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = h;
                itemView.setLayoutParams(layoutParams);

            });
        }
    }
}
