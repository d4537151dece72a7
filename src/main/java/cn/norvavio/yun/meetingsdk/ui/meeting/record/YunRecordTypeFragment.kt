/*
 * Presents a panel where the user picks a cloud-recording type, 1 for audio and video or 2 for
 * audio only. The type passed in sets which row shows the checked icon. Tapping a row reports that
 * value through ICallBack and hides the panel. type is written to the saved state and read back in
 * onCreateView, so a recreated panel marks the same row.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.widget.TitleView

class YunRecordTypeFragment(private var engine: IMeetingEngine?, private var type: Int, private var callBack: ICallBack?) :
    BaseAnimFragment(), View.OnClickListener, BaseActivityWithFragments.BackPressListener {

    companion object {
        const val TAG = "YunRecordTypeFragment"
    }

    private var rootView: View? = null
    private var titleView: TitleView? = null
    private var audioVideoItem: RelativeLayout? = null
    private var audioVideoIv: ImageView? = null
    private var audioItem: RelativeLayout? = null
    private var audioIv: ImageView? = null

    // For the system's recreation after rotation or process restore; it has no callBack, and
    // onCreateView takes type back from the saved state.
    constructor() : this(null, 0, null)

    /**
     * Must run after initViews, because it hands over titleView and rootView, which are only found
     * there.
     */
    private fun initGestureView() {
        setGestureView(titleView)
        setAnimPanel(rootView)
        setRootView(rootView)
    }

    private fun initViews(view: View) {
        rootView = view.findViewById(MeetingSdkResources.id.root_layout)

        titleView = view.findViewById(MeetingSdkResources.id.top_title_layout)
        titleView?.setTitle(MeetingSdkResources.string.meetingsdk_more_yun_record_type)
        titleView?.setBackListener {
            hide()
        }

        // Only on devices that are not pads does the title get the panel back icon, no divider
        // line and the common background colour.
        if (!MeetingSDKApp.getInstance().isPad) {
            titleView?.setBackIcon(MeetingSdkResources.drawable.meetingsdk_icon_panel_back)
            titleView?.setTitleDivideLineVisible(false)
            titleView?.titleContainer?.setBackgroundColor(resources.getColor(MeetingSdkResources.color.meetingsdk_common_bg))
        }

        audioVideoItem = view.findViewById(MeetingSdkResources.id.rl_audio_video)
        audioVideoItem?.setOnClickListener(this)
        audioVideoIv = view.findViewById(MeetingSdkResources.id.rb_cb_audio_video)

        audioItem = view.findViewById(MeetingSdkResources.id.rl_audio)
        audioItem?.setOnClickListener(this)
        audioIv = view.findViewById(MeetingSdkResources.id.rb_cb_audio)

        // 2 = audio only, otherwise audio and video
        if(type == 2) {
            audioVideoIv?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_ic_unchecked)
            audioIv?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_ic_checked)
        } else {
            audioVideoIv?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_ic_checked)
            audioIv?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_ic_unchecked)
        }
    }

    /**
     * Only the two row ids are handled; any other view id is ignored. A row tap reports 1 or 2 and
     * hides the panel, and when callBack is null it only hides.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            if (v.id == MeetingSdkResources.id.rl_audio_video) {
                callBack?.onResult(1)
                hide()
            }
            else if (v.id == MeetingSdkResources.id.rl_audio) {
                callBack?.onResult(2)
                hide()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The saved value replaces the constructor's type before initViews picks the checked row
        // from it.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type")
        }
        val view: View? = inflater.inflate(MeetingSdkResources.layout.meetingsdk_yun_record_type_panetl, null)
        view?.let {
            initViews(it)
            initGestureView()
        }
        return view
    }

    interface ICallBack {
        fun onResult(type: Int)
    }
}
