/*
 * Reacts to a participant's video being removed from a view page by updating the shared page
 * manager. It demotes or drops the inserted video, may insert a hand-up placeholder, and turns the
 * video into an avatar. It then rebuilds the page list around the changed page before refilling
 * the current page. The constructor's viewInstance, whose user feeds the avatar and placeholder,
 * is kept apart from the instance passed in on each call.
 */
package com.cydelix.meeting.pool.default_

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewPage

internal class OnVideoInstanceRemoveAction(
    private val viewInstance: ViewInstance,
    private val pageManager: DefaultViewPageManager,
) : (ViewInstance, ViewPage) -> Unit {
    override fun invoke(instance: ViewInstance, viewPage: ViewPage) {
        // For an instance with viewMode 4, the page stops forcing its layout and its capacity goes
        // back to 6.
        if (instance.viewMode == 4) {
            viewPage.apply {
                isForceLayout = false
                capacity = 6
            }
        }

        LogUtil.i("DefaultViewPageManager", "viewInstance.user: ${viewInstance.user}")

        //如果移除视频的人是插入的视频，则将插入的视频更换为用户头像
        if (pageManager.inspireInstance?.isVideo == true && pageManager.inspireInstance?.userId == instance.userId) {
            // A null initializer, a user it cannot find, or a user id of 0 or below all give false
            // here.
            val hasUser = (pageManager.initializer?.getUser(instance.userId)?.userId ?: 0L) > 0
            // With a known user and a non-zero id, the inserted slot becomes an avatar (extendType
            // 1) of the constructor's user; otherwise it is cleared.
            pageManager.inspireInstance = if (hasUser && viewInstance.user.userId != 0L) {
                ViewInstance.newAvatarViewInstance(viewInstance.user).apply {
                    extendType = 1
                }
            } else null
            if (!hasUser) {
                // Once the user no longer resolves, every inserted entry with that userId is
                // filtered out of the list.
                pageManager.inspireInstanceList =
                    pageManager.inspireInstanceList
                        .filterNot {
                            it.userId == instance.userId
                        }
            }
        }

        if (pageManager.isHandUpUserShowPlaceHolder && viewInstance.isInvite) {
            ViewInstance.copy(viewInstance, 17).apply {
                type = 7
                groupId = instance.userId
            }.let {
                pageManager.insert2Page(it)
            }
        }

        pageManager.handleVideoToAvatar(instance, viewPage)

        // This runs after the avatar conversion, so only a page left without real media is
        // dropped.
        if (viewPage.getRealMediaList().isEmpty()) {
            pageManager.viewPageList.remove(viewPage)
        }

        // If the empty check already removed this page, remove just returns false; the share page
        // is then rebuilt at index 0.
        if (viewPage.containsShare()) {
            pageManager.viewInstanceList.shareInstance
                ?.also { pageManager.leftViewInstanceList.add(it) }
            pageManager.viewPageList.remove(viewPage)
            pageManager.viewPageList.add(0, pageManager.generateSharePage())
        }
        // When a page is both share and home, the home page is inserted last, so it ends up at
        // index 0 ahead of the share page.
        if (viewPage.isHome) {
            pageManager.viewPageList.remove(viewPage)
            pageManager.viewPageList.add(0, pageManager.generateHomePage(1))
        }

        pageManager.addInstance2CurrentPage(viewPage)
    }
}
