package cn.norvavio.yun.meetingsdk.ui.home.view;

/** A top bar of the pad home (or the meeting top bar on pad) that HomeMainTopViewModel feeds. */
public interface IHomeMainTopView {
}
