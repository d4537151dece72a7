/*
 * Looks up contacts for phone numbers in batches of at most 100 and joins the results in batch
 * order.
 */
package com.cydelix.service.user

import com.cydelix.net.http.resp.bean.ContactsByMoileResp

/**
 * 根据手机号查询联系人
 * 需要将手机号进行分批处理，每批次最多100个
 */
suspend fun queryUserByMobiles(mobileList: List<String>): MutableList<ContactsByMoileResp.ContactBean> {
    val count = mobileList.size
    val remain = count % 100
    // This is ceiling division: 250 numbers give remain 50 and batchCount 3, and an empty list
    // gives 0 batches and an empty result.
    val batchCount = count / 100 + if (remain > 0) 1 else 0

    val contactBeanList = mutableListOf<ContactsByMoileResp.ContactBean>()
    for (batchIndex in 0 until batchCount) {
        // Only the last batch ends at count; with 250 numbers it covers indices 200 to 249.
        val subList: List<String> = if (batchIndex < batchCount - 1) {
            mobileList.subList(
                batchIndex * 100,
                (batchIndex + 1) * 100
            )
        } else {
            mobileList.subList(
                batchIndex * 100,
                count
            )
        }
        val beanList = UserService.getMobileContacts(subList)
        // A batch that returns null adds nothing, and the later batches still run.
        beanList?.also { contactBeanList.addAll(it) }
    }
    return contactBeanList
}
