/*
 * Holds one page of the meeting view pool: an ordered portrait media list, a landscape list, and
 * the layout code, capacity and flags that ViewPageHelper reads and writes when it splits media
 * into pages and picks a layout. The setters store both lists as new CopyOnWriteArrayList copies,
 * but the getters hand out the live lists, so helpers that add or remove through getMediaList
 * change the page itself. containsShare and containsDocument read whichever orientation list is
 * populated. The PC, phone and annotation checks read only the first two portrait entries. equals
 * and hashCode cover the layout, reverse, forceLayout, capacity and portrait list.
 */
package com.cydelix.meeting.pool;

import androidx.annotation.Nullable;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.meeting.pool.custom.CustomPoolConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewPage {
    private static final String TAG = "ViewPage";

    /**
     * Portrait media in display order. It stays null until setMediaList runs, so a page built with
     * the plain constructor returns null from getMediaList, while createEmptyPage and copy always
     * set an empty list.
     */
    private CopyOnWriteArrayList<ViewInstance> mediaList;
    /**
     * Landscape media. A null value is hidden from callers by getLandscapeMediaList, which returns
     * an empty list instead.
     */
    private CopyOnWriteArrayList<ViewInstance> landscapeMediaList;
    /**
     * Layout code, starting at 1. ViewPageHelper.applyAverage6Layout stores 10 here, and
     * calculateLayoutType produces the codes 0, 1, 2, 4, 7, 9 or 10.
     */
    private int layout = 1;
    private boolean reverse = false;
    private boolean forceLayout = false;
    private boolean isUpdated = false;
    /**
     * Limit that isFull compares the portrait size against; the paging helpers assign 1, 2, 4 or
     * 6.
     */
    private int capacity = CAPACITY_ONLY_VIDEO;
    private boolean isCustomPool = false;
    private boolean isHome = false; // 判断该布局是否用于首页
    private CustomPoolConfig portraitCustomPoolConfig;
    private CustomPoolConfig landscapeCustomPoolConfig;
    private ViewPagerInfo viewPagerInfo; // 用于判断viewPage的一些状态
    private String background; // 自定义背景

    private int renderOrientation = -1; // 渲染时指定的orientation,默认不指定

    public static final int CAPACITY_ONLY_SHARE = 1; // 纯享模式
    public static final int CAPACITY_WITH_SHARE = 2; // 共享模式
    public static final int CAPACITY_ONLY_VIDEO = 6; // 视频聊天模式,纯人
    public static final int CAPACITY_ONLY_VIDEO_4 = 4; // 视频聊天模式,纯人，最多4人模式
    /**
     * Has the same value as CAPACITY_WITH_SHARE, so a capacity of 2 alone cannot tell these two
     * cases apart.
     */
    public static final int CAPACITY_HOME_PAGE = 2;
    public static final int CAPACITY_HOME_PAGE_ONLY_ME = 1; // 首页我自己的capacity为1
    public static final int CAPACITY_LIST_4 = 3; // 列表显示模式中的展开的4比1

    private boolean interceptDataModeChange = false; // 是否拦截数据模式变化，默认为不拦截

    private boolean forceRefresh = false; // 是否强制刷新，默认false

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public boolean isInterceptDataModeChange() {
        return interceptDataModeChange;
    }

    public void setInterceptDataModeChange(boolean interceptDataModeChange) {
        this.interceptDataModeChange = interceptDataModeChange;
    }

    /**
     * Starts both lists as empty copy-on-write lists, so callers can add straight into
     * getMediaList() without a null check.
     */
    public static ViewPage createEmptyPage() {
        ViewPage viewPage = new ViewPage();
        viewPage.setMediaList(new ArrayList<ViewInstance>());
        viewPage.setLandscapeMediaList(new ArrayList<ViewInstance>());
        return viewPage;
    }

    /**
     * Each media entry is duplicated through ViewInstance.copy, while both custom pool configs are
     * shared by reference. isHome, background, viewPagerInfo, isUpdated and the refresh and
     * intercept flags are not set here, so the copy keeps their defaults.
     */
    public static ViewPage copy(ViewPage object) {
        ViewPage copy = new ViewPage();
        copy.setCapacity(object.capacity);
        copy.setForceLayout(object.forceLayout);
        copy.setLayout(object.layout);
        copy.setReverse(object.reverse);
        CopyOnWriteArrayList<ViewInstance> newList = new CopyOnWriteArrayList<>();
        // A null or empty source list still gives the copy an empty list, never null.
        if (object.mediaList != null && object.mediaList.size() > 0) {
            for (ViewInstance viewInstance : object.mediaList) {
                newList.add(ViewInstance.copy(viewInstance, 10));
            }
        }
        copy.setMediaList(newList);
        CopyOnWriteArrayList<ViewInstance> landscapeNewList = new CopyOnWriteArrayList<>();
        if (object.landscapeMediaList != null && object.landscapeMediaList.size() > 0) {
            for (ViewInstance viewInstance : object.landscapeMediaList) {
                landscapeNewList.add(ViewInstance.copy(viewInstance, 11));
            }
        }
        copy.setLandscapeMediaList(landscapeNewList);
        copy.setCustomPool(object.isCustomPool(),1);
        copy.setRenderOrientation(object.getRenderOrientation());
        copy.setPortraitCustomPoolConfig(object.getPortraitCustomPoolConfig());
        copy.setLandscapeCustomPoolConfig(object.getLandscapeCustomPoolConfig());
        return copy;
    }

    public int getRenderOrientation() {
        return renderOrientation;
    }

    public void setRenderOrientation(int renderOrientation) {
        this.renderOrientation = renderOrientation;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    public boolean isCustomPool() {
        return isCustomPool;
    }

    /**
     * pos appears only in the log message and does not affect the stored flag.
     */
    public void setCustomPool(boolean customPool, int pos) {
        LogUtil.i(TAG, "setCustomPool::pos=" + pos + ";customPool==" + customPool);
        isCustomPool = customPool;
    }

    @Nullable
    public CustomPoolConfig getLandscapeCustomPoolConfig() {
        return landscapeCustomPoolConfig;
    }

    public void setLandscapeCustomPoolConfig(CustomPoolConfig customPoolConfig) {
        this.landscapeCustomPoolConfig = customPoolConfig;
    }

    public CustomPoolConfig getPortraitCustomPoolConfig() {
        return portraitCustomPoolConfig;
    }

    public void setPortraitCustomPoolConfig(CustomPoolConfig customPoolConfig) {
        this.portraitCustomPoolConfig = customPoolConfig;
    }

    /**
     * Because it goes through getCurrentOrientationMediaList, an empty portrait list makes it
     * check the landscape list instead; an empty page returns false.
     */
    public boolean containsShare() {
        for (ViewInstance item : getCurrentOrientationMediaList()) {
            if (item.isShare()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both tests must hold on the same entry: a document entry that is not a share does not count.
     */
    public boolean containsDocument() {
        for (ViewInstance item : getCurrentOrientationMediaList()) {
            if (item.isShare() && item.isDocument()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含来自pc的共享
     */
    public boolean hasShareFromPC() {
        // An entry counts only if it is a share and its user is non-null and on PC; the landscape
        // list is never read. Example: [video, video, pc-share] returns false because the loop
        // stops after the second entry.
        if (mediaList != null && mediaList.size() != 0) {
            int count = 0;
            for (ViewInstance viewInstance : mediaList) {
                //遍历前两个画面，看看是否有共享
                if (viewInstance.isShare() && viewInstance.getUser() != null && viewInstance.getUser().isPC()) {
                    return true;
                }
                count++;
                if (count >= 2) { // 只需要判断头两个就可以
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 是否包含来自phone的共享
     */
    public boolean hasShareFromPhone() {
        // Uses the same two-entry rule as hasShareFromPC, but the sharing user must report
        // isPhone.
        if (mediaList != null && mediaList.size() != 0) {
            int count = 0;
            for (ViewInstance viewInstance : mediaList) {
                //遍历前两个画面，看看是否有共享
                if (viewInstance.isShare() && viewInstance.getUser() != null && viewInstance.getUser().isPhone()) {
                    return true;
                }
                count++;
                if (count >= 2) { // 只需要判断头两个就可以
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the two checks above, the annotation flag alone is enough: the entry need not be a
     * share or have a user.
     */
    public boolean containVideoAnnotation() {
        if (mediaList != null && mediaList.size() != 0) {
            int count = 0;
            for (ViewInstance viewInstance : mediaList) {
                //遍历前两个画面，看看是否有视频批注
                if (viewInstance.isVideoAnnotation()) {
                    return true;
                }
                count++;
                if (count >= 2) { // 只需要判断头两个就可以
                    return false;
                }
            }
        }
        return false;
    }

    public ViewPage() {
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public boolean isForceLayout() {
        return forceLayout;
    }

    public void setForceLayout(boolean forceLayout) {
        this.forceLayout = forceLayout;
    }

    /**
     * Prefers the portrait list and falls back to landscape when portrait is null or empty. When
     * both are null it returns a new empty list, so additions to that result are lost; a non-null
     * result is the page's live list.
     */
    public List<ViewInstance> getCurrentOrientationMediaList() {
        List<ViewInstance> list = mediaList;
        if (list == null || list.isEmpty()) {
            list = landscapeMediaList;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取过滤占位符后的真正列表
     */
    public List<ViewInstance> getRealMediaList() {
        // Only entries of type ViewType.PLACEHOLDER are dropped; PLACEHOLDER_VIDEO and
        // PLACEHOLDER_TIP entries stay. The result is a new ArrayList, so changing it does not
        // touch the page.
        if (mediaList != null) {
            ArrayList<ViewInstance> copyList = new ArrayList<>();
            for (ViewInstance item : mediaList) {
                if (item.getType() != ViewType.PLACEHOLDER) {
                    copyList.add(item);
                }
            }
            return copyList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the live list, or null, which ViewPageHelper edits in place to drop and add
     * placeholder entries.
     */
    public List<ViewInstance> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<ViewInstance> mediaList) {
        // Copies the elements into a new CopyOnWriteArrayList, so later changes to the caller's
        // list, including a subList view, are not seen. A null argument throws
        // NullPointerException.
        this.mediaList = new CopyOnWriteArrayList<>(mediaList);
    }

    public List<ViewInstance> getLandscapeMediaList() {
        if (landscapeMediaList == null) {
            // Returns a fresh empty list when none is set, so adding to it stores nothing on the
            // page.
            return new CopyOnWriteArrayList<>();
        } else {
            return landscapeMediaList;
        }
    }

    public void setLandscapeMediaList(List<ViewInstance> list) {
        landscapeMediaList = new CopyOnWriteArrayList<>(list);
    }

    public ViewPagerInfo getViewPagerInfo() {
        return viewPagerInfo;
    }

    public void setViewPagerInfo(ViewPagerInfo viewPagerInfo) {
        this.viewPagerInfo = viewPagerInfo;
    }

    @Override
    public String toString() {
        return "MediaListConfig{" + "mediaList=" + mediaList + ", layout=" + layout + '}';
    }

    public boolean isHome() {
        return isHome;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    public boolean isFull() {
        // A null portrait list counts as not full, and placeholder padding counts toward the size.
        // Example: capacity 6 holding 4 videos and 2 holders is full.
        return mediaList != null && mediaList.size() >= capacity;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewPage config = (ViewPage) o;

        // Scalar fields are compared first as a cheap early exit. background, isHome and the
        // custom pool fields play no part in equality.
        if (layout != config.layout)
            return false;
        if (reverse != config.reverse)
            return false;
        if (forceLayout != config.forceLayout)
            return false;
        if (capacity != config.capacity)
            return false;

        // A null mediaList only equals another null mediaList.
        if (mediaList == null || config.mediaList == null)
            return mediaList == config.mediaList;
        if (mediaList.size() != config.mediaList.size())
            return false;

        // Entries are compared pairwise by position with ViewInstance.isSame, so the same media in
        // a different order makes the pages unequal. Example: [A, B] against [B, A] stops at index
        // 0 and returns false.
        int count = mediaList.size();
        if (count == 0)
            return true;

        int i = 0;
        boolean isSame = true;
        while (i < count) {
            if (!mediaList.get(i).isSame(config.mediaList.get(i))) {
                isSame = false;
                break;
            }
            i++;
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // Combines the list's own hashCode with the same four scalars that equals compares.
        int result = mediaList != null ? mediaList.hashCode() : 0;
        result = 31 * result + layout;
        result = 31 * result + (reverse ? 1 : 0);
        result = 31 * result + (forceLayout ? 1 : 0);
        result = 31 * result + capacity;

        return result;
    }
}
