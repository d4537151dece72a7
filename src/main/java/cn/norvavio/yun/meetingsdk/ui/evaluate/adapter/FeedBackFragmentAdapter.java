/*
 * Supplies a fragment pager with a fixed, ordered list of feedback pages. The callback constructor
 * builds three feedback fragments, hands each the same callback so every page reports to one
 * place, and stores them in order. getCount and getItem just read that list by position.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingbase.common.base.BaseAppFragmentAdapter;
import cn.norvavio.yun.meetingsdk.ui.evaluate.FeedBackOneFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.FeedBackTimeCountFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.FeedBackTwoFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.iinterface.FeedBackCallback;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFragmentAdapter extends BaseAppFragmentAdapter {
    /**
     * Initialised here so the callback constructor can add to it; the list constructor replaces it
     * with the caller's list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public FeedBackFragmentAdapter(FragmentManager supportFragmentManager, FeedBackCallback feedBackCallback) {
        super(supportFragmentManager);
        FeedBackOneFragment feedBackOneFragment = new FeedBackOneFragment();
        feedBackOneFragment.setFeedBackCallback(feedBackCallback);

        FeedBackTwoFragment feedBackTwoFragment = new FeedBackTwoFragment();
        feedBackTwoFragment.setFeedBackCallback(feedBackCallback);

        FeedBackTimeCountFragment feedBackTimeCountFragment = new FeedBackTimeCountFragment();
        feedBackTimeCountFragment.setFeedBackCallback(feedBackCallback);

        // Page order is fixed by these adds: position 0 is the first page, 1 the second, 2 the
        // time-count page.
        fragmentList.add(feedBackOneFragment);
        fragmentList.add(feedBackTwoFragment);
        fragmentList.add(feedBackTimeCountFragment);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 throws from List.get.
        return fragmentList.get(position);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change getCount and getItem.
     */
    public FeedBackFragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> fragmentList) {
        super(supportFragmentManager);
        this.fragmentList = fragmentList;
    }
}
