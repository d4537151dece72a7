/*
 * Holds app and system resource readings, plus network RTT and type.
 */
package com.cydelix.data

data class SystemInfo (
    val app_cpu: Int,
    val app_gpu: Double,
    val app_mem: Double,
    val network_rtt: Int,
    val network_type: Int,
    val sys_cpu: Int,
    val sys_gpu: Double,
    val sys_mem: Double,
){

    /**
     * Codes 0 to 5 map to names; any other code, such as 9, also gives CM_NWT_INVALID.
     */
    val netWorkType:String get(){
        return when(network_type){
            0->"CM_NWT_INVALID"
            1->"CM_NWT_ETH"
            2->"CM_NWT_WLAN"
            3->"CM_NWT_4G"
            4->"CM_NWT_3G"
            5->"CM_NWT_2G"
            else->"CM_NWT_INVALID"
        }
    }
}
