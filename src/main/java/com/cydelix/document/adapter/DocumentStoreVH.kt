/*
 * Holds the views of one document row and fills them from a DocumentInfo: the title, a sensitive
 * marker after the title, the check-state image and a type icon. Because holders are reused,
 * bindData first clears the title's right drawable before it may add the marker again. A null
 * DocumentInfo leaves every view as it was.
 */
package com.cydelix.document.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.document.bean.FileInfo
import com.cydelix.tangmeeting.R_2

class DocumentStoreVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mIcon: ImageView = itemView.findViewById(R_2.id.doc_icon)
    var mPreview: ImageView = itemView.findViewById(R_2.id.doc_preview)
    private val mTitle: TextView = itemView.findViewById(R_2.id.doc_title)
    private val mCheckImg: ImageView = itemView.findViewById(R_2.id.doc_checkImg)
    var mLayout: ConstraintLayout = itemView.findViewById(R_2.id.doc_layout)
    private val gson: Gson by lazy { Gson() }
    var context: Context = itemView.context

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindData(docInfo: DocumentInfo?) {
        docInfo?.let {
            mTitle.text = it.title
            val titleDrawables = mTitle.compoundDrawables
            // Drops the right-hand drawable left by a previously bound item while keeping the
            // other three, so the marker only shows when this item sets it.
            mTitle.setCompoundDrawables(titleDrawables[0], titleDrawables[1], null, titleDrawables[3])
            updateDocumentCheck(it)
            it.info?.let {
                updateDocumentInfo(it)
            }
            docInfo.fileData?.let {
                it.params?.let { params ->
                    LogUtil.d("file params ao=", params.ao.toString())
                    // Only ao equal to 1 adds the sensitive marker after the title. Null or any
                    // other value shows no marker.
                    if (null != params.ao && params.ao == 1) {
                        val drawable: Drawable = context.resources.getDrawable(R_2.drawable.gnet_ic_doc_sensitive)
                        //这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        // Replaces all four compound drawables, so any left, top or bottom
                        // drawable on the title is removed when the marker is shown.
                        mTitle.setCompoundDrawables(null, null, drawable, null)
                    }
                }
            }
        }

    }

    /**
     * Selected wins over existing: an item with both isCheck and isExist shows the check image,
     * not the disabled one.
     */
    private fun updateDocumentCheck(docInfo: DocumentInfo) {
        if (docInfo.isCheck) {
            mCheckImg.setImageResource(R_2.drawable.gnet_doc_select_check)
        } else if (docInfo.isExist) {
            mCheckImg.setImageResource(R_2.drawable.gnet_doc_select_disable)
        } else {
            mCheckImg.setImageResource(R_2.drawable.gnet_doc_select_uncheck)
        }

    }

    private fun updateDocumentInfo(fileData: FileInfo) {
        // A null file type returns early and keeps whatever icon the view already had.
        val fileType = fileData.fileType ?: return
        // Matches exact strings, so for example "pptx" or "DOC" falls through to the unknown icon.
        when (fileType) {
            "doc", "docx" -> {
                mIcon.setImageResource(R_2.drawable.gnet_ic_doc_word)
            }
            "ppt" -> {
                mIcon.setImageResource(R_2.drawable.gnet_ic_doc_ppt)
            }
            "xlsx", "excel" -> {
                mIcon.setImageResource(R_2.drawable.gnet_ic_doc_excel)
            }
            "pdf" -> {
                mIcon.setImageResource(R_2.drawable.gnet_ic_doc_pdf)
            }
            "wedcm" -> {
                mIcon.setImageResource(R_2.drawable.gnet_ic_doc_hospital)
            }
            else -> {
                mIcon.setImageResource(R_2.drawable.gnet_doc_icon_unkown)
            }
        }

    }


}
