/*
 * Shows a searchable list of country or region dialing codes built from a string-array resource,
 * and returns the picked code to the calling activity. The full list is parsed once, lazily, from
 * comma-separated entries. Typing in the search box replaces the adapter's contents with a
 * filtered list. Touching a letter on the side bar scrolls to the first row with that letter in
 * whatever list the adapter currently holds. Tapping a row with a non-empty code sets RESULT_OK
 * with the code under RS_AREA_CODE and finishes; the companion object launches the screen with
 * REQ_AREA_CODE and unpacks its result.
 */
package com.sellelor.component.area

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.view.ClearEditText
import com.sellelor.common.widget.view.SideBar
import com.sellelor.component.R_2
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale

@InMeeting
internal class AreaChoiceActivity : BaseSkinCompactActivity() {

    /**
     * Parsed on first access and then kept as the unfiltered source for every search and for the
     * empty-input case.
     */
    private val areaList: ArrayList<AreaSortModel> by lazy {
        val dateArry: Array<String> = resources.getStringArray(R_2.array.gnet_global_code)
        filledData(dateArry)
    }
    private val id_area_code_rv: RecyclerView by lazy { findViewById<RecyclerView>(R_2.id.id_area_code_rv) }
    private var areaAdapter: AreaSortAdapter? = null
    private val id_search_edit: ClearEditText by lazy { findViewById<ClearEditText>(R_2.id.id_search_edit) }
    private val gnet_area_choice_cancel: TextView? by lazy { findViewById<TextView>(R_2.id.gnet_area_choice_cancel) }
    private val id_area_code_sb: SideBar by lazy { findViewById<SideBar>(R_2.id.id_area_code_sb) }

    override fun getLayoutId(): Int = R_2.layout.qs_comp_layout_area_code

    override fun initData() {
        // The adapter is created in initView; if it does not exist yet, the safe call skips this
        // fill.
        areaAdapter?.updateAreaList(areaList)
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        id_search_edit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            id_search_edit.post {
                if(resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE){
                    ImmersionBar.hideStatusBar(window)
                }else{
                    ImmersionBar.showStatusBar(window)
                }
            }
        }
        areaAdapter?.areaCallBack= object : AreaCodeCallBack{
            override fun areaCode(areaModelArea: AreaSortModel?) {
                // Rows whose code is empty are ignored and the screen stays open.
                if(areaModelArea?.code!!.isNotEmpty()){
                    val areaCode=areaModelArea?.code.toString()
                    setResult(Activity.RESULT_OK, Intent()
                        .putExtra(RS_AREA_CODE,areaCode))
                    finish()
                }
            }
        }
        gnet_area_choice_cancel?.setOnClickListener { finish() }
        //设置右侧触摸监听
        id_area_code_sb.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                //该字母首次出现的位置
                val position = areaAdapter!!.getPositionForSection(s[0].toInt())
                // A result of -1 means no row has that letter, so the list does not move.
                if (position != -1) {
                    var layoutManager = id_area_code_rv.layoutManager as LinearLayoutManager
                    // Offset 0 puts that first matching row at the top of the visible list.
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })

        id_search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, including deleting back to empty, which restores the
                // full list.
                filterData(s)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun initView() {
        super.initView()
        areaAdapter = AreaSortAdapter()
        id_area_code_rv.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(ResUtils.getDrawable(this,R_2.drawable.qs_comp_recycler_list_divider))
        id_area_code_rv.addItemDecoration(decoration)
        id_area_code_rv.adapter = areaAdapter
        hideStatusWhenLandscape()
    }

    override fun enableImmersionBar(): Boolean=true

    override fun isSkinSupportable(): Boolean=false

    /**
     * Each entry needs at least three comma-separated fields (name, code, pinyin) and a non-empty
     * pinyin, or parsing throws; the sort letter is the pinyin's first character upper-cased, so
     * "Xland,99,xland" gives code "99" and sort letter "X".
     */
    private fun filledData(areaArry: Array<String>): ArrayList<AreaSortModel> {
        val areaList: ArrayList<AreaSortModel> = ArrayList()

        for (i in areaArry.indices) {
            val str = areaArry[i]
            var date = str.split(",").toTypedArray()
            val areaModel = AreaSortModel()
            areaModel.name = date.get(0)
            areaModel.code = date.get(1)
            areaModel.pinyin = date.get(2)

            val sortString: String = date.get(2).substring(0, 1).toUpperCase(Locale.getDefault())
            areaModel.sortLetters = sortString
            areaList.add(areaModel)
        }
        return areaList
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     *
     * @param filterStr 是用户输入的值
     */
    private fun filterData(filterStr: CharSequence) {
        var filterDateList: ArrayList<AreaSortModel> = ArrayList()
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = areaList
        } else {
            filterDateList.clear()
            val lowerFilterStr = filterStr.toString().toLowerCase()
            // The else-if chain adds each entry at most once: name is matched case-insensitively,
            // pinyin against the lower-cased input, and code against the raw input, so typing "ch"
            // matches a name containing "Ch" or a pinyin containing "ch".
            for (areaModel in areaList) {
                if (areaModel.name!!.toLowerCase().contains(lowerFilterStr)) {
                    filterDateList.add(areaModel)
                } else if (areaModel.pinyin!!.contains(lowerFilterStr)) {
                    filterDateList.add(areaModel)
                } else if (areaModel.code!!.contains(filterStr)) {
                    filterDateList.add(areaModel)
                }
            }
        }
        // Receives a new list when filtering, or the shared areaList itself when the input is
        // empty.
        areaAdapter?.updateAreaList(filterDateList)
    }

    /**
     * Implemented by the activity and called by the adapter when a row is tapped; the model passed
     * in may be null.
     */
    interface AreaCodeCallBack {
        fun areaCode(type: AreaSortModel?)
    }

    companion object {
        /**
         * Used both to launch the screen and to recognise its result in onActivityResult.
         */
        const val REQ_AREA_CODE = 32
        const val RS_AREA_CODE= "area_code"
        /**
         * Lives in the companion object, so the value from the last chooseAreaCode call stays in
         * place for later launches.
         */
        var useSkin=true

        fun chooseAreaCode(context: Activity,useSkin:Boolean=true) {
            this.useSkin=useSkin
            val intent = Intent(context, AreaChoiceActivity::class.java)
            context.startActivityForResult(intent, REQ_AREA_CODE)
        }

        /**
         * Meant to be called from the launching activity's own onActivityResult; success runs only
         * for REQ_AREA_CODE with a non-empty code, so a cancel, which finishes without a result
         * intent, calls nothing.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?,success:((String)->Unit)?) {
            if (requestCode == REQ_AREA_CODE) {
                var areaCode=data?.getStringExtra(RS_AREA_CODE)?:""
                if (!TextUtils.isEmpty(areaCode)) {
                    success?.invoke(areaCode)
                }
            }
        }
    }
}
