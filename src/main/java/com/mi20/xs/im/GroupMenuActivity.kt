/*
 * A group chat settings screen built on the Tencent IM SDK. It reads a conversation ID and a group
 * ID from the launching intent, then loads the group's name, its full member list page by page,
 * its pin state and whether the current user owns it. From here the user can rename the group, pin
 * it, or add and remove members through ContactsPickActivity. The owner can dismiss the group
 * through the backend Api, and other members can quit it. Both ways of leaving run the chain
 * deleteConversation, then getGroupInfo, then deleteConversation2, which finishes the screen and
 * posts a DeleteGroupEvent.
 */
package com.mi20.xs.im

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.base.RemoveGroupMembersEvent
import com.mi20.xs.bean.DeleteGroupEvent
import com.mi20.xs.contact.ContactsPickActivity
import com.mi20.xs.databinding.ActivityGroupMenuBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.adapter.GroupAvatarsAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GroupMenuActivity : BaseActivity<ActivityGroupMenuBinding>() {
    lateinit var conversationId: String
    lateinit var groupId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets onPostChange receive RemoveGroupMembersEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    /**
     * Holds every page that getGroupMembers fetches. It is only appended to and never cleared, and
     * the whole list is handed to the contacts picker.
     */
    val groupMembers: ArrayList<V2TIMGroupMemberFullInfo> = ArrayList()
    override fun initView() {
        // The !! throws if either extra is absent, so every caller must put both conversationId
        // and groupId.
        conversationId = intent.getStringExtra("conversationId")!!
        groupId = intent.getStringExtra("groupId")!!
        binding.tvMore.setOnClickListener { v: View? -> GroupMembersActivity.start(this, groupId) }
        binding.modifyName.setOnClickListener {
            DialogUtil.showEditDialog2(this, binding.tvName.text.toString(), object : DialogUtil.EditCallBack {
                override fun onSendClick(editText: String) {
                    // Renaming fetches the group info again, changes only groupName on that object
                    // and writes the whole object back with setGroupInfo.
                    V2TIMManager.getGroupManager().getGroupsInfo(ArrayList(listOf(groupId)), object : V2TIMValueCallback<List<V2TIMGroupInfoResult?>?> {
                        override fun onSuccess(v2TIMGroupInfoResults: List<V2TIMGroupInfoResult?>?) {
                            val groupInfo = v2TIMGroupInfoResults?.firstOrNull()?.groupInfo
                            // A null or empty result ends the rename silently, with no toast.
                            if (groupInfo != null) {
                                groupInfo.groupName = editText
                                V2TIMManager.getGroupManager().setGroupInfo(groupInfo, object : V2TIMCallback {
                                    override fun onError(code: Int, desc: String?) {
                                        ToastUtil.show(desc ?: "修改群名称失败")
                                    }

                                    override fun onSuccess() {
                                        ToastUtil.show("修改群名称成功")
                                        // The label changes only after the SDK confirms the
                                        // rename, so a failed rename leaves the old name shown.
                                        binding.tvName.setText(editText)
                                    }
                                })
                            }
                        }

                        override fun onError(code: Int, desc: String?) {
                        }
                    })
                }

                override fun onCancel() {}
            })
        }
        binding.head.tvTitle.text = "聊天信息"
        V2TIMManager.getGroupManager().getGroupsInfo(ArrayList(listOf(groupId)), object : V2TIMValueCallback<List<V2TIMGroupInfoResult?>?> {
            override fun onSuccess(v2TIMGroupInfoResults: List<V2TIMGroupInfoResult?>?) {
                binding.tvName.text = v2TIMGroupInfoResults?.firstOrNull()?.groupInfo?.groupName ?: ""
            }

            override fun onError(code: Int, desc: String?) {}
        })
        binding.rvAvatars.adapter = adapter
        getGroupMembers(0)
        // The SDK conversation ID is "group_" plus the group ID, so groupId "123" gives
        // "group_123".
        V2TIMManager.getConversationManager().getConversation("group_$groupId", object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(v2TIMConversation: V2TIMConversation) {
                binding.topSwitch.isChecked = v2TIMConversation.isPinned
                // The listener is attached only after isChecked is set from the SDK, so showing
                // the initial state does not fire pinConversation.
                setTopChangeListener()
            }

            override fun onError(code: Int, desc: String?) {
                LogManager.e("获取对话信息失败")
            }
        })
        // This second fetch of the same group info fills the title and decides between owner and
        // member. For a group named "Team" with 5 members the title becomes "Team(5)". It reads
        // index 0, so the result must hold at least one entry.
        V2TIMManager.getGroupManager().getGroupsInfo(ArrayList(listOf(groupId)), object : V2TIMValueCallback<List<V2TIMGroupInfoResult?>?> {
            override fun onSuccess(v2TIMGroupInfoResults: List<V2TIMGroupInfoResult?>?) {
                binding.head.tvTitle.text = v2TIMGroupInfoResults!![0]!!.groupInfo.groupName + "(" + v2TIMGroupInfoResults[0]!!.groupInfo.memberCount + ")"
                setRemoveContainer(UserUtil.userId == v2TIMGroupInfoResults[0]!!.groupInfo.owner)
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }

    private fun setTopChangeListener() {
        binding.topSwitch.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            LogManager.e("groupId:$groupId,conversationId:$conversationId")
            // Pins or unpins to match the new switch state. The error callback reaches the UI
            // through runOnUiThread.
            V2TIMManager.getConversationManager().pinConversation("group_$groupId", isChecked, object : V2TIMCallback {
                override fun onError(code: Int, desc: String?) {
                    runOnUiThread { ToastUtil.show("操作失败:$code,$desc") }
                }

                override fun onSuccess() {}
            })
        }
    }

    /**
     * isOwner picks both the label and the action. An owner sees "解散群聊" and dismisses through the
     * backend; anyone else sees "退出群聊" and quits through the SDK.
     */
    private fun setRemoveContainer(isOwner: Boolean) {
        val message = if (isOwner) "解散" else "退出"
        binding.tvExit.text = message + "群聊"
        binding.removeContainer.setOnClickListener { v: View? ->
            DialogUtil.showConfirmDialog(this, object : DialogUtil.ConfirmCallBack {
                override fun onConfirm() {
                    if (isOwner) {
                        sendMessage("该群已解散")
                    } else {
                        V2TIMManager.getInstance().quitGroup(groupId, object : V2TIMCallback {
                            override fun onError(code: Int, desc: String?) {
                                runOnUiThread { ToastUtil.showBlackToast(message + "失败") }
                            }

                            override fun onSuccess() {
                                // A successful quit enters the same conversation-deletion chain
                                // that a dismissal uses.
                                deleteConversation()
                            }
                        })
                    }
                }

                override fun onCancel() {}
            }, "是否" + message + "群聊？")
        }
    }

    /**
     * Add and remove both open ContactsPickActivity with the current groupMembers and groupId.
     * Only pickType differs: 1 for adding and 2 for removing.
     */
    val adapter: GroupAvatarsAdapter = object : GroupAvatarsAdapter() {
        override fun onClickAdd(view: View) {
            val intent = Intent(this@GroupMenuActivity, ContactsPickActivity::class.java)
            intent.putExtra("pickType", 1)
            intent.putExtra("groupMembers", groupMembers)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }

        override fun onClickRemove(view: View) {
            val intent = Intent(this@GroupMenuActivity, ContactsPickActivity::class.java)
            intent.putExtra("pickType", 2)
            intent.putExtra("groupMembers", groupMembers)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }

        override fun onClickImage(view: View, position: Int) {}
    }

    /**
     * This is the first step of the leave chain. Only a successful deletion continues to
     * getGroupInfo; a failure shows a toast and stops.
     */
    fun deleteConversation() {
        V2TIMManager.getConversationManager().deleteConversation(String.format("group_%s", groupId), object : V2TIMCallback {
            override fun onSuccess() {
                getGroupInfo()
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtil.showBlackToast("删除列表失败")
            }
        })
    }

    fun getGroupInfo() {
        // The arguments are groupId, filter 0 and nextSeq 100. The result is ignored, because
        // success and error both go on to deleteConversation2.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 100, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult?> {
            override fun onSuccess(v2TIMGroupMemberInfoResult: V2TIMGroupMemberInfoResult?) {
                deleteConversation2()
            }

            override fun onError(code: Int, desc: String?) {
                LogManager.e(code.toString() + " 获取群成员失败 " + desc + " " + groupId)
                deleteConversation2()
            }
        })
    }

    fun deleteConversation2() {
        // Deletes the same "group_" conversation a second time, after the member-list request has
        // returned.
        V2TIMManager.getConversationManager().deleteConversation(String.format("group_%s", groupId), object : V2TIMCallback {
            override fun onSuccess() {
                // The screen finishes before DeleteGroupEvent carries groupId to its subscribers.
                finish()
                EventBus.getDefault().post(DeleteGroupEvent(groupId))
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtil.showBlackToast("删除列表失败")
            }
        })
    }

    // Pages through the member list until nextSeq is 0, then fills the adapter
    private fun getGroupMembers(nextSeq: Long) {
        // Starts with filter 0 and the given nextSeq. If the pages return nextSeq 57 and then 0,
        // this runs twice and fills the adapter once, using the "isManager" extra, which defaults
        // to false. If any page fails, the pages already loaded stay in groupMembers but the
        // adapter is never filled.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
            override fun onSuccess(v2TIMGroupMemberInfoResult: V2TIMGroupMemberInfoResult) {
                groupMembers.addAll(v2TIMGroupMemberInfoResult.memberInfoList)
                if (v2TIMGroupMemberInfoResult.nextSeq != 0L) getGroupMembers(v2TIMGroupMemberInfoResult.nextSeq) else {
                    adapter.addData(groupMembers, intent.getBooleanExtra("isManager", false))
                }
            }

            override fun onError(code: Int, desc: String?) {
                LogManager.e(code.toString() + " 获取群成员失败 " + desc + " " + groupId)
                ToastUtil.show("获取群成员失败")
            }
        })
    }

    /**
     * Any RemoveGroupMembersEvent closes this screen, even one posted with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostChange(removeEvent: RemoveGroupMembersEvent?) {
        finish()
    }

    /**
     * This is the owner's path from the confirm dialog, and it hands off to dismissGroup.
     */
    private fun sendMessage(message: String) {
        dismissGroup()
    }

    private fun dismissGroup() {
        // The request runs on the io scheduler and reports on the main thread. On success it
        // starts the deleteConversation chain, just as quitting does.
        Api.getComApi().dismissGroup(groupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : StarSubscriber<Int>(this@GroupMenuActivity) {
            override fun onSuccess(integer: Int?, msg: String) {
                deleteConversation()
            }

            override fun onFailed(code: Int, msg: String) {
                ToastUtil.showBlackToast("解散失败")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the default bus from holding or calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
