/*
 * Builds a settings row with a title, a subtitle and a divider, with either a switch or a
 * clickable right title on its right side. The row is inflated once in initView, which every
 * constructor calls, and added to this FrameLayout. The caller's OnItemSwitchListener answers the
 * switch's click interceptor and is told when the right title is clicked, while checkedCallback
 * reports checked-state changes together with this row. setRightTitleVisible keeps the right title
 * and the switch mutually exclusive. Text setters change visibility at once and set text in a
 * posted runnable.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class ItemSwitchView extends FrameLayout implements View.OnClickListener {


    public InterceptableSwitch switchView;
    public TextView titleTextView;
    public TextView subTitleTextView;
    public TextView rightTitleTextView;
    public View dividerView;
    public View rightTitleView;

    public int subTitleTextSize;
    public int titleTextSize;
    public int titleTextColor;
    public int subTitleTextColor;
    /**
     * Applied to the inflated row rather than to this FrameLayout, and only when attributes are
     * present.
     */
    public int backColor;
    public boolean showBottomDivider = true;
    public View itemView;

    /**
     * Shared by the interceptor lambda and onClick and read at event time, so it may be set after
     * construction.
     */
    public OnItemSwitchListener itemSwitchListener;

    public void setOnItemSwitchClickListener(OnItemSwitchListener listener) {
        itemSwitchListener = listener;
    }

    /**
     * Only the enabled flag changes; setCheck can still change the checked state in code.
     */
    public void setSwitchEnable(boolean enabled) {
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }


    public ClickCallback<Boolean> checkedCallback;

    public void setCheckedListener(ClickCallback<Boolean> callback) {
        checkedCallback = callback;
    }

    /**
     * Goes through setChecked, so the checked-change listener from initView fires when the state
     * changes, and checkedCallback sees programmatic changes too.
     */
    public void setCheck(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    public final boolean isSwitchOn() {
        if (switchView != null) {
            return switchView.isChecked();
        }
        return false;
    }

    public ItemSwitchView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ItemSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * initView registers this listener only on rightTitleView. The switch_data branch flips the
     * switch when a view with that id is routed here, and that flip in turn fires the
     * checked-change listener.
     */
    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == MeetingSdkResources.id.switch_data) {
            if (switchView != null) {
                switchView.setChecked(!switchView.isChecked());
            }
        } else if (viewId == MeetingSdkResources.id.right_title) {
            if (itemSwitchListener != null) {
                itemSwitchListener.onRightTitleClick();
            }
        }
    }


    public final void initView(@NonNull Context context, @Nullable AttributeSet attributeSet) {

        itemView = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_switch_item, this, false);
        titleTextView = itemView.findViewById(MeetingSdkResources.id.title_text_view);
        subTitleTextView = itemView.findViewById(MeetingSdkResources.id.sub_title_text_view);
        switchView = itemView.findViewById(MeetingSdkResources.id.switch_data);
        dividerView = itemView.findViewById(MeetingSdkResources.id.v_divider);
        rightTitleView = itemView.findViewById(MeetingSdkResources.id.right_title);
        rightTitleTextView = itemView.findViewById(MeetingSdkResources.id.right_title_text_view);


        rightTitleView.setOnClickListener(this);
        // Asks the caller through onSwitchInterceptor and answers false when no listener is set;
        // what the switch does with the answer is decided inside InterceptableSwitch.
        switchView.setClickInterceptor(() -> {
            if (itemSwitchListener != null) {
                return itemSwitchListener.onSwitchInterceptor();
            }
            return false;
        });
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedCallback != null) {
                    checkedCallback.result(isChecked, ItemSwitchView.this);
                }
            }
        });
        // Attributes are applied only for XML inflation; a row built in code keeps the layout's
        // sizes, colours, background and divider.
        if (attributeSet != null && context != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, MeetingSdkResources.styleable.ItemView);
            titleTextSize = typedArray.getDimensionPixelSize(MeetingSdkResources.styleable.ItemView_titleTextSize, -1);
            subTitleTextSize = typedArray.getDimensionPixelSize(MeetingSdkResources.styleable.ItemView_subTitleTextSize, -1);
            titleTextColor = typedArray.getColor(MeetingSdkResources.styleable.ItemView_titleTextColor, getResources().getColor(android.R.color.black));
            // Subtitle colour falls back to a fixed ARGB value. Like the title colour, it is
            // applied only together with a positive subtitle size.
            subTitleTextColor = typedArray.getColor(MeetingSdkResources.styleable.ItemView_subTitleTextColor, Color.parseColor("#66000000"));
            // Falls back to white, so every XML-inflated row gets an opaque background even when
            // backColor is not set.
            backColor = typedArray.getColor(MeetingSdkResources.styleable.ItemView_backColor, getResources().getColor(android.R.color.white));
            showBottomDivider = typedArray.getBoolean(MeetingSdkResources.styleable.ItemView_showBottomDivider, true);
            typedArray.recycle();
            // Without attributes this line is skipped, and the divider keeps whatever visibility
            // the layout gives it.
            dividerView.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
            if (titleTextView != null && titleTextSize > 0) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                titleTextView.setTextColor(titleTextColor);
            }

            if (subTitleTextView != null && subTitleTextSize > 0) {
                subTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
                subTitleTextView.setTextColor(subTitleTextColor);
            }
            if (itemView != null) {
                itemView.setBackgroundColor(backColor);
            }


        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(itemView, layoutParams);
    }

    /**
     * Resolves the string resource and passes it to setTitle(String).
     */
    public void setTitle(int titleId) {
        if (getContext() != null && titleId >= 0) {
            setTitle(getContext().getResources().getString(titleId));

        }
    }

    public void setTitle(String title) {

        if (CommonUtil.isStrValid(title)) {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }
        }
        // The runnable captures this call's title, and runnables run in the order they were
        // posted, so the last call's text wins.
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
     * Follows the same flow as setTitle, for the subtitle view.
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
     * h is written straight into LayoutParams.height, in pixels or a constant such as
     * MATCH_PARENT, and is applied on a later pass through post.
     */
    public void setHeight(int h) {
        if (itemView != null) {
            post(() -> {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = h;
                itemView.setLayoutParams(layoutParams);

            });
        }
    }


    /**
     * true shows the right title and hides the switch, and false does the opposite, so a row never
     * shows both.
     */
    public void setRightTitleVisible(boolean visible) {
        if (rightTitleView != null) {
            rightTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (switchView != null) {
            switchView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

    }




    /**
     * The right title shows only when showClickIcon is true and the title passes
     * CommonUtil.isStrValid; otherwise the switch comes back. Example: setRightTitle("Edit",
     * false) leaves the switch visible, yet the posted runnable still writes "Edit" into the
     * hidden text view.
     */
    public final void setRightTitle(String title, boolean showClickIcon) {

        setRightTitleVisible(showClickIcon && CommonUtil.isStrValid(title));
        post(() -> {
            String text = CommonUtil.getNotNull(title);
            if (rightTitleTextView != null) {
                rightTitleTextView.setText(text);
            }
        });

    }

    /**
     * Places the drawable on the physical right of the title in both directions: in RTL the start
     * slot is the right side, and in LTR the end slot is. A res of 0 or less clears all four
     * compound drawables.
     */
    public void setTitleDrawableRight(int res) {
        if (titleTextView == null) {
            return;
        }
        if (res > 0) {
            if (titleTextView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
            } else {
                titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0);
            }
            // Sets a 4 dp gap between the text and the icon, converted to pixels for the current
            // screen.
            titleTextView.setCompoundDrawablePadding(DimensUtil.dp2px(getContext(), 4.0F));
        } else {
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Callbacks from the row to its owner: onSwitchInterceptor answers the switch's click
     * interceptor, and onRightTitleClick is called from onClick.
     */
    public interface OnItemSwitchListener {
        boolean onSwitchInterceptor();

        void onRightTitleClick();

    }
}
