/*
 * Naming screen for a hot-word group, driven by two results of the view model. initData picks edit
 * or add mode from the intent, and the save button sends the trimmed name to the view model. The
 * observers end the screen: an added group moves on to word input, and a saved one goes back to
 * the caller.
 */
package com.sellelor.settings.ui

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.settings.R

/**
 * Names a hot word group: a new one (the settings screen opens it when the user has no group), or
 * the current one (type 2, from the hot word screen). A new group goes on to its words; a renamed
 * one is handed back in INTENT_HOT_WORDS_GROUP.
 */
class HotWordGroupActivity : BaseMvmActivity() {

    companion object {
        const val EXTRA_HOT_WORDS_GROUP_TYPE = "EXTRA_HOT_WORDS_GROUP_TYPE"
        const val TYPE_EDIT = 2
    }

    @BindViewModel
    lateinit var viewModel: HotWordsViewModel

    private lateinit var etGroupName: EditText
    private lateinit var titleBack: ImageView
    private lateinit var titleText: TextView
    private lateinit var saveView: TextView

    override fun getLayoutId(): Int = R.layout.st_activity_hotwords_group

    override fun initView() {
        super.initView()
        etGroupName = findViewById(R.id.et_hotword_name)
        titleBack = findViewById(R.id.gnet_setting_title_bar_back)
        titleText = findViewById(R.id.gnet_setting_title_bar_text)
        saveView = findViewById(R.id.gnet_setting_title_bar_save)
    }

    override fun initData() {
        super.initData()
        // A missing or wrongly typed extra becomes null through the safe cast, which selects add
        // mode even when type 2 is set.
        val group = intent.getSerializableExtra(SettingsActivity.INTENT_HOT_WORDS_GROUP) as? HotWordsViewModel.HotWordsGroupEntity
        if (intent.getIntExtra(EXTRA_HOT_WORDS_GROUP_TYPE, 0) == TYPE_EDIT && group != null) {
            // In edit mode the view model gets the passed group, so the later save works on that
            // group and returns it.
            viewModel.hotWordsSetting = group
            titleText.text = getString(R.string.gnet_enter_hotword_group_edit_action)
            etGroupName.setText(group.groupName)
        } else {
            titleText.text = getString(R.string.gnet_setting_hotwords_add)
        }
    }

    override fun initListener() {
        super.initListener()
        titleBack.setOnClickListener { finish() }
        saveView.setOnClickListener {
            val name = etGroupName.text.toString().trim()
            // A name that is empty after trimming, such as only spaces, is ignored without any
            // message.
            if (name.isNotEmpty()) viewModel.saveHotWordsGroupName(name)
        }
    }

    override fun dataObserver() {
        super.dataObserver()
        // The new group goes to word input in the intent, and this screen closes so back does not
        // return to it.
        viewModel.hotWordsGroupAddResult.observe(this) { group ->
            startActivity(Intent(this, HotWordInputActivity::class.java)
                .putExtra(SettingsActivity.INTENT_HOT_WORDS_GROUP, group))
            finish()
        }
        // On false the screen stays open for another try; on true the view model's current group
        // is returned with RESULT_OK.
        viewModel.hotWordsGroupSaveResult.observe(this) { saved ->
            if (saved) {
                setResult(RESULT_OK, Intent().putExtra(SettingsActivity.INTENT_HOT_WORDS_GROUP, viewModel.hotWordsSetting))
                finish()
            }
        }
    }
}
