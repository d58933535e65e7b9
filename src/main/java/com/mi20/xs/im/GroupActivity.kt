/*
 * Runs a group chat screen on the Tencent IM SDK: it reads a ChatInfo from the launching intent,
 * loads the group's details, shows message history and sends and receives text, voice and album
 * media. chat() must succeed before the views are wired in onBaseDone, because every handler reads
 * mChatInfo.groupId. The emoji pager, voice button, "more" panel and soft keyboard are switched so
 * that opening one closes the others. Member-count changes from the SDK group listener go into
 * GroupMembersUtil, whose LiveData rewrites the title. EventBus events for this group close the
 * screen, and onDestroy removes both registrations made in onCreate.
 */
package com.mi20.xs.im

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.material.tabs.TabLayoutMediator
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.bean.ChatGroupMemberEvent
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.DeleteGroupEvent
import com.mi20.xs.common.IMLoadMoreListener
import com.mi20.xs.databinding.ActivityChatBinding
import com.mi20.xs.im.adapter.FacePagerAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GroupMembersUtil
import com.mi20.xs.util.IMUtil
import com.mi20.xs.util.ToastUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupActivity : BaseGroupActivity<ActivityChatBinding>() {

    /**
     * Set to true in the getGroupsInfo callback when the user's own role is 300 or 400, then
     * passed to GroupMenuActivity. A menu opened before that callback returns receives false.
     */
    var isManager = false;

    companion object {
        /**
         * Only a "title" extra is added here, and chat() finishes the activity when no ChatInfo is
         * under "chatInfo", so a screen opened only through this method closes at once.
         */
        @JvmStatic
        fun start(context: Context, title: String) {
            val starter = Intent(context, GroupActivity::class.java).putExtra("title", title)
            context.startActivity(starter)
        }
    }

    /**
     * Both registrations are paired with removals in onDestroy. Without them, events and group
     * callbacks would keep reaching a destroyed activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
        V2TIMManager.getInstance().addGroupListener(iMGroupListener)
    }

    override fun onBaseDone() {
        val intent = getIntent()
        chat(intent)
        // chat() may already have called finish for an intent without chat data; returning here
        // keeps the setup below from running without a chat.
        if (isFinishing) return

        binding.apply {

            // This is only an initial title. It is replaced by the group name plus a member count
            // when getGroupsInfo answers and each time the member-count LiveData emits.
            tvTitle.text = mChatInfo.userName
            ivOption.setOnClickListener {
                val intent = Intent(this@GroupActivity, GroupMenuActivity::class.java)
                    .apply {
                        putExtra("conversationId", String.format("c2c_%s", mChatInfo.groupId))
                        putExtra("groupId", mChatInfo.groupId)
                        putExtra("isManager",isManager)
                    }
                startActivity(intent)
            }


            // The emoji pager is toggled against the keyboard, and the voice button and "more"
            // panel are closed in either case.
            ivFace.setOnClickListener {
                if (vpFace.isShown) {
                    showKeyboard()
                    hideFace()
                } else {
                    showFace()
                    hideKeyboard()
                }

                if (btVoice.isShown) {
                    hideSoundButton()
                }
                if (clMore.isShown) {
                    hideMore()
                }
            }
            // The chosen emoji text is inserted at the caret, not appended, so typing can continue
            // mid-sentence.
            vpFace.adapter = FacePagerAdapter {
                val selectionStart = etMessage.selectionStart
                etMessage.text.insert(selectionStart, it)
            }
            ivVoice.setOnClickListener {
                if (btVoice.isShown) {
                    showKeyboard()
                    hideSoundButton()
                } else {
                    hideFace()
                    hideKeyboard()
                    hideMore()
                    showSoundButton()
                }
            }
            // The tab configurator is empty, so the tabs get no text or icon and act as page
            // indicators for the emoji pager.
            TabLayoutMediator(tl, vpFace) { tab, position -> }.attach()

            rvChat.adapter = multiTypeAdapter

            // The first ChatBean in messages is the oldest one loaded and serves as the anchor for
            // the next older page. If canLoadMore is false or no ChatBean is present, nothing is
            // requested.
            rvChat.addOnScrollListener(object : IMLoadMoreListener() {
                override fun onLoadMore() {
                    if (canLoadMore) {
                        messages.filterIsInstance<ChatBean>().firstOrNull()?.let { getHistory(it.message) }
                    }
                }
            })

            // Without RECORD_AUDIO the touch only starts the permission request, and recording
            // needs a new press after it is granted. DOWN stores the start y and shows the
            // overlay, MOVE swaps the icon and tip around the cancel threshold, and UP stops
            // recording.
            btVoice.setOnTouchListener { _, event ->
                     if (
                         checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                         PackageManager.PERMISSION_GRANTED) {
                         requestGroupVoicePermission()
                     }else{
                         when {
                             event.action == MotionEvent.ACTION_UP -> {
                                 // Sliding more than 100 px upward counts as cancel. For example,
                                 // down at y=500 and up at y=380 gives -120 < -100, so
                                 // recordStop(true); up at y=450 gives -50, so recordStop(false).
                                 recordStop(event.y - mStartRecordY!! < -100f)
                                 rlVoiceRecordingView.visibility = View.GONE
                             }
                             event.action == MotionEvent.ACTION_DOWN -> {
                                 isRecording = false
                                 mPlayerHelper.prepare(this@GroupActivity)
                                 mStartRecordY = event.y
                                 rlVoiceRecordingView.visibility = View.VISIBLE
                                 ivRecordingIcon.setImageResource(R.drawable.recording_volume)
                                 mVolumeAnim = ivRecordingIcon.drawable as AnimationDrawable
                                 mVolumeAnim!!.start()
                                 tvRecordingTips.setTextColor(Color.WHITE)
                                 tvRecordingTips.text = "手指上滑，取消发送"
                             }
                             event.action == MotionEvent.ACTION_MOVE -> {
                                 if (event.y - mStartRecordY!! < -100f) {
                                     ivRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel)
                                     tvRecordingTips.text = "松开手指，取消发送"
                                 } else {
                                     ivRecordingIcon.setImageResource(R.drawable.recording_volume)
                                     mVolumeAnim = ivRecordingIcon.drawable as AnimationDrawable
                                     mVolumeAnim!!.start()
                                     tvRecordingTips.text = "手指上滑，取消发送"
                                 }
                             }
                         }
                     }
                    // Every event is consumed, which keeps the MOVE and UP of the same gesture
                    // coming to this button.
                    true

            }

            // The send icon doubles as the "more" button: with empty input it toggles the extra
            // panel, and otherwise it sends the text.
            ivSend.setOnClickListener {
                if (etMessage.text.isNullOrEmpty()) {
                    if (clMore.isShown) {
                        hideMore()
                    } else {
                        hideSoundButton()
                        hideFace()
                        showMore()
                        hideKeyboard()
                    }
                } else {
                    if (binding.etMessage.text.toString() == "") {
                        ToastUtil.show("请输入内容再发送")
                    }else {
                        val message = V2TIMManager
                            .getMessageManager()
                            .createTextMessage(binding.etMessage.text.toString())
                        // The message is added to the list only in onSuccess, using the message
                        // the callback returns. The input is cleared right after the send starts,
                        // whatever the result.
                        IMUtil.sendMessage(message, null, mChatInfo.groupId, object : V2TIMSendCallback<V2TIMMessage> {
                            override fun onProgress(progress: Int) {}
                            override fun onSuccess(message: V2TIMMessage?) = addMessage(message!!)
                            override fun onError(code: Int, desc: String?) = ToastUtil.show("发送失败")
                        }, null)
                        binding.etMessage.setText(null)
                    }
                }
            }

            etMessage.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // The icon follows the same empty/non-empty test that ivSend's click uses to
                // choose between "more" and send.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        ivSend.setImageResource(R.drawable.ic_chat_more)
                    } else {
                        ivSend.setImageResource(R.drawable.ic_chat_send)
                    }
                }
            })

            etMessage.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    hideFace()
                    hideMore()
                }
            }

            // The picker opens only from the permission grant callback, with a limit of 9 items
            // and scanType 0.
            ivChatAlbum.setOnClickListener {
                requestGroupAlbumPermission {
                    val intent = Intent(this@GroupActivity, PickMediaActivity::class.java)
                    intent.putExtra("limit", 9)
                    intent.putExtra("scanType", 0)
                    launcherIntent.launch(intent)
                }
            }
        }

        // Both outcomes are ignored, so a failed mark-as-read leaves the screen unaffected.
        V2TIMManager.getMessageManager()
            .markGroupMessageAsRead(mChatInfo.groupId, object : V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
            }
            override fun onSuccess() {
            }
        })

        // A null anchor asks for history without an existing message, unlike the scroll listener,
        // which passes the oldest loaded ChatBean.
        getHistory(null)
        IMUtil.setMessageCallback(object : IMUtil.XListener {
            override fun onNewMessage(msg: V2TIMMessage) {
                // The callback receives messages for any conversation, so only those whose groupID
                // matches this chat are appended.
                if (msg.groupID == mChatInfo.groupId) addMessage(msg)
            }
            override fun onReceipt(receiptList: List<V2TIMMessageReceipt>) {}
            override fun onMessageDownloadProgress(progress: Long, chatBean: ChatBean) {}
            override fun onMessageDownloadFinish(chatBean: ChatBean) {}
        })

        val liveData: MutableLiveData<HashMap<String, Int>> =
            GroupMembersUtil.getInstance().groupMembers()

        // The map goes from group id to member count. A missing entry shows as 1; for example,
        // {g1=5} makes the title chatTitle(5). This path uses chatTitle, while getGroupsInfo uses
        // groupName.
        liveData.observe(this) { memberCounts ->
            var number = memberCounts[mChatInfo.groupId]
            if (number==null) number = 1
            binding.tvTitle.text = mChatInfo.chatTitle + "(" + "${number}" + ")"
            LogManager.e("number:"+binding.tvTitle.text)
        }
    }

    /**
     * The intent is re-read and group info fetched again, but the listeners wired in onBaseDone
     * are not rebuilt and read the new mChatInfo when they run.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        chat(intent)
    }

    /**
     * Stores the ChatInfo from the intent, then asks the group manager for that one group's
     * details. The reply sets isMeeting, isManager and the title asynchronously, and a failure is
     * only logged.
     */
    private fun chat(intent: Intent) {
        if (intent.extras == null) {
            finish();
            return
        }
        // Without a ChatInfo in the "chatInfo" extra the screen closes.
        mChatInfo = intent.getSerializableExtra("chatInfo") as? ChatInfo ?: run { finish(); return }
        LogManager.d("mChatInfo groupId:" + mChatInfo.groupId)


        //获取群信息
        V2TIMManager.getGroupManager().getGroupsInfo(arrayListOf(mChatInfo.groupId),
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(info: List<V2TIMGroupInfoResult>) {

                    // Only one group id was requested, so the first result is read.
                    val groupInfo = info.get(0).groupInfo
                    LogManager.e("group info ${groupInfo.faceUrl}")
                    // Meeting groups hide the option button, so GroupMenuActivity cannot be opened
                    // from them.
                    if (groupInfo.groupType == "Meeting") {
                        isMeeting = true
                        binding.ivOption.visibility = View.GONE
                    }

                    //self  300/400
                    val selfRole = groupInfo.role
                    if (selfRole == 300 || selfRole == 400) {
                        isManager = true
                    }
                    LogManager.e("info.memberCount："+groupInfo.memberCount)
                    // A member count of 0 is shown as 1, matching the fallback in the LiveData
                    // observer.
                    val number = if (groupInfo.memberCount==0) {1}else{groupInfo.memberCount}
                    binding.tvTitle.text = groupInfo.groupName + "(" + "${number}" + ")"
                    LogManager.e("查询群类型：" + info[0].getGroupInfo().getGroupType())
                }

                override fun onError(code: Int, desc: String?) {
                    LogManager.e("查询群类型失败" + desc)
                }
            })
    }


    private fun showFace() {
        binding.vpFace.visibility = View.VISIBLE
        binding.tl.visibility = View.VISIBLE
        binding.ivFace.setImageResource(R.drawable.ic_chat_keyboard)
    }

    private fun hideFace() {
        binding.vpFace.visibility = View.GONE
        binding.tl.visibility = View.GONE
        binding.ivFace.setImageResource(R.drawable.ic_chat_face)
    }

    private fun showSoundButton() {
        binding.btVoice.visibility = View.VISIBLE
        binding.ivVoice.setImageResource(R.drawable.ic_chat_keyboard)
    }

    private fun hideSoundButton() {
        binding.btVoice.visibility = View.GONE
        binding.ivVoice.setImageResource(R.drawable.ic_chat_voice)
    }

    private fun showMore() {
        binding.clMore.visibility = View.VISIBLE
        // Opening the panel shrinks the list, so the view scrolls back to the newest message.
        scrollToPosition(messages.size - 1)
    }

    private fun hideMore() {
        binding.clMore.visibility = View.GONE
    }

    /**
     * Append, notify and scroll all use the same new last index, so the adapter stays in step with
     * messages.
     */
    private fun addMessage(message: V2TIMMessage) {
        messages.add(ChatBean(message))
        multiTypeAdapter.notifyItemInserted(messages.size - 1)
        scrollToPosition(messages.size - 1)
    }

    override fun scrollToPosition(position: Int) {
        // With an empty list, messages.size - 1 is -1 and this returns without scrolling.
        if (position < 0) {
            return
        }
        // The 100 ms delay posts the scroll to a later frame than the insert, after the
        // RecyclerView has handled the new item.
        binding.rvChat.postDelayed({ binding.rvChat.smoothScrollToPosition(position) }, 100)
    }
    /**
     * The listener updates GroupMembersUtil for whatever groupID the SDK reports, not just this
     * chat. Entries add the list size (0 for null), while each leave or quit calls setMemberLeave
     * with only the group id.
     */
    private val iMGroupListener: V2TIMGroupListener =
        object : V2TIMGroupListener() {
            override fun onMemberEnter(groupID: String, memberList: List<V2TIMGroupMemberInfo>?) {
                super.onMemberEnter(groupID, memberList)
                LogManager.e("onMemberEnter groupID:$groupID , memberList:$memberList")
                GroupMembersUtil.getInstance().setMemberEnter(groupID, memberList?.size ?: 0)
            }

            override fun onMemberLeave(groupID: String, member: V2TIMGroupMemberInfo?) {
                super.onMemberLeave(groupID, member)
                LogManager.e("onMemberLeave groupID:$groupID , member:$member")
                GroupMembersUtil.getInstance().setMemberLeave(groupID)
            }

            override fun onQuitFromGroup(groupID: String) {
                super.onQuitFromGroup(groupID)
                LogManager.e("onQuitFromGroup groupID:$groupID")
                GroupMembersUtil.getInstance().setMemberLeave(groupID)
            }

            override fun onGroupCounterChanged(groupID: String, key: String?, newValue: Long) {
                super.onGroupCounterChanged(groupID, key, newValue)
                LogManager.e("onGroupCounterChanged groupID:$groupID , key:$key , newValue:$newValue")
            }
        }

    /**
     * Panels and keyboard share the bottom area, so the extra panel and emoji pager close when the
     * keyboard appears.
     */
    override fun onKeyBoardShow() {
        if (binding.clMore.isShown) {
            hideMore()
        }
        if (binding.vpFace.isShown) {
            hideFace()
        }
    }

    /**
     * Only a DeleteGroupEvent whose group id matches this chat closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteGroupEvent(item: DeleteGroupEvent) {
        if (TextUtils.equals(item.groupId, mChatInfo.groupId)) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostChange(memberEvent: ChatGroupMemberEvent?) {
        if (memberEvent == null) {
            return
        }
        if (TextUtils.equals(memberEvent.groupID, mChatInfo.groupId)) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
        V2TIMManager.getInstance().removeGroupListener(iMGroupListener)
    }

    /**
     * 语音-麦克风权限：说明弹窗 + 权限申请
     */
    private fun requestGroupVoicePermission() {
        // On grant this shows only a toast and does not start recording; the user presses the
        // voice button again.
        DialogUtil.requestPermissionWithPrivacyDialog(
            this,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            R.string.permission_dialog_microphone_title,
            R.string.permission_dialog_microphone_desc_voice,
            R.string.permission_dialog_microphone_setting_desc,
            onGranted = {
                ToastUtil.show("麦克风权限已开启，可再次长按录音")
            }
        )
    }

    /**
     * 相册权限：先弹窗说明，再申请相册权限。
     */
    private fun requestGroupAlbumPermission(onGranted: () -> Unit) {
        // Album permissions come from DialogUtil.getAlbumPermissions(), and the caller's action
        // runs only from the grant callback.
        DialogUtil.requestPermissionWithPrivacyDialog(
            this,
            DialogUtil.getAlbumPermissions(),
            R.string.permission_dialog_album_title,
            R.string.permission_dialog_chat_media_desc,
            R.string.permission_dialog_chat_media_setting_desc,
            onGranted = { onGranted() }
        )
    }
}
