/*
 * Top menu bar for a mini program that inflates its layout into itself and reports taps on its
 * more and close icons. Both icons forward to one MenuClickListener, which is read at tap time.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.yun.meetingsdk.R;

/**
 * 描述：小程序顶部菜单
 */
public class MiniProgramMenu extends LinearLayout {

    /**
     * Callback for the two icons; only one listener is held, and setting a new one replaces the
     * old one.
     */
    public interface MenuClickListener {
        void onClickClose();

        void onClickMore();
    }

    public MenuClickListener menuClickListener;

    public MiniProgramMenu(Context context) {
        this(context, null);
    }

    public MiniProgramMenu(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MiniProgramMenu(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initViews();
    }


    /**
     * Called from the constructor, so the icons are wired before any listener exists. Because the
     * handlers read menuClickListener only when tapped, a listener set later still takes effect.
     */
    public final void initViews() {
        View view = LinearLayout.inflate(getContext(), R.layout.meetingsdk_layout_mini_program_menu, this);
        view.findViewById(R.id.ic_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener is set.
                if (menuClickListener != null){
                    menuClickListener.onClickMore();
                }
            }
        });
        view.findViewById(R.id.ic_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null){
                    menuClickListener.onClickClose();
                }
            }
        });
    }

    /**
     * Passing null turns both icons back into no-ops.
     */
    public void setOnMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
}
