/*
 * Developer debug screen whose pages come from the navigation graph in dev_nav_host_fragment.
 * actionStart passes an in-meeting flag, and onCreate forwards it to DevelopViewModel. onStart
 * connects the action bar to the nav controller and keeps track of whether the start destination
 * is showing. At that root page, Up shows a toast and closes the screen. The screen also finishes
 * whenever developer mode becomes disabled.
 */
package cn.norvavio.yun.meeting.common.debug.ui.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopViewModel
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil

/**
 * MeetingDevelopActivity
 *
 *  开发者调试 Activity
 */

@Keep
class MeetingDevelopActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Set by the destination listener in onStart and read when the home button is pressed.
     */
    private var isCurrentDestinationStart = false

    private var isInMeeting = false

    private val devViewModel: DevelopViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("MeetingDevelopActivity, onCreate()")
        intent?.let {
            // A missing extra counts as not in a meeting.
            isInMeeting = it.getBooleanExtra(EXTRA_IS_IN_MEETING, false)
            devViewModel.isInMeeting(isInMeeting)
        }
        setContentView(R.layout.meetingcommon_activity_meeting_develop)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // At the start destination there is nothing to navigate up to, so Up closes the
            // activity instead. Other destinations fall through to the default handling.
            android.R.id.home -> {
                if (isCurrentDestinationStart) {
                    ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingcommon_text_dbb59a))
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Looked up in onStart because setContentView in onCreate must have inflated the nav host
        // first.
        val navController: NavController =
            findNavController(R.id.dev_nav_host_fragment)
        // No drawer layout is used, and the fallback returning false means navigateUp just reports
        // failure at the top level.
        appBarConfiguration = AppBarConfiguration.Builder(
            navController.graph
        ).setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }.build()

        AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }.build()

        NavigationUI.setupActionBarWithNavController(
            this,
            navController,
            appBarConfiguration
        )
        // The graph's start page is top-level, so NavigationUI hides the Up arrow there. This
        // listener is added after that one and shows the arrow again so the user can leave.
        navController.addOnDestinationChangedListener { navController1, destination, _ ->
            val graph = navController1.graph
            isCurrentDestinationStart = destination == graph.findNode(graph.startDestination)
            if (isCurrentDestinationStart) supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The observer is bound to this activity's lifecycle and closes the screen once the
        // developer flag turns false.
        DevelopDataHelper.getInstance().observeDeveloperEnable(this) {
            if (!it) {
                finish()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController =
            findNavController(R.id.dev_nav_host_fragment)
        // Returns false at the top-level destination, and then the superclass result decides.
        return NavigationUI.navigateUp(
            navController,
            appBarConfiguration
        ) || super.onSupportNavigateUp()
    }

    companion object {

        private const val EXTRA_IS_IN_MEETING = "extra_is_in_meeting"

        @Keep
        @JvmStatic
        fun actionStart(context: Context?, isInMeeting: Boolean) {
            val intent = Intent(context, MeetingDevelopActivity::class.java)
            // An Application context is not an Activity, so starting an activity from it needs
            // NEW_TASK; a null context means nothing is started.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_IS_IN_MEETING, isInMeeting)
            context?.startActivity(intent)
        }
    }

}
