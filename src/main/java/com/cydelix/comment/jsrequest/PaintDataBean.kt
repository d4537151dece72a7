package com.cydelix.comment.jsrequest

import com.cydelix.comment.bean.DrawDataBean

/**
 * 从 vcs 过来的图形数据 DrawDataBean
 */
data class PaintDataBean(val figureId:Long,val data:DrawDataBean)
