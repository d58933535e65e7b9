/*
 * Lets the user pick contacts from a letter-grouped list and then, depending on the "pickType"
 * intent extra, creates a new IM group with them, invites them into an existing group, or removes
 * them from one. initView reads the extras into disabledMembers and defCheckMembers, wires the
 * done button, adapter and side bar, then initData fills contacts from the view model's response
 * or from the group members passed in the intent. The contacts list mixes letter header Strings
 * with ContactInfo rows, and checkChoose rebuilds chooseMembers from the rows' isCheck flags after
 * every change. The done button hands the selection to the Tencent IM group manager; the create
 * path opens GroupActivity on success, while the add and remove paths finish and post a
 * RemoveGroupMembersEvent on success.
 */
package com.mi20.xs.contact

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.base.RemoveGroupMembersEvent
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.ContactInfo
import com.mi20.xs.contact.delegate.ContactNewFriendTimeDelegate
import com.mi20.xs.contact.delegate.ContactPickDelegate
import com.mi20.xs.databinding.ActivityContactPickBinding
import com.mi20.xs.im.GroupActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.CharacterParser
import com.mi20.xs.util.ClickUtil
import com.mi20.xs.util.IMUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.ContactViewModel
import com.mi20.xs.widget.IMSideBar
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.greenrobot.eventbus.EventBus

class ContactsPickActivity : BaseVMActivity<ActivityContactPickBinding, ContactViewModel>() {

    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Flat list of header letters (String) followed by their ContactInfo rows; it becomes the
     * adapter's items, so click positions index straight into it.
     */
    private val contacts = ArrayList<Any>()
    private val mParser = CharacterParser.getInstance()
    private val blackList = ArrayList<V2TIMFriendInfo>()
    /**
     * User IDs of checked rows; only checkChoose fills it, clearing it first, so it never drifts
     * from the isCheck flags.
     */
    private val chooseMembers = ArrayList<String>()
    /**
     * Handed to ContactPickDelegate; holds the current user's ID in create and remove mode, and
     * every existing member's ID in add mode.
     */
    private val disabledMembers = ArrayList<String>()
    /**
     * IDs to pre-check once rows arrive; only create mode fills it, from the "userId" extra.
     */
    private val defCheckMembers = ArrayList<String>()
    /**
     * Used both as the new group's name and as the chat title passed to GroupActivity.
     */
    private var chooseName = ""
    /**
     * Stays -1 when the extra is missing, in which case no branch below matches and the done
     * button does nothing.
     */
    private var pickType = -1

    companion object {
        /**
         * Values expected in the "pickType" intent extra; each selects which group operation the
         * done button runs.
         */
        const val PICK_TYPE_CREATE = 0
        const val PICK_TYPE_ADD = 1
        const val PICK_TYPE_REMOVE = 2
    }

    override fun initView() {
        chooseName = "${UserUtil.userNickname}的群聊"

        pickType = intent.getIntExtra("pickType", -1)
        Log.d("kevin", "pickType: $pickType")
        when (pickType) {
            PICK_TYPE_CREATE -> {
                // A missing "userId" extra becomes "0", which the check below treats as no contact
                // to pre-check.
                val userId = intent.getStringExtra("userId") ?: "0"
                Log.d("kevin", "上个页面带过来的userId $userId")
                if (userId != "0") {
                    defCheckMembers.add(userId)
                }
                disabledMembers.add(UserUtil.userId)
            }
            PICK_TYPE_ADD -> {
                // The "groupMembers" extra must be an ArrayList of V2TIMGroupMemberFullInfo; each
                // current member's ID is added to disabledMembers.
                val groupMembers = intent.getSerializableExtra("groupMembers") as ArrayList<*>
                groupMembers.map {
                    it as V2TIMGroupMemberFullInfo
                    disabledMembers.add(it.userID)
                }
            }
            PICK_TYPE_REMOVE -> {
                disabledMembers.add(UserUtil.userId)
            }
        }
        binding.tvRightButton.setOnClickListener {
            // Ignores taps within 2000 ms of the previous one, so a group operation is not started
            // twice.
            if (ClickUtil.isFastDoubleClick(2000L)) {
                return@setOnClickListener
            }
            Log.d("kevin", "add group")
            // With nothing selected the button does nothing at all.
            if (chooseMembers.size > 0) {
                when (pickType) {
                    PICK_TYPE_CREATE -> {
                        createGroup()
                    }
                    PICK_TYPE_ADD -> {
                        // Add mode needs a "groupId" extra; without it the !! throws.
                        val groupId = intent.getStringExtra("groupId")!!
                        addGroupMembers(groupId)
                    }
                    PICK_TYPE_REMOVE -> {
                        removeGroupMembers()
                    }
                }
            }
        }
        //适配器
        multiTypeAdapter = MultiTypeAdapter()
        // Header letters and contact rows are told apart by their class, String versus
        // ContactInfo.
        multiTypeAdapter.register(String::class.java, ContactNewFriendTimeDelegate())
        multiTypeAdapter.register(ContactInfo::class.java, object : ContactPickDelegate(disabledMembers){
            // Toggles the row, redraws just that row, then checkChoose refreshes the selection and
            // the button label.
            override fun onItemClick(position: Int) {
                (contacts[position] as ContactInfo).isCheck = !((contacts[position] as ContactInfo).isCheck)
                multiTypeAdapter.notifyItemChanged(position)
                checkChoose()
            }

            override fun onAvatarClick(userId: String) {
                UserHomeActivity.start(this@ContactsPickActivity, userId)
            }

            // Long press is ignored here.
            override fun onItemLongClick(position: Int) {

            }
        })
        binding.rvContact.adapter = multiTypeAdapter

        binding.imSideBar.setLetterTouchListener(object : IMSideBar.LetterTouchListener {
            override fun setLetter(letter: String) {
                // Each header equal to the touched letter scrolls it to the top, so if a letter
                // appears more than once the last match wins.
                contacts.forEachIndexed { index, any ->
                    if (any is String && letter == any) {
                        val manager = binding.rvContact.layoutManager as LinearLayoutManager
                        manager.scrollToPositionWithOffset(index, 0)
                    }
                }
            }

        })

        initData()

        // Runs after initData so the button shows the count and style for whatever is checked at
        // this point.
        checkChoose()
    }

    private fun initData() {
        //获取联系人列表 LiveData
        LogManager.e("this is pickType: $pickType")
        when(pickType) {
            PICK_TYPE_CREATE, PICK_TYPE_ADD -> {
                mViewModel.response.observe(this, {
                    // Only code 1 is handled; any other response leaves the list as it is.
                    if (it.code == 1) {
                        // setContacts is called once per group entry, so each entry is sorted on
                        // its own and appended after the previous one.
                        it.data!!.contactGroupMap.forEach{ anyEntry ->
                            val contactList = anyEntry.contactList
                            setContacts(contactList)
                        }
                    }
                })
            }
            PICK_TYPE_REMOVE -> {
                //从群聊生成联系人
                val groupMembers = intent.getSerializableExtra("groupMembers") as ArrayList<*>
                val contactList = ArrayList<ContactInfo>()
                groupMembers.forEach {
                    it as V2TIMGroupMemberFullInfo
                    LogManager.e("this is member: ${it.nickName}")
                    contactList.add(ContactInfo(it.userID, "", it.nickName, it.faceUrl, 2, 0, !TextUtils.equals(it.userID, UserUtil.userId)))
                }
                setContacts(contactList)
            }
        }

        // Runs in every mode, including remove mode, where the response is not observed.
        mViewModel.refresh()

    }
    /**
     * Sorts by specialType descending, then isNumberSign with false first, then by
     * mParser.getSpelling of the nickname; e.g. two plain rows "Zhang" and "Li" end up Li before
     * Zhang if their spellings compare that way.
     */
    private fun setContacts(contactList: ArrayList<ContactInfo>) {
        //排序
        contactList.sortWith { o1, o2 ->
            if (o1.specialType == o2.specialType) {
                if (o1!!.isNumberSign == o2!!.isNumberSign) mParser.getSpelling(o1!!.nickname).compareTo(mParser.getSpelling(o2!!.nickname))
                else o1.isNumberSign.compareTo(o2.isNumberSign)
            } else o2!!.specialType.compareTo(o1!!.specialType)
        }

        // Remembered so that only the rows added in this call are announced to the adapter.
        val startSize = contacts.size
        contactList.map {
            val letter = it.letter
            // A header goes in when the list is empty or the letter differs from the last row's;
            // e.g. letters A, A, B give [A, c1, c2, B, c3]. A later call that starts with the same
            // letter as the last row adds no new header.
            if (contacts.size == 0) {
                contacts.add(letter)
            } else {
                if (contacts[contacts.size - 1] is ContactInfo) {
                    val preContact = contacts[contacts.size - 1] as ContactInfo
                    if (preContact.letter != letter) {
                        contacts.add(letter)
                    }
                }
            }
            contacts.add(it)
        }

        //设置默认选中
        setCheckUsers(defCheckMembers)

        multiTypeAdapter.apply {
            items = contacts
            // Inserts the range from startSize to the new end, e.g. 5 existing items plus 4 new
            // give positions 5 to 8.
            notifyItemRangeInserted(startSize, contacts.size - startSize)
        }
    }

    /**
     * Only sets isCheck to true, never clears it; each user is matched against every row.
     */
    private fun setCheckUsers(users: List<String>) {
        users.map { user ->
            contacts.map {
                if (it is ContactInfo) {
                    if (user == it.userId) {
                        it.isCheck = true
                        Log.d("kevin", "def check ${it.userId}")
                    }
                }
            }
        }

        checkChoose()
    }

    private fun checkChoose() {
        chooseMembers.clear()
        contacts.map {
            if (it is ContactInfo) {
                if (it.isCheck) {
                    chooseMembers.add(it.userId)
                }
            }
        }

        // Label shows the number of chosen members, e.g. 3 selected gives "完成（3）".
        binding.tvRightButton.text = "完成（${chooseMembers.size}）"

        // Grey style with no selection, highlighted style otherwise.
        if (chooseMembers.size == 0) {
            binding.tvRightButton.background = ContextCompat.getDrawable(binding.tvRightButton.context, R.drawable.shape_button_white)
            binding.tvRightButton.setTextColor(ContextCompat.getColor(binding.tvRightButton.context, R.color.color_FF666666))
        } else {
            binding.tvRightButton.background = ContextCompat.getDrawable(binding.tvRightButton.context, R.drawable.shape_button)
            binding.tvRightButton.setTextColor(ContextCompat.getColor(binding.tvRightButton.context, R.color.white))
        }
    }

    /**
     * Wraps each chosen ID in a member info carrying only the user ID.
     */
    private fun createMembers(): List<V2TIMCreateGroupMemberInfo> {
        val users = ArrayList<V2TIMCreateGroupMemberInfo>()
        chooseMembers.map {
            val memberInfo = V2TIMCreateGroupMemberInfo()
            memberInfo.userID = it
            users.add(memberInfo)
        }
        return users
    }

    //创建群聊
    private fun createGroup() {
        val groupInfo = V2TIMGroupInfo()
        // "Work" is passed to the SDK as the group type string.
        groupInfo.groupType = "Work"
        groupInfo.groupName = chooseName
        val groupMembers = createMembers()

        V2TIMManager.getGroupManager().createGroup(groupInfo,
            groupMembers,object : V2TIMValueCallback<String> {
                // p0 is the new group's ID, used for both the chat info and the first message.
                override fun onSuccess(p0: String?) {
                    val chatInfo: ChatInfo = ChatInfo()
                    // 设置会话类型
                    chatInfo.type = 2
                    // 设置会话 ID
                    chatInfo.groupId = p0
                    // 设置会话标题
                    chatInfo.userName = chooseName
                    chatInfo.chatTitle = chooseName

                    //创建完群聊发一条消息
                    val message = V2TIMManager.getMessageManager().createTextMessage("${UserUtil.userNickname}的群聊创建完成")
                    IMUtil.sendMessage(message, null, p0, object :
                        V2TIMSendCallback<V2TIMMessage> {
                        override fun onProgress(progress: Int) {

                        }

                        override fun onSuccess(message: V2TIMMessage?) {

                        }

                        override fun onError(code: Int, desc: String?) {

                        }

                    }, null

                    )
                    val intent = Intent(this@ContactsPickActivity, GroupActivity::class.java)
                    intent.putExtra("chatInfo", chatInfo)
                    // NEW_TASK is added to the intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    // Closing the picker means back from the group chat does not return here.
                    finish()
                }

                override fun onError(p0: Int, p1: String?) {
                    // Only a toast is shown; the picker stays open so the user can try again.
                    ToastUtil.show("创建群聊失败")
                }

            })
    }

    //添加群成员
    private fun addGroupMembers(groupId: String, isCreate: Boolean = false) {
        V2TIMManager.getGroupManager().inviteUserToGroup(
            groupId,
            chooseMembers,object : V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> {
                override fun onSuccess(p0: List<V2TIMGroupMemberOperationResult>?) {
                    LogManager.e("邀请成功")
                    //有拒绝的话
                    val refusedIds = ArrayList<String>()
                    // Entries whose result equals 0 are collected as refused IDs.
                    p0!!.forEach {
                        if (it.result == 0) refusedIds.add(
                            it.memberID
                        )
                    }

                    if (refusedIds.size > 0) {
                        var refusedNames = ""
                        // Nicknames come from the rows in contacts and are joined with "、"; the
                        // trailing one is then dropped, e.g. X and Y give "X、Y".
                        refusedIds.forEach { userId ->
                            contacts.forEach {
                                 if (it is ContactInfo) {
                                     if (it.userId == userId) {
                                         refusedNames += "${it.nickname}、"
                                     }
                                }
                            }
                        }
                        // 去掉末尾的顿号
                        refusedNames = refusedNames.dropLast(1)
                        ToastUtil.show("$refusedNames 拒绝加入群组")
                    } else {
                        ToastUtil.show("邀请成功")
                    }

                    //关闭当前页面
                    finish()
                    // Posts the same event type as the remove path, carrying the invited IDs,
                    // after finish has been called.
                    EventBus.getDefault().post(RemoveGroupMembersEvent(chooseMembers))
                }

                override fun onError(p0: Int, p1: String?) {
                    LogManager.e("邀请失败$p1")
                    // Failures are only logged; the picker closes and no event is posted.
                    finish()
                }

            }
        )
    }

    private fun removeGroupMembers() {
        // Rebuilt from the isCheck flags, so it holds the same IDs as chooseMembers.
        val membersToRemove = ArrayList<String>()
        contacts.forEach {
            if (it is ContactInfo) {
                if (it.isCheck) {
                    membersToRemove.add(it.userId)
                }
            }
        }

        // Read without a null check and passed to the SDK as it is.
        val groupId = intent.getStringExtra("groupId")
        kickGroupMember(groupId, membersToRemove)
    }

    private fun kickGroupMember(groupID: String?, userList: ArrayList<String>) {
        // The reason passed along with the kick is an empty string.
        V2TIMManager.getGroupManager().kickGroupMember(groupID, userList, "", object :V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> {
            override fun onSuccess(p0: List<V2TIMGroupMemberOperationResult>?) {
                LogManager.e("踢除成功")
                finish()
                // The event carrying the removed IDs is posted only on success.
                EventBus.getDefault().post(RemoveGroupMembersEvent(userList))
            }

            override fun onError(p0: Int, p1: String?) {
                LogManager.e("踢除失败$p1")
                finish()
            }

        })
    }

}
