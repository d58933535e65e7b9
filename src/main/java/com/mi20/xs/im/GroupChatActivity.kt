/*
 * Runs a group chat screen: it reads a ChatInfo from the launching Intent, loads the group's
 * messages through GroupChatViewModel and flattens them into the shared messages list, where a
 * Message is preceded by its timestamp as a separate row when it is the first in a batch or comes
 * more than five minutes after the previous one. LiveData observers replace the list on a fresh
 * load and prepend rows on a pull-to-refresh page. A collector on the web socket's shared flow
 * appends, replaces or moves rows as messages arrive. A Timer polls the member count every ten
 * seconds from onBaseDone until a finishing onPause or onDestroy, and sender profiles are fetched
 * once into the companion userMap.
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
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.database.entity.Message
import com.mi20.xs.databinding.ActivityChatBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.adapter.FacePagerAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.GroupChatViewModel
import com.mi20.xs.viewModel.GroupChatViewModelFactory
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Group variant of the chat screen; onCreate sets conversationType to 2, and the adapter, messages
 * list, chat view model and recorder fields used below are not declared in this class.
 */
class GroupChatActivity : BaseChatActivity<ActivityChatBinding>() {
    /**
     * Created on first access and keyed on the groupId at that moment; groupId is force-unwrapped,
     * so mChatInfo must already be filled by chat(intent). The 20 is forwarded to the factory as
     * it stands.
     */
    val groupViewModel by lazy {
        ViewModelProvider(
            this@GroupChatActivity,
            GroupChatViewModelFactory(mChatInfo.groupId!!, 20)
        )[GroupChatViewModel::class.java]
    }

    // 返回结果标记为非好友时关闭聊天页
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // A null data Intent makes the comparison null == true, which is false, so the
                // screen stays open.
                if (result.data?.getBooleanExtra("not_friend", false) == true) {
                    finish()
                    return@registerForActivityResult
                }
            }
        }

    /**
     * Taken from the USER_AVATAR extra in chat() and passed on to GroupChatMenuActivity as
     * avatarUrl; null when the extra is absent.
     */
    private var groupAvatarUrl: String? = null

    /**
     * Holds the polling Timer; startTimer replaces it and stopTimer cancels and clears it, so null
     * means no polling is running.
     */
    private var timer: Timer? = null
    private val interval = 10 * 1000L // 轮询间隔时间，设置为10秒

    companion object {
        /**
         * Sender profiles keyed by userId, shared by every instance because they live in the
         * companion object; getUserInfo only requests ids missing here, and nothing in this class
         * removes entries.
         */
        val userMap = mutableMapOf<String, UserInfo>()
        /**
         * Builds the launching Intent with title, chatInfo and USER_AVATAR extras; chat() reads
         * chatInfo and USER_AVATAR back, while title is not read in this class.
         */
        @JvmStatic
        fun start(context: Context, title: String, chatInfo: ChatInfo, avatarUrl: String? = null) {
            (Intent(context, GroupChatActivity::class.java)
                .putExtra("title", title)
                .putExtra("chatInfo", chatInfo)
                .putExtra("USER_AVATAR", avatarUrl)).also {
                context.startActivity(it)
            }
        }
    }

    /**
     * Number of 52dp rows that fit in the list's content height, rounded up; for example 1000px of
     * content with 52dp equal to 156px gives ceil(6.41) = 7. Being lazy, it is computed once, from
     * the RecyclerView's height at first use.
     */
    val stackFromEndLimit by lazy {
        val contentHeight =
            (binding.rvChat.height - binding.rvChat.paddingTop - binding.rvChat.paddingBottom)
        ceil(contentHeight.toDouble() / DisplayUtil.dpToPx(this, 52))
    }

    /**
     * Appends the message's timestamp as its own row followed by the message, to the given list or
     * to this.messages when none is given, and reports the two rows added.
     */
    fun _insertTimeMessage(message: Message, messages: MutableList<Any>? = null): Int {
        val messageCount = 2
        val messageList = messages ?: this.messages
        messageList.add(message.timestamp)
        messageList.add(message)
        return messageCount
    }

    /**
     * Runs getGroupUserSize with no initial delay and then every interval; the TimerTask runs on
     * the Timer's own thread, so the call is posted to the UI thread.
     */
    private fun startTimer() {
        stopTimer() // 确保只有一个 Timer 运行
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    groupViewModel.getGroupUserSize()
                }
            }
        }, 0, interval)
    }

    /**
     * cancel stops future runs, purge drops cancelled tasks from the queue, and clearing the field
     * makes repeated calls do nothing.
     */
    private fun stopTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Appends a message, adding a timestamp row first unless the last Message in the list is at
     * most 300000 ms older. For example, with the last message at 10:00:00, one at 10:04:59 is
     * appended alone, while one at 10:05:01 gets a time row first. An earlier timestamp gives a
     * negative difference and also counts as within the window. With isNotify, the redraw and
     * scroll are posted to the RecyclerView so they run on a later main-thread turn.
     */
    private fun addMessage(
        message: Message,
        messages: MutableList<Any>? = null,
        isNotify: Boolean = false
    ) {
        val messageList = messages ?: this.messages
        if (messageList.isNotEmpty()) {
            // Time rows are not Message objects, so the filter skips them; if the list holds only
            // time rows, lastOrNull is null and the code falls through to add a new time row.
            val lastMessage = messageList.filterIsInstance<Message>().lastOrNull()
            lastMessage?.let {
                if (message.timestamp - it.timestamp <= 5L * 60 * 1000) {
                    messageList.add(message)
                    if (isNotify)
                        binding.rvChat.post {
                            multiTypeAdapter.notifyDataSetChanged()
                            scrollToPosition(messageList.size - 1)
                        }
                    return
                }
            }
            _insertTimeMessage(message, messageList)
            if (isNotify)
                binding.rvChat.post {
                    multiTypeAdapter.notifyDataSetChanged()
                    scrollToPosition(messageList.size - 1)
                }
        } else {
            _insertTimeMessage(message, messageList)
            if (isNotify)
                binding.rvChat.post {
                    multiTypeAdapter.notifyDataSetChanged()
                    scrollToPosition(messageList.size - 1)
                }
        }
    }

    /**
     * Removes the message at index and, when the row before it is not a Message, that time row
     * too; the message goes first so the time row's index is still valid. Any index outside the
     * list, including the default -1, does nothing.
     */
    private fun removeMessageAt(index: Int = -1, isNotify: Boolean = false) {
        var timePosition = -1
        if (index in 0..<messages.size) {
            if (index - 1 >= 0 && messages[index - 1] !is Message) {
                timePosition = index - 1
                messages.removeAt(index) //message
                messages.removeAt(timePosition) //time
            } else {
                messages.removeAt(index) //message
            }
            // The notify matches what was removed: two rows starting at the time row, or the
            // single message row.
            if (isNotify) binding.rvChat.post {
                if (timePosition > -1) {
                    multiTypeAdapter.notifyItemRangeRemoved(timePosition, 2)
                } else multiTypeAdapter.notifyItemRemoved(index)
            }
        }
    }

    /**
     * Rebuilds the whole list from a full load: the messages are grouped with time rows into a
     * fresh list, which then replaces this.messages, and the returned count includes the time
     * rows.
     */
    private fun refreshMessages(messages: List<Message>): Int {
        val newMessages = mutableListOf<Any>()
        messages.forEach { message ->
            addMessage(message, newMessages, false)
        }
        this.messages.clear()
        this.messages.addAll(newMessages)
        return newMessages.size
    }

    /**
     * Groups an older page with time rows on its own, then prepends it, so the page's first
     * message always gets a time row; the returned count is the number of rows inserted at
     * position 0, which the old-message observer passes to notifyItemRangeInserted.
     */
    private fun addOldMessages(messages: List<Message>): Int {
        var size = 0
        val newMessages = mutableListOf<Any>()
        messages.forEach { message ->
            addMessage(message, newMessages, false)
        }
        size = newMessages.size
        this.messages.addAll(0, newMessages)
        return size
    }

    /**
     * Walks backward from the end, skipping time rows, and returns the newest Message, or null
     * when the list has none.
     */
    private fun getLastMessage(): Message? {
        messages.listIterator(messages.size).apply {
            while (hasPrevious()) {
                val previous = previous()
                if (previous is Message) {
                    return previous
                }
            }
        }
        return null
    }

    /**
     * Returns the oldest Message, skipping leading time rows; the pull-to-refresh handler uses its
     * timestamp and messageId to ask for the next older page.
     */
    private fun getFirstMessage(): Message? {
        messages.forEach {
            if (it is Message) {
                return it
            }
        }
        return null
    }

    /**
     * conversationType, mChatInfo and mConversationUser are set before super.onCreate so they are
     * in place when the base class starts. The conversation user is the entry in the chat view
     * model's user list whose userId equals the groupId, or null when the list is missing or has
     * no match.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.conversationType = 2
        chat(intent)
        val users = chatViewModel.get()?.usersStateFlow?.value
        val userEntity = users?.firstOrNull {
            it.userId == mChatInfo.groupId
        }
        this.mConversationUser = userEntity
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Turns stackFromEnd on once the given size reaches the number of rows that fit, so a short
     * chat stays at the top and a long one anchors at the bottom; once on, this method never turns
     * it off. With a limit of 7, a size of 6 leaves it off and 7 turns it on.
     */
    private fun updateChatLayout(size: Int) {
        binding.rvChat.layoutManager.let {
            val layoutManager = it as LinearLayoutManager
            if (layoutManager.stackFromEnd) {
                return
            }
            val stackFromEnd: Boolean = size >= stackFromEndLimit
            if (layoutManager.stackFromEnd != stackFromEnd) {
                layoutManager.stackFromEnd = stackFromEnd
            }
        }
    }

    /**
     * Starts the first message load and the member-count polling, then wires the input controls,
     * the list and the observers that fill it.
     */
    override fun onBaseDone() {
        groupViewModel.getMessages()
        startTimer()
        binding.apply {
            tvTitle.text = mChatInfo.userName
            // The menu gets the group id, avatar and current title, which may already carry the
            // member count added by the groupUserSize observer.
            ivOption.setOnClickListener {
                startActivity(Intent(this@GroupChatActivity, GroupChatMenuActivity::class.java)
                    .putExtra("groupId", mChatInfo.groupId)
                    .putExtra("avatarUrl", groupAvatarUrl)
                    .putExtra("title", tvTitle.text?.toString() ?: mChatInfo.userName)
                )
            }
            // Toggles between the emoji panel and the keyboard, and closes the voice button and
            // the more panel so only one input area shows.
            ivFace.setOnClickListener {
                if (vpFace.isShown) {
                    // 显示键盘
                    showKeyboard()
                    hideFace()
                } else {
                    // 显示表情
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
            // Each picked face is inserted at the input's cursor position.
            vpFace.adapter = FacePagerAdapter { face ->
                etMessage.apply {
                    text.insert(selectionStart, face)
                }
            }
            // Switches between the hold-to-talk button and the keyboard; entering voice mode hides
            // the face panel, keyboard and more panel.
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
            // Links the tab indicator to the face pager; the tabs get no text or icon.
            TabLayoutMediator(tl, vpFace) { tab, position ->
            }.attach()

            // With PREVENT the RecyclerView holds back restoring saved scroll state for this
            // adapter while the policy stays set.
            multiTypeAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT)
            rvChat.adapter = multiTypeAdapter
            rvChat.layoutManager = LinearLayoutManager(this@GroupChatActivity)
            val itemAnimator = rvChat.itemAnimator
            if (itemAnimator is DefaultItemAnimator) {
                itemAnimator.supportsChangeAnimations = false // 禁用动画
            }
            // Pull-to-refresh asks for the page older than the first loaded message, and the
            // callback's Boolean becomes canLoadMore. The spinner is stopped here only when no
            // request is made; otherwise the old-message observer stops it.
            refreshLayout.setOnRefreshListener {
                LogManager.i("rvChat refresh, canLoadMore $canLoadMore")
                if (canLoadMore) {
                    val firstMessage = getFirstMessage()
                    if (firstMessage != null) {
                        groupViewModel.getMessages(firstMessage.timestamp, firstMessage.messageId) {
                            canLoadMore = it
                        }
                    } else {
                        ToastUtil.show("没有更多消息")
                        refreshLayout.isRefreshing = false
                    }
                } else {
                    ToastUtil.show("没有更多消息")
                    refreshLayout.isRefreshing = false
                }
            }
            // Hold-to-talk: a press prepares the recorder, saves the start Y and shows the
            // recording view; moving more than 100px upward switches to the cancel look; a release
            // passes to recordStop whether the finger ended above that line. For example, a start
            // at y 500 and a release at 380 gives -120, which is below -100, so true is passed.
            // Without the microphone permission each touch asks for it, and returning true
            // consumes every event.
            btVoice.setOnTouchListener { _, event ->
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        recordStop(event.y - mStartRecordY!! < -100)
                        rlVoiceRecordingView.visibility = View.GONE
                    } else if (event.action == MotionEvent.ACTION_DOWN) {
                        isRecording = false
                        mPlayerHelper.prepare(this@GroupChatActivity)
                        mStartRecordY = event.y
                        rlVoiceRecordingView.visibility = View.VISIBLE
                        ivRecordingIcon.setImageResource(R.drawable.recording_volume)
                        mVolumeAnim = ivRecordingIcon.drawable as AnimationDrawable
                        mVolumeAnim!!.start()
                        tvRecordingTips.setTextColor(Color.WHITE)
                        tvRecordingTips.text = "手指上滑，取消发送"
                    } else if (event.action == MotionEvent.ACTION_MOVE) {
                        if (event.y - mStartRecordY!! < -100) {
                            ivRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel)
                            tvRecordingTips.text = "松开手指，取消发送"
                        } else {
                            ivRecordingIcon.setImageResource(R.drawable.recording_volume)
                            mVolumeAnim = ivRecordingIcon.drawable as AnimationDrawable
                            mVolumeAnim!!.start()
                            tvRecordingTips.text = "手指上滑，取消发送"
                        }
                    }
                } else {
                    requestGroupChatVoicePermission()
                }
                true
            }
            // The send icon doubles as the more-panel toggle: with an empty input it opens or
            // closes the more panel, otherwise it sends the text to the group over the web socket
            // and clears the input. Nothing is added to messages here; sent messages reach the
            // list through the flow collector below, which handles entries whose isReceive is
            // false.
            ivSend.setOnClickListener { view ->
                if (etMessage.text.isNullOrEmpty()) {
                    if (clMore.isShown) {
                        hideMore()
                    } else {
                        hideSoundButton()
                        hideFace()
                        showMore()
                        hideKeyboard()
                    }
                } else if (etMessage.text.toString() == "") {
                    ToastUtil.show("请输入内容再发送")
                } else {
                    lifecycleScope.launch {
                        chatViewModel.get()?.webSocketservice?.sendGroupText(
                            mChatInfo.groupId!!,
                            etMessage.text.toString()
                        )
                    }
                    etMessage.setText(null)
                }
            }
            etMessage.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // The icon follows the input: the more icon when empty and the send icon
                // otherwise, matching the ivSend branches.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        ivSend.setImageResource(R.drawable.ic_chat_more)
                    } else {
                        ivSend.setImageResource(R.drawable.ic_chat_send)
                    }
                }
            })

            // Focusing the input closes the face and more panels.
            etMessage.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    hideFace()
                    hideMore()
                }
            }
            // Once album permission is granted, opens the media picker with limit 9 and scanType 0
            // through launcherIntent.
            ivChatAlbum.setOnClickListener {
                requestGroupChatAlbumPermission {
                    val intent = Intent(this@GroupChatActivity, PickMediaActivity::class.java)
                    intent.putExtra("limit", 9)
                    intent.putExtra("scanType", 0)
                    launcherIntent.launch(intent)
                }
            }

            // A full load replaces the list, may switch to stackFromEnd, redraws every row and
            // fetches unknown senders. An empty load turns off paging; otherwise the conversation
            // is marked read and, unless the layout stacks from the end, the list scrolls to its
            // last row after layout.
            groupViewModel.newMessageLiveData.observe(this@GroupChatActivity) {
                refreshMessages(it)
                updateChatLayout(it.size)
                multiTypeAdapter.notifyDataSetChanged()
                getUserInfo(it)
                if (it.isEmpty()) {
                    canLoadMore = false
                    return@observe
                } else {
                    mChatInfo.groupId?.let {
                        chatViewModel.get()?.updateConversationUnReadStatus(it)
                    }
                    val layoutManager = binding.rvChat.layoutManager as LinearLayoutManager
                    val isStackFromEnd = layoutManager.stackFromEnd
                    if (!isStackFromEnd) {
                        rvChat.post {
                            binding.rvChat.scrollToPosition(this@GroupChatActivity.messages.size - 1)
                        }
                    }
                }
            }
            // Each poll result is appended in parentheses to the group name; for a group with 12
            // members the title becomes the name followed by (12).
            groupViewModel.groupUserSize.observe(this@GroupChatActivity) {
                tvTitle.text = mChatInfo.userName + "($it)"
            }
            // An older page is filtered against the uuids already shown, so a repeated page adds
            // nothing; a page that is empty or holds only known messages turns off paging.
            groupViewModel.oldMessageLiveData.observe(this@GroupChatActivity) { messages ->
                refreshLayout.isRefreshing = false
                if (messages.isEmpty()) {
                    canLoadMore = false
                    ToastUtil.show("没有更多消息")
                    return@observe
                }
                val currentMessages = this@GroupChatActivity.messages.filterIsInstance<Message>()
                    .map { it.uuid }.toSet()
                val notifyList = messages.filterNot { currentMessages.contains(it.uuid) }
                LogManager.i("oldMessage to add: ${notifyList.size}")
                if (notifyList.isEmpty()) {
                    canLoadMore = false
                    ToastUtil.show("没有更多信息")
                    return@observe
                } else {
                    // The first visible child's top offset is read before the insert, and after
                    // layout the last inserted row, index addSize - 1, is placed at that offset.
                    // For example, with 10 rows prepended and the top child at -30px, row 9 is
                    // scrolled to -30px.
                    var addSize = this@GroupChatActivity.addOldMessages(notifyList)
                    this@GroupChatActivity.getUserInfo(notifyList)
                    val layoutManager = binding.rvChat.layoutManager as LinearLayoutManager
                    val firstVisibleItemView = binding.rvChat.getChildAt(0)
                    val firstVisibleItemTop = firstVisibleItemView?.top ?: 0
                    multiTypeAdapter.notifyItemRangeInserted(
                        0,
                        addSize
                    )
                    binding.rvChat.post {
                        layoutManager.scrollToPositionWithOffset(
                            addSize - 1,
                            firstVisibleItemTop
                        )
                    }
                }
            }
        }
        // Collected on the main thread, as the list is drawn; only events for this group pass the filter.
        lifecycleScope.launch(Dispatchers.Main) {
            // Collection lasts while lifecycleScope is active, and nothing is collected when the
            // view model or its service is null.
            chatViewModel.get()?.webSocketservice?.receivedMessageSharedFlow
                ?.filter {
                    it.groupId == mChatInfo.groupId
                }
                ?.collect {
                    LogManager.d("GroupChatActivity collect messages,uuid= ${it.uuid} ${it.isReceive}")
                    // Entries with isReceive false are looked up by uuid from the newest row
                    // backward; index is decremented in step with the iterator, so it ends on the
                    // matching row.
                    if (!it.isReceive) {
                        val i = messages.listIterator(messages.size)
                        var find: Any? = null
                        var index = messages.size
                        var found = false
                        while (i.hasPrevious()) {
                            val previous = i.previous()
                            index--
                            if (previous is Message) {
                                found = previous.uuid == it.uuid
                                println("---->GroupChatActivity $found it.uuid=${previous.uuid}message.uuid=${it.uuid}")
                            } else {
                                println("---->GroupChatActivity false")
                                found = false
                            }
                            if (found) {
                                find = previous
                                break
                            }
                        }
                        if (find == null) { //如果以前没有
                            addMessage(it, null, true)
                        } else {//修改，如果是时间改变了就移除重新添加，
                            // messages[index] is the same row as find, since the loop stopped on
                            // it; an equal timestamp replaces it in place, while a changed one
                            // moves it to the end with fresh time grouping.
                            val message = messages[index] as Message
                            if (message.timestamp == it.timestamp) {
                                messages[index] = it
                                binding.rvChat.post {
                                    multiTypeAdapter.notifyItemChanged(index)
                                }
                            } else {
                                removeMessageAt(index, false)
                                addMessage(it,null, false)
                                // Removal and re-append may change the row count, so the whole
                                // list is refreshed, at once, so no scroll frame sees the rows moved.
                                multiTypeAdapter.notifyDataSetChanged()
                            }
                        }
                    } else if (it.fromUserId != UserUtil.getUserId()) {
                        // Received entries sent by the current user are not added; all others are
                        // appended with a redraw and a scroll to the end.
                        addMessage(it, null, true)
                    }
                }
        }
    }

    /**
     * Requests profiles for senders missing from userMap on IO threads, stores each result on the
     * main thread and redraws the list so rows can use it. Because the map fills only on success,
     * a sender in several messages can be requested once per message before the first reply, and a
     * failed id is asked for again on the next call.
     */
    fun getUserInfo(list: List<Message>) {
        list.forEach { message ->
            if (userMap.get(message.fromUserId) == null) {
                Api.getComApi().getUserInfo(message.fromUserId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<UserInfo?>(this) {
                        override fun onSuccess(data: UserInfo?, msg: String) {
                            val id = data?.userId
                            if (data != null && id != null) {
                                userMap[id] = data
                                multiTypeAdapter.notifyDataSetChanged()
                            }
                        }

                        override fun onFailed(code: Int, msg: String) {}
                    })
            }
        }
    }

    /**
     * A new Intent for the running screen only refreshes mChatInfo and the avatar; loaded messages
     * and the lazy groupViewModel stay tied to the group they started with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        chat(intent)
    }

    /**
     * Finishes when the Intent has no extras at all; otherwise reads the chatInfo and USER_AVATAR
     * extras that start() writes.
     */
    private fun chat(intent: Intent) {
        if (intent.extras == null) {
            finish()
            return
        }
        mChatInfo = intent.getSerializableExtra("chatInfo") as ChatInfo
        groupAvatarUrl = intent.getStringExtra("USER_AVATAR")
    }

    /**
     * Showing the face panel swaps ivFace to the keyboard icon, so the same button leads back to
     * typing.
     */
    private fun showFace() {
        binding.apply {
            vpFace.visibility = View.VISIBLE
            ivFace.setImageResource(R.drawable.ic_chat_keyboard)
            tl.visibility = View.VISIBLE

        }
    }

    private fun hideFace() {
        binding.apply {
            vpFace.visibility = View.GONE
            ivFace.setImageResource(R.drawable.ic_chat_face)
            tl.visibility = View.GONE
        }
    }

    /**
     * Showing the hold-to-talk button swaps ivVoice to the keyboard icon; hideSoundButton restores
     * the voice icon.
     */
    private fun showSoundButton() {
        binding.apply {
            btVoice.visibility = View.VISIBLE
            ivVoice.setImageResource(R.drawable.ic_chat_keyboard)
        }
    }

    private fun hideSoundButton() {
        binding.apply {
            btVoice.visibility = View.GONE
            ivVoice.setImageResource(R.drawable.ic_chat_voice)
        }
    }

    /**
     * Opening the more panel also scrolls to the last row.
     */
    private fun showMore() {
        binding.apply {
            clMore.visibility = View.VISIBLE
            scrollToPosition(messages.size - 1)
        }
    }

    private fun hideMore() {
        binding.apply {
            clMore.visibility = View.GONE
        }
    }

    /**
     * Ignores negative positions, such as messages.size - 1 on an empty list, and smooth-scrolls
     * after a 100 ms delay.
     */
    override fun scrollToPosition(position: Int) {
        if (position < 0) return
        binding.rvChat.postDelayed({ binding.rvChat.smoothScrollToPosition(position) }, 100)
    }

    /**
     * Only when finishing: calls exitMeeting with the group id converted to Int and stops polling;
     * a pause that is not finishing leaves the timer running.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            // 退出
            mChatInfo.groupId?.let {
                Api.getComApi().exitMeeting(it.toInt()).subscribeOn(Schedulers.io())
                    .subscribe(object : StarSubscriber<EnterMeeting>() {
                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e(msg)
                        }

                        override fun onSuccess(data: EnterMeeting?, msg: String) {
                            LogManager.e("退出$msg")
                        }
                    })
            }
            stopTimer()
        }
    }

    /**
     * Stops polling again for a destroy without a finishing pause; stopTimer does nothing when the
     * timer is already cleared.
     */
    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }

    /**
     * When the keyboard appears, any open more or face panel is closed.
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
     * Returns a color resource id, not a color value.
     */
    override fun getNavigationBarColor(): Int {
        return R.color.color_FFF2F2F2
    }

    /**
     * On grant this only shows a toast; the press that triggered the request does not start
     * recording.
     */
    private fun requestGroupChatVoicePermission() {
        DialogUtil.requestPermissionWithPrivacyDialog(
            this,
            permissions = arrayOf(Manifest.permission.RECORD_AUDIO),
            rationaleTitleRes = R.string.permission_dialog_microphone_title,
            rationaleMessageRes = R.string.permission_dialog_microphone_desc_voice,
            forwardMessageRes = R.string.permission_dialog_microphone_setting_desc,
            onGranted = { ToastUtil.show("麦克风权限已开启，可再次长按录音") }
        )
    }

    /**
     * onGranted runs only once the album permissions are granted through the privacy dialog
     * helper.
     */
    private fun requestGroupChatAlbumPermission(onGranted: () -> Unit) {
        DialogUtil.requestPermissionWithPrivacyDialog(
            this,
            permissions = DialogUtil.getAlbumPermissions(),
            rationaleTitleRes = R.string.permission_dialog_album_title,
            rationaleMessageRes = R.string.permission_dialog_chat_media_desc,
            forwardMessageRes = R.string.permission_dialog_chat_media_setting_desc,
            onGranted = onGranted
        )
    }
}
