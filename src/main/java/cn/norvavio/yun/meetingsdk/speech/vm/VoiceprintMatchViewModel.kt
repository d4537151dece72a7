/*
 * Holds the invited-contacts list shared by the group-member and start-recognition screens and
 * exposes it read-only as LiveData. addContacts appends only contacts whose wpsUserid is not yet
 * in the list, and removeContacts drops every entry whose wpsUserid appears in the given list.
 * Both work on a copy and publish it only when something changed, so observers are not notified
 * for no-ops.
 */
package cn.norvavio.yun.meetingsdk.speech.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean

/**
 * [组成员]、[开始识别]维护的人员信息
 */
class VoiceprintMatchViewModel : ViewModel() {
    // MutableLiveData 用于内部修改
    private val _invitedContacts = MutableLiveData<List<ContactsBean>>(emptyList())

    // LiveData 用于外部观察（只读）
    val invitedContacts: LiveData<List<ContactsBean>> = _invitedContacts

    /**
     * 向已邀请名单中添加联系人（去重逻辑：根据 wpsUserid 判断是否已存在）
     */
    fun addContacts(contacts: List<ContactsBean>) {
        val currentList = _invitedContacts.value.orEmpty().toMutableList()

        // 使用集合进行去重检查：筛选出 currentList 中不存在的用户
        // 依据 wpsUserid 判断唯一性
        val existingIds = currentList.map { it.wpsUserid }.toSet()
        // Checks only against the existing list, so two incoming contacts with the same wpsUserid
        // are both added.
        val newContacts = contacts.filter { it.wpsUserid !in existingIds }

        if (newContacts.isNotEmpty()) {
            currentList.addAll(newContacts)
            // Assigning value directly requires the main thread, unlike postValue.
            _invitedContacts.value = currentList
        }
    }

    fun removeContacts(removedMembers: List<ContactsBean>) {
        val removeUserIds = removedMembers.map { it.wpsUserid }.toSet()
        val currentList = _invitedContacts.value.orEmpty().toMutableList()
        // removeAll returns true only if at least one entry matched, which decides whether
        // observers are notified.
        val changed = currentList.removeAll { it.wpsUserid in removeUserIds }

        if (changed) {
            _invitedContacts.value = currentList
        }
    }
}
