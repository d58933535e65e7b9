/*
 * Shows one kind of message notification in a list with pull-to-refresh and load-more, chosen by
 * the integer passed to start, and lets the user open the related post, diary or user, or reply to
 * a message. Control flows from start, which puts the type into the intent extras, to initView,
 * which reads it and calls initData before building the adapter and the refresh listeners.
 * initData hands the type to the view model, observes its response LiveData and asks for the first
 * page. Refresh and load-more both go through that one observer, which decides from the refresh
 * layout's state whether to replace or append rows.
 */
package com.mi20.xs.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.MessageDetail
import com.mi20.xs.bean.NewComment
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.databinding.ActivityMessageDetailBinding
import com.mi20.xs.diary.DiaryTagDetailActivity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.manager.REQUEST_SUCCESSFUL_CODE
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.MessageDetailViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import org.json.JSONArray
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MessageDetailActivity : BaseVMActivity<ActivityMessageDetailBinding, MessageDetailViewModel>() {
    /**
     * Selects the title: 0 is like, 1 is at, and any other value is comment. It is also passed to
     * the adapter and the view model, and it is set once from the extras.
     */
    var type: Int = 0
    private val messageList = ArrayList<MessageDetail>()
    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("type", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // The !! throws if the activity starts without extras; start always adds a bundle. The
        // type must be read here because initData passes it to setParam.
        type = intent.extras!!.getInt("type")
        initData()
        binding.apply {
            when (type) {
                0 -> {
                    tvTitle.text = resources.getString(R.string.like)
                }
                1 -> {
                    tvTitle.text = resources.getString(R.string.at)
                }
                else -> {
                    tvTitle.text = resources.getString(R.string.comment)
                }
            }
            // The adapter gets the current type and the same messageList instance, and routes its
            // callbacks back into this activity.
            rv.adapter = object : MessageDetailAdapter(type, messageList) {
                override fun onItemReplyClick(messageDetail: MessageDetail) {
                    showReplyDialog(messageDetail)
                }

                override fun onDetailItemClick(messageDetail: MessageDetail) {

                    // targetType 0 opens the post in CommentActivity, and 1 opens the diary's tag
                    // detail with its tag id and diary id. 2 checks for a diary first and then a
                    // post. A missing target shows a toast saying the content was deleted, and any
                    // other targetType does nothing.
                    when (messageDetail.targetType) {
                        0 -> {
                            messageDetail.post?.let {
                                CommentActivity.start(this@MessageDetailActivity, it, 0, messageDetail)
                            } ?: ToastUtil.show("该内容已删除")
                        }
                        1 -> {
                            messageDetail.diary?.let {
                                DiaryTagDetailActivity.start(this@MessageDetailActivity, it.tagId,
                                    messageDetail.diary?.id, true)
                            } ?: ToastUtil.show("该内容已删除")
                        }
                        2 -> {
                            // Either a diary or a post may be the target here
                            if (messageDetail.diary != null){
                                messageDetail.diary?.let {
                                    DiaryTagDetailActivity.start(this@MessageDetailActivity, it.tagId,
                                        messageDetail.diary?.id, true)
                                } ?: ToastUtil.show("该内容已删除")
                            } else {
                                messageDetail.post?.let {
                                    CommentActivity.start(this@MessageDetailActivity, it, 0, messageDetail)
                                } ?: ToastUtil.show("该内容已删除")
                            }
                        }
                    }
                }

                override fun onItemAvatarClick(userId: String) {
                    UserHomeActivity.start(this@MessageDetailActivity, userId)
                }
            }

            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.setRefreshHeader(ClassicsHeader(this@MessageDetailActivity))
            // A finish duration of 0 hides the footer as soon as a load-more ends.
            refreshLayout.setRefreshFooter(ClassicsFooter(this@MessageDetailActivity)
                .setFinishDuration(0))
            refreshLayout.setOnRefreshListener {
                mViewModel.refresh()
            }
            refreshLayout.setOnLoadMoreListener {
                mViewModel.loadMore()
            }
        }
    }

    private fun initData() {
        mViewModel.setParam(type)
        // One observer serves both refresh and load-more results. A non-success code only shows
        // the server message before the indicators are stopped.
        mViewModel.response.observe(this) { data ->
            if (data.code != REQUEST_SUCCESSFUL_CODE) {
                ToastUtil.show(data.msg)
            } else {
                data.data?.data?.let { list ->
                    list.forEach {
                        // Rebuilds each post's image list from its comma-separated postImages, so
                        // "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"]. Kotlin's split turns an empty
                        // string into a single empty element.
                        it.post?.let { matchPost ->
                            if (matchPost.images.isNullOrEmpty()) {
                                matchPost.images = ArrayList()
                            } else {
                                matchPost.images.clear()
                            }
                            matchPost.images.addAll(it.post.postImages.split(","))
                        }
                    }
                    // isLoading is true only while the load-more footer is active. An empty page
                    // then just shows a no-more-data toast, a non-empty page is appended, and any
                    // response outside load-more replaces the whole list.
                    if (binding.refreshLayout.isLoading) {
                        if (list.isNullOrEmpty()) {
                            ToastUtil.show("已无更多数据!")
                        } else {
                            (binding.rv.adapter as MessageDetailAdapter).addData(list)
                        }
                    } else {
                        (binding.rv.adapter as MessageDetailAdapter).setData(list)
                    }
                }
                LogManager.d("unreadQuantity:" + data.data?.unreadQuantity)
                binding.tvUnread.text = "+" + data.data?.unreadQuantity
                // The !! throws if the response has no data object. A count of 3 shows "+3", and 0
                // hides the badge.
                binding.tvUnread.visibility = if (data.data?.unreadQuantity!! > 0) View.VISIBLE else View.GONE
            }
            // Both finish calls run after every response, including failures, so whichever
            // indicator is spinning stops.
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
        }
        // Loads the first page as soon as the observer is registered.
        mViewModel.refresh()
    }

    private fun showReplyDialog(messageDetail: MessageDetail) {
        DialogUtil.showEditDialog(this, object : DialogUtil.EditCallBack {
            override fun onSendClick(text: String) {
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("请输入回复内容！")
                    return
                }

                var targetId: Int
                var targetUserId: String
                var replyReplyUserId: String = ""

                // For a diary message, targetType 1 replies to the commentId with no reply-to
                // user. Any other type replies to targetId and names the message's user as
                // reply-to. Post messages mirror this with targetType 0, so a post message with
                // type 0 and commentId 57 sends targetId 57 and an empty replyReplyUserId.
                if (messageDetail.diary != null) {
                    targetUserId = messageDetail.userInfo.userId
                    targetId = if (messageDetail.targetType == 1) messageDetail.commentId else messageDetail.targetId
                    if (messageDetail.targetType != 1) {
                        replyReplyUserId = messageDetail.userInfo.userId
                    }
                } else {
                    targetUserId = messageDetail.userInfo.userId
                    targetId = if (messageDetail.targetType == 0) messageDetail.commentId else messageDetail.targetId
                    if (messageDetail.targetType != 0) {
                        replyReplyUserId = messageDetail.userInfo.userId
                    }
                }

                LogManager.d("showReplyDialog addComment() type:$type targetId:$targetId targetUserId:$targetUserId  replyReplyUserId:$replyReplyUserId etMessage:${getJsonText(text)}")
                // The request runs on the IO scheduler and its result is delivered on the main
                // thread. Success shows a sent toast, and failure shows the server message only
                // when it is non-empty.
                Api.comApi.addComment(targetId, targetUserId, 2, getJsonText(text), replyReplyUserId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : StarSubscriber<NewComment>(this@MessageDetailActivity) {
                        override fun onSuccess(data: NewComment?, msg: String) {
                            ToastUtil.showBlackToast("评论已发送")
                        }

                        override fun onFailed(code: Int, msg: String) {
                            if (msg.isNotEmpty()){
                                LogManager.e("addComment error $msg")
                                ToastUtil.showBlackToast(msg)
                            }
                        }
                    })
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Wraps the reply in a one-element JSON array, so "hi" becomes [{"type":"text","text":"hi"}].
     * JSONObject handles escaping of quotes in the text.
     */
    fun getJsonText(text: String): String {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        jsonObject.put("type", "text")
        jsonObject.put("text", text)
        jsonArray.put(jsonObject)
        return jsonArray.toString()
    }

}
