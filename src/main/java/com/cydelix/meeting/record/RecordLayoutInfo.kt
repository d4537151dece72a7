/*
 * Builds and caches the list of tile rectangles used to compose a recording for a given layout
 * type and view count. Each LayoutParam holds four fractions of the frame that follow a left, top,
 * width, height pattern; for example, (0.5f, 0f, 0.5f, 1f) is the right half. getLayoutParam
 * checks layoutParamMap first and, on a miss, builds the list from fixed tables, stores it and
 * returns it. Combinations the tables do not cover produce an empty list.
 */
package com.cydelix.meeting.record

import java.util.concurrent.ConcurrentHashMap

/**
 * 录制布局数据
 */
object RecordLayoutInfo {

    /**
     * 全屏布局
     */
    const val LAYOUT_FULLSCREEN = 0

    /**
     * 平均分布局
     */
    const val LAYOUT_AVERAGE = 1

    /**
     * 数据模式
     */
    const val LAYOUT_DATA_MODE = 2

    /**
     * 左右布局
     */
    const val LAYOUT_LEFT_RIGHT = 3

    /**
     * Cache keyed by LayoutInfo(layoutType, viewCount). A lookup hits only when LayoutInfo's
     * equals and hashCode match the stored key. It is public, so entries put here by other code
     * take precedence over the built-in tables. ConcurrentHashMap lets concurrent callers read and
     * write without extra locking.
     */
    val layoutParamMap =
        ConcurrentHashMap<LayoutInfo, List<LayoutParam>>()

    /**
     * The result can hold more entries than viewCount (3 views get four cells, 5 get six) or none
     * at all. Callers should not assume one entry per view.
     */
    fun getLayoutParam(
        layoutType: Int,
        viewCount: Int
    ): List<LayoutParam> {
        // On a hit, the cached entries are copied into a new ArrayList before returning.
        val list = layoutParamMap[LayoutInfo(layoutType, viewCount)]
        val res = arrayListOf<LayoutParam>()
        if (list != null) {
            res.addAll(list)
            return res
        } else {
            // Any layoutType other than the four constants matches no branch and leaves res empty.
            when (layoutType) {
                LAYOUT_FULLSCREEN -> {
                    // Full-screen ignores viewCount and always returns one tile covering the whole
                    // frame.
                    res.add(LayoutParam(0f, 0f, 1f, 1f))
                }
                LAYOUT_AVERAGE -> {
                    // Counts outside 1..6 match no branch, so the average layout returns an empty
                    // list for them.
                    when (viewCount) {
                        // 全屏
                        1 -> {
                            res.add(LayoutParam(0f, 0f, 1f, 1f))
                        }
                        // 左右二分
                        2 -> {
                            res.add(LayoutParam(0f, 0f, 0.5f, 1f))
                            res.add(LayoutParam(0.5f, 0f, 0.5f, 1f))
                        }
                        // 四宫格
                        3, 4 -> {
                            res.add(LayoutParam(0f, 0f, 0.5f, 0.5f))
                            res.add(LayoutParam(0.5f, 0f, 0.5f, 0.5f))
                            res.add(LayoutParam(0f, 0.5f, 0.5f, 0.5f))
                            res.add(LayoutParam(0.5f, 0.5f, 0.5f, 0.5f))
                        }
                        // 六宫格
                        5, 6 -> {
                            // Three columns of width 1/3 start at 0, 1/3 and 2/3, in two rows of
                            // height 0.5 starting at 0 and 0.5.
                            res.add(LayoutParam(0f, 0f, 1f / 3f, 0.5f))
                            res.add(LayoutParam(1f / 3f, 0f, 1f / 3f, 0.5f))
                            res.add(LayoutParam(2f / 3f, 0f, 1f / 3f, 0.5f))
                            res.add(LayoutParam(0f, 0.5f, 1f / 3f, 0.5f))
                            res.add(LayoutParam(1f / 3f, 0.5f, 1f / 3f, 0.5f))
                            res.add(LayoutParam(2f / 3f, 0.5f, 1f / 3f, 0.5f))
                        }
                    }
                }
                LAYOUT_DATA_MODE -> {
                    // Every card is 0.250 wide and 0.257 high; only counts 1 to 9 produce cards.
                    when (viewCount) {
                        //卡片宽度为0.25，居中布局
                        1 -> {
                            // The left edge is 0.375, and 0.375 + 0.250 / 2 = 0.5, so the card
                            // sits on the horizontal centre.
                            res.add(LayoutParam(0.375f, 0.262f, 0.250f, 0.257f))
                        }
                        //卡片宽度为0.25，居中布局
                        2 -> {
                            // The two cards span 0.250 to 0.500 and 0.500 to 0.750, touching each
                            // other and centred as a pair.
                            res.add(LayoutParam(0.250f, 0.262f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.500f, 0.262f, 0.250f, 0.257f))
                        }
                        //卡片宽度为0.25，居中布局
                        3 -> {
                            // Left edges step by 0.257 (0.115, 0.372, 0.629), leaving a 0.007 gap
                            // between 0.250-wide cards. The row ends at 0.879.
                            res.add(LayoutParam(0.115f, 0.262f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.372f, 0.262f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.629f, 0.262f, 0.250f, 0.257f))
                        }
                        //卡片宽度为0.25，居中布局
                        4 -> {
                            // Rows start at y 0.200 and 0.540. The lone fourth card reuses the
                            // single-card x of 0.375.
                            res.add(LayoutParam(0.115f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.372f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.629f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.375f, 0.540f, 0.250f, 0.257f))
                        }
                        //卡片宽度为0.25，居中布局
                        5 -> {
                            res.add(LayoutParam(0.115f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.372f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.629f, 0.200f, 0.250f, 0.257f))
                            // The two-card bottom row reuses the x positions of the two-card case
                            // (0.250 and 0.500).
                            res.add(LayoutParam(0.250f, 0.540f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.500f, 0.540f, 0.250f, 0.257f))
                        }
                        //卡片宽度为0.25，居中布局
                        6 -> {
                            res.add(LayoutParam(0.115f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.372f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.629f, 0.200f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.115f, 0.540f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.372f, 0.540f, 0.250f, 0.257f))
                            res.add(LayoutParam(0.629f, 0.540f, 0.250f, 0.257f))
                        }
                        // 3*3 小画面
                        7, 8, 9 -> {
                            // The inner when checks viewCount again to choose how many cards go in
                            // the third row. Rows start at y 0.057, 0.371 and 0.685, a step of
                            // 0.314, so the last row ends at 0.942.
                            when (viewCount) {
                                7 -> {
                                    res.add(LayoutParam(0.115f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.372f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.629f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.115f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.372f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.629f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.375f, 0.685f, 0.250f, 0.257f))
                                }
                                8 -> {
                                    res.add(LayoutParam(0.115f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.372f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.629f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.115f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.372f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.629f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.250f, 0.685f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.500f, 0.685f, 0.250f, 0.257f))
                                }
                                9 -> {
                                    res.add(LayoutParam(0.115f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.372f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.629f, 0.057f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.115f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.372f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.629f, 0.371f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.115f, 0.685f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.372f, 0.685f, 0.250f, 0.257f))
                                    res.add(LayoutParam(0.629f, 0.685f, 0.250f, 0.257f))
                                }
                            }
                        }
                    }
                }
                //右：大画面，左：小画面列
                LAYOUT_LEFT_RIGHT -> {
                    // The first entry is always the large area from x 0.25 to 1. Column tiles
                    // follow only for viewCount 2 to 5; any other count returns just this entry.
                    res.add(LayoutParam(0.250f, 0f, 0.750f, 1f))
                    when (viewCount) {
                        2 -> {
                            // A single 0.25-high tile at y 0.375 is vertically centred, since
                            // 0.375 + 0.125 = 0.5.
                            res.add(LayoutParam(0f, 0.375f, 0.250f, 0.25f))
                        }
                        3 -> {
                            res.add(LayoutParam(0f, 0.250f, 0.250f, 0.25f))
                            res.add(LayoutParam(0f, 0.500f, 0.250f, 0.25f))
                        }
                        4 -> {
                            // Three tiles span y 0.125 to 0.875, which centres the column.
                            res.add(LayoutParam(0f, 0.125f, 0.250f, 0.25f))
                            res.add(LayoutParam(0f, 0.375f, 0.250f, 0.25f))
                            res.add(LayoutParam(0f, 0.625f, 0.250f, 0.25f))
                        }
                        5 -> {
                            // Four 0.25-high tiles fill the full height, from 0 to 1.
                            res.add(LayoutParam(0f, 0f, 0.250f, 0.25f))
                            res.add(LayoutParam(0f, 0.25f, 0.250f, 0.25f))
                            res.add(LayoutParam(0f, 0.5f, 0.250f, 0.25f))
                            res.add(LayoutParam(0f, 0.75f, 0.250f, 0.25f))
                        }
                    }
                }
            }
            // Stores the built list, including an empty one, so later calls with the same pair
            // take the cache path.
            layoutParamMap[LayoutInfo(layoutType, viewCount)] = res
            return res
        }
    }
}
