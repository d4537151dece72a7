package com.cydelix.meeting.handup

/*
* 申请发言服务监听
* */
interface HandUpServiceListener {
     /*added data*/
    fun onHandUpDataAdded(data: HandUpData) {}

     /*remove data*/
    fun onHandUpDataRemoved(data: HandUpData) {}

     /*changed data*/
    fun onHandUpDataChanged(data: HandUpData) {}

     /*changed list*/
    fun onHandUpListChanged(list: List<HandUpData>) {}

     /*举手总数，正在发言数量*/
    fun onHandUpCountChanged(total: Int, speaking: Int) {}

     /*取消发言*/
    fun cancelHandUp(cancelByHost: Boolean) {}

     /*允许发言*/
    fun onAllowedSpeaking() {}

     /*Cancel speaking*/
    fun onSpeakingCancelled(cancelByHost: Boolean) {}

     /*Request hand up*/
    fun requestHandUp() {}

}
