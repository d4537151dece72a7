package cn.norvavio.yun.meetingsdk.kit;

import androidx.fragment.app.Fragment;

/** Gives the meeting home as a fragment that a host embeds in its own tab (StartFragmentHelper). */
public interface IStartFragment {
    Fragment getMainFragment();
}
