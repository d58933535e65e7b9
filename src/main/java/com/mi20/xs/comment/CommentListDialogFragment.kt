/*
 * A bottom-sheet dialog that lists the comments on one target, lets the user comment, reply or
 * like, and offers @-mention suggestions while typing. Comments, replies, "load more replies" rows
 * and posts all live in one flat commentList, and a MultiTypeAdapter renders it. Paging, reply
 * paging and user search go through CommentViewModel, whose LiveData observers edit commentList in
 * place. Tapping a comment or reply sets replyId, targetUserId, replyReplyUserId and
 * newCommentPosition; sendMessage reads these fields and then resets them. initView must finish
 * before the callbacks run, because it creates imm, multiTypeAdapter and the popup content.
 */
package com.mi20.xs.comment

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMBottomFragment
import com.mi20.xs.bean.Comment
import com.mi20.xs.bean.CommentReply
import com.mi20.xs.bean.CommentReplyMore
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.bean.NewComment
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.common.RecyclerLoadMoreListener
import com.mi20.xs.common.adapter.UserAdapter
import com.mi20.xs.common.delegate.PostDelegate1
import com.mi20.xs.common.delegate.PostDelegate2
import com.mi20.xs.common.delegate.PostDelegate3
import com.mi20.xs.common.delegate.PostDelegate4
import com.mi20.xs.databinding.FragmentItemListDialogListDialogBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.CommentViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CommentListDialogFragment :
    BaseVMBottomFragment<FragmentItemListDialogListDialogBinding, CommentViewModel>() {

    private var _binding: FragmentItemListDialogListDialogBinding? = null

    companion object {

        /**
         * Lives in the companion object, so every instance of this fragment shares it; initData
         * overwrites it from the arguments, and sendMessage uses it as the target of a top-level
         * comment.
         */
        private var targetId = 0;

        /**
         * Also shared by all instances; initData passes it to the view model's setParam.
         */
        private var commentType = 1;
        /**
         * Packs the item, target id, comment type and h into the arguments bundle; post reads
         * "item" lazily and initData reads "targetId".
         */
        fun newInstance(item: DiaryTagDetailInfo, targetId: Int, commentType: Int,h: Float
        ): CommentListDialogFragment {
            val dialog = CommentListDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("item",item)
            bundle.putInt("targetId",targetId)
            bundle.putInt("commentType",commentType)
            bundle.putFloat("h",h)
            dialog.arguments=bundle
            return dialog
        }
    }

    private lateinit var imm: InputMethodManager

    /**
     * Wires the adapter, delegates, input field, mention popup, refresh layout and dialog window,
     * in that order, and calls initData last so the observers attach only after the views they
     * update are ready.
     */
    override fun initView() {
        imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var commentDelegate = object :CommentDelegate(){
            // Replying to a top-level comment: replyReplyUserId is cleared, and the new reply will
            // be inserted just below the comment, e.g. a comment at index 3 gives
            // newCommentPosition 4.
            override fun onCommentItemClick(view: View, position: Int) {

                val commentPost : Comment = commentList[position] as Comment
                replyId = commentPost.id
                targetUserId = commentPost.userId
                replyReplyUserId = ""
                binding.etMessage.hint = "回复 ${commentPost.commentUserInfo.nickname}"
                newCommentPosition = position + 1
                showBottomSend()
            }

            override fun onCommentAvatarClick(userId: String) {
                UserHomeActivity.start(requireActivity(), userId)
            }

            override fun onCommentLikeClick(position: Int, isLike: Boolean) {
                // The request type comes from the current state: an item already liked sends
                // "dislike", otherwise "like".
                val type =if(isLike) "dislike" else "like"
                var commentPost : Comment = commentList[position] as Comment
                Api.getComApi()
                    .like(type, commentPost.id, commentPost.commentUserInfo.userId, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(requireContext()) {
                        override fun onSuccess(data: Any?,msg:String) {
                            // Local state changes only after the server succeeds, e.g. a liked
                            // comment with 5 likes becomes unliked with 4.
                            commentPost.isLike = !commentPost.isLike
                            if (isLike) {
                                commentPost.commentLikeNum = commentPost.commentLikeNum - 1
                            } else {
                                commentPost.commentLikeNum = commentPost.commentLikeNum + 1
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

        var commentReplyDelegate = object : CommentReplyDelegate(){
            override fun onCommentReplyItemClick(view: View, position: Int, replyPosition: Int) {
                LogManager.d("onCommentReplyItemClick")
            }

            override fun onCommentReplyAvatarClick(userId: String) {
                LogManager.d("onCommentReplyAvatarClic")
                UserHomeActivity.start(requireActivity(), userId)

            }

            // Replying to a reply: replyId becomes the reply's targetId and replyReplyUserId its
            // author, while targetUserId keeps whatever was set before.
            override fun onCommentReplyReplyClick(position: Int) {
                LogManager.d("onCommentReplyReplyClick")
                //回复某个reply
                var commentReplyPost : CommentReply = commentList[position] as CommentReply
                replyId = commentReplyPost.targetId
                replyReplyUserId = commentReplyPost.commentUserInfo.userId
                binding.etMessage.hint = "回复 ${commentReplyPost.commentUserInfo.nickname}"

                setNewCommentPosition(position)
                showBottomSend()
            }

            // Same like/dislike toggle as for comments, applied to a CommentReply row.
            override fun onCommentReplyLikeClick(position: Int, isLike: Boolean) {
                val type =if(isLike) "dislike" else "like"
                var commentReplyPost : CommentReply = commentList[position] as CommentReply
                Api.getComApi()
                    .like(type, commentReplyPost.id, commentReplyPost.commentUserInfo.userId, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(requireContext()) {
                        override fun onSuccess(data: Any?,msg:String) {
                            commentReplyPost.isLike = !commentReplyPost.isLike
                            if (isLike) {
                                commentReplyPost.commentLikeNum = commentReplyPost.commentLikeNum - 1
                            } else {
                                commentReplyPost.commentLikeNum = commentReplyPost.commentLikeNum + 1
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
        var commentReplyLoadMoreAdapter = CommentReplyLoadMoreAdapter()

        multiTypeAdapter = MultiTypeAdapter().apply {
            // Posts choose a delegate by image count: 1, 2 and 3 images map to PostDelegate1, 2
            // and 3, and any other count, including 0, maps to PostDelegate4.
            register(Post::class)
                .to(
                    PostDelegate4(true, callback = ::onItemClick),
                    PostDelegate3(true, callback = ::onItemClick),
                    PostDelegate2(true, callback = ::onItemClick),
                    PostDelegate1(true, callback = ::onItemClick)
                )
                .withKotlinClassLinker { _, item ->
                    when (item.images.size) {
                        1 -> PostDelegate1::class
                        2 -> PostDelegate2::class
                        3 -> PostDelegate3::class
                        else -> PostDelegate4::class
                    }
                }

            // The three comment row types each get their own delegate, and each delegate casts
            // commentList[position] back to its own type.
            register(Comment::class.java,commentDelegate)
            register(CommentReply::class.java,commentReplyDelegate)
            register(CommentReplyMore::class.java,commentReplyLoadMoreAdapter)

            // The adapter holds the same list object, so later edits to commentList need only a
            // notify call.
            items = commentList
        }
        binding.rv.adapter = multiTypeAdapter


        // position is the index of the CommentReplyMore row. The row above it is either the last
        // reply already loaded (whose targetId is the parent id) or the parent Comment itself, so
        // both branches ask for replies of the same parent, starting after hasLoad.
        commentReplyLoadMoreAdapter.onLoadMoreInterface = object : CommentReplyLoadMoreAdapter.OnLoadMore{
            override fun onLoadMore(position: Int, hasLoad: Int) {
                currentMorePosition = position;
                val comment = commentList[position - 1];
                if(comment is CommentReply){
                    mViewModel.loadMoreReply(hasLoad,comment.targetId)
                }else if(comment is Comment){
                    mViewModel.loadMoreReply(hasLoad,comment.id)
                }
            }

        }
        // Until the field is tapped, the comment count shows in place of the send button;
        // showBottomSend swaps them.
        binding.countComment.visibility = View.VISIBLE
        binding.tvSend.visibility = View.GONE
        binding.etMessage.setOnClickListener {
            showBottomSend()
        }
        // With no post this sets the text to null.
        binding.countComment.text = post?.let { "${NumUtil.getNum(it.commentNum)} 条评论" }
        targetUserId = post?.userId
        binding.tvSend.setOnClickListener {
            if(TextUtils.isEmpty(binding.etMessage.text)){
                ToastUtil.show("请输入评论")
                return@setOnClickListener
            }
            sendMessage()
            // The count goes up as soon as the request is sent, before any server reply;
            // onDestroyView hands this same object to EventBus.
            post?.commentNum = post?.commentNum!!+1
        }

        //creating a popup menu
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.pop_layout_user,null)
        // popupWindow is built as a field, but its content view and adapter can only be set here,
        // once an activity exists to inflate from.
        popupWindow.contentView = view;
        popupWindow.contentView.setBackgroundResource(R.color.color_FFF2F2F2)
        popRecyclerView = view.findViewById(R.id.popRv);
        popRecyclerView?.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL,false)
        popAdapter = object : UserAdapter() {
            override fun onItemClick(nickname: String, userId: String) {
                // The mention is inserted at currentSelect, the caret index last saved by the
                // selection listener.
                binding.etMessage.addSpan("@"+nickname+" ",userId,currentSelect)
                popupWindow.dismiss()
            }
        }
        popRecyclerView!!.adapter = popAdapter


        // Returning "" rejects the typed text and null keeps it, so newlines are never accepted.
        binding.etMessage.setFilters(arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            if (source == "\n") {
                return@InputFilter ""
            }
            // The check is on the text already present, so input is refused only once the field
            // already holds more than 200 characters.
            if (dest.length > 200) {
                ToastUtil.show("已达到最大字符数("+200+")")
                return@InputFilter ""
            }
            null
        }))
        // Mention search runs only for a collapsed caret; any range selection closes the popup.
        binding.etMessage.setEditTextSelectChange { start, end ->
            if(start == end){
                currentSelect = end
                val at = binding.etMessage.getNearStart(start)
                if(at != -1){
                    // The keyword is the text between the '@' and the caret, without the '@', e.g.
                    // "hi @bo" with the caret at 6 and '@' at 3 gives "bo", while a bare "@" gives
                    // "" and closes the popup.
                    val keyWord = if(binding.etMessage.text.subSequence(at,start).toString().length > 1) binding.etMessage.text.subSequence(at,start).toString().substring(1) else ""
                    if(keyWord.isNotEmpty()){
                        if(!popupWindow.isShowing){
                            binding.vBottomSend.getLocationOnScreen(location)
                        }
                        // Results come back through userResponse, which decides whether to show
                        // the popup.
                        mViewModel.getUserList(keyWord,1000);
                    }else{
                        if(popupWindow.isShowing) popupWindow.dismiss()
                    }
                }else{
                    if(popupWindow.isShowing) popupWindow.dismiss()
                }
            }else{
                if(popupWindow.isShowing) popupWindow.dismiss()
            }
        }

        // Scrolling to the end pages in the same way as the refresh footer's load-more.
        binding.rv.addOnScrollListener(object : RecyclerLoadMoreListener() {
            override fun onLoadMore() {
                LogManager.e("loadMore")
                mViewModel.loadMore()
            }

        })

        //下拉刷新
        binding.refreshLayout.setEnableRefresh(true)
        //加载更多
        binding.refreshLayout.setEnableLoadMore(true)

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // A finish duration of 0 makes the footer vanish as soon as loading ends.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))

        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()
        }
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.background_post_comment_list)
                // NOT_TOUCH_MODAL sends touches outside the dialog to the windows behind it, and
                // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                )
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                )
                // An outside touch hides the keyboard and dismisses the dialog; returning false
                // leaves the event unconsumed.
                window.decorView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_OUTSIDE) {
                        imm.hideSoftInputFromWindow(binding.etMessage.windowToken, 0)
                        this@CommentListDialogFragment.dialog!!.dismiss()
                    }
                    false
                }
            }
        }
        initData()
    }


    /**
     * Sends the field's text as a top-level comment (type 1, target targetId) or as a reply (type
     * 2, target replyId), and the server's result is inserted at newCommentPosition.
     */
    private fun sendMessage() {
        var target: Int
        var type: Int
        if (replyId != 0) {
            //回复评论、回复回复
            target = replyId
            type = 2
        } else {
            //评论帖子
            type = 1
            target = targetId
        }
        // With no tapped author, the comment is addressed to the post's author.
        if(TextUtils.isEmpty(targetUserId)) targetUserId = post?.userId
        // Snapshots are taken before the call; the fields are reset at the end of this method,
        // right after subscribing and without waiting for the response.
        val targetUserId = targetUserId
        val replyReplyUserId = replyReplyUserId
        val content = binding.etMessage.getJsonText()
        LogManager.d("addComment() type:$type targetUserId:$targetUserId target:$target replyReplyUserId:$replyReplyUserId etMessage:$content")
        Api.getComApi().addComment(target,targetUserId,type,content,replyReplyUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<NewComment>(requireActivity()) {

                override fun onSuccess(newComment: NewComment?,msg:String) {
                    binding.etMessage.requestFocus()
                    ToastUtil.showBlackToast("评论已发送")
                    LogManager.e("addComment onSuccess comment:" + newComment?.comment)
                    newComment?.let {
                        try {
                            // commentType 0 or 1 means the response carries a top-level Comment;
                            // any other value means a CommentReply.
                            if(it.commentType == 0 || it.commentType == 1){
                                it.comment?.let {comment ->
                                    commentList.add(newCommentPosition,comment)
                                }
                            }else{
                                it.commentReply?.let {commentReply ->
                                    commentList.add(newCommentPosition,commentReply)
                                }
                            }
                            LogManager.e("addComment onSuccess newCommentPosition:$newCommentPosition")
                            multiTypeAdapter.notifyItemInserted(newCommentPosition)
                            // Only a top-level comment lands at index 0, so only then is the list
                            // scrolled up to show it.
                            if(newCommentPosition == 0){
                                binding.rv.scrollToPosition(newCommentPosition)
                            }
                            // The position goes back to 0 so that the next send with no reply
                            // target goes to the top.
                            newCommentPosition = 0
                        } catch (e: Exception) {
                            LogManager.e("REFRESH Exception:" + e.message)
                        }
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    if (msg.isNotEmpty()) {
                        LogManager.e("addComment error $msg")
                        ToastUtil.showBlackToast(msg)
                    }
                    newCommentPosition = 0
                }
            })
        // The input, hint and reply target are cleared at once, whatever the request's outcome.
        binding.etMessage.setText("")
        binding.etMessage.hint = "你想说的话"
        this.replyReplyUserId = null
        this.targetUserId = null
        replyId = 0
    }
    /**
     * Walks up from a reply to the first item that is not a CommentReply (its parent comment) and
     * places the new reply just below it, e.g. [Comment, Reply, Reply, More] with position 2 goes
     * 2→1→0 and gives 1. Some non-reply item must come before position.
     */
    private fun setNewCommentPosition(position: Int){
        var newCommentPosition = position
        while (commentList[newCommentPosition] is CommentReply){
            newCommentPosition--
        }
        this.newCommentPosition = newCommentPosition + 1
    }
    /**
     * Makes the field focusable again, shows the send button and asks for the soft keyboard.
     */
    private fun showBottomSend() {
        LogManager.d("showBottomSend()")
        binding.tvSend.visibility = View.VISIBLE
        binding.countComment.visibility = View.GONE
        binding.etMessage.isFocusable = true
        binding.etMessage.isFocusableInTouchMode = true
        binding.etMessage.requestFocus()
        imm.showSoftInput(binding.etMessage, InputMethodManager.SHOW_IMPLICIT)
    }
    /**
     * Binds the view model to targetId and commentType and attaches every observer that feeds
     * commentList and the popup.
     */
    private fun initData() {
        targetId = arguments?.getInt("targetId")?:0
        mViewModel.setParam(targetId, commentType)
        // Both failure and success stop the refresh and load-more animations.
        mViewModel.loadFailed.observe(this){
            LogManager.d("loadFailed "+it)
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
        mViewModel.loadFinished.observe(this){
            LogManager.d("loadFinished "+it)
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
        mViewModel.response.observe(this) {
            if (it.code == 1) {
                Log.e("tag1","page:"+mViewModel.page.value+" , data1:"+it.data+" ");
                it.data?.let { comments ->
                    if(mViewModel.page.value == 1){
                        commentList.clear()
                    }
                    for (comment in comments){
                        commentList.add(comment)
                        // Each comment is followed by its own load-more row, which starts with
                        // hasLoad 0 and holds the reply count.
                        val commentReplyMore = CommentReplyMore(comment.commentReplyNum,0)
                        commentList.add(commentReplyMore)
                    }
                    multiTypeAdapter.notifyDataSetChanged()

                }

            }

            LogManager.d("response  ${it.msg}")
        }

        mViewModel.replyResponse.observe(this){
            // currentMorePosition stays 0 until a load-more row is tapped, so responses that come
            // in before that are ignored.
            if (it.code == 1 && currentMorePosition != 0) {

                val replyList = it.data as ArrayList<CommentReply>

                // Replies go in above the load-more row, pushing it down, e.g. a row at 3 with 2
                // replies ends up at 5 and its hasLoad grows by 2.
                commentList.addAll(currentMorePosition,replyList)
                multiTypeAdapter.notifyItemRangeInserted(currentMorePosition,replyList.size)
                val more = commentList[(currentMorePosition+replyList.size)] as CommentReplyMore
                more.hasLoad = more.hasLoad + replyList.size;
                multiTypeAdapter.notifyItemChanged((currentMorePosition+replyList.size))
            }
            LogManager.d("response  ${it.msg}")
        }
        mViewModel.userResponse.observe(this){
            // -1 means no caret position has been recorded yet, so there is nowhere to insert a
            // mention.
            if(currentSelect == -1) return@observe
            if(it.code == 1){
                popAdapter?.setData(it.data as ArrayList<UserInfo>);
                popAdapter?.notifyDataSetChanged()
                // An empty result closes the popup; otherwise it is shown anchored to vBottomSend.
                if(it.data.isNullOrEmpty()){
                    if(popupWindow.isShowing) popupWindow.dismiss();
                }else{
                    popupWindow.showAsDropDown(binding.vBottomSend,Gravity.TOP,0,0);
                }

            }
            LogManager.d("response  ${it.msg}")
        }
    }

    /**
     * Read on first access from the "item" argument; requireArguments throws if the fragment has
     * no arguments.
     */
    val post by lazy{
        requireArguments().getSerializable("item") as DiaryTagDetailInfo?
    }
    /**
     * Flat list in display order: each Comment, then its loaded CommentReply rows, then its
     * CommentReplyMore row; Post items may be present too. Indexes into it are the adapter
     * positions.
     */
    internal val commentList = ArrayList<Any>()

    /**
     * Non-zero means the next send is a reply, and the value is that reply's target id.
     */
    private var replyId: Int = 0

    /**
     * Author the next comment is addressed to; cleared after each send.
     */
    private var targetUserId : String? = null

    /**
     * Set only when replying to a reply; null otherwise.
     */
    private var replyReplyUserId : String? = null
    /**
     * Index where the next sent comment or reply is inserted; 0 means the top of the list.
     */
    internal var newCommentPosition = 0

    /**
     * Index of the load-more row whose replies were last requested.
     */
    private var currentMorePosition = 0

    lateinit var multiTypeAdapter: MultiTypeAdapter

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        LogManager.d("CommentListDialogFragment", "onDestroyView() post:$post")
        // Posts the same DiaryTagDetailInfo object whose commentNum the send button increments.
        EventBus.getDefault().post(post)
    }

    /**
     * Dispatches post delegate callbacks by code: 0 item view (itemData2 is the list index), 1
     * avatar (user id), 2 comment button (list index), 3 like, 4 delete, 5 location.
     */
    fun onItemClick(type: Int, itemData1: Any?, itemData2: Any?) {
        when (type) {
            1 -> {
                onAvatarClick(itemData1 as String)
            }
            3 -> {
                onLikeButtonClick(itemData1 as Int, itemData2 as Boolean)
            }
            2 -> {
                onCommentButtonClick((commentList[itemData1 as Int] as Post))
            }
            4 -> {
                onDeleteButtonClick(itemData1 as Int)
            }
            0 -> {
                onItemViewClick(itemData1 as Int, commentList[itemData2 as Int] as Post)
            }
            5 -> {
                onLocationClick(itemData1 as Int)
            }

        }

    }

    /**
     * Opens CommentActivity for the post with 0 and null as its extra arguments.
     */
    fun onCommentButtonClick(post: Post) {
        CommentActivity.start(requireContext(),post,0,null)
    }

    fun onLikeButtonClick(position: Int, isLike: Boolean) {
    }

    private var popRecyclerView: RecyclerView? = null
    private var popAdapter: UserAdapter? = null

    var location = IntArray(2)
    /**
     * Caret index saved by the selection listener, where a chosen mention is inserted; -1 until
     * the first collapsed selection.
     */
    private var currentSelect = -1;

    /**
     * Full width and 300 pixels high; its content view is set in initView.
     */
    private val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, 300)

}
