/*
 * Lists the groups the current user has joined and opens a group chat when one is tapped. initData
 * asks the IM SDK for the joined groups and appends them to groupList. setData then attaches an
 * adapter over that same list. On error the adapter is still attached, over whatever the list
 * holds. A tap builds a ChatInfo and starts GroupActivity with it.
 */
package com.mi20.xs.im

import android.app.Activity
import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.databinding.ActivityMeetingListBinding
import com.mi20.xs.im.adapter.GroupListAdapter
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

class GroupListActivity : BaseActivity<ActivityMeetingListBinding>() {

    /**
     * The adapter reads this list directly, and it is only appended to, never cleared.
     */
    private val groupList = ArrayList<V2TIMGroupInfo>()

    override fun initView() {
        binding.head.tvTitle.text = "群组"
        initData()
    }

    private fun initData() {
        V2TIMManager.getGroupManager().getJoinedGroupList(object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(list: List<V2TIMGroupInfo>?) {
                groupList.addAll(list!!)
                setData()
            }

            override fun onError(code: Int, desc: String?) {
                setData()
            }
        })
    }

    private fun setData() {
        // A new adapter is created on each call, wrapping the shared list rather than a copy of
        // it.
        binding.rvMeeting.adapter = object : GroupListAdapter(groupList) {
            override fun onItemClick(groupId: String, groupName: String) {
                goGroupChat(groupId, groupName)
            }
        }
        binding.rvMeeting.adapter!!.notifyItemRangeInserted(0, groupList.size)
    }

    private fun goGroupChat(groupId: String, title: String) {
        val chatInfo = ChatInfo().apply {
            // Type 2 is set together with groupId, and the group name is used as both the user
            // name and the chat title.
            type = 2
            this.groupId = groupId
            userName = title
            chatTitle = title
        }
        val intent = Intent(this, GroupActivity::class.java)
        intent.putExtra("chatInfo", chatInfo)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, GroupListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
