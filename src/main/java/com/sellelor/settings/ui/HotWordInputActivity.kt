/*
 * Runs the screen for editing one hot-word group: it shows the group's words in a horizontal list,
 * adds a word when the keyboard's Done action fires, and deletes single words or the whole group
 * after a confirmation popup. The group entity arrives in the "INTENT_HOT_WORDS_GROUP" extra, is
 * kept in viewModel.hotWordsSetting, and is sent back the same way when the screen closes. User
 * actions call view-model methods, and the LiveData observers in dataObserver react by redrawing
 * the list, showing toasts, clearing the input or finishing with a result. The lateinit views are
 * assigned in initView, so any hook that touches them needs initView to have run first.
 */
package com.sellelor.settings.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi

class HotWordInputActivity : BaseMvmActivity() {

    companion object {
        private const val TAG = "HotWordInputActivity"

        /**
         * Request code for opening HotWordGroupActivity to rename the group; onActivityResult
         * reacts only to this code.
         */
        internal const val REQUEST_CODE_HOTWORD_INPUT = 1003//新增热词/编辑热词名称

        /**
         * Action of the intent that the back button both returns as the activity result and sends
         * as a local broadcast.
         */
        val HOTWORDS_UPDATA_INTENT_ACTION = "HOTWORDS_UPDATA_INTENT_ACTION"
    }

    @BindViewModel
    lateinit var viewModel: HotWordsViewModel

    private lateinit var rvHotwords: RecyclerView
    private lateinit var etHotwordName: EditText
    private lateinit var tvInstruction: TextView

    //标题控件
    private lateinit var gnetSettingTitleBarBack: ImageView
    private lateinit var gnetSettingTitleBarMore: ImageView
    private lateinit var gnetSettingTitleBarText: TextView

    /**
     * Registered for "BROADCAST_REFRESH_SETTING_UI" in initView and unregistered in onDestroy.
     */
    private val settingRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    var success: (String) -> Unit = {}

    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R.color.gnet_white))
        StatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        super.initData()
        // With no entity in the intent, the title and list keep their layout defaults. A null or
        // empty group name shows the "add" title instead.
        val hotWordsGroupEntity =
            intent.getSerializableExtra("INTENT_HOT_WORDS_GROUP") as? HotWordsViewModel.HotWordsGroupEntity
        if (hotWordsGroupEntity != null) {
            viewModel.hotWordsSetting = hotWordsGroupEntity
            gnetSettingTitleBarText.text =
                if (hotWordsGroupEntity.groupName.isNullOrEmpty()) getString(R.string.gnet_setting_hotwords_add) else hotWordsGroupEntity.groupName
            hotWordsGroupEntity.hotWords?.let { updateWords(it) }
        }
    }

    /**
     * 更新热词数据，更新后，按热词个数更新热词说明文
     * @params hotWords:热词list
     *
     * */
    fun updateWords(hotWords: MutableList<String>) {
        // The adapter is rebuilt from the given list on every call. A delete tap first shows a
        // confirmation popup, and only its confirm action calls viewModel.deleteHotWord.
        rvHotwords.adapter = HotWordsAdapter(hotWords) {
            //点击删除热词处理
            GNetPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asConfirm(/*title=*/null,
                    getString(R.string.gnet_enter_hotword_delete_tips),
                    getString(R.string.gnet_enter_hotword_delete_cancel),
                    getString(R.string.gnet_enter_hotword_delete_confirm),
                    { viewModel.deleteHotWord(it) }, null, false).show()
        }

        // The help text depends on the count: an empty list gets its own message, while a list of
        // 3 words formats 3 into the help string.
        if (hotWords.isEmpty()) {
            tvInstruction.text = getString(R.string.gnet_enter_hotword_input_help_empty)
        } else {
            tvInstruction.text = getString(R.string.gnet_enter_hotword_input_help, hotWords.size)
        }
    }

    override fun initView() {
        super.initView()
        rvHotwords = findViewById(R.id.rv_hotwords)
        etHotwordName = findViewById(R.id.et_hotword_name)
        tvInstruction = findViewById(R.id.tv_instruction)

        //标题控件
        gnetSettingTitleBarBack = findViewById(R.id.gnet_setting_title_bar_back)
        gnetSettingTitleBarMore = findViewById(R.id.gnet_setting_title_bar_more)
        gnetSettingTitleBarText = findViewById(R.id.gnet_setting_title_bar_text)

        // Registered on this activity's LocalBroadcastManager; onDestroy removes it from the same
        // manager.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(settingRefreshReceiver, IntentFilter("BROADCAST_REFRESH_SETTING_UI"))

        rvHotwords.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Two filters: the first caps the text at 10 characters, and the second checks each
        // inserted chunk.
        etHotwordName.filters = arrayOf(InputFilter.LengthFilter(10), //限制热词长度最大为10
            InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    // One whitespace character rejects the whole inserted chunk by returning "".
                    // For example, pasting "ab c" inserts nothing, and returning null keeps the
                    // input as typed.
                    if (Character.isWhitespace(source[i])) {
                        return@InputFilter ""
                    }
                }
                null
            })

        etHotwordName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // When the text has more than 10 characters, it is cut to the first 10 and the
                // cursor moves to the end. For example, 12 characters keep indices 0 to 9.
                if (s.length > 10) {//限制热词长度最大为10
                    etHotwordName.setText(s.subSequence(0, 10))
                    etHotwordName.setSelection(10)
                }

            }
        })
    }

    override fun dataObserver() {
        super.dataObserver()

        // A null entity or a null word list leaves the shown list unchanged.
        viewModel.hotWordsGroupLoadResult.observe(this) {
            it?.hotWords?.let { hotWords -> updateWords(hotWords) }
        }

        // Only a true result returns the current entity with RESULT_OK and closes the screen;
        // false is ignored.
        viewModel.hotWordsGroupSaveResult.observe(this) {
            if (it) {
                val hotWordsGroupEntity = viewModel.hotWordsSetting
                val intent = Intent()
                intent.putExtra("INTENT_HOT_WORDS_GROUP", hotWordsGroupEntity)
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        // Only an explicit true shows the duplicate toast, so null or false stays silent.
        viewModel.duplicateWordResult.observe(this) { word ->
            if (word == true)
                Toast.makeText(this, getString(R.string.gnet_enter_hotword_input_duplicate), Toast.LENGTH_SHORT).show()
        }


        // Only an explicit true shows the toast for too many words.
        viewModel.moreWordResult.observe(this) { hotword ->
            if (hotword == true)
                Toast.makeText(this, getString(R.string.gnet_enter_hotword_input_more), Toast.LENGTH_SHORT).show()
        }


        // Tells the caller that the group was deleted through a boolean extra instead of returning
        // the entity.
        viewModel.hotWordsGroupDeleteResult.observe(this) {
            if (it) {
                val intent = Intent()
                intent.putExtra("EXTRA_HOT_WORDS_GROUP_DELETED", true)
                setResult(RESULT_OK, intent)
                finish()
            }
        }


        // After a word is saved, the input is cleared so the next word starts empty.
        viewModel.hotWordsSaveResult.observe(this) {
            if (it)
                etHotwordName.text.clear()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.st_activity_hotwords_input
    }

    override fun initListener() {
        super.initListener()

        gnetSettingTitleBarBack.setOnClickListener {
            // Returns whatever entity the view model holds now, including renames made through
            // HotWordGroupActivity.
            val hotWordsGroupEntity = viewModel.hotWordsSetting

            val intent = Intent(HOTWORDS_UPDATA_INTENT_ACTION)
            intent.putExtra("INTENT_HOT_WORDS_GROUP", hotWordsGroupEntity)
            setResult(RESULT_OK, intent)
            //发送广播
            LocalBroadcastManager.getInstance(SettingsApi.appContext).sendBroadcast(intent)
            finish()
        }

        gnetSettingTitleBarMore.setOnClickListener {
            HotWordsMoreChooseDialog.newInstance()
                .apply {
                    sheetChooseCallback = object : HotWordsMoreChooseDialog.SheetChooseCallback {
                        override fun onEditGroupName() {
                            //编辑
                            val hotWordsGroupEntity = this@HotWordInputActivity.viewModel.hotWordsSetting
                            // Type 2 and the current entity are passed so the group screen can
                            // edit this group. The reply is handled in onActivityResult.
                            this@HotWordInputActivity.startActivityForResult(Intent(this@HotWordInputActivity,
                                HotWordGroupActivity::class.java).apply {
                                putExtra("EXTRA_HOT_WORDS_GROUP_TYPE", 2)
                                putExtra("INTENT_HOT_WORDS_GROUP", hotWordsGroupEntity)
                            }, REQUEST_CODE_HOTWORD_INPUT)
                        }

                        // The whole group is deleted only from the popup's confirm action. The
                        // result arrives through hotWordsGroupDeleteResult.
                        override fun onDeleteGroup() {
                            //删除

                            GNetPopup.Builder(this@HotWordInputActivity)
                                .dismissOnTouchOutside(true)
                                .asConfirm(/*title=*/this@HotWordInputActivity.getString(R.string.gnet_enter_hotword_group_delete_tips),
                                    this@HotWordInputActivity.getString(R.string.gnet_enter_hotword_group_delete_detail),
                                    this@HotWordInputActivity.getString(R.string.gnet_enter_hotword_delete_cancel),
                                    this@HotWordInputActivity.getString(R.string.gnet_enter_hotword_delete_confirm),
                                    { this@HotWordInputActivity.viewModel.deleteHotWordsGroup() }, null, false).show()
                        }

                    }
                }.show(supportFragmentManager, HotWordsMoreChooseDialog::class.simpleName)
        }


        // Only the Done action is handled. Empty input is ignored but the action is still consumed
        // by returning true, while other actions return false for default handling.
        etHotwordName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val hotword = etHotwordName.text.toString()
                if (hotword.isNotEmpty()) {
                    viewModel.addHotWord(hotword)
                }
                true
            } else {
                false
            }
        }

        // On each soft-keyboard change, KeyboardUtils.fixAndroidBug5497 is called for this
        // activity.
        KeyboardUtils.registerSoftInputChangedListener(this) {//键盘状态监听事件监听
            KeyboardUtils.fixAndroidBug5497(this)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored. A missing or wrongly typed extra
        // also leaves the state unchanged, and a valid one replaces the entity and updates the
        // title.
        if (requestCode == REQUEST_CODE_HOTWORD_INPUT && resultCode == RESULT_OK) {
            val hotWordsGroupEntity =
                data?.getSerializableExtra("INTENT_HOT_WORDS_GROUP") as? HotWordsViewModel.HotWordsGroupEntity
            if (hotWordsGroupEntity != null) {
                viewModel.hotWordsSetting = hotWordsGroupEntity
                gnetSettingTitleBarText.text = hotWordsGroupEntity.groupName
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the two listeners this activity registered: the soft-keyboard listener from
        // initListener and the local broadcast receiver from initView.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingRefreshReceiver)
    }

    override fun onResume() {
        super.onResume()
    }
}
