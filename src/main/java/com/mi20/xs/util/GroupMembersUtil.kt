/*
 * Keeps per-group member counts in LiveData behind one lazily created instance. Each setter reads
 * the current map (or a new one), changes one entry and writes it back via setValue, so calls
 * belong on the main thread; null group IDs are ignored.
 */
package com.mi20.xs.util

import androidx.lifecycle.MutableLiveData

class GroupMembersUtil{
    private val groupMembers = MutableLiveData<HashMap<String,Int>>()

    companion object {
        private object Holder {
            val instance = GroupMembersUtil()
        }

        fun getInstance() = Holder.instance
    }

    fun setMemberEnter(groupID:String?,number:Int = 0){
        if(groupID != null) {
            val groupInfo = getGroupInfo()
            groupInfo[groupID] = (groupInfo[groupID] ?: 0) + number
            groupMembers.value = groupInfo
        }
    }

    fun setMemberLeave(groupID:String?){
        if(groupID != null) {
            val groupInfo = getGroupInfo()
            // Counts stay at or above zero: 1 becomes 0, 0 stays 0, and an unknown group is stored
            // as 0.
            groupInfo[groupID] = if (groupInfo[groupID] != null) {
                val t = groupInfo[groupID]!! - 1
                if (t >= 0) t else 0
            } else 0
            groupMembers.value = groupInfo
        }
    }

    fun resetGroupMember(groupID:String?,number:Int = 0){
        if(groupID != null) {
            val groupInfo = getGroupInfo()
            groupInfo[groupID] = number
            groupMembers.value = groupInfo
        }
    }

    private fun getGroupInfo():HashMap<String,Int> = if(groupMembers.value != null) groupMembers.value!! else HashMap()

    fun groupMembers() = groupMembers
}
