/*
 * Shows a one-to-one chat and a strip of related task and service orders above it. The message
 * list `messages` mixes Message items with timestamp entries that act as separators. addMessage
 * decides where a separator goes. refreshMessages replaces the list from the view model's first
 * page, addOldMessages prepends older pages on pull-to-refresh, and websocket messages arrive
 * through a collector started in onBaseDone. The input area switches between the keyboard, a face
 * pager, a hold-to-talk button and a "more" panel. In the order strip, a task list result triggers
 * the service list request, and the service observer appends to it and sets visibility.
 */
package com.mi20.xs.im

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.databinding.ActivityChatBinding
import com.mi20.xs.fw.ServeDetailsActivity
import com.mi20.xs.fw.dialog.AllocateServerDialog
import com.mi20.xs.im.adapter.FacePagerAdapter
import com.mi20.xs.im.dialog.OrderCancelDialog
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.TaskDetailsActivity
import com.mi20.xs.rw.adapter.OrderAllAdapter
import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.rw.dialog.AllocateTaskDialog
import com.mi20.xs.util.B
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.DynamicScrollLayoutManager
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.SingleChatViewModel
import com.mi20.xs.viewModel.SingleChatViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

class ChatActivity : BaseChatActivity<ActivityChatBinding>() {

    /**
     * Created on first access from mChatInfo.conversationId, so that id must be set by then or the
     * !! throws. After that the instance keeps the id it was built with.
     */
    val singleViewModel by lazy {
        ViewModelProvider(
            this,
            SingleChatViewModelFactory(mChatInfo.conversationId!!, 20)
        ).get(SingleChatViewModel::class.java)
    }

    /**
     * Registered as a property so it exists before the activity starts. The activity finishes only
     * when the menu screen returns RESULT_OK with a true "not_friend" extra.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (it.data?.getBooleanExtra("not_friend", false) == true) {
                    finish()
                }
            }
        }

    // Number of 52dp rows that fit into the visible chat list
    val stackFromEndLimit by lazy {
        // Computed once, from the height at first access. Example: a height of 1040px, padding of
        // 20px top and bottom, and 52dp = 104px give 1000 / 104 = 9.6, which rounds up to 10.
        ceil((binding.rvChat.height - binding.rvChat.paddingTop - binding.rvChat.paddingBottom) / DisplayUtil.dpToPx(this, 52).toDouble())
    }

    /**
     * Always appends the message's timestamp as a separator and then the message, and returns 2,
     * the number of items added.
     */
    fun _insertTimeMessage(message: Message, target: MutableList<Any>? = null): Int {
        val list = target ?: messages
        list.add(message.timestamp)
        list.add(message)
        return 2
    }

    /**
     * Appends to `target` when given, so batches can be built off-screen, and otherwise appends to
     * the live list. With isNotify, the adapter refresh and scroll are posted to rvChat.
     */
    fun addMessage(message: Message, target: MutableList<Any>? = null, isNotify: Boolean = false) {
        // A type 5 message refetches the order list only while isGetMsg is true, and the flag is
        // cleared first, so repeats do not refetch until something sets it again.
        if (message.type == 5 && isGetMsg) {
            isGetMsg = false
            singleViewModel.getTaskList()
        }
        val list = target ?: messages
        if (list.isNotEmpty()) {
            // The search skips separator entries, so the gap is measured from the last real
            // message.
            val lastMessage: Message? = list.lastOrNull { it is Message } as? Message
            // The gap is 5 minutes. For example, 10:00:00 then 10:04:59 is 299000 ms, so no
            // separator is added, while 10:05:01 gets one. An older timestamp gives a negative
            // gap, so it also joins the group.
            if (lastMessage != null && message.timestamp - lastMessage.timestamp <= 5 * 60 * 1000L) {
                list.add(message)
                if (isNotify) {
                    // scrollToPosition reads list.size when the posted block runs, so it targets
                    // the last item at that moment.
                    binding.rvChat.post {
                        multiTypeAdapter.notifyDataSetChanged()
                        scrollToPosition(list.size - 1)
                    }
                }
            } else {
                _insertTimeMessage(message, list)
                if (isNotify) {
                    binding.rvChat.post {
                        multiTypeAdapter.notifyDataSetChanged()
                        scrollToPosition(list.size - 1)
                    }
                }
            }
        } else {
            _insertTimeMessage(message, list)
            if (isNotify) {
                binding.rvChat.post {
                    multiTypeAdapter.notifyDataSetChanged()
                    scrollToPosition(list.size - 1)
                }
            }
        }
    }

    /**
     * The default index of -1 and any out-of-range index do nothing.
     */
    fun removeMessageAt(index: Int = -1, isNotify: Boolean = false) {
        if (index >= 0 && index < messages.size) {
            var start = -1
            if (index - 1 >= 0) {
                // A non-Message item just before the target is its separator, so both are removed.
                // The higher index goes first so that `start` still points at the separator.
                // Example: [ts, m1] with index 1 removes 1 and then 0, and notifies the range (0,
                // 2).
                if (messages[index - 1] !is Message) {
                    start = index - 1
                    messages.removeAt(index)
                    messages.removeAt(start)
                } else {
                    messages.removeAt(index)
                }
            } else {
                messages.removeAt(index)
            }
            if (isNotify) {
                binding.rvChat.post {
                    if (start > -1) {
                        multiTypeAdapter.notifyItemRangeRemoved(start, 2)
                    } else {
                        multiTypeAdapter.notifyItemRemoved(index)
                    }
                }
            }
        }
    }

    /**
     * Grouping is computed only among the new messages, in a temporary list, before it replaces
     * the live one. The return value counts separators too.
     */
    private fun refreshMessages(newMessages: List<Message>): Int {
        val list = mutableListOf<Any>()
        newMessages.forEach { addMessage(it, list) }
        messages.clear()
        messages.addAll(list)
        return list.size
    }

    /**
     * Separators are decided within the older batch alone and the result is put at index 0. The
     * returned size is what notifyItemRangeInserted needs.
     */
    private fun addOldMessages(oldMessages: List<Message>): Int {
        val list = mutableListOf<Any>()
        oldMessages.forEach { addMessage(it, list) }
        messages.addAll(0, list)
        return list.size
    }

    private fun getLastMessage(): Message? {
        return messages.lastOrNull { it is Message } as? Message
    }

    private fun getFirstMessage(): Message? {
        return messages.firstOrNull { it is Message } as? Message
    }

    /**
     * chat(intent) runs before super.onCreate, so mChatInfo is set before the base class's
     * creation code. The peer is looked up among the shared view model's users. If it is missing,
     * it is built from the chat info and the USER_AVATAR extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        chat(intent)
        mConversationUser =
            chatViewModel.get()?.usersStateFlow?.value?.firstOrNull {
                it.userId == mChatInfo.conversationId
            }
        if (mConversationUser == null && mChatInfo.conversationId != null) {
            mConversationUser =
                UserEntity(mChatInfo.conversationId!!, mChatInfo.userName, intent.getStringExtra("USER_AVATAR"))
        }
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Once stackFromEnd is true it is never turned back off. Example: with a limit of 10, 12
     * messages switch on bottom anchoring, and 4 messages leave the list top-aligned.
     */
    private fun updateChatLayout(size: Int) {
        if ((binding.rvChat.layoutManager as LinearLayoutManager).stackFromEnd) {
            return
        }
        // `size` is the count of messages from the view model, without separators.
        val isStackFromEnd = size >= stackFromEndLimit
        if ((binding.rvChat.layoutManager as LinearLayoutManager).stackFromEnd != isStackFromEnd) {
            (binding.rvChat.layoutManager as LinearLayoutManager).stackFromEnd = isStackFromEnd
        }
    }

    /**
     * Starts the order strip and the first message page, then wires every input control and
     * observer. The websocket collector is launched last.
     */
    override fun onBaseDone() {
        getOrderInfo()
        singleViewModel.getMessages()
        binding.tvTitle.text = mChatInfo.userName
        binding.ivOption.setOnClickListener {
            startForResult.launch(
                Intent(this, ChatMenuActivity::class.java).apply {
                    putExtra("conversationUser", mConversationUser)
                }
            )
        }
        // The face pager and the keyboard replace each other, and the voice button and the more
        // panel are closed either way.
        binding.ivFace.setOnClickListener {
            if (binding.vpFace.isShown) {
                showKeyboard()
                hideFace()
            } else {
                showFace()
                hideKeyboard()
            }
            if (binding.btVoice.isShown) {
                hideSoundButton()
            }
            if (binding.clMore.isShown) {
                hideMore()
            }
        }
        // Face taps are passed to InsertTextAtCursor, which works on the message field in this
        // binding.
        binding.vpFace.adapter = FacePagerAdapter(InsertTextAtCursor(binding))
        // The tab configuration block is empty, so tabs get no text or icon.
        TabLayoutMediator(binding.tl, binding.vpFace) { tab, position -> }.attach()
        binding.ivVoice.setOnClickListener {
            if (binding.btVoice.isShown) {
                showKeyboard()
                hideSoundButton()
            } else {
                hideFace()
                hideKeyboard()
                hideMore()
                showSoundButton()
            }
        }
        // PREVENT keeps RecyclerView from restoring saved scroll state into this adapter.
        multiTypeAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        binding.rvChat.adapter = multiTypeAdapter
        val layoutManager = LinearLayoutManager(this)
        binding.rvChat.layoutManager = layoutManager

        (binding.rvChat.itemAnimator as? DefaultItemAnimator)?.run {
            // With change animations off, notifyItemChanged rebinds rows without a cross-fade.
            supportsChangeAnimations = false
        }

        // Older messages are requested from before the oldest shown message, by timestamp and id.
        // When nothing is shown or canLoadMore is false, a toast is shown and the spinner is
        // stopped right away.
        binding.refreshLayout.setOnRefreshListener {
            LogManager.i("rvChat refresh, canLoadMore ${canLoadMore}")
            if (canLoadMore) {
                getFirstMessage()?.let {
                    singleViewModel.getMessages(
                        it.timestamp,
                        it.messageId,
                        SetCanLoadMore(this)
                    )
                }
                    ?: run {
                        ToastUtil.show("没有更多消息")
                        binding.refreshLayout.isRefreshing = false
                    }
            } else {
                ToastUtil.show("没有更多消息")
                binding.refreshLayout.isRefreshing = false
            }
        }

        // Permission is checked on every touch event. Without it, each event asks for the
        // microphone again. Returning true consumes every event, so the button gets no click
        // handling.
        binding.btVoice.setOnTouchListener { v, event ->
            when (checkSelfPermission(
                Manifest.permission.RECORD_AUDIO
            )) {
                PackageManager.PERMISSION_GRANTED -> {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // DOWN prepares the recorder and stores the start Y that MOVE and UP
                            // measure against.
                            isRecording = false
                            mPlayerHelper.prepare(this)
                            mStartRecordY = event.y
                            binding.rlVoiceRecordingView.isVisible = true
                            binding.ivRecordingIcon.setImageResource(R.drawable.recording_volume)
                            mVolumeAnim = binding.ivRecordingIcon.drawable as AnimationDrawable
                            mVolumeAnim!!.start()
                            binding.tvRecordingTips.setTextColor(Color.WHITE)
                            binding.tvRecordingTips.text = "手指上滑，取消发送"
                        }
                        MotionEvent.ACTION_UP -> {
                            // Moving more than 100px upward cancels. Example: DOWN at y=500 and UP
                            // at y=380 give -120, so recordStop gets true.
                            recordStop(event.y - mStartRecordY!! < -100f)
                            binding.rlVoiceRecordingView.isVisible = false
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // The icon and hint switch live as the finger crosses the same 100px
                            // threshold that UP uses.
                            if (event.y - mStartRecordY!! < -100f) {
                                binding.ivRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel)
                                binding.tvRecordingTips.text = "松开手指，取消发送"
                            } else {
                                binding.ivRecordingIcon.setImageResource(R.drawable.recording_volume)
                                mVolumeAnim = binding.ivRecordingIcon.drawable as AnimationDrawable
                                mVolumeAnim!!.start()
                                binding.tvRecordingTips.text = "手指上滑，取消发送"
                            }
                        }
                    }
                }
                else -> {
                    requestVoicePermission()
                }
            }
            true
        }

        binding.ivSend.setOnClickListener {
            // With an empty field, the send button toggles the more panel instead of sending.
            if (binding.etMessage.text.isNullOrEmpty()) {
                if (binding.clMore.isShown) {
                    hideMore()
                } else {
                    hideSoundButton()
                    hideFace()
                    showMore()
                    hideKeyboard()
                }
            } else {
                if (binding.etMessage.text.toString() != "") {
                    // lifecycleScope uses Dispatchers.Main.immediate, so sendTypedText runs
                    // synchronously up to its first suspension before the field is cleared below.
                    lifecycleScope.launch {
                        sendTypedText(this@ChatActivity,binding)
                    }
                    binding.etMessage.setText(null)
                } else {
                    ToastUtil.show("请输入内容再发送")
                }
            }
        }

        binding.etMessage.addTextChangedListener(
            SendButtonTextWatcher(binding)
        )

        // Focusing the text field closes the face pager and the more panel, so only the keyboard
        // area stays open.
        binding.etMessage.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                hideFace()
                hideMore()
            }
        }

        binding.ivChatAlbum.setOnClickListener {
            requestChatAlbumPermission(PickMediaAction(this))
        }

        // Each first-page result replaces the whole list. An empty result stops further paging. A
        // non-empty one marks the conversation as read and scrolls to the bottom, unless
        // stackFromEnd already anchors there.
        singleViewModel.newMessageLiveData.observe(this) { newMessage ->
            refreshMessages(newMessage)
            updateChatLayout(newMessage.size)
            multiTypeAdapter.notifyDataSetChanged()
            if(newMessage.isEmpty()){
                canLoadMore=false
            }else{
                mChatInfo.conversationId?.let {
                    chatViewModel.get()?.updateConversationUnReadStatus(
                        it
                    )
                }
                val layoutManager = binding.rvChat.layoutManager as LinearLayoutManager
                if(!layoutManager.stackFromEnd){
                    binding.rvChat.post{
                        binding.rvChat.scrollToPosition(messages.size - 1)
                    }
                }
            }

        }

        // The spinner stops on every result. Messages already shown, matched by uuid, are dropped,
        // and paging ends when nothing new is left.
        singleViewModel.oldMessageLiveData.observe(this) {
            binding.refreshLayout.isRefreshing = false
            if (it.isEmpty()) {
                canLoadMore = false
                ToastUtil.show("没有更多消息")
                return@observe
            }
            val filteredList = it.filter {
                !messages.filterIsInstance<Message>().map { msg -> msg.uuid }.contains(it.uuid)
            }
            LogManager.i("oldMessage to add: ${filteredList.size}")
            if (filteredList.isEmpty()) {
                canLoadMore = false
                ToastUtil.show("没有更多信息")
                return@observe
            }
            val newItemSize = addOldMessages(filteredList)
            val layoutManager = binding.rvChat.layoutManager as LinearLayoutManager
            // The first visible child's top is read before the insert. Placing the last prepended
            // item at that offset keeps the old first row just below it. Example: 15 new items and
            // top=-30 put item 14 at -30px.
            val v = binding.rvChat.getChildAt(0)
            val top = (if (v == null) 0 else v.top)
            multiTypeAdapter.notifyItemRangeInserted(0,newItemSize)
            binding.rvChat.post{
                layoutManager.scrollToPositionWithOffset(newItemSize - 1, top)
            }
        }

    // Collects websocket messages through MessageFilterFlow into ChatMessageCollector. The job
    // ends with the lifecycle. If the view model or service is null, nothing is collected.
    lifecycleScope.launch(Dispatchers.Main) {
            chatViewModel.get()?.webSocketservice?.receivedMessageSharedFlow
                ?.let { MessageFilterFlow(it, this@ChatActivity) }?.collect(
                ChatMessageCollector(this@ChatActivity)
                )
    }
}

/**
 * Reads the new chat info into mChatInfo without rebuilding the list or the view model.
 */
override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    chat(intent)
}

private fun chat(intent: Intent) {
    // An intent without extras finishes the activity. Otherwise "chatInfo" must be a ChatInfo.
    if (intent.extras == null) {
        finish()
        return
    }
    intent.getSerializableExtra("chatInfo")
    mChatInfo = intent.getSerializableExtra("chatInfo") as ChatInfo
}

/**
 * While the face pager is shown, its button shows the keyboard icon, so the same button switches
 * back to typing.
 */
private fun showFace() {
    binding.vpFace.isVisible = true
    binding.tl.isVisible = true
    binding.ivFace.setImageResource(R.drawable.ic_chat_keyboard)
}

private fun hideFace() {
    binding.vpFace.isVisible = false
    binding.tl.isVisible = false
    binding.ivFace.setImageResource(R.drawable.ic_chat_face)
}

/**
 * The voice button's icon changes the same way while hold-to-talk is shown.
 */
private fun showSoundButton() {
    binding.btVoice.isVisible = true
    binding.ivVoice.setImageResource(R.drawable.ic_chat_keyboard)
}

private fun hideSoundButton() {
    binding.btVoice.isVisible = false
    binding.ivVoice.setImageResource(R.drawable.ic_chat_voice)
}

/**
 * Opening the panel scrolls to the last item so the newest message stays in view.
 */
private fun showMore() {
    binding.clMore.isVisible = true
    scrollToPosition(messages.size - 1)
}

private fun hideMore() {
    binding.clMore.isVisible = false
}

override fun getNavigationBarColor() = R.color.color_FFF2F2F2

/**
 * Negative positions, such as size - 1 on an empty list, are ignored. Otherwise the smooth scroll
 * starts after 100 ms.
 */
override fun scrollToPosition(position: Int) {
    if (position < 0) return
    binding.rvChat.postDelayed({
        binding.rvChat.smoothScrollToPosition(position)
    }, 100)
}

/**
 * The keyboard closes the more panel and the face pager, so only one input area is open at a time.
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
 * The dialog explains the microphone use before asking, and VoicePermissionAction handles the
 * result.
 */
private fun requestVoicePermission() {
    DialogUtil.requestPermissionWithPrivacyDialog(
        this,
        arrayOf(Manifest.permission.RECORD_AUDIO),
        R.string.permission_dialog_microphone_title,
        R.string.permission_dialog_microphone_desc_voice,
        R.string.permission_dialog_microphone_setting_desc,
        VoicePermissionAction
    )
}

/**
 * onGranted is passed through ChatAlbumPermissionAction, so the picker opens only after album
 * access is granted.
 */
private fun requestChatAlbumPermission(onGranted: () -> Unit) {
    DialogUtil.requestPermissionWithPrivacyDialog(
        this,
        DialogUtil.getAlbumPermissions(),
        R.string.permission_dialog_album_title,
        R.string.permission_dialog_chat_media_desc,
        R.string.permission_dialog_chat_media_setting_desc,
        ChatAlbumPermissionAction(onGranted)
    )
}

/**
 * isGetMsg gates the refetch in addMessage. isShowAll is copied onto each order bean when a list
 * loads. num totals task and service orders for the "more orders" tip.
 */
private var orderAdapter: OrderAllAdapter? = null
var isGetMsg = false
var isShowAll = false
var isHasTask = false
var num = 0
/**
 * Sets up the order strip. getTaskList's observer clears the adapter and then requests the service
 * list, so service orders are always appended after task orders.
 */
fun getOrderInfo() {
    orderAdapter = OrderAllAdapter()
    val layoutManager = DynamicScrollLayoutManager(this, false)
    binding.rv.layoutManager = layoutManager
    binding.rv.adapter = orderAdapter
    orderAdapter!!.addChildClickViewIds(R.id.butOne, R.id.butTwo, R.id.ll)
    orderAdapter!!.setOnItemChildClickListener { adapter, view, position ->
        val taskOrderBean = adapter.getItem(position) as TaskOrderBean
        // The bean is wrapped in a Ref.ObjectRef so that every callback built for this click
        // shares one reference.
        val taskOrderRef = Ref.ObjectRef<TaskOrderBean>().apply { element = taskOrderBean }
        when (view.id) {
            // type is true for service-list items, which are marked that way below. Task orders
            // get a plain confirm. Services with no progress get the service cancel confirm.
            // Otherwise OrderCancelDialog is shown with the unfulfilled and in-progress shares.
            R.id.butOne -> {
                if (!taskOrderBean.type) {
                    DialogUtil.showConfirm2Dialog(
                        this,
                        CancelOrderCallBack(this, taskOrderRef),
                        "确定要取消么？"
                    )
                } else if (taskOrderBean.progressShares == 0) {
                    DialogUtil.showConfirm2Dialog(
                        this,
                        CancelServerOrderCallBack(this, taskOrderRef),
                        "确定要取消么？"
                    )
                } else {
                    val dialog = OrderCancelDialog(this, taskOrderBean.unfulfilledShares.toInt(), taskOrderBean.progressShares)
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(dialog).show()
                    dialog.setOnConfirm(CancelOrderChoice(this, taskOrderRef))
                }
            }
            R.id.butTwo -> {
                // The action is chosen by the button's current text, so these literals must match
                // the labels OrderAllAdapter sets.
                val textValue = (view as TextView).text
                if (!taskOrderBean.type) {
                    // For a task the user published, starting needs free shares, and zero only
                    // shows a toast. Any other user's task goes straight to the completion
                    // confirm.
                    if (taskOrderBean.publisherId == UserUtil.getUserId()) {
                        // 是我发布的需求
                        if (textValue == "开始进行") {
                            if (taskOrderBean.unassignedShares == 0) {
                                ToastUtil.show("已无份额，请在详情界面增加份额！")
                            } else {
                                val dialog =
                                    AllocateTaskDialog(taskOrderBean.unassignedShares, this)
                                XPopup.Builder(this)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(dialog).show()
                                dialog.setOnConfirm(AssignTaskHandler(this, taskOrderRef, position))
                            }

                        } else if (textValue == "确认完成") {
                            DialogUtil.showConfirm2Dialog(
                                this,
                                ReviewOrderCallBack(this, taskOrderRef, position),
                                "确认完成任务么？"
                            )
                        }
                    } else {
                        DialogUtil.showConfirm2Dialog(
                            this,
                            CompleteOrderCallBack(this, taskOrderRef, position),
                            "确认完成任务么？"
                        )
                    }

                } else {
                    // The service provider gets the completion confirm. Otherwise the button text
                    // chooses between allocating unfulfilled shares and reviewing.
                    if (taskOrderBean.providerId == UserUtil.getUserId()) {
                        DialogUtil.showConfirm2Dialog(
                            this,
                            CompleteServerOrderCallBack(taskOrderRef, this, position),
                            "确认完成服务么？"
                        )
                    } else {
                        if (textValue == "开始进行") {
                            val dialog = AllocateServerDialog(taskOrderBean.unfulfilledShares.toInt(), this)
                            XPopup.Builder(this)
                                .dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(dialog).show()
                            dialog.setOnConfirm(AssignServeHandler(this, taskOrderRef))

                        } else if (textValue == "确认完成") {
                            DialogUtil.showConfirm2Dialog(
                                this,
                                ServicesReviewOrderCallBack(taskOrderRef, this, position),
                                "确认完成服务么？"
                            )
                        }
                    }
                }
            }
            // Opens the task or service details screen, passing the matching id under "id".
            R.id.ll ->
                //订单详情跳转
                if (!taskOrderBean.type) UiSwitch.bundle(
                    this,
                    TaskDetailsActivity::class.java,
                    B().putString("id", taskOrderBean.taskId).ok()
                ) else UiSwitch.bundle(
                    this,
                    ServeDetailsActivity::class.java,
                    B().putString("id", taskOrderBean.serviceId).ok()
                )
        }
    }
    singleViewModel.getTaskList()
    // Each task result resets num, isHasTask and the adapter. getServeList is called only here, so
    // the service list always follows the task list.
    singleViewModel.list.observe(this) { list ->
        isHasTask = false
        num = 0
        orderAdapter!!.setList(null)
        if (!StringUtils.isEmpty(list)) {
            for (bean in list!!) {
                bean.showAll = isShowAll
            }
            num = list.size
            isHasTask = true
            orderAdapter!!.setList(list)
            binding.llShow.visibility = View.VISIBLE
        } else {
            isHasTask = false
        }
        singleViewModel.getServeList()
    }
    // This observer alone decides the strip's final visibility. Example: 1 task and 1 service give
    // num = 2, which shows the tip. With exactly one order, the tip is hidden.
    singleViewModel.listService.observe(this) { list ->
        if (!StringUtils.isEmpty(list)) {
            for (bean in list!!) {
                bean.type = true
                bean.showAll = isShowAll
            }
            num += list.size
            orderAdapter!!.addData(list)
            isHasTask = true
            binding.llShow.visibility = View.VISIBLE
        } else if (!isHasTask) {
            isHasTask = false
        }
        if (isHasTask) {
            binding.llOrder.visibility = View.VISIBLE
            binding.llShow.visibility = View.VISIBLE
        } else {
            binding.llOrder.visibility = View.GONE
            binding.llShow.visibility = View.GONE
        }
        if (num > 1) {
            binding.tvOrderTips.visibility = View.VISIBLE
        } else {
            binding.tvOrderTips.visibility = View.GONE
        }
    }
    singleViewModel.failed.observe(this, ShowToastAndReleaseScreen)
    singleViewModel.success.observe(this, ShowToastReleaseAndPostEvent)
    // Collapsed means 81dp high with scrolling off, and expanded means wrap_content with scrolling
    // on. The new isShowAll value reaches the beans only on the next list load.
    binding.tvOrderTips.setOnClickListener { v ->

        if (isShowAll) {
            layoutManager.setScrollEnabled(false)
            binding.tvOrderTips.setText("更多订单 ")
            isShowAll = false
            val linearParams = binding.llOpen.layoutParams as LinearLayout.LayoutParams
            linearParams.height = DisplayUtil.dp2Px(this, 81f)
            binding.llOpen.setLayoutParams(linearParams)
        } else {
            layoutManager.setScrollEnabled(true)
            binding.tvOrderTips.setText("收起 ")
            isShowAll = true
            val linearParams = binding.llOpen.layoutParams as LinearLayout.LayoutParams
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            binding.llOpen.setLayoutParams(linearParams)
        }

    }
}


}
