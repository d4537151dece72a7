/*
 * Shows a phone-number setting split into country code, area code and number, seeded from a JSON
 * string in the bound SettingItem's value2 and written back to it as JSON. bind fills the three
 * views and wires focus and text watchers that toggle the clear buttons and copy typed text into
 * the countryCode, areaCode and phoneNumber fields. The country picker, the IME Done action and
 * keyboard hiding all lead to autoSubmit. autoSubmit reads the item from itemView.tag, so bind
 * must run first, and it rewrites value2 and notifies confSettingCallBack only when the shown text
 * differs from the stored JSON.
 */
package com.sellelor.settings.adapter.holder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.utils.LogUtil
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.ui.SettingsActivity
import org.json.JSONException
import org.json.JSONObject

open class SettingNumberVH(parent: ViewGroup, layoutId: Int)
    : BaseVH(parent, layoutId), View.OnClickListener {
    private val selectNameTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_name)

    internal val countryTv: TextView = itemView.findViewById(R.id.country)
    private val areaEt: TextView = itemView.findViewById(R.id.area)
    private val numberEt: TextView = itemView.findViewById(R.id.number)
    private val areaClearBtn: ImageView = itemView.findViewById(R.id.areaClearBtn)
    private val numberClearBtn: ImageView = itemView.findViewById(R.id.numberClearBtn)

    private val dividerView: View = itemView.findViewById(R.id.gnet_conf_setting_divider)
    /**
     * Holds the latest change check; autoSubmit recomputes it before reading it, and the country
     * picker callback sets it to decide whether to call autoSubmit.
     */
    internal var valueChanged = false
    /**
     * These cached parts win over value2: bind loads each one from the JSON only while it is still
     * empty, and the text watchers keep area and number in step with what is typed.
     */
    internal var countryCode: String = ""
    private var areaCode: String = ""
    private var phoneNumber: String = ""

    // Submits the phone number as JSON when it differs from the stored value
    internal fun autoSubmit() {
        LogUtil.d("GNet_SETTINGS", "check autoSubmit .........")

        // The tag is set in bind; if it is not a SettingItem, nothing is compared or submitted.
        val tag = itemView.tag
        if (tag is SettingItem) {
            val item = tag
            try {
                // A null or empty value2 parses as an empty object, so every optString gives ""
                // and any non-empty field counts as a change.
                val jsonObject = getJsonObject(item.value2)
                valueChanged = countryTv.text.toString() != jsonObject.optString("country_code") ||
                        areaEt.text.toString() != jsonObject.optString("area_code") || numberEt.text.toString() != jsonObject.optString("phone_number")

            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // Unparseable stored JSON is treated as changed, so the current text replaces it.
                valueChanged = true
            }

            if (valueChanged) {
                LogUtil.d("GNet_SETTINGS", "do autoSubmit .........")
                val jsonObject = JSONObject()
                jsonObject.put("country_code", countryTv.text.toString())
                jsonObject.put("area_code", areaEt.text.toString())
                jsonObject.put("phone_number", numberEt.text.toString())
                // value2 is updated even for a disabled item; only the callback is held back when
                // the item is disabled or disableClick is set.
                item.value2 = jsonObject.toString()
                if (item.enabled && !item.disableClick) {
                    confSettingCallBack?.onSettingChanged(item)
                }
            }
        }
    }

    @Throws(JSONException::class)
    private fun getJsonObject(source: String?): JSONObject {
        // Maps null or empty input to an empty object instead of letting the JSONObject
        // constructor throw.
        return if (source == null || source.isEmpty()) JSONObject() else JSONObject(source)
    }

    override fun bind(data: ISettingItem?) {
        super.bind(data)
        itemView.tag = data
        // The cast fails for null or for any ISettingItem that is not a SettingItem.
        val settingItem = data as SettingItem
        selectNameTv.text = settingItem.name
        dividerView.visibility = if (settingItem.showDivider) View.VISIBLE else View.GONE
        itemView.setOnClickListener(this)
        countryTv.isEnabled = settingItem.enabled && !settingItem.disableClick
        areaEt.isEnabled = settingItem.enabled && !settingItem.disableClick
        numberEt.isEnabled = settingItem.enabled && !settingItem.disableClick
        // Example: value2 {"country_code":"+44","phone_number":"123"} fills countryCode and
        // phoneNumber, while areaCode gets "" from optString because the key is missing.
        if (settingItem.value2.isNotEmpty()) {
            try {
                val jsonObject = getJsonObject(settingItem.value2)
                if (countryCode.isEmpty()) {
                    countryCode = jsonObject.optString("country_code")
                }
                if (areaCode.isEmpty()) {
                    areaCode = jsonObject.optString("area_code")
                }
                if (phoneNumber.isEmpty()) {
                    phoneNumber = jsonObject.optString("phone_number")
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        // The fallback code appears only in the view, not in countryCode, yet autoSubmit reads the
        // view text, so it is what gets compared and stored.
        countryTv.text = if (countryCode.isEmpty()) "+86" else countryCode
        areaEt.text = areaCode
        numberEt.text = phoneNumber

        areaClearBtn.visibility = View.GONE
        areaEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            areaClearBtn.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        numberClearBtn.visibility = View.GONE
        numberEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            numberClearBtn.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        areaEt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the field has focus and holds text.
                areaClearBtn.visibility = if (areaEt.hasFocus() && !areaEt.text.isNullOrEmpty())View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        numberEt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                numberClearBtn.visibility = if (numberEt.hasFocus() && !numberEt.text.isNullOrEmpty())View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        areaClearBtn.setOnClickListener {
            // Setting the text fires the watchers below, which empty areaCode as well.
            areaEt.text = ""
        }

        numberClearBtn.setOnClickListener {
            numberEt.text = ""
        }



        // The view's context must be a SettingsActivity or the cast throws; choosing the same code
        // again leaves valueChanged false and skips autoSubmit.
        countryTv.setOnClickListener { v ->
            (v.context as SettingsActivity).chooseAreaCode { s ->
                valueChanged = countryCode != s
                countryCode = s
                countryTv.text = countryCode
                if (valueChanged) {
                    autoSubmit()
                }
            }
        }

        areaEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                areaCode = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        numberEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phoneNumber = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        itemView.findViewById<EditText>(R.id.number).apply {
            setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    autoSubmit()
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the submit.
                return@OnEditorActionListener false
            })
        }
    }

    override fun onClick(v: View?) {
        // The same layoutPosition is passed for both arguments.
        confSettingCallBack?.onSettingClicked(layoutPosition, layoutPosition)
    }

    override fun onSoftKeyboardHide() {
        LogUtil.d("GNet_SETTINGS", "onSoftKeyboardHide .........")
        // Hiding the keyboard saves edits even when Done was never pressed.
        autoSubmit()
    }
}
