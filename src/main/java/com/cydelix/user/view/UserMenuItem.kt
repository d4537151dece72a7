/*
 * Defines integer ids for the actions that a user menu can offer, such as host and speaker roles,
 * video, renaming, pinning, chat, the waiting room, removal and zoom for all. The ids run from 1
 * to 22 with no gaps or repeats. Several come in on/off pairs, for example 2 and 3, 4 and 5, 8 and
 * 9, 11 and 12, 19 and 20, and 21 and 22.
 */
package com.cydelix.user.view

/**
 * The class has no members of its own. Its ids are compile-time constants on the companion, so
 * they can be used as when branches and in annotations.
 */
class UserMenuItem {
    companion object {
        /** 转让联席主持人 */
        const val ID_SWITCH_HOST = 1

        /** 设为联席主持人 */
        const val ID_MAKE_JOINT_HOST = 2

        /** 撤销联席主持人 */
        const val ID_CANCEL_JOINT_HOST = 3

        /** 设为发言人 */
        const val ID_SET_SPEAKER = 4

        /** 撤销发言人 */
        const val ID_REVOKE_SPEAKER = 5

        /** 请求发言 */
        const val ID_INVITE_SPEAK = 6

        /** 停止发言 */
        const val ID_STOP_SPEAK = 7

        /** 请求开启视频 */
        const val ID_START_VIDEO = 8

        /** 停止视频 */
        const val ID_STOP_VIDEO = 9

        /** 重命名 */
        const val ID_RENAME = 10

        /** 主持人置顶 */
        const val ID_STICKY = 11

        /** 取消置顶 */
        const val ID_CANCEL_STICKY = 12

        /** 私聊 */
        const val ID_CHAT = 13

        /**
         * 隔离到等候室
         * */
        const val ID_MOVE_TO_WAITING_ROOM = 14

        /**
         * 拉回
         */
        const val ID_TAKE_BACK_HOST = 15

        /**
         * 信息
         */
        const val ID_INFO = 16

        /**
         * 踢出
         */
        const val ID_KICK_OUT = 17

        /**
         * 移动到组会场
         */
        const val ID_GROUP_MODE = 18

        /**
         * 打开摄像头
         */
        const val ID_SELF_START_VIDEO = 19

        /**
         * 关闭摄像头
         */
        const val ID_SELF_STOP_VIDEO = 20

        /**
         * 全员放大
         */
        const val ID_ZOOM_FOR_ALL = 21

        /**
         * 取消全员放大
         */
        const val ID_CANCEL_ZOOM_FOR_ALL = 22
    }
}
