package cn.norvavio.yun.meetingbase.common.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pager adapter of fragment pages in which only the page shown is resumed. */
public abstract class BaseAppFragmentAdapter extends FragmentPagerAdapter {
    public BaseAppFragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
