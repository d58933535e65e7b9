/*
 * Shows the members of the group whose id arrives in the "id" extra. initData fetches the member
 * list once through the IM SDK, appends it to memberList and then attaches an adapter. A success
 * with a null result or a null list never calls setData, so no adapter is attached, while an error
 * attaches one over the empty list. Tapping a member does nothing.
 */
package com.mi20.xs.im

import android.app.Activity
import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityGroupMembersBinding
import com.mi20.xs.im.adapter.GroupMemberListAdapter
import com.mi20.xs.manager.LogManager
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

class GroupMembersActivity : BaseActivity<ActivityGroupMembersBinding>() {

    private val memberList = ArrayList<V2TIMGroupMemberFullInfo>()

    override fun initView() {
        binding.head.tvTitle.text = "群成员"
        initData()
    }

    private fun initData() {
        // A single request is made starting from sequence 0, and the next sequence it returns is
        // not used.
        V2TIMManager.getGroupManager().getGroupMemberList(intent.getStringExtra("id"), 0, 0, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
            override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                result?.memberInfoList?.let {
                    LogManager.e("list  size:${it.size}")
                    memberList.addAll(it)
                    setData()
                }
            }

            override fun onError(code: Int, desc: String?) {
                setData()
            }
        })
    }

    private fun setData() {
        binding.rvMeeting.adapter = object : GroupMemberListAdapter(memberList) {
            override fun onItemClick(groupId: String, groupName: String) {

            }
        }
        binding.rvMeeting.adapter!!.notifyItemRangeInserted(0, memberList.size)
    }

    companion object {
        /**
         * The group id is stored under "id", the key that initData reads.
         */
        fun start(activity: Activity, groupId: String) {
            val intent = Intent(activity, GroupMembersActivity::class.java)
            intent.putExtra("id", groupId)
            activity.startActivity(intent)
        }
    }
}
