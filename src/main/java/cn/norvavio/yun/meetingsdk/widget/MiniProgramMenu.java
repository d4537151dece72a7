package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import sdk.internal.core.common.host.MeetingFragmentHost;
import sdk.internal.core.common.ui.dialog.BottomFeedbackDialog;
import sdk.internal.core.common.ui.miniprogram.MiniProgramFragment;
import sdk.internal.core.common.ui.miniprogram.MiniProgramMenuListener;

import cn.norvavio.yun.meetingsdk.R;

/**
 * 描述：小程序顶部菜单
 */
public class MiniProgramMenu extends LinearLayout {

    /**
     * The interface is empty. Both click handlers cast the listener to MiniProgramMenuListener, so
     * setting any other implementation fails with ClassCastException on click.
     */
    public interface MenuClickListener {

    }

    public MenuClickListener menuClickListener;

    public MiniProgramMenu(Context context) {
        this(context, null);
    }

    public MiniProgramMenu(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle.
        this(context, attrs, -1);
    }

    public MiniProgramMenu(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initViews();
    }


    /**
     * Inflates into this layout with attachToRoot, so view is this LinearLayout itself.
     */
    public final void initViews() {
        View view = LinearLayout.inflate(getContext(), R.layout.meetingsdk_layout_mini_program_menu, this);
        view.findViewById(R.id.ic_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener is set; the dialog uses the fragment's
                // manager and its mFragmentCallback.
                if (menuClickListener != null){
                    MiniProgramMenuListener listener = (MiniProgramMenuListener) menuClickListener;
                    BottomFeedbackDialog dialog = new BottomFeedbackDialog();
                    MiniProgramFragment fragment = listener.fragment;
                    dialog.fragmentCallback = fragment.mFragmentCallback;
                    dialog.show(fragment.getFragmentManager(), "BottomFeedbackDialog");
                }
            }
        });
        view.findViewById(R.id.ic_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null){
                    // Close pops the back stack only when the fragment has a callback.
                    MeetingFragmentHost mFragmentCallback = ((MiniProgramMenuListener) menuClickListener).fragment.mFragmentCallback;
                    if (mFragmentCallback != null) {
                        mFragmentCallback.popBackStack();
                    }
                }
            }
        });
    }

    public void setOnMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
}
