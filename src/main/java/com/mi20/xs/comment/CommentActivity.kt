/*
 * Shows one post followed by its paged comments and replies, and lets the user like, comment,
 * reply, mention users, report or delete. The post id comes from the launching intent, the full
 * post is fetched again, and only then does loadData build the adapter and initData start
 * observing CommentViewModel. commentList is the one backing list: the post at index 0, then each
 * comment followed by its replies and a CommentReplyMore row, and each insert into it is paired
 * with an adapter notify at the same index. The reply target fields and newCommentPosition are set
 * by taps, read by sendMessage, then reset.
 */
package com.mi20.xs.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.Comment
import com.mi20.xs.bean.CommentReply
import com.mi20.xs.bean.CommentReplyMore
import com.mi20.xs.bean.MessageDetail
import com.mi20.xs.bean.NewComment
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.common.RecyclerLoadMoreListener
import com.mi20.xs.common.adapter.UserAdapter
import com.mi20.xs.common.delegate.PostDelegate1
import com.mi20.xs.common.delegate.PostDelegate2
import com.mi20.xs.common.delegate.PostDelegate3
import com.mi20.xs.common.delegate.PostDelegate4
import com.mi20.xs.databinding.ActivityCommentBinding
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.im.VideoActivityOld
import com.mi20.xs.manager.LogManager
import com.mi20.xs.report.ReportType
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.RewardUtil
import com.mi20.xs.util.SoftHideKeyBoardUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.CommentViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CommentActivity : BaseVMActivity<ActivityCommentBinding, CommentViewModel>() {
    /**
     * Author of the post, copied from post.postUserInfo in loadData.
     */
    lateinit var userInfo: UserInfo
    lateinit var post: Post
    /**
     * Set when opened from a message; loadData presets the reply target from it, and the
     * comment-page observer moves newCommentPosition under the matching comment.
     */
    var messageDetail: MessageDetail? = null
    /**
     * Id of the post, read from the intent's serialized Post; 0 if that extra is missing or not a
     * Post.
     */
    private var targetId = 0
    /**
     * Passed to CommentViewModel.setParam together with targetId.
     */
    private var commentType = 0
    /**
     * Cleared when a comment page comes back empty, which stops the scroll listener from asking
     * for more pages.
     */
    private var canLoadMore = true
    /**
     * Mixed item list shared with multiTypeAdapter: Post, Comment, CommentReply and
     * CommentReplyMore objects, each drawn by the delegate registered for its class.
     */
    val commentList = ArrayList<Any>()
    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Index at which sendMessage inserts the server's new comment or reply; 1 places it right
     * after the post, and it returns to 1 after each send.
     */
    private var newCommentPosition = 1
    /**
     * Mention suggestions; its 300-pixel height is also the offset used when it is shown above the
     * input bar.
     */
    val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, 300)
    /**
     * Index of the CommentReplyMore row whose reply page is pending; 0 means none, since index 0
     * holds the post.
     */
    private var currentMorePosition = 0
    /**
     * Cursor offset from the last collapsed selection; it stays -1 until then, and user-search
     * responses are ignored while it is -1.
     */
    var currentSelect = -1
    /**
     * Screen position of vBottomSend, filled by getLocationOnScreen; only the y value is read.
     */
    var location = IntArray(2)
    private var popRecyclerView: RecyclerView? = null
    private var popAdapter: UserAdapter? = null
    private lateinit var imm: InputMethodManager

    companion object {
        /**
         * Held in the companion, so its value is shared by every instance of this screen; cleared
         * after each send.
         */
        private var atUserId = ""

        /**
         * Packs the post, comment type and optional message under the keys initView reads back;
         * initView uses only the post's id and fetches the rest again.
         */
        @JvmStatic
        fun start(context: Context, post: Post, commentType: Int, messageDetail: MessageDetail?) {
            val intent = Intent(context, CommentActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("post", post)
            bundle.putInt("commentType", commentType)
            bundle.putSerializable("messageUserInfo", messageDetail)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getNavigationBarColor() = R.color.color_FFEEEEEE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for the Post events handled by onPostChange; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        val content: ViewGroup? = findViewById(android.R.id.content)
        content?.setBackgroundResource(R.color.white)
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Non-null assertion: the screen needs the extras that start puts in.
        val extras = intent.extras!!
        targetId = (extras.getSerializable("post") as? Post)?.id ?: 0
        commentType = extras.getInt("commentType")
        messageDetail = extras.getSerializable("messageUserInfo") as MessageDetail?
        LiveDataApi.getService().postDetail(targetId).observe(this) {
            // All further setup waits for the fetched post, because loadData and each later
            // handler read the lateinit post.
            it?.data?.let { postDetail ->
                LogManager.d("postDetail $postDetail")
                post = postDetail
                targetUserId = post.postUserInfo.userId
                val postImages = postDetail.postImages
                // postImages is a comma-separated string; the size of the split list picks which
                // Post delegate draws the header item.
                post.images = ArrayList(postImages.split(","))
                loadData()
            }
        }
    }

    fun onLikeButtonClick(position: Int, isLike: Boolean) {

    }

    /**
     * Shared callback of the four Post delegates: type picks the action and value1/value2 carry
     * its arguments, such as image index and list position for type 0, a user id for type 1 and a
     * list position for type 2.
     */
    fun onItemClick(type: Int, value1: Any?, value2: Any?) {
        when (type) {
            0 -> {
                val imagePosition = value1 as Int
                val post = commentList[value2 as Int] as Post
                // Posts without a video open the image viewer at the tapped image; posts with a
                // video play it instead.
                if (post.video.isNullOrBlank()) {
                    PostDetailActivity2.start(this, post, imagePosition, 123)
                }else{
                    val intent = Intent(this, VideoActivityOld::class.java)
                    intent.putExtra("source", "community_simple")
                    intent.putExtra("video_url", post.video)
                    startActivity(intent)
                }
            }
            1 -> onAvatarClick(value1 as String)
            2 -> onCommentButtonClick(commentList[value1 as Int] as Post)
            3 -> {
                val position = value1 as Int
                val isLike = value2 as Boolean
                onLikeButtonClick(position, isLike)
            }
            4 -> {
                val id = value1 as Int
                onDeleteButtonClick(id)
            }
            5 -> {
                onLocationClick(value1 as Int)
            }
            else -> {}
        }
    }

    /**
     * After the user confirms, deletes the post, broadcasts DeleteSelfPost with its id, and closes
     * this screen on the main thread.
     */
    fun onDeleteButtonClick(postId: Int) {
        DialogUtil.showConfirmDialog(
            this,
            object : DialogUtil.ConfirmCallBack {
                override fun onConfirm() {
                    Api.getComApi().deletePost(postId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : StarSubscriber<Any>(this@CommentActivity) {
                            override fun onSuccess(`object`: Any?, msg: String) {
                                EventBus.getDefault().post(DeleteSelfPost(postId))
                                runOnUiThread {
                                    ToastUtil.show("已删除")
                                    finish()
                                }
                            }

                            override fun onFailed(code: Int, msg: String) {}
                        })
                }

                override fun onCancel() {}
            },
            "内容删除后不可恢复，确认删除此内容吗？"
        )
    }


    private fun loadData() {
        // Opened from a message, the screen starts in reply mode for that message's sender, as the
        // message screen's own reply does: a comment on the post (targetType 0) is answered under
        // it, and a reply under its parent comment (targetId), naming the sender.
        messageDetail?.let {
            replyId = if (it.targetType == 0) it.commentId else it.targetId
            targetUserId = it.userInfo.userId
            replyReplyUserId = if (it.targetType == 0) "" else it.userInfo.userId
            binding.etMessage.hint = "回复 " + it.userInfo.nickname
            showBottomSend()
        }
        userInfo = post.postUserInfo
        binding.apply {
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.setRefreshHeader(ClassicsHeader(this@CommentActivity))
            refreshLayout.setRefreshFooter(ClassicsFooter(this@CommentActivity))
            // Pull-to-refresh and the footer's load-more both go to the view model; the response
            // observer in initData ends both animations.
            refreshLayout.setOnRefreshListener {
                mViewModel.refresh()
            }
            refreshLayout.setOnLoadMoreListener {
                mViewModel.loadMore()
            }
            tvTitle.text = post.communityName
        }
        // Tapping a comment makes it the reply target: replyId becomes its id, the reply goes to
        // its author, and the new reply is inserted right below it.
        val commentDelegate = object : CommentDelegate() {
            override fun onCommentItemClick(view: View, position: Int) {
                val comment = commentList[position] as Comment
                replyId = comment.id
                targetUserId = comment.commentUserInfo.userId
                replyReplyUserId = ""
                binding.etMessage.hint = "回复 " + comment.commentUserInfo.nickname
                newCommentPosition = position + 1
                showBottomSend()
            }

            override fun onCommentAvatarClick(userId: String) {
                UserHomeActivity.start(this@CommentActivity, userId)
            }

            override fun onCommentLikeClick(position: Int, isLike: Boolean) {
                // Sends the opposite of the current state, "dislike" when already liked and "like"
                // otherwise; the last argument is 2 for comments and replies and 0 for the post.
                val likeOrDislike = if (isLike) "dislike" else "like"
                val comment = commentList[position] as Comment
                Api.getComApi().like(
                    likeOrDislike,
                    comment.id,
                    comment.commentUserInfo.userId,
                    2
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(this@CommentActivity) {
                        override fun onSuccess(`object`: Any?, msg: String) {
                            // Local like state and count change only after the server accepts,
                            // then just that row is redrawn.
                            comment.isLike = !comment.isLike
                            if (isLike) {
                                comment.commentLikeNum--
                            } else {
                                comment.commentLikeNum++
                            }
                            multiTypeAdapter.notifyItemChanged(position)
                        }

                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow error: $msg")
                            ToastUtil.show(msg)
                        }
                    })
            }
        }
        val commentReplyDelegate = object : CommentReplyDelegate() {
            override fun onCommentReplyItemClick(view: View, index: Int, position: Int) {
                LogManager.d("onCommentReplyItemClick")
            }

            override fun onCommentReplyAvatarClick(userId: String) {
                UserHomeActivity.start(this@CommentActivity, userId)
            }

            // Replying to a reply keeps replyId at the parent comment (reply.targetId) and names
            // the reply's author in replyReplyUserId.
            override fun onCommentReplyReplyClick(position: Int) {
                val reply = commentList[position] as CommentReply
                replyId = reply.targetId
                targetUserId = reply.userId
                replyReplyUserId = reply.commentUserInfo.userId
                binding.etMessage.hint = "回复 " + reply.commentUserInfo.nickname
                setNewCommentPosition(position)
                showBottomSend()
            }

            override fun onCommentReplyLikeClick(position: Int, isLike: Boolean) {
                val likeOrDislike = if (isLike) "dislike" else "like"
                val reply = commentList[position] as CommentReply
                Api.getComApi().like(
                    likeOrDislike,
                    reply.id,
                    reply.commentUserInfo.userId,
                    2
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(this@CommentActivity) {
                        override fun onSuccess(`object`: Any?, msg: String) {
                            reply.isLike = !reply.isLike
                            if (isLike) {
                                reply.commentLikeNum--
                            } else {
                                reply.commentLikeNum++
                            }
                            multiTypeAdapter.notifyItemChanged(position)
                        }

                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow error: $msg")
                            ToastUtil.show(msg)
                        }
                    })
            }
        }
        // Renders the per-comment row for loading further replies; its callback below fetches the
        // next batch.
        val commentReplyMoreDelegate = CommentReplyLoadMoreAdapter()
        multiTypeAdapter = MultiTypeAdapter().apply {
            // Posts are drawn by one of four delegates picked by image count: 1, 2 or 3 images
            // choose the matching delegate, and 0 or 4 and more fall to PostDelegate4.
            register(Post::class)
                .to(
                    PostDelegate4(true, false, this@CommentActivity::onItemClick),
                    PostDelegate3(true, false, this@CommentActivity::onItemClick),
                    PostDelegate2(true, false, this@CommentActivity::onItemClick),
                    PostDelegate1(true, false, this@CommentActivity::onItemClick)
                )
                .withKotlinClassLinker { _, item ->
                    when (item.images.size) {
                        1 -> PostDelegate1::class
                        2 -> PostDelegate2::class
                        3 -> PostDelegate3::class
                        else -> PostDelegate4::class
                    }
                }
            register(Comment::class.java, commentDelegate)
            register(CommentReply::class.java, commentReplyDelegate)
            register(CommentReplyMore::class.java, commentReplyMoreDelegate)
            // The adapter reads commentList directly, so each change to the list below is followed
            // by a notify call on the same range.
            items = commentList
        }
        binding.rv.adapter = multiTypeAdapter
        commentReplyMoreDelegate.onLoadMoreInterface = object : CommentReplyLoadMoreAdapter.OnLoadMore {
            // position is the More row's index. The row above it is either the last reply already
            // shown, whose targetId is the parent comment, or the comment itself when none are
            // shown; either way the parent comment's id is requested, passing hasLoad, the count
            // already loaded.
            override fun onLoadMore(position: Int, hasLoad: Int) {
                currentMorePosition = position
                val item = commentList[position - 1]
                if (item is CommentReply) {
                    mViewModel.loadMoreReply(hasLoad, item.targetId)
                } else if (item is Comment) {
                    mViewModel.loadMoreReply(hasLoad, item.id)
                }
            }
        }
        binding.apply {
            // The report entry is hidden on the user's own posts.
            ivShare.visibility =
                if (TextUtils.equals(post.postUserInfo.userId, UserUtil.getUserId())) View.GONE else View.VISIBLE
            tvComment.text = NumUtil.getNum(post.postCommentNum)
            tvLike.text = NumUtil.getNum(post.postLikeNum)
            ivLike.isSelected = post.isLike
            // Empty input is refused with a toast; otherwise the text is sent, the input bar gives
            // way to the plain bar, and the comment count is raised at once, before the server
            // answers.
            tvSend.setOnClickListener {
                val text = etMessage.text
                if (text.isNullOrEmpty()) {
                    ToastUtil.show("内容不能为空！")
                    return@setOnClickListener
                }
                sendMessage()

                vBottom.visibility = View.VISIBLE
                vBottomSend.visibility = View.GONE
                post.postCommentNum++
                tvComment.text = NumUtil.getNum(post.postCommentNum)
            }


            // Liking the post follows the comment like flow, but also updates ivLike and tvLike
            // from the local count.
            ivLike.setOnClickListener {
                post?.let {
                    val isLike = it.isLike
                    val likeOrDislike = if (isLike) "dislike" else "like"
                    Api.getComApi().like(
                        likeOrDislike,
                        it.id,
                        it.postUserInfo.userId,
                        0
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : StarSubscriber<Any>(this@CommentActivity) {
                            override fun onSuccess(`object`: Any?, msg: String) {
                                it.isLike = !it.isLike
                                if (isLike) {
                                    ivLike.isSelected = false
                                    it.postLikeNum--
                                } else {
                                    ivLike.isSelected = true
                                    it.postLikeNum++
                                }
                                tvLike.text = NumUtil.getNum(it.postLikeNum)
                            }

                            override fun onFailed(code: Int, msg: String) {
                                LogManager.e("follow error: $msg")
                                ToastUtil.show(msg)
                            }
                        })

                }

            }
            // etComment only moves focus to etMessage; the focus listener below switches the bars.
            etComment.setOnClickListener {
                etMessage.requestFocus()
            }
            // Gaining focus shows the send bar and keyboard; losing it restores the plain bar.
            etMessage.onFocusChangeListener =
                OnFocusChangeListener { _, hasFocus: Boolean ->
                    if (hasFocus) {
                        showBottomSend()
                    } else {
                        vBottom.visibility = View.VISIBLE
                        vBottomSend.visibility = View.GONE
                    }
                }
            // Opens the report dialog for the post's author with no-op callbacks.
            ivShare.setOnClickListener {
                post?.let {
                    it.postUserInfo?.let { it1 ->
                        DialogUtil.showReportDialog(this@CommentActivity, it1.avatar,
                        it1.nickname,  it1.userId, it.id, ReportType.POST, it1.xingSheId,{ },{ } )
                    }
                }

            }

        }
        // Popup content is a horizontal list of suggested users; picking one inserts an "@nickname
        // " span carrying the user id at currentSelect and closes the popup.
        val view =
            LayoutInflater.from(this).inflate(R.layout.pop_layout_user, null)
        popupWindow.contentView = view
        popRecyclerView = view.findViewById(R.id.popRv)
        popRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        popAdapter = object : UserAdapter() {
            override fun onItemClick(nickname: String, userId: String) {
                atUserId = userId
                binding.etMessage.addSpan("@$nickname ", userId, currentSelect)
                popupWindow.dismiss()
            }
        }
        popRecyclerView!!.adapter = popAdapter
        // Mention lookup runs only on a collapsed cursor. The text from the index getNearStart
        // returns up to the cursor, minus its first character, is the query: for "hi @al" with
        // that index at the '@', the query is "al". An empty query, no index (-1) or a range
        // selection closes the popup.
        binding.etMessage.setEditTextSelectChange { selectStart, selectEnd ->
            if (selectStart == selectEnd) {
                currentSelect = selectEnd
                val index = binding.etMessage.getNearStart(selectStart)
                if (index != -1) {
                    val text = binding.etMessage.text
                    var subSequence =
                        if (text.subSequence(index, selectStart).toString().length > 1) {
                            text.subSequence(index, selectStart).toString()
                                .substring(1)
                        } else {
                            ""
                        }
                    if (subSequence.isNotEmpty()) {
                        // The bar's position is captured only while the popup is closed, so later
                        // lookups do not move an open popup.
                        if (!popupWindow.isShowing) {
                            binding.vBottomSend.getLocationOnScreen(location)
                        }
                        // Results arrive through userResponse, which shows or closes the popup.
                        mViewModel.getUserList(subSequence, 1000)
                    } else if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                    }
                } else if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            } else if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }

        }
        setListenerToRootView()
        // Scroll-driven paging, gated by canLoadMore; the footer's load-more is not gated.
        binding.rv.addOnScrollListener(object : RecyclerLoadMoreListener() {
            override fun onLoadMore() {
                if (canLoadMore) {
                    LogManager.e("loadMore")
                    mViewModel.loadMore()
                }
            }
        })
        // Drops input equal to a single newline, and drops all input once the existing text is
        // longer than 200 characters; returning null keeps the input as typed.
        binding.etMessage.filters = arrayOf(InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->

            if (source == "\n") {
                return@InputFilter ""
            } else if (dest.length > 200) {
                ToastUtil.show("已达到最大字符数(200)")
                return@InputFilter ""
            }
            null
        })
        // Runs last, after the adapter exists, because the observers in initData write to
        // multiTypeAdapter.
        initData()
    }

    /**
     * Binds the view model to this post and observes its three responses: comment pages, reply
     * pages and user search.
     */
    private fun initData() {
        mViewModel.setParam(targetId, commentType)
        mViewModel.response.observe(this) {
            if (it.code == 1) {
                val data = it.data
                if (data != null) {
                    canLoadMore = data.size > 0
                    // Page 1, from the first load or a refresh, replaces the whole list with the
                    // post followed by the new comments.
                    mViewModel.page.value?.let { page ->
                        if (page == 1) {
                            multiTypeAdapter.notifyItemRangeRemoved(0, commentList.size)
                            commentList.clear()
                            commentList.add(post)
                            multiTypeAdapter.notifyItemInserted(0)
                        }
                    }
                    // Each comment gets a CommentReplyMore row after it, starting with 0 loaded.
                    // With 4 comments on page 1 the list grows to 9, so the notified range starts
                    // at 9 - 8 = 1 and spans 8 items.
                    for (comment in data) {
                        commentList.add(comment)
                        val commentReplyMore = CommentReplyMore(
                            comment.commentReplyNum, 0
                        )
                        commentList.add(commentReplyMore)
                    }
                    // 每条评论后面跟一个 CommentReplyMore
                    multiTypeAdapter.notifyItemRangeInserted(commentList.size - data.size * 2, data.size * 2)
                    // A reply preset from a message goes in under its comment once that comment is listed.
                    if (messageDetail != null && replyId != 0) {
                        // indexOfFirst gives -1 when the comment is not listed yet, and 0 is the
                        // post, so the insert point changes only once a page contains that
                        // comment.
                        val parent = commentList.indexOfFirst { c -> c is Comment && c.id == replyId }
                        if (parent > 0) newCommentPosition = parent + 1
                    }
                }
            }
            // Both animations end on every response, success or not.
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.finishRefresh()
            LogManager.d("response  " + it.msg)
        }
        mViewModel.replyResponse.observe(this) {
            if (it.code == 1) {
                // Example: with the More row at 5 and 3 replies returned, the replies take 5 to 7,
                // the More row moves to 8 and its hasLoad grows by 3, which the next request for
                // that comment passes on.
                if (currentMorePosition != 0) {
                    val data = it.data!!
                    commentList.addAll(currentMorePosition, data)
                    multiTypeAdapter.notifyItemRangeInserted(currentMorePosition, data.size)
                    val position = currentMorePosition + data.size
                    val moreItem = commentList[position] as CommentReplyMore
                    moreItem.hasLoad += data.size
                    multiTypeAdapter.notifyItemChanged(position)
                }
            }
            LogManager.d("response  " + it.msg)
        }
        mViewModel.userResponse.observe(this){
            if (currentSelect == -1){
                return@observe
            }
            if (it.code == 1) {
                val data = it.data!!
                popAdapter?.setData(data)
                popAdapter?.notifyDataSetChanged()
                // An empty result closes the popup; otherwise it is shown above the input bar at y
                // = location[1] - 300, matching its 300-pixel height.
                if (it.data?.size == 0){
                    if (popupWindow.isShowing) {
                       popupWindow.dismiss()
                    }
                }else{
                    popupWindow.showAtLocation(binding.tvSend,
                        Gravity.NO_GRAVITY, 0, location[1] - 300)
                }
            }
            LogManager.d("response  " + it.msg)
        }
    }

    /**
     * Closes the mention popup whenever the keyboard hides.
     */
    private fun setListenerToRootView() {
        SoftHideKeyBoardUtil.assistActivity(
            this,
            object : SoftHideKeyBoardUtil.KeyboardChangeListener {
                override fun onKeyboardShow() {

                }

                override fun onKeyboardHide() {
                    if (popupWindow.isShowing){
                        popupWindow.dismiss()
                    }
                }
            })
    }



    /**
     * Reply target: replyId is the comment to reply under (0 means a top-level comment on the
     * post), targetUserId the user being answered, and replyReplyUserId the reply author named
     * when answering a reply.
     */
    private var replyId = 0
    private var replyReplyUserId: String? = null
    private var targetUserId: String? = null
    /**
     * Walks up from a reply past its sibling replies to the parent comment and inserts right below
     * it. Example: for [post, comment, reply, reply] and position 3, p goes 3, 2, 1 and
     * newCommentPosition becomes 2.
     */
    private fun setNewCommentPosition(position: Int) {
        var p = position
        while (commentList[p] is CommentReply) {
            p--
        }
        newCommentPosition = p + 1
    }

    /**
     * Swaps the plain bar for the input bar and asks the input method to show the keyboard for
     * etMessage.
     */
    private fun showBottomSend() {
        binding.vBottom.visibility = View.GONE
        binding.vBottomSend.visibility = View.VISIBLE
        imm.showSoftInput(binding.etMessage, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Sends the input as type 2 under replyId when a reply target is set, or as type 0 on the post
     * otherwise; an empty targetUserId falls back to the post's author.
     */
    private fun sendMessage() {
        val type: Int
        val target: Int
        if (replyId != 0) {
            type = 2
            target = replyId
        } else {
            type = 0
            target = targetId
        }
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = post.postUserInfo.userId
        }
        LogManager.d(
            "addComment() type:" + type + " targetUserId:" + targetUserId + " target:" + target + " replyReplyUserId:" + replyReplyUserId + " etMessage:"+ binding.etMessage.jsonText
        )
        Api.getComApi()
            .addComment(target, targetUserId, type, binding.etMessage.jsonText, replyReplyUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<NewComment>(this@CommentActivity) {
                override fun onSuccess(newComment: NewComment?, msg: String) {
                    // 记录用户今日已评论
                    val currentUserId = UserUtil.getUserId()
                    // The daily mark is set once per user per day; a blank user id skips it.
                    if (currentUserId.isNotBlank() && !RewardUtil.hasCommentedToday(currentUserId)) {
                        RewardUtil.markCommentedToday(currentUserId)
                    }
                    
                    binding.etMessage.requestFocus()
                    ToastUtil.showBlackToast("评论已发送")
                    // The server's result is inserted at newCommentPosition whichever kind it is.
                    if (newComment!!.commentType == 0) {
                        val comment = newComment.comment
                        comment?.let { commentList.add(newCommentPosition, it) }
                    } else {
                        val commentReply = newComment.commentReply
                        commentReply?.let { commentList.add(newCommentPosition, it) }
                    }
                    // Only top-level comments are added to the post's own list.
                    val comment = newComment.comment
                    if (comment != null) {
                        post.postCommentList?.add(comment)
                    }
                    // The insert point returns to directly below the post for the next send.
                    multiTypeAdapter.notifyItemInserted(newCommentPosition)
                    newCommentPosition = 1
                }

                override fun onFailed(code: Int, msg: String) {
                    if (msg.isNotEmpty()) {
                        LogManager.e("addComment error $msg")
                        ToastUtil.showBlackToast(msg)
                    }
                    newCommentPosition = 1
                }
            })
        // Input and reply target are cleared as soon as the request is issued, not on its result,
        // so the next send starts as a top-level comment; newCommentPosition is kept until the
        // callback uses it.
        binding.etMessage.setText("")
        binding.etMessage.hint = "你想说的话"
        replyReplyUserId = null
        targetUserId = null
        replyId = 0
        atUserId = ""
    }

    /**
     * A Post event with this post's id replaces the local copy, and the counters and like state
     * are redrawn; posts with other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostChange(item: Post?) {
        item?.apply {
            if (post.id == item.id) {
                post = item
                binding.tvComment.text = NumUtil.getNum(post.postCommentNum)
                binding.tvLike.text = NumUtil.getNum(post.postLikeNum)
                binding.ivLike.isSelected = post.isLike
                LogManager.d(
                    "CommentActivity", "onPostChange item:$item ,id = ${id}"
                )
            }
        }

    }

    override fun onDestroy() {
        // post is set only after the detail fetch, so this guard skips the broadcast if the screen
        // closes first; otherwise subscribers receive the latest counts and like state.
        if (this::post.isInitialized) {
            EventBus.getDefault().post(post)
            LogManager.d("CommentActivity", "onDestroy post:${post}")
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
