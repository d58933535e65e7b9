/*
 * Shows one entry per IM group whose ID is passed in, labelling each entry as the meeting name
 * plus a 1-based line number, and opens that group's chat after joining it. start packs the name,
 * a JSON array of group IDs and the avatar into the intent. initView unpacks them and calls
 * initData, which fetches all the groups in one call. For each match, getGroupInfo records the
 * member count, appends a Group and calls setData to rebuild the adapter. A QuitGroupSuccessEvent
 * clears the list and repeats the fetch; the EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.mi20.xs.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.Group
import com.mi20.xs.bean.QuitGroupSuccessEvent
import com.mi20.xs.databinding.ActivityMeetingListBinding
import com.mi20.xs.im.adapter.MeetingAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.GroupMembersUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingListActivity : BaseActivity<ActivityMeetingListBinding>() {
    //群列表
    private val groupList = ArrayList<Group>()
    private lateinit var meetingName: String//会议组名
    private lateinit var avatar: String//上传图片链接
    /**
     * The order of this array fixes each group's line number.
     */
    private lateinit var groupIds: JSONArray//组id

    companion object {
        /**
         * initView force-unwraps the name and avatar extras, so these keys must match the ones
         * read there.
         */
        fun start(activity: Activity, name: String, groupIds: String, avatar: String) {
            val intent = Intent(activity, MeetingListActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("groupIds", groupIds)
            intent.putExtra("avatar", avatar)
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        avatar = intent.getStringExtra("avatar")!!
        meetingName = intent.getStringExtra("name")!!
        val ids = intent.getStringExtra("groupIds")
        LogManager.d("initView() ids:${ids}")
        // The groupIds extra must be a JSON array of group ID strings, because initData converts
        // it with toJavaList(String).
        groupIds = JSON.parseArray(ids)
        binding.head.tvTitle.visibility = View.GONE
        groupList.clear()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * 获取群组信息
     */
    private fun initData() {
        val stringList = groupIds.toJavaList(String::class.java)
        V2TIMManager.getGroupManager().getGroupsInfo(
            stringList,
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(resultList: List<V2TIMGroupInfoResult>?) {
                    // Walking the requested IDs by index keeps labels tied to the passed order,
                    // not the result order. With IDs [A, B, C] and no result for B, the entries
                    // are "M1线" and "M3线".
                    for ((index, s) in stringList.withIndex()) {
                        if (resultList != null) {
                            for (v2TimGroupInfoResult in resultList) {
                                if (TextUtils.equals(v2TimGroupInfoResult.groupInfo.groupID, s)) {
                                    // Called once for each requested ID that has a matching
                                    // result.
                                    getGroupInfo(s, index, v2TimGroupInfoResult.groupInfo.memberCount)
                                }
                            }
                        }
                    }
                }

                override fun onError(code: Int, p1: String?) {
                    LogManager.e("getGr oupsInfo onError:${code} , p1:${p1}")
                }
            })
    }

    fun getGroupInfo(groupId: String, index: Int, memberCount: Int) {
        LogManager.d("getGroupInfo onSuccess groupId:${groupId} meetingName:$meetingName${index + 1}线 , memberCount:${memberCount}")
        GroupMembersUtil.getInstance().resetGroupMember(groupId, memberCount)
        // With meetingName "M" and index 0, the label is "M1线".
        val groupName = "$meetingName${index + 1}线"
        groupList.add(Group("", avatar, groupId, groupName, memberCount))
        // setData runs once per matched group, so with three groups the adapter is rebuilt three
        // times.
        setData()
    }

    /**
     * 设置组数据
     */
    private fun setData() {
        val rvGroup = binding.rvMeeting
        // Each call installs a new adapter over the same groupList, and that adapter handles
        // joining the group when an item is clicked.
        rvGroup.adapter = object : MeetingAdapter(groupList) {
            override fun onItemClick(groupId: String, groupName: String) {
                V2TIMManager.getInstance()
                    .joinGroup(groupId, "", object : V2TIMCallback {
                        override fun onError(errorCode: Int, errorMsg: String?) {
                            LogManager.e("加入群组失败 $errorCode $errorMsg groupId:${groupId}")
                            // Only error code 10013 still opens the chat. Any other join failure
                            // is only logged.
                            if (errorCode == 10013) {
                                goGroupChat(groupId, groupName)
                            }
                        }

                        override fun onSuccess() {
                            LogManager.e("加入群组成功！groupId:${groupId}")
                            goGroupChat(groupId, groupName)
                        }
                    })
            }
        }
        // Announces every current row of the newly installed adapter as inserted at position 0.
        rvGroup.adapter!!.notifyItemRangeInserted(0, groupList.size)
    }

    fun goGroupChat(groupId: String, title: String) {
        val info = ChatInfo().apply {
            this.type = 2
            this.groupId = groupId
            this.userName = title
            this.chatTitle = title
        }
        val intent = Intent(this, GroupActivity::class.java)
        intent.putExtra("chatInfo", info)
        // This flag puts the group chat activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Runs on the main thread, so groupList is cleared and refilled on the same thread that the
     * adapter reads it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuitGroupSuccessEvent(quitEvent: QuitGroupSuccessEvent) {
        groupList.clear()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.d("onDestroy() MeetingListActivity~~~")
        EventBus.getDefault().unregister(this)
    }

    private val iMGroupListener = object : V2TIMGroupListener() {
        override fun onMemberEnter(
            groupID: String?,
            memberList: MutableList<V2TIMGroupMemberInfo>?
        ) {
            super.onMemberEnter(groupID, memberList)
            LogManager.e("onMemberEnter groupID:${groupID} , memberList:${memberList}")
            // Passes how many members entered, or 0 when the list is null.
            GroupMembersUtil.getInstance().setMemberEnter(groupID, memberList?.size ?: 0)
        }

        override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
            super.onMemberLeave(groupID, member)
            LogManager.e("onMemberLeave groupID:${groupID} , member:${member}")
            GroupMembersUtil.getInstance().setMemberLeave(groupID)
        }

        override fun onQuitFromGroup(groupID: String?) {
            super.onQuitFromGroup(groupID)
            LogManager.e("onQuitFromGroup groupID:${groupID}")
            // Quitting the group is recorded the same way as a single member leaving.
            GroupMembersUtil.getInstance().setMemberLeave(groupID)
        }

        override fun onGroupCounterChanged(groupID: String?, key: String?, newValue: Long) {
            super.onGroupCounterChanged(groupID, key, newValue)
            // A counter change is only logged and leaves the member counts unchanged.
            LogManager.e("onGroupCounterChanged groupID:${groupID} , key:${key} , newValue:${newValue}")
        }
    }
}
