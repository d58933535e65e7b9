package com.mi20.xs.main.fragment.message

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.drakeet.multitype.MultiTypeAdapter
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.base.BaseFragment
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.Contact
import com.mi20.xs.bean.PageBean
import com.mi20.xs.contact.ContactsActivity
import com.mi20.xs.contact.ContactsNewFriendsActivity
import com.mi20.xs.database.entity.Conversation
import com.mi20.xs.databinding.FragmentMessageBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.message.MessageDetailActivity
import com.mi20.xs.rw.SignAllActivity
import com.mi20.xs.util.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MessageFragment : BaseFragment<FragmentMessageBinding>(R.layout.fragment_message) {

    lateinit var multiTypeAdapter: MultiTypeAdapter

    private val conversations = mutableListOf<Conversation>()

    lateinit var animationTask:AnimationDrawable
    lateinit var animationChatGroup:AnimationDrawable
    lateinit var animationLike:AnimationDrawable
    lateinit var animationAt:AnimationDrawable
    lateinit var animationComment:AnimationDrawable

    private val blackList = ArrayList<Contact>()

    /**
     * Every use goes through get() with a safe call, so a null result skips that action.
     */
    private val chatViewModel by lazy { MainActivity.chatViewModel }

    // Pinned first, then conversations with unread messages, then most recently updated
    private val conversationSorter = compareByDescending<Conversation> { it.isPinned }
        .thenByDescending { it.unreadCount > 0 }
        .thenByDescending { it.lastUpdated }

    override fun initView() {
        ImmersionBar.setTitleBar(this, binding.toolbar)
        binding.run {
            tvContact.setOnClickListener { startActivity(Intent(activity, ContactsActivity::class.java)) }

            // Each cast assumes the layout sets an AnimationDrawable background and throws
            // ClassCastException otherwise. The tip collector uses these fields, and reading one
            // before it is assigned throws.
            animationTask = binding.vTask.background as AnimationDrawable
            animationChatGroup = binding.vChatGroup.background as AnimationDrawable
            animationLike =  binding.tvLike.background as AnimationDrawable
            animationAt =  binding.tvAt.background as AnimationDrawable
            animationComment =  binding.tvComment.background as AnimationDrawable

            add.setOnClickListener {
                showPop(it)
            }

            tvLike.setOnClickListener {
                MessageDetailActivity.start(requireContext(), 0)
                chatViewModel.get()?.clearMessageTip(like = true)

            }
            tvAt.setOnClickListener {
                MessageDetailActivity.start(requireContext(), 1)
                chatViewModel.get()?.clearMessageTip(at = true)
            }
            tvComment.setOnClickListener {
                MessageDetailActivity.start(requireContext(),2)
                chatViewModel.get()?.clearMessageTip(comment = true)
            }

            vTask.setOnClickListener {
                if(activity!=null) {
                    startActivity(Intent(activity, SignAllActivity::class.java))
                }
                // Both the task entry and the group entry clear the group tip.
                chatViewModel.get()?.clearMessageTip(group = true)
            }
            vChatGroup.setOnClickListener {
                if(activity!=null) {
                    startActivity(Intent(activity,ContactsNewFriendsActivity::class.java))
                }
                chatViewModel.get()?.clearMessageTip(group = true)
            }



            val conversationDelegate = object : MxMessageAdapter() {
                override fun onItemClick(position: Int) {
                    // The position indexes conversations, which is the adapter's own item list.
                    startChatActivity(conversations[position])
                }

                override fun onItemLongClick(position: Int) {
                    DialogUtil.showConfirm2Dialog(requireContext(), object : DialogUtil.ConfirmCallBack{
                        override fun onConfirm() {
                            // After the deletion callback, the blacklist is loaded again.
                            chatViewModel.get()?.deleteConversation(conversations[position].conversationId) {
                                LogManager.e("删除成功")
                                getBlackList()
                            }
                        }

                        override fun onCancel() {
                        }

                    }, "是否删除选中会话")
                }
            }
            multiTypeAdapter = MultiTypeAdapter()
            multiTypeAdapter.register(Conversation::class.java, conversationDelegate)
            multiTypeAdapter.items = conversations
            rvConversation.adapter = multiTypeAdapter
        }


    }

    override fun initData() {

        getBlackList()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        try{
            (activity as MainActivity).mViewModel.getTip()
        }catch (e:Exception)
        {
           e.printStackTrace()
        }

    }

    override fun initObserver() {

        lifecycleScope.launch {
            // Collection is cancelled when the fragment pauses and started again on each resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                chatViewModel.get()?.let {


                    it.conversationStateFlow?.collect {
                        LogManager.d("conversationSharedFlow -- > "+it.size)
                        // Clearing first means an empty emission empties the screen instead of
                        // leaving stale rows behind.
                        conversations.clear()
                        if(it.isNotEmpty()) {
                            // The incoming list is sorted into the same list instance the adapter
                            // was given, so rows and click positions follow this order.
                            conversations.addAll(it.sortedWith(conversationSorter))
                        }

                        // Adapter notifications must run on the main thread.
                        withContext(Dispatchers.Main) {
                            multiTypeAdapter.notifyDataSetChanged()
                        }
                    }


                }
            }
        }


        lifecycleScope.launch {
            // Tip badges are collected from STARTED, so they keep updating while visible but not
            // resumed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatViewModel.get()?.let {
                    it.messageTipSharedFlow?.collect { messageTip ->
                        if (messageTip == null) return@collect

                        LogManager.d("messageTipSharedFlow collect -- "+messageTip.newFriendNum)
                        if (messageTip.newFriendNum > 0) {
                            animationChatGroup.start()
                        } else {
                            // Selecting frame 0 before stopping resets the drawable; stopping
                            // alone would freeze it on whatever frame was showing.
                            animationChatGroup.selectDrawable(0)
                            animationChatGroup.stop()
                        }

                        if (messageTip.atNum > 0) animationAt.start()
                        else{
                            animationAt.selectDrawable(0)
                            animationAt.stop()
                        }

                        if(messageTip.commentNum > 0) animationComment.start()
                        else{
                            animationComment.selectDrawable(0)
                            animationComment.stop()
                        }

                        if (messageTip.likeNum > 0) animationLike.start()
                        else{
                            animationLike.selectDrawable(0)
                            animationLike.stop()
                        }

                        if(messageTip.newTaskApplyNum > 0) animationTask.start()
                        else{
                            animationTask.selectDrawable(0)
                            animationTask.stop()
                        }

                        if(messageTip.newTaskApplyNum > 0) {
                            val count = messageTip.newTaskApplyNum
                            // Counts above 99 are capped, e.g. 150 shows "+99" and 7 shows "+7".
                            binding.tvMsgTask.text = if (count > 99) {
                                "+99"
                            } else {
                                "+$count"
                            }
                            binding.tvMsgTask.visibility = View.VISIBLE
                        }else{
                            binding.tvMsgTask.text = "0"
                            binding.tvMsgTask.visibility = View.GONE
                        }

                        // The badge adds both counts, e.g. 3 + 2 shows "+5", while the group
                        // animation above depends only on newFriendNum.
                        val newFriendCount = messageTip.newFriendNum + messageTip.newFriendReplyNum
                        if(newFriendCount > 0) {
                            binding.tvMsgBadge.text = if(newFriendCount > 99) {
                                "+99"
                            } else {
                                "+$newFriendCount"
                            }
                            binding.tvMsgBadge.visibility = View.VISIBLE
                        }else{
                            binding.tvMsgBadge.text = "0"
                            binding.tvMsgBadge.visibility = View.GONE
                        }

                    }
                }
            }
        }

    }

    private fun getConversationList(nextMsgId: Int){
        chatViewModel.get()?.conversationMapStateFlow
    }

    private fun startChatActivity(conversation: Conversation) {
        val chatInfo = ChatInfo()
        chatInfo.type = 1
        chatInfo.conversationId = conversation.conversationId
        // A null title becomes an empty string for both fields.
        chatInfo.userName = conversation.title ?: ""
        chatInfo.chatTitle = conversation.title ?: ""

        val i = Intent(requireContext(),ChatActivity::class.java)
        i.putExtra("chatInfo",chatInfo)
        i.putExtra("USER_AVATAR",conversation.avatarUrl)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireContext().startActivity(i)

    }

    private fun getBlackList(){
        // The request runs on the IO scheduler and the callbacks run on the main thread, where
        // blackList is changed.
        Api
            .comApi
            .getBlackList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<PageBean<Contact>>(
                requireContext()) {
                override fun onSuccess(data: PageBean<Contact>?, msg: String) {
                    // Clearing first makes a reload replace the list rather than append to it; a
                    // failure also leaves it empty.
                    blackList.clear()
                    blackList.addAll(data!!.data)
                    LogManager.e("onSuccess()\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f")
                    getConversationList(0)
                }

                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("follow error: $msg")
                    blackList.clear()
                    LogManager.e("onFailed()\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f")
                    getConversationList(0)
                }
            })
    }

}
