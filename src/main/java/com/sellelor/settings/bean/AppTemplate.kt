/*
 * Holds an app template as a tree of immutable nested data classes: an id plus Data, which groups
 * feature abilities, product terms and mobile UI settings. The classes only hold values and
 * contain no logic. Most switches are nullable Int codes, so a missing setting is null rather than
 * a default number. Text shown to users comes as paired en and zh strings, and tab layout is
 * described by CustomTab entries plus a separate list of SortTab ordering records.
 */
package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Both fields are nullable, so a template can exist with neither an id nor data, and callers must
 * handle each level of the tree being null.
 */
data class AppTemplate(
    val id: Int?,
    val data: Data?
) {
    data class Data(
        val abilities: Abilities?,
        val productTerms: ProductTerms?,
        val ui: Ui?
    ) {
        /**
         * Each ability is a nullable Int code with no enum behind it in this file. The property
         * names calendar, chat, meetingDocuments and cloudDocument are the same strings used by
         * SortTabKey.
         */
        data class Abilities(
            val calendar: Int?,
            val chat: Int?,
            val contacts: Int?,
            val roomReservation: Int?,
            val threeDMeeting: Int?,
            val airDrop: Int?,
            val meetingDocuments: Int?,
            val vip: Int?,
            val cloudDocument: Int?,
        )

        /**
         * Each item pairs a before and an after text, each available in en and zh. The open code
         * is a separate Int flag next to that list.
         */
        data class ProductTerms(
            val items: List<ItemsInfo>?,
            val open: Int?
        ) {
            data class ItemsInfo(
                val after: ItemsInfoDetail?,
                val before: ItemsInfoDetail?
            ) {
                data class ItemsInfoDetail(
                    val en: String?,
                    val zh: String?
                )
            }
        }

        data class Ui(
            val mobile: UiInfo?,
        ) {
            /**
             * Unlike the other fields in this tree, tabs is non-nullable, so a UiInfo cannot be
             * built without a Tabs value, while service may still be null.
             */
            data class UiInfo(
                val tabs: Tabs,
                val service: Service?
            ) {

                data class Service(
                    val toolkit: Int?, // 云工具
                    val airDrop: Int?, // 文件互传
                    val onlineService: Int?,// 在线客服
                    val personalMeetingId: Int?,// 我的专属会议号
                    val accessNumber: Int?,// 接入号码
                    val feedback: Int?, // 意见反馈.
                    val about: Int?, // 关于
                    val contacts: Int?, //常用联系人
                    val accountInfo: AccountInfoConfig?,
                    val setting: SettingConfig?
                ) {
                    data class AccountInfoConfig(
                        val show: Int?,// 账户信息模块是否开启展示
                        val extended: List<CustomAccountInfo>?, // 自定义账户信息列表
                    ) {
                        /**
                         * Every property defaults to null, so CustomAccountInfo() with no
                         * arguments is a valid empty entry.
                         */
                        data class CustomAccountInfo(
                            val name: CustomAccountItemName? = null,
                            val link: String? = null,// 跳转链接
                            val linkOpenMethod: Int? = null,// 跳转方式
                        ) {
                            data class CustomAccountItemName(
                                val zh: String?,
                                val en: String?,
                            )
                        }

                    }

                    data class SettingConfig(
                        val show: Int?,// 设置模块是否开启展示
                        val meeting: Int?, // 会议设置
                        val general: Int?, // 常用设置
                        val notification: NotificationConfig?
                    ) {
                        data class NotificationConfig(
                            val show: Int?,// 通知模块是否开启展示
                            val meetingInfo: Int?, // 会议信息消息推送
                            val duration: Int?, // 展示时长
                            val privilege: Int?, // 我的权限变更提醒
                            val push: Int?, // 通知权限关闭提醒
                            val `when`: Int?, // 推送时机
                            val scope: Int?, // 推送范围
                            val detail: Int?, // 推送详情
                        )
                    }

                }

                /**
                 * sortTabList and tabListCount have no defaults and are non-nullable, so both must
                 * be given whenever Tabs is constructed.
                 */
                data class Tabs(
                    val calendar: CustomTab?, // 会议
                    val extended: List<CustomTab>?, // 自定义tab
                    val sortTabList: List<SortTab>,
                    val tabListCount: Int
                ) {
                    /**
                     * CustomTab, TabIcon and TabName implement java.io.Serializable, and their
                     * other fields are String or Int, so a CustomTab can be passed through Java
                     * serialization. Tabs and SortTab do not implement it.
                     */
                    data class CustomTab(
                        val name: TabName? = null,
                        val icon: TabIcon? = null,
                        val link: String? = null,
                        val linkOpenMethod: Int? = null,
                        val key: String? = null,
                    ): Serializable {

                        data class TabIcon(
                            val default: String?,
                            val selected: String?
                        ): Serializable

                        data class TabName(
                            val zh: String?,
                            val en: String?
                        ): Serializable


                        /**
                         * The raw code lives in value, not in the ordinal. InsideTab has ordinal 0
                         * but value 1, so a linkOpenMethod of 1 must be matched against value.
                         */
                        enum class LinkOpenMethod(val value: Int) {
                            InsideTab(1), //  内部tab
                            AppBrowser(2),  // 内部浏览器（在app内打开的浏览器）
                            SystemBrowser(3);
                        }
                    }

                    /**
                     * sortNum is a Long and type an Int, and both are required. key stays nullable
                     * even though SortTabKey lists fixed strings.
                     */
                    data class SortTab(
                        val key: String?,
                        val sortNum: Long,
                        val type: Int,
                    ) {
                        /**
                         * Standard has value 1 and Custom has value 2, while their ordinals are 0
                         * and 1.
                         */
                        enum class SortTabType(val value: Int) {
                            Standard(1), // 标准
                            Custom(2); // 自定义
                        }

                        /**
                         * The strings match the ability property names, for example Doc maps to
                         * "meetingDocuments".
                         */
                        enum class SortTabKey(val value: String) {
                            Meeting("calendar"),
                            Chat("chat"),
                            Doc("meetingDocuments"),
                            CloudDoc("cloudDocument");
                        }
                    }

                }

            }
        }
    }
}
