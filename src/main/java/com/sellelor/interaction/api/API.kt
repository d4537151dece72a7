/*
 * Holds the server addresses used by the interaction features. There are two reassignable base
 * hosts and constant relative paths for red envelopes, surveys, prizes, sign-in and gifts.
 * NativeApi.getQuestionInfo reads BASE_URL and UMS_AUTH_URL each time it runs, so a reassignment
 * reaches the web page on later calls. The paths are plain constants and carry no host.
 */
package com.sellelor.interaction.api

object API {

    /**
     * Declared var, unlike the paths below, so it can be replaced at runtime; readers see whatever
     * value was last assigned.
     */
    var BASE_URL: String = "https://meetservice.example"
    var UMS_AUTH_URL: String = "https://umsauth.example"    // 用户鉴权url
    /**
     * Unlike the other paths, this one starts under "rest/conference" rather than "interact".
     */
    const val CANDIDATE_URL = "rest/conference/conference/redenvelope" //获取候选人列表
    const val SEND_URL = "interact/envelope/send"               //发送红包
    const val DETAIL_URL = "interact/envelope/details"          //获取红包详情
    const val GRAB_URL = "interact/envelope/grab"               //抢红包
    const val ACTIVE_STATUS_URL = "interact/activate/status"    //获取互动激活状态(激活、取消激活、结束)
    const val STOP_SURVEY_URL = "interact/survey/end"           /* 结束问卷调查 */
    const val CANCEL_PRIZE_URL = "interact/prize/cancel"        /* 取消抽奖 */
    const val RANK_USER_URL = "interact/survey/rank/user"       /* 获取问卷调查排名用户 */
    const val CURRENT_ACTIVE_URL = "interact/activate"          /* 获取当前会场激活 */
    const val ANSWER_URL = "interact/survey/answer"             /* 上传答案 */
    const val PRIZE_LAUNCH_URL = "interact/prize/start"         /* 发起抽奖 */
    const val PRIZE_GRAB_URL = "interact/prize/grab"            /* 小组抢奖 */
    const val PRIZE_RESULT_URL = "interact/prize/result"        /* 获取抽奖结果 */
    const val PRIZE_ADDRESS_URL = "interact/prize/winner/address"      /* 上传中奖名单邮寄收件详情 */
    const val PRIZE_USER_WIN_PRIZES = "interact/user/prizes"    //获取参与用户中奖记录
    const val SIGN_USER = "interact/sign/user"                  /* 获取签到数据*/
    const val SIGN_USER_SUBMITTED = "interact/sign/submitted"   /* 获取已签到用户 */
    const val STOP_SIGN_URL = "interact/sign/end"               /* 结束签到 */
    const val AWARDS_RECORD = "interact/award/query"            /*获取奖项记录*/
    const val PRIZE_HISTORY_URL = "interact/prize/history"      /*获取奖品历史记录 */
    const val PRIZE_FINISH_URL  = "interact/prize/end"          /*结束抽奖*/

    /**
     * The gift paths form their own group: a remaining-count query, a send call, and the send
     * history list.
     */
    const val GIFT_COUNT_URL = "interact/gift/count"            /*获取当前账号剩余礼物*/
    const val GIFT_SEND_URL = "interact/gift/send"              /*发送礼物*/
    const val GIFT_SEND_RECORD_URL = "interact/gift/send/list"  /*获取礼物发送记录*/


}
