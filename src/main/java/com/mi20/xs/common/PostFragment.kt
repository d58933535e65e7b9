/*
 * Shows a pull-to-refresh list of posts for one path, user and optional community, and sends each
 * tap on a post to a video, diary, comment, profile or like action. The view model's response
 * LiveData fills postList, and the MultiTypeAdapter renders that same list instance, so every
 * change to it is followed by an adapter notify. Post rows go to one of four delegates by image
 * count, and ThreeComment rows use a comment adapter. Each delegate reports taps through
 * onItemClick by numeric type. EventBus like, change and delete events keep the rows in step with
 * other screens while the fragment lives between onCreate and onDestroy.
 */
package com.mi20.xs.common

import android.os.Bundle
import android.util.Log
import android.view.View
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.PostLikeUpdateEvent
import com.mi20.xs.bean.ThreeComment
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.comment.DeleteSelfPost
import com.mi20.xs.common.delegate.PostDelegate1
import com.mi20.xs.common.delegate.PostDelegate2
import com.mi20.xs.common.delegate.PostDelegate3
import com.mi20.xs.common.delegate.PostDelegate4
import com.mi20.xs.databinding.FragmentPostBinding
import com.mi20.xs.diary.DiaryMineTagDetailActivity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.VideoActivity
import com.mi20.xs.main.fragment.home.child.PostThreeCommentAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.PostViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PostFragment(
    private val contentLayoutId: Int,
    private val childPath:String,
    private val userId: String?,
    private val communityId: Int = 0,
    private val isShowCommunity: Boolean = true
): BaseVMFragment<FragmentPostBinding, PostViewModel>(contentLayoutId) {

    /**
     * Backing list for the adapter, holding Post and ThreeComment objects mixed. The adapter's
     * items point to this same instance, so code that changes it must also notify the adapter.
     */
    private val postList = arrayListOf<Any>()
    lateinit var multiTypeAdapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The registration lasts until onDestroy, so the subscriber methods below can run while
        // this fragment is not on screen.
        EventBus.getDefault().register(this) // 确保注册
    }

    override fun initData() {
        // The filters are set before the observer and the first refresh, so the first request
        // already carries the path, the user and the community.
        mViewModel.setPosition(childPath)
        mViewModel.setUserId(userId)
        // 社区ID不为0时设置社区信息
        if (communityId != 0) {
            // A communityId of 0 is the default and means no community filter is set.
            mViewModel.setCommunityId(communityId)
        }
        // A code of 1 is success. checkLoadingMore decides whether the new page is appended or
        // replaces the list. Any other code only stops the refresh and load-more animations.
        mViewModel.response.observe(this) {
            when (it.code) {
                1 -> {
                    // 请求成功
                    if (mViewModel.checkLoadingMore()) { // 加载更多
                        binding.refreshLayout.finishLoadMore(true)
                        // An empty load-more page returns before notify and leaves the list
                        // unchanged.
                        if (it.data.isNullOrEmpty()) {
                            ToastUtil.show("已无更多数据!")
                            return@observe
                        }
                    } else { // 下拉刷新
                        // A refresh clears the list before it adds rows, so the
                        // notifyDataSetChanged below rebuilds the list from the new page.
                        postList.clear()

                        binding.refreshLayout.finishRefresh(true)
                    }
                    it.data?.forEach { data ->
                        val post = data as Post
                        // images drives the delegate choice in initView. For example,
                        // "a.jpg,b.jpg,c.jpg" splits into 3 entries and picks PostDelegate3.
                        post.images = arrayListOf<String>().apply {  addAll(post.postImages.split(",")) }
                        // 检查是否已存在，避免重复添加
                        if (!postList.contains(post)) {
                            postList.add(post)
                        }
                    }
                    multiTypeAdapter.notifyDataSetChanged()
                    Log.e("","multiTypeAdapter size:${multiTypeAdapter.items.size}")
                }

                else -> {
                    // 请求失败
                    binding.refreshLayout.finishLoadMore(true)
                    // Both animations are stopped, because a failed response does not tell whether
                    // a refresh or a load-more was in progress.
                    binding.refreshLayout.finishRefresh(true)
                }
            }

        }
        refreshFirst()
    }

    fun refreshFirst(){
        // Both the first load and the pull-down gesture call this, and the observer in initData
        // treats the result as a full replacement.
        mViewModel.refresh()
    }

    // 列表项点击回调：(type: Int, value1: Any, value2: Any?)
    fun onItemClick(type: Int, value1: Any?, value2: Any?) {
        // Delegates encode each tap as type plus two loose values. 0 is (clickType, position), 1
        // is (userId), 2 is (position), 3 is (position, current like state), 4 is (post id) and 5
        // is (community id). The casts with "as" throw on a mismatch, and the catch at the end
        // logs the error.
        LogManager.e("PostFragment onItemClick: type=$type value1=$value1 value2=$value2")
        
        try {
            when (type) {
                0 -> { // ItemViewClick - 点击项目视图
                    LogManager.d("PostFragment", "点击项目视图")
                    if (value2 != null && value2 is Int) {
                        val position = value2
                        // A position past the end is ignored. This can happen when resetPostList
                        // has shortened the list since the row was bound.
                        if (position < postList.size) {
                            val clickType = value1 as Int
                            val post = postList[position] as Post
                            
                            // 视频帖子直接播放，其他按类型跳转
                            onItemViewClickWithVideo(clickType, post)
                        }
                    }
                }
                
                1 -> { // onAvatarClick - 点击头像
                    LogManager.d("PostFragment", "点击头像: userId=$value1")
                    onAvatarClick(value1 as String)
                }
                
                2 -> { // onCommentButtonClick - 点击评论按钮
                    LogManager.d("PostFragment", "点击评论按钮: position=$value1")
                    
                    // 直接取到item跳转到详情界面
                    if (value1 is Int && value1 < postList.size) {
                        // The cast assumes the row at this position is a Post. A ThreeComment
                        // there throws and is caught below.
                        val post = postList[value1] as Post
                        LogManager.d("PostFragment", "准备打开评论页面: postId=${post.id}, type=${post.type}")
                        
                        // type 0=帖子打开评论页面，type 1=日记跳转日记详情页，其他类型默认按日记处理
                        when (post.type) {
                            // Type 1 and every type other than 0 both open the diary detail, with
                            // the post id passed as both id and diaryId. Only type 0 opens
                            // comments.
                            1 -> {
                                LogManager.d("PostFragment", "日记类型，跳转日记详情: id=${post.id}, userId=${post.postUserInfo.userId}")
                                // 检查userId是否为空，避免传递空字符串
                                if (post.postUserInfo.userId.isBlank()) {
                                    LogManager.e("PostFragment", "日记导航失败：userId为空")
                                    ToastUtil.show("用户信息无效")
                                    // This return leaves onItemClick entirely and shows the toast
                                    // without navigating.
                                    return
                                }
                                
                                try {
                                    DiaryMineTagDetailActivity.start(
                                        requireContext(),
                                        id = post.id,
                                        diaryId = post.id,
                                        uId = post.postUserInfo.userId
                                    )
                                } catch (e: Exception) {
                                    LogManager.e("PostFragment", "启动日记详情页面失败：${e.message}")
                                    ToastUtil.show("无法打开日记详情")
                                }
                            }
                            0 -> {
                                LogManager.d("PostFragment", "帖子类型，打开评论页面: id=${post.id}")
                                onCommentButtonClick(post)
                            }
                            else -> {
                                LogManager.d("PostFragment", "其他类型，默认处理为日记: type=${post.type}, id=${post.id}, userId=${post.postUserInfo.userId}")
                                // 默认处理为日记详情页面
                                if (post.postUserInfo.userId.isBlank()) {
                                    LogManager.e("PostFragment", "默认日记导航失败：userId为空")
                                    ToastUtil.show("用户信息无效")
                                    return
                                }
                                
                                try {
                                    DiaryMineTagDetailActivity.start(
                                        requireContext(),
                                        id = post.id,
                                        diaryId = post.id,
                                        uId = post.postUserInfo.userId
                                    )
                                } catch (e: Exception) {
                                    LogManager.e("PostFragment", "默认启动日记详情页面失败：${e.message}")
                                    ToastUtil.show("无法打开内容详情")
                                }
                            }
                        }
                    }
                }
                
                3 -> { // onLikeButtonClick - 点击点赞按钮
                    LogManager.d("PostFragment", "点击点赞按钮: position=$value1, isLike=$value2")
                    if (value1 is Int && value2 is Boolean) {
                        // Both checks must pass, so a tap whose like state is not a Boolean is
                        // dropped without a request.
                        onLikeButtonClick(value1, value2)
                    }
                }
                
                4 -> { // onDeleteButtonClick - 删除按钮
                    LogManager.d("PostFragment", "点击删除按钮: postId=$value1")
                    // value1 is cast to Int here, unlike the position-based cases, and a non-Int
                    // throws into the catch below.
                    onDeleteButtonClick(value1 as Int)
                }
                
                5 -> { // onLocationClick - 点击位置（社区）
                    LogManager.d("PostFragment", "点击社区位置: communityId=$value1")
                    if (value1 is Int) {
                        onLocationClick(value1)
                    }
                }
            }
        } catch (e: Exception) {
            // Covers the bad casts and index errors of every branch, so a malformed tap is only
            // logged and never crashes the fragment.
            LogManager.e("PostFragment", "onItemClick error: ${e.message}")
            e.printStackTrace()
        }
    }
    
    /**
     * 处理项目视图点击：视频帖子直接播放，其他按类型跳转
     */
    private fun onItemViewClickWithVideo(clickType: Int, post: Post) {
        // A non-blank video wins over the post type, so a diary that has a video also plays it
        // instead of opening the diary detail.
        when {
            // 首先检查是否为视频帖子，如果是则直接播放视频
            !post.video.isNullOrBlank() -> {
                try {
                    VideoActivity.startCommunityVideo(requireContext(), post)
                } catch (e: Exception) {
                    LogManager.e("Failed to open video: ${e.message}")
                    ToastUtil.show("无法播放视频")
                }
            }
            // 非视频帖子按类型跳转
            else -> {
                if (post.type == 1) { // type 1 = 日记类型，应该跳转到日记详情页
                    LogManager.d("PostFragment", "日记类型，跳转日记详情: id=${post.id}, userId=${post.postUserInfo.userId}")
                    // 检查userId是否为空，避免传递空字符串
                    if (post.postUserInfo.userId.isBlank()) {
                        LogManager.e("PostFragment", "日记导航失败：userId为空")
                        ToastUtil.show("用户信息无效")
                        return
                    }
                    
                    try {
                        DiaryMineTagDetailActivity.start(
                            requireContext(),
                            id = post.id,
                            diaryId = post.id,
                            uId = post.postUserInfo.userId
                        )
                    } catch (e: Exception) {
                        LogManager.e("PostFragment", "启动日记详情页面失败：${e.message}")
                        ToastUtil.show("无法打开日记详情")
                    }
                } else if (post.type == 0) { // type 0 = 帖子类型，使用父类默认行为
                    LogManager.d("PostFragment", "帖子类型，跳转帖子详情: id=${post.id}")
                    // Only type 0 defers to the base fragment's item handling, passing clickType
                    // through unchanged.
                    super.onItemViewClick(clickType, post)
                } else {
                    // 其他情况默认处理为日记详情页面
                    LogManager.d("PostFragment", "其他类型，默认处理为日记: type=${post.type}, id=${post.id}, userId=${post.postUserInfo.userId}")
                    // 检查userId是否为空，避免传递空字符串
                    if (post.postUserInfo.userId.isBlank()) {
                        LogManager.e("PostFragment", "默认日记导航失败：userId为空")
                        ToastUtil.show("用户信息无效")
                        return
                    }
                    
                    try {
                        DiaryMineTagDetailActivity.start(
                            requireContext(),
                            id = post.id,
                            diaryId = post.id,
                            uId = post.postUserInfo.userId
                        )
                    } catch (e: Exception) {
                        LogManager.e("PostFragment", "默认启动日记详情页面失败：${e.message}")
                        ToastUtil.show("无法打开内容详情")
                    }
                }
            }
        }
    }
    
    /**
     * 处理点赞按钮点击
     */
    private fun onLikeButtonClick(position: Int, isLike: Boolean) {
        // isLike is the state shown at the time of the click, so a post that is already liked
        // sends "dislike".
        val likeType = if (isLike) "dislike" else "like"
        val post = postList[position] as Post
        Log.d("kevin", "topid "+post.id+" "+post.postUserInfo.userId+" "+likeType+" type=${post.type}")
        
        // The post's type goes with the request, so the server can tell a post like from a diary
        // like. Comment likes in initView send 2 instead.
        Api.getComApi().like(likeType, post.id, post.postUserInfo.userId, post.type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .apply {
                subscribe(object : StarSubscriber<Any>(requireContext()) {
                    override fun onFailed(code: Int, msg: String) {
                        LogManager.e("follow error: $msg")
                        ToastUtil.show(msg)
                    }

                    // The UI changes only after the server accepts, so a failure leaves the row as
                    // it was.
                    override fun onSuccess(data: Any?, msg: String) {
                        post.apply {
                            this.isLike = !this.isLike
                            // isLike 为点击时的点赞状态
                            postLikeNum = if (isLike) postLikeNum - 1 else postLikeNum + 1
                        }
                        // position was captured at click time. The row is changed in place, so the
                        // same index is notified.
                        multiTypeAdapter.notifyItemChanged(position)
                        
                        // 发布LIKE更新事件
                        try {
                            // Other lists showing this post pick up the change. This fragment is
                            // registered too, so onPostLikeUpdate receives the event and writes
                            // the same values again.
                            EventBus.getDefault().post(PostLikeUpdateEvent(
                                postId = post.id,
                                isLiked = post.isLike,
                                likeCount = post.postLikeNum,
                                postType = post.type
                            ))
                            LogManager.d("PostFragment", "Posted PostLikeUpdateEvent: ${post.id}, liked=${post.isLike}, count=${post.postLikeNum}")
                        } catch (e: Exception) {
                            LogManager.e("PostFragment", "Error posting PostLikeUpdateEvent: ${e.message}")
                        }
                    }
                })
            }
    }

    /**
     * BaseFragment runs initData right after this: it sets the view model filters, attaches the
     * response observer and starts the first refresh.
     */
    override fun initView() {
        // Callbacks for ThreeComment rows. Item clicks look up the parent Post by fatherPosition,
        // while like clicks index postList directly with position.
        val postThreeCommentAdapter = object : PostThreeCommentAdapter() {
            override fun onThreeCommentItemClick(view: View, position: Int, fatherPosition: Int) {
                val post = postList[fatherPosition] as Post
                // Opens the parent post's comments, so a tap on any row of the comment preview
                // leads to the whole thread.
                CommentActivity.start(requireContext(), post, 0, null)
            }

            override fun onThreeCommentAvatarClick(userId: String) {
                UserHomeActivity.start(requireActivity(), userId)
            }

            override fun onThreeCommentLikeClick(position: Int, isLike: Boolean) {
                val likeType = if (isLike) "dislike" else "like"
                val threeComment = postList[position] as ThreeComment
                val comment = threeComment.comment
                // The literal 2 is the type sent for comment likes. No PostLikeUpdateEvent is
                // posted here, so other screens do not hear of comment likes.
                Api.getComApi().like(likeType, comment.id, comment.commentUserInfo.userId, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .apply {
                        subscribe(object : StarSubscriber<Any>(requireContext()) {
                            override fun onFailed(code: Int, msg: String) {
                                LogManager.e("follow error: $msg")
                                ToastUtil.show(msg)
                            }

                            override fun onSuccess(data: Any?, msg: String) {
                                comment.apply {
                                    this.isLike = !this.isLike
                                    // isLike 为点击时的点赞状态
                                    commentLikeNum = if (isLike) commentLikeNum - 1 else commentLikeNum + 1
                                }
                                multiTypeAdapter.notifyItemChanged(position)
                            }
                        })
                    }

            }
        }
        multiTypeAdapter = MultiTypeAdapter()
        // One Post class maps to four delegates, and the linker below picks one per item.
        multiTypeAdapter.register(Post::class)
            .to(
                PostDelegate4(isShowCommunity = isShowCommunity) { type, value1, value2 -> onItemClick(type, value1, value2) },
                PostDelegate3(isShowCommunity = isShowCommunity) { type, value1, value2 -> onItemClick(type, value1, value2) },
                PostDelegate2(isShowCommunity = isShowCommunity) { type, value1, value2 -> onItemClick(type, value1, value2) },
                //注册一张图片类型对应的 ItemViewDelegate
                PostDelegate1(isShowCommunity = isShowCommunity) { type, value1, value2 -> onItemClick(type, value1, value2) }
            )
            .withKotlinClassLinker { _, item ->
                when (item.images.size) {
                    // A post with 0 images, or with 4 or more, falls to the else branch and uses
                    // PostDelegate4.
                    1 -> PostDelegate1::class //返回图片类型对应的 ItemViewDelegate
                    2 -> PostDelegate2::class
                    3 -> PostDelegate3::class
                    else -> PostDelegate4::class //其他图片数量统一返回该类的 ItemViewDelegate
                }
            }
        // ThreeComment rows use the comment adapter built above, so the callbacks above receive
        // their taps.
        multiTypeAdapter.register(ThreeComment::class.java, postThreeCommentAdapter)
        // Assigns the list itself, not a copy, so later changes to postList show after each
        // notify.
        multiTypeAdapter.items = postList
        binding.rv.adapter = multiTypeAdapter

        binding.rv.addOnScrollListener(object : DiscoveryLoadMoreListener() {
            // Scrolling up removes ThreeComment rows above position. Scrolling down removes them
            // from position to just before the last item, but only when more than 4 items lie past
            // position. For example, with 20 items and position 10, indices 10 to 18 are scanned.
            override fun onInvisible(isUP: Boolean, position: Int) {
                if (isUP) {
                    resetPostList(0, position)
                } else {
                    if (position < postList.size - 4) {
                        resetPostList(position, postList.size - 1)
                    }
                }
            }

            // Paging comes from the refresh layout's load-more listener below, not from this
            // scroll callback.
            override fun onLoadMore() {
            }
        })
        //设置智能刷新控件
        binding.refreshLayout.setEnableRefresh(true)
        //启用上拉加载更多
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // A finish duration of 0 hides the footer as soon as finishLoadMore is called.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener() {

            // The response observer in initData handles the result and ends the animation on both
            // success and failure.
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener() {

            // The view model's checkLoadingMore then reports a load-more, so the observer appends
            // instead of clearing.
            mViewModel.loadMore()
        }
    }

    // 移除 [start, end) 范围内的 ThreeComment 项
    @Synchronized
    private fun resetPostList(start: Int, end: Int) {
        // Only ThreeComment rows are removed, and Post rows are never touched.
        var i = start
        while (i < end) {
            // Each removal shrinks the list, so the bound is checked again on every pass.
            if (i >= postList.size) {
                return
            }
            if (postList[i] is ThreeComment) {
                postList.removeAt(i)
                multiTypeAdapter.notifyItemRemoved(i)
                // After removeAt, the next item shifts into index i, so i steps back to look at
                // that index again.
                i--
            } else if (postList[i] is Post) {
                // 帖子保留
            }
            i++
        }
    }

    /**
     * 帖子修改后同步更新列表中的对应项
     */
    /** A post deleted here or in CommentActivity leaves the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteSelfPost(event: DeleteSelfPost) {
        // Only the first Post whose id matches is removed. No match leaves the list unchanged.
        val position = postList.indexOfFirst { it is Post && it.id == event.post }
        if (position >= 0) {
            postList.removeAt(position)
            multiTypeAdapter.notifyItemRemoved(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onPostChange( item:Post?){
        // A null event is ignored.
        item ?: return
        // Matches by id, since the changed post no longer equals the listed one; replaces the first.
        val position = postList.indexOfFirst { it is Post && it.id == item.id }
        LogManager.d("MyPostFragment","onPostChange position:${position} ,id = ${item.id}")
        if(position>=0){
            // The whole entry is swapped for the event's object, so later reads of this row see
            // the new instance.
            postList[position] = item
            multiTypeAdapter.notifyDataSetChanged()
        }
    }
    
    /**
     * 处理点赞更新事件，同步列表中的点赞显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onPostLikeUpdate(event: PostLikeUpdateEvent) {
        try {
            LogManager.d("PostFragment", "Received PostLikeUpdateEvent: postId=${event.postId}, liked=${event.isLiked}, count=${event.likeCount}")
            
            // 查找匹配的Post并更新
            var updated = false
            // Only the first matching Post is updated in place, then the loop stops. Rows that are
            // not Posts are skipped.
            for (i in 0 until postList.size) {
                val item = postList[i]
                if (item is Post && item.id == event.postId) {
                    // 更新点赞状态
                    item.isLike = event.isLiked
                    item.postLikeNum = event.likeCount
                    
                    // 通知适配器更新这个项目
                    multiTypeAdapter.notifyItemChanged(i)
                    
                    LogManager.d("PostFragment", "Updated Post at position $i: ${item.id}, liked=${event.isLiked}, count=${event.likeCount}")
                    updated = true
                    break
                }
            }
            
            // A missing post is normal when the liked post is not in this list, and it is only
            // logged.
            if (!updated) {
                LogManager.d("PostFragment", "Post not found for update: ${event.postId}")
            }
        } catch (e: Exception) {
            LogManager.e("PostFragment", "Error handling PostLikeUpdateEvent: ${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
