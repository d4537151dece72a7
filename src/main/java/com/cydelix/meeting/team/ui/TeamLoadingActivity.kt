/*
 * Shows a full-screen waiting page while the user joins or leaves a meeting team: a spinning icon
 * over their own avatar, a blurred copy of it as background, and a message naming the team.
 * Callers use join or leave, which drop clicks within 800 ms of the last accepted one and calls
 * made before the conference exists, then start the activity at once in the foreground or hand the
 * start to the team service otherwise. initArgs checks the extras, initData fires the join or
 * leave on the view model after 100 ms, and the listener set in dataObserver shows a result toast
 * and closes the page.
 */
package com.cydelix.meeting.team.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.QsToast
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.team.vm.OnTeamListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R

@InMeeting
class TeamLoadingActivity : BaseSkinCompactActivity() {

    companion object {

        private const val TAG = "TeamLoadingActivity"

        private const val INTENT_TYPE = "load_type"
        private const val INTENT_TEAM_ID = "team_id"

        /*获取小组服务，未注册时先创建*/
        private fun teamService(): TeamService {
            // Returns the TeamService held in the ServiceManager map, creating one through
            // ServiceFactory only when the map has no entry for it; later calls reuse that entry.
            val manager = ServiceManager
            val serviceClass: Class<*> = TeamService::class.java
            if (manager.serviceMap[TeamService::class.java] == null) {
                if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                    if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                        ServiceFactory.putNewInstance(
                            TeamService::class.java, "newInstance(...)", manager.serviceMap, TeamService::class.java
                        )
                    } else {
                        val service = StreamServiceFactory.create(
                            "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                        ) as StreamService
                        StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                } else {
                    val service = UserServiceFactory.create(
                        "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                    ) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
            }
            // The cast throws if the map still holds no TeamService entry after the creation step.
            return manager.serviceMap[TeamService::class.java] as TeamService
        }

        /*是否位于前台*/
        private fun isForeground(): Boolean = teamService().isForeground()

        /**
         * Runs block at once when the team service reports the foreground; otherwise passes it to
         * addBackgroundTask instead of running it here.
         */
        private fun bringToFront(block: () -> Unit) {
            if (isForeground()) {
                block.invoke()
            } else {
                teamService().addBackgroundTask(block)
            }
        }

        /**
         * Shared by join and leave, so a leave within 800 ms of a join is rejected too; starting
         * at 0 lets the first call pass.
         */
        private var lastClickedTimeInMillis: Long = 0L
        private const val intervalInMillis: Long = 800

        /**判断是否快速重复点击*/
        private fun isDoubleClick(): Boolean {
            val nowInMillis: Long = System.currentTimeMillis()
            // Example: with the last accepted click at 10,000 ms, a call at 10,500 ms (gap 500)
            // returns true and keeps 10,000, while a call at 10,800 ms (gap 800) is accepted and
            // stores 10,800.
            return if (nowInMillis - lastClickedTimeInMillis >= intervalInMillis) {
                lastClickedTimeInMillis = nowInMillis
                false
            } else {
                LogUtil.i(TAG, "already prevent double click")
                true
            }
        }

        fun join(mContext: Context, teamId: String?) {
            // The click check runs before the conference check, so a call made with no conference
            // still updates the click time; a null teamId is later rejected by initArgs as empty.
            if (isDoubleClick()) return
            if (!TangInterface.isConferenceCreated) return

            bringToFront {
                val intent = Intent(mContext, TeamLoadingActivity::class.java)
                intent.putExtra(INTENT_TYPE, TeamLoadType.JOIN.value)
                intent.putExtra(INTENT_TEAM_ID, teamId)
                mContext.startActivity(intent)
            }
        }

        fun leave(mContext: Context) {
            // Same gating as join; the intent carries only the leave type, since no team id is
            // needed.
            if (isDoubleClick()) return
            if (!TangInterface.isConferenceCreated) return

            bringToFront {
                val intent = Intent(mContext, TeamLoadingActivity::class.java)
                intent.putExtra(INTENT_TYPE, TeamLoadType.LEAVE.value)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * The string values travel as the intent extra and are matched in initArgs, initData and the
     * delayed action.
     */
    enum class TeamLoadType(val value: String) {
        JOIN("join"),
        LEAVE("leave")
    }

    @BindViewModel
    lateinit var viewModel: MeetingTeamViewModel

    private val mBgView: ImageView by lazy {
        findViewById(R.id.gnet_team_bg)
    }
    private val mLoadingView: ImageView by lazy {
        findViewById(R.id.gnet_team_loading)
    }
    private val mAvatarView: UserAvatarLayout by lazy {
        findViewById(R.id.gnet_team_avatar)
    }
    private val mTvLoadingView: TextView by lazy {
        findViewById(R.id.gnet_tv_loading)
    }

    //加载的类型
    private lateinit var loadType: String

    //加入的小组id
    private lateinit var teamId: String

    /**
     * Accepts the launch only for a join with a non-empty team id or for a leave; missing extras,
     * a missing or unknown type, or a join without an id return false. loadType, and teamId for a
     * join, are set whenever this returns true, which initData relies on.
     */
    override fun initArgs(extras: Bundle?): Boolean {
        extras?.run {
            loadType = getString(INTENT_TYPE) ?: return false
            when (loadType) {
                TeamLoadType.JOIN.value -> {
                    teamId = getString(INTENT_TEAM_ID) ?: ""
                    if (teamId.isNotEmpty()) {
                        return true
                    }
                }

                TeamLoadType.LEAVE.value -> {
                    return true
                }
            }
        }
        return false
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_team_loading
    }

    override fun dataObserver() {
        // onMustJoin, onMustLeave and onReadyEnd are left empty; only the join and leave results
        // close the page.
        viewModel.teamListener = object : OnTeamListener {
            override fun onMustJoin(teamId: String) {
            }

            override fun onMustLeave() {
            }

            // Both outcomes show a toast formatted with the team name looked up from teamId, then
            // finish.
            override fun onJoinResult(result: Boolean) {
                if (result) {
                    QsToast.show(this@TeamLoadingActivity,
                        String.format(getString(R.string.gnet_team_loading_join_success),
                            viewModel.getTeamName(teamId)
                        )
                    )
                } else {
                    QsToast.show(this@TeamLoadingActivity,
                        String.format(getString(R.string.gnet_team_loading_join_failed),
                            viewModel.getTeamName(teamId)
                        )
                    )
                }
                finish()
            }

            // A failed leave closes the page without a toast.
            override fun onLeaveResult(result: Boolean) {
                if (result) {
                    QsToast.show(
                        this@TeamLoadingActivity,
                        getString(R.string.gnet_action_goto_main_tip)
                    )
                }
                finish()
            }

            override fun onReadyEnd() {}
        }

        // Closes the page whenever quitLiveData emits, whatever the value.
        viewModel.quitLiveData.observe(this) {
            finish()
        }
    }

    override fun initView() {
        setRotateAnimation(mLoadingView)
    }

    override fun initData() {
        //设置头像
        val selfHeadPicUrl = ConfigService.self?.imagePath
        val selfName = ConfigService.self?.userName
        UserAvatarHelper.updateAvatar(selfHeadPicUrl, selfName, mAvatarView)
        //设置背景
        selfHeadPicUrl?.run { UserAvatarHelper.blur(selfHeadPicUrl, mBgView) }
        //设置提示文字
        when (loadType) {
            TeamLoadType.JOIN.value -> {
                mTvLoadingView.text =
                    String.format(getString(R.string.gnet_team_loading_join), viewModel.getTeamName(teamId))
            }

            TeamLoadType.LEAVE.value -> {
                mTvLoadingView.text = getString(R.string.gnet_team_loading_leave)
            }
        }
        // Delays the team action by 100 ms after the views are set up. For a join it finishes when
        // no conference exists, calls joinTeam when isStartTeam is true, otherwise calls leaveTeam
        // unless isMainTeam() is true, in which case it just finishes.
        mTvLoadingView.postDelayed({
            when (loadType) {
                TeamLoadType.JOIN.value -> {
                    if (!TangInterface.isConferenceCreated) {
                        finish()
                    } else if (viewModel.isStartTeam) {
                        viewModel.joinTeam(teamId)
                    } else if (!viewModel.isMainTeam()) {
                        viewModel.leaveTeam()
                    } else {
                        finish()
                    }
                }

                TeamLoadType.LEAVE.value -> {
                    // A leave always calls leaveTeam; the page then stays open until onLeaveResult
                    // or quitLiveData finishes it.
                    viewModel.leaveTeam()
                }
            }
        }, 100)
    }

    /**
     * Spins the view about its own centre, one full turn every 1500 ms at constant speed,
     * repeating without end (repeatCount -1); a null view is left alone.
     */
    private fun setRotateAnimation(view: View?) {
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.fillAfter = true
        rotateAnimation.repeatCount = -1
        rotateAnimation.duration = 1500
        rotateAnimation.interpolator = LinearInterpolator()
        view?.run {
            animation = rotateAnimation
            animation.start()
        }
    }
}
