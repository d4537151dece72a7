package com.cydelix.beauty.bean

/**
 * description:滤镜对应的分组实体
 **/
data class BeautyFilterGroup(val id: String, val cover: String, val defaultFilter: String, val filterList: List<BeautyFilterItem>)
