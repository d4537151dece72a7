/*
 * Holds the views of one document row and fills them from a DocumentInfo. It sets the title and
 * the check state, picks an icon from the file type, and adds a marker drawable after the title
 * when params.ao is 1.
 */
package com.cydelix.document.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.document.bean.FileInfo
import com.cydelix.tangmeeting.AppResources

class DocumentSelectVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var context: Context = itemView.context
    var mCheckBox: CheckBox = itemView.findViewById(AppResources.id.gnet_doc_select_checkbox)
    var mIcon: ImageView = itemView.findViewById(AppResources.id.gnet_doc_select_icon)
    private var mTitle: TextView = itemView.findViewById(AppResources.id.gnet_doc_select_title)
    var mLayout: ConstraintLayout = itemView.findViewById(AppResources.id.gnet_doc_select_layout)
    var mDeleteMenu: TextView = itemView.findViewById(AppResources.id.delete_menu)
    var mPreview: ImageView = itemView.findViewById(AppResources.id.doc_preview)

    fun bindData(docInfo: DocumentInfo?) {
        if (docInfo != null) {
            mTitle.text = docInfo.title
            // Clears only the end drawable and keeps the others, so a recycled row doesn't show
            // the marker of a previous document.
            val shown = mTitle.compoundDrawables
            mTitle.setCompoundDrawables(shown[0], shown[1], null, shown[3])
            mCheckBox.isChecked = docInfo.isCheck
            docInfo.info?.let {
                updateDocumentInfo(it)
            }
            docInfo.fileData?.let {
                it.params?.let { params ->
                    LogUtil.d("file params ao=", params.ao.toString())
                    // Any ao other than 1 leaves the title without the marker, because the marker
                    // was cleared above.
                    params.ao?.let { AO ->
                        if (AO == 1) {
                            val drawable: Drawable = context.resources.getDrawable(AppResources.drawable.gnet_ic_doc_sensitive)
                            // setCompoundDrawables draws nothing without bounds, so the bounds are
                            // first set to the drawable's minimum size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                            // Replaces all four title drawables, which drops the start, top and
                            // bottom drawables kept above.
                            mTitle.setCompoundDrawables(null, null, drawable, null)
                        }
                    }
                }
            }
        }
    }

    private fun updateDocumentInfo(fileData: FileInfo) {
        // A null file type returns early and leaves the current icon unchanged. Matching is exact
        // and case-sensitive, so "PDF" or "pptx" gets the fallback icon.
        when (fileData.fileType ?: return) {
            "doc", "docx" -> {
                mIcon.setImageResource(AppResources.drawable.gnet_ic_doc_word)
            }
            "excel", "xlsx" -> {
                mIcon.setImageResource(AppResources.drawable.gnet_ic_doc_excel)
            }
            "ppt" -> {
                mIcon.setImageResource(AppResources.drawable.gnet_ic_doc_ppt)
            }
            "pdf" -> {
                mIcon.setImageResource(AppResources.drawable.gnet_ic_doc_pdf)
            }
            "wedcm"->{
                mIcon.setImageResource(AppResources.drawable.gnet_ic_doc_hospital)
            }
            else -> {
                mIcon.setImageResource(AppResources.drawable.gnet_doc_icon_unkown)
            }
        }
    }
}
