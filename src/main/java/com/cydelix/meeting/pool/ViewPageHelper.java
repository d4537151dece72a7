/*
 * Splits a flat media list into ViewPage pages, then gives each page a layout code and each entry
 * a view mode. The construct methods fill pages in order up to a per-page capacity; the first
 * page's capacity depends on whether the first entry is a share and, for sync pages, on the sync
 * mode. calculateLayoutType and applyAverage6Layout first strip old PLACEHOLDER entries from the
 * page's live list. They then set view modes by entry count and pad six-cell grids with cached
 * holders from getHolderViewInstance. Because padding is stripped first, running a layout step
 * twice on the same page starts again from the real entries.
 */
package com.cydelix.meeting.pool;

import android.util.SparseArray;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.service.ConfigService;
import com.cydelix.service.bean.SyncLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewPageHelper {

    /**
     * Cache of placeholder entries keyed by slot index. An index always returns the same object,
     * so one holder can sit in the lists of several pages at once.
     */
    private static SparseArray<ViewInstance> holderList = new SparseArray<>();

    /**
     * Filters through a plain ArrayList copy because CopyOnWriteArrayList iterators do not support
     * remove. Clearing and refilling keeps the caller's list object, so the page sees the result.
     */
    private static void removePlaceHolder(List<ViewInstance> list) {
        List<ViewInstance> removeList = new ArrayList<>();
        removeList.addAll(list);
        Iterator<ViewInstance> iterator = removeList.iterator();
        while (iterator.hasNext()) {
            ViewInstance item = iterator.next();
            if (item.getType() == ViewType.PLACEHOLDER) {
                iterator.remove();
            }
        }
        list.clear();
        list.addAll(removeList);
    }

    public static int calculateLayoutType(ViewPage viewPage, boolean isSquare, boolean needLimitCapacity) {
        // Passes forceMaxLargeLayout as false, so rectangular pages follow the share- and
        // home-aware rules.
        return calculateLayoutType(viewPage, isSquare, needLimitCapacity, false);
    }

    public static int calculateLayoutType(ViewPage viewPage, boolean isSquare, boolean needLimitCapacity,
            boolean forceMaxLargeLayout) {
        // Outside forceLayout, this stays 0 for an empty list and for counts with no matching
        // case, such as 7 entries when needLimitCapacity is false; no view mode changes then.
        int layout = 0;
        List<ViewInstance> list = viewPage.getMediaList();
        // After the padding is stripped, count is the number of real entries. The list is the
        // page's own, so this edits the page.
        removePlaceHolder(list);
        int count = list.size();
        int maxViewInstance = viewPage.getCapacity();
        if (count > 0) {
            // Force layout ignores count and capacity: every entry gets mode 3, then the first is
            // raised to mode 4, and no padding is added.
            if (viewPage.isForceLayout()) {
                for (ViewInstance item : list) {
                    item.setViewMode(3);
                }
                list.get(0).setViewMode(4);
                layout = 9;
            } else {
                // Trimming installs a new list through setMediaList, so list is fetched again;
                // otherwise the later mode changes and padding would land in the old list, which
                // the page no longer holds. Example: capacity 2 with 3 entries keeps the first
                // two, and count becomes 2.
                if (count > maxViewInstance && needLimitCapacity) {
                    LogUtil.i("PoolContainer", "size over capacity !!!");
                    count = maxViewInstance;
                    viewPage.setMediaList(viewPage.getMediaList().subList(0, maxViewInstance));
                    list = viewPage.getMediaList();
                }
                ViewInstance viewInstance1 = list.get(0);
                // Square areas are never padded with placeholders, whatever layout they end on.
                if (isSquare) {
                    switch (count) {
                        case 1:
                            list.get(0).setViewMode(1);
                            layout = 1;
                            break;
                        case 2:
                            ViewInstance viewInstance2 = list.get(1);
                            if (viewInstance1.isShare() || viewInstance2.isShare() || viewPage.isHome()) {
                                // 首页或有共享,第一个画面放大
                                list.get(0).setViewMode(1);
                                list.get(1).setViewMode(5);
                                layout = 7;
                            } else {
                                // 普通模式两个画面都放普通大小
                                for (ViewInstance item : list) {
                                    item.setViewMode(2);
                                }
                                layout = 2;
                            }
                            break;
                        case 3:
                        case 4:
                            for (ViewInstance item : list) {
                                item.setViewMode(2);
                            }
                            layout = 4;
                            break;
                        case 5:
                            // 5个按6宫格处理
                        case 6:
                            for (ViewInstance item : list) {
                                item.setViewMode(2);
                            }
                            layout = 10;
                            break;
                    }
                } else {
                    // 矩形
                    if (forceMaxLargeLayout){
                        switch (count) {
                            case 1:
                                list.get(0).setViewMode(1);
                                layout = 1;
                                break;
                            case 2:
                                for (ViewInstance item : list) {
                                    item.setViewMode(2);
                                }
                                layout = 2;
                                break;
                            case 3:
                            case 4:
                                for (ViewInstance item : list) {
                                    item.setViewMode(2);
                                }
                                layout = 4;
                                break;
                            case 5:
                                // 5个按6宫格处理
                            case 6:
                                for (ViewInstance item : list) {
                                    item.setViewMode(2);
                                }
                                layout = 10;
                                break;
                        }
                        // 六宫格不足6个的循环补充placeholder,让镜头填充整个屏幕
                        if (layout == 10 && count < 6) {
                            for (int i = 0; i < 6 - count; i++) {
                                list.add(getHolderViewInstance(i));

                            }
                        }
                    }else {
                    switch (count) {
                        case 1:
                            // Without forcing, a lone non-share camera on a non-home page goes
                            // into the six-cell grid, and the check after the switch adds five
                            // holders.
                            if (viewInstance1.isShare() || viewPage.isHome()) {
                                // 首页或有共享,只有一个画面时放最大化
                                list.get(0).setViewMode(1);
                                layout = 1;
                            } else {
                                // 普通模式按6宫格放置
                                viewInstance1.setViewMode(2);
                                layout = 10;
                            }
                            break;
                        case 2:
                            ViewInstance viewInstance2 = list.get(1);
                            if (viewInstance1.isShare() || viewInstance2.isShare() || viewPage.isHome()) {
                                // 首页或有共享,第一个画面放大
                                list.get(0).setViewMode(1);
                                list.get(1).setViewMode(5);
                                layout = 7;
                            } else {
                                // 普通模式两个画面都放普通大小
                                for (ViewInstance item : list) {
                                    item.setViewMode(2);
                                }
                                // Unlike the square case, two plain cameras also use the six-cell
                                // grid here, so padding adds holders 0 to 3.
                                layout = 10;
                            }
                            break;
                        case 3:
                        case 4:
                            for (ViewInstance item : list) {
                                item.setViewMode(2);
                            }
                            layout = 4;
                            break;
                        case 5:
                            // 5个按6宫格处理
                        case 6:
                            for (ViewInstance item : list) {
                                item.setViewMode(2);
                            }
                            layout = 10;
                            break;
                    }
                    // 六宫格不足6个的循环补充placeholder,让镜头填充整个屏幕
                    if (layout == 10 && count < 6) {
                        for (int i = 0; i < 6 - count; i++) {
                            list.add(getHolderViewInstance(i));

                        }
                    }
                    }
                }
            }
        }
        // The layout is only returned; unlike applyAverage6Layout, nothing here calls
        // viewPage.setLayout.
        return layout;
    }

    /**
     * Sets capacity 2 when the first portrait entry is a share and 6 otherwise; an empty list
     * leaves the capacity unchanged.
     */
    public void updateViewPageCapacity(ViewPage viewPage, boolean isPortrait) {
        if (viewPage.getMediaList().size() > 0) {
            ViewInstance viewInstance = viewPage.getMediaList().get(0);
            if (viewInstance.isShare()) {
                viewPage.setCapacity(ViewPage.CAPACITY_WITH_SHARE);
            } else {
                viewPage.setCapacity(ViewPage.CAPACITY_ONLY_VIDEO);
            }
        }
    }

    /**
     * Only the first page can have capacity 1, and only when the first entry is a share; every
     * other page takes up to 6. Example: 8 entries led by a share give pages of 1, 6 and 1. An
     * empty input yields one empty page, so the result is never empty.
     */
    public static CopyOnWriteArrayList<ViewPage> constructViewPageList(CopyOnWriteArrayList<ViewInstance> mediaList,
            boolean isPortrait) {
        CopyOnWriteArrayList<ViewPage> viewPages = new CopyOnWriteArrayList<>();
        int capacity;
        int size = mediaList.size();
        if (size > 0) {
            int pageCount = 0;
            int mediaCount = 0;
            boolean containShare = mediaList.get(0).isShare();

            while (mediaCount < size) {
                if (pageCount == 0 && containShare) {
                    capacity = ViewPage.CAPACITY_ONLY_SHARE;
                } else {
                    capacity = ViewPage.CAPACITY_ONLY_VIDEO;
                }
                ViewPage viewPage = ViewPage.createEmptyPage();
                viewPage.setCapacity(capacity);
                int count = 0;
                // Stops at the capacity or at the end of the input, so the last page may be partly
                // filled.
                while (count < capacity && mediaCount < size) {
                    viewPage.getMediaList().add(mediaList.get(mediaCount));
                    mediaCount++;
                    count++;
                }
                viewPages.add(viewPage);
                pageCount++;
            }
        } else {
            ViewPage viewPage = ViewPage.createEmptyPage();
            viewPages.add(viewPage);
        }
        return viewPages;
    }

    public static CopyOnWriteArrayList<ViewPage> constructSyncViewPageList(CopyOnWriteArrayList<ViewInstance> mediaList,
            int syncViewMode) {
        return constructSyncViewPageList(mediaList, syncViewMode, false);
    }

    /**
     * sync 样式弄成统一
     */
    public static CopyOnWriteArrayList<ViewPage> constructSyncViewPageList(CopyOnWriteArrayList<ViewInstance> mediaList,
            int syncViewMode, boolean forceSplitSync) {
        CopyOnWriteArrayList<ViewPage> viewPages = new CopyOnWriteArrayList<>();
        int capacity;
        int size = mediaList.size();
        int splitLimit;
        if (size > 0) {
            int pageCount = 0;
            int mediaCount = 0;
            boolean containShare = false;
            boolean containVideoAnnotation = false;
            // Only the first entry is inspected, and an annotation counts only when that entry is
            // also a share.
            ViewInstance instance = mediaList.get(0);
            if (instance.isShare()) {
                containShare = true;
                if (instance.isVideoAnnotation()) {
                    containVideoAnnotation = true;
                }
            }
            // splitLimit sizes the first page when there is no share and no forced split: 6 for
            // sync mode 1 and 4 for any other mode. Example: 5 cameras in mode 1 give one page of
            // 5, while in another mode they give pages of 4 and 1.
            if (syncViewMode == 1) {
                splitLimit = ViewPage.CAPACITY_ONLY_VIDEO;
            } else {
                splitLimit = ViewPage.CAPACITY_ONLY_VIDEO_4;
            }
            while (mediaCount < size) {
                if (pageCount == 0) {
                    // The live voice chat check with a left-right sync layout comes before every
                    // share rule and sets the first page's capacity to 4.
                    if (ConfigService.INSTANCE.isLiveAudienceVoiceChat() && SyncLayout.INSTANCE.asLeftRight(syncViewMode)) {
                        capacity = ViewPage.CAPACITY_ONLY_VIDEO_4;
                    } else if (containShare || forceSplitSync) {
                        // In mode 10 the share stands alone when there is no second entry or the
                        // second is not a main speaker, and also the split is unforced or there is
                        // only one entry. Otherwise the first page also holds the next entry.
                        // Example: mode 10 with a share followed by a main speaker gives capacity
                        // 2.
                        if (syncViewMode == 10 && (mediaList.size() <= 1 || !mediaList.get(1).isMainSpeaker())
                                && (!forceSplitSync || mediaList.size() <= 1)) {
                            capacity = ViewPage.CAPACITY_ONLY_SHARE;
                        } else {
                            capacity = ViewPage.CAPACITY_WITH_SHARE;
                        }
                        // Runs after the mode 10 choice, so even a forced split keeps an annotated
                        // share alone on its page.
                        if (containVideoAnnotation) {
                            //Video annotation: no split screen
                            capacity = ViewPage.CAPACITY_ONLY_SHARE;
                        }
                    } else {
                        capacity = splitLimit;
                    }
                } else {
                    // Pages after the first always take 6, whatever the sync mode.
                    capacity = ViewPage.CAPACITY_ONLY_VIDEO;
                }
                ViewPage viewPage = ViewPage.createEmptyPage();
                viewPage.setCapacity(capacity);

                int count = 0;
                while (count < capacity && mediaCount < size) {
                    viewPage.getMediaList().add(mediaList.get(mediaCount));
                    mediaCount++;
                    count++;
                }
                viewPages.add(viewPage);
                pageCount++;
            }
        } else {
            viewPages.add(ViewPage.createEmptyPage());
        }
        return viewPages;
    }

    /**
     * 获取等视窗六画面布局，视窗用完之后的占位图层数据，因此可以固定传入
     *
     * @param index 视窗序号
     * @return 视窗占位ViewInstance对象
     */
    public static ViewInstance getHolderViewInstance(int index) {
        // Creates one holder per index on first use and reuses it afterwards. Padding in this file
        // only asks for indices 0 to 4, since at least one real entry is always present when
        // padding runs.
        ViewInstance instance = holderList.get(index);
        if (instance == null) {
            instance = ViewInstance.newHolderInstance(index);
            holderList.put(index, instance);
        }
        return instance;
    }

    /**
     * 等视窗六画面布局，无分享
     * 数量< 6,其余视窗用占位层填满
     *
     * @param viewPage 当前页
     * @return 分页类型
     */
    public static int applyAverage6Layout(ViewPage viewPage) {
        // Unlike calculateLayoutType, this ignores share, home, capacity and forceLayout, and
        // stores layout 10 on the page whenever there is an entry. Example: 2 entries get mode 2
        // plus holders 0 to 3. More than 6 entries are neither trimmed nor padded, and an empty
        // list returns 0 without touching the page's layout.
        int layout;
        List<ViewInstance> list = viewPage.getMediaList();
        removePlaceHolder(list);
        int count = list.size();
        if (count > 0) {
            for (ViewInstance item : list) {
                item.setViewMode(2);
            }
            if (count < 6) {
                //视窗补全
                for (int i = 0; i < 6 - count; i++) {
                    list.add(getHolderViewInstance(i));
                }
            }
            layout = 10;
            viewPage.setLayout(layout);
        } else {
            layout = 0;
        }
        return layout;
    }
}
