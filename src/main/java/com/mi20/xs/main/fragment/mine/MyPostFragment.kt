/*
 * Shows one paged list of posts in a RecyclerView through a MultiTypeAdapter, loading pages from
 * PostViewModel on pull-to-refresh and load-more. Each row delegate reports clicks through the
 * single callback onItemClick, which picks video playback, a like request or an inherited handler
 * by an integer type code. postList is the adapter's backing list: the response observer fills it,
 * and the click handlers and EventBus subscribers change it in place, then notify the adapter by
 * position. Registering with EventBus in onCreate and unregistering in onDestroy limits when like,
 * delete and post-change events can reach it.
 */
package com.mi20.xs.main.fragment.mine

import android.os.Bundle
import android.view.View

import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.PostLikeUpdateEvent
import com.mi20.xs.bean.ThreeComment
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.comment.DeleteSelfPost
import com.mi20.xs.common.delegate.mine.MyPostDelegate1
import com.mi20.xs.common.delegate.mine.MyPostDelegate2
import com.mi20.xs.common.delegate.mine.MyPostDelegate3
import com.mi20.xs.common.delegate.mine.MyPostDelegate4
import com.mi20.xs.databinding.FragmentPostBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.fragment.home.child.PostThreeCommentAdapter
import com.mi20.xs.manager.REQUEST_SUCCESSFUL_CODE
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

/**
 * childPath, userId and communityId become the view model's query parameters in initView, and the
 * init block copies them into the arguments.
 */
class MyPostFragment(contentLayoutId: Int,private val childPath: String,private val userId: String?,private val communityId: Int = 0) :
    BaseVMFragment<FragmentPostBinding, PostViewModel>(contentLayoutId) {
    /** For the FragmentManager, which re-creates the page with the list it shows kept in its arguments. */
    constructor() : this(R.layout.fragment_post, "", null)

    init {
        // Runs only for a non-empty childPath, so the no-arg constructor, which passes "", leaves
        // alone the arguments the FragmentManager restores.
        if (childPath.isNotEmpty()) arguments = Bundle().apply { putString("childPath", childPath); putString("userId", userId); putInt("communityId", communityId) }
    }

    /**
     * Assigned in initView, so every notify call here depends on initView having run first.
     */
    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * The same instance becomes the adapter's items, so every change to it needs a matching notify
     * call on multiTypeAdapter.
     */
    private val postList = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册EventBus
        EventBus.getDefault().register(this)
        com.mi20.xs.manager.LogManager.d("MyPostFragment", "onCreate()")
    }
    
    /**
     * Type codes: 0 is a row click, with the click type in value1 and the row position in value2;
     * 1 is an avatar, with a user id; 2 is the comment button, 3 is like, with the position and
     * the current liked state; 4 is delete and 5 is location, each with a position. Any other code
     * does nothing.
     */
    fun onItemClick(type: Int, value1: Any?, value2: Any?) {
        com.mi20.xs.manager.LogManager.e("MyPostFragment onItemClick: type=$type value1=$value1 value2=${value2}")
        when (type) {
            0 -> {
                com.mi20.xs.manager.LogManager.d("MyPostFragment", "处理type=0点击: value2=${value2}, postList.size=${postList.size}")
                // Only type 0 checks the position against the list's bounds before indexing.
                if (value2 is Int && value2 >= 0 && value2 < postList.size) {
                    onItemViewClickWithVideo(value1 as Int, postList[value2] as Post)
                } else {
                    com.mi20.xs.manager.LogManager.e("MyPostFragment", "无效的position: $value2")
                }
            }
            1 -> onAvatarClick(value1 as String)
            2 -> onCommentButtonClick(postList[value1 as Int] as Post)
            3 -> onLikeButtonClick(value1 as Int, value2 as Boolean)
            4 -> onDeleteButtonClick(value1 as Int)
            5 -> onLocationClick(value1 as Int)
        }
    }
    
    /**
     * Posts whose video is non-null and non-blank open a player, and any other post goes to the
     * inherited onItemViewClick.
     */
    private fun onItemViewClickWithVideo(clickType: Int, post: Post) {
        // 检查是否包含视频
        if (post.video?.isNullOrBlank() == false) {
            // 按与列表相同的规则确定代理类型
            val delegate = when {
                !post.video.isNullOrBlank() -> {
                    MyPostDelegate1::class
                }
                post.images.size == 1 -> {
                    MyPostDelegate1::class
                }
                else -> null
            }
            
            when (delegate) {
                MyPostDelegate1::class -> {
                    // 使用VideoActivity播放社区视频
                    try {
                        // Gets the whole Post, and a failure to start it is logged and shown as a
                        // toast instead of crashing the click.
                        com.mi20.xs.im.VideoActivity.startCommunityVideo(requireContext(), post)
                    } catch (e: Exception) {
                        com.mi20.xs.manager.LogManager.e("Failed to open VideoActivity: ${e.message}")
                        com.mi20.xs.util.ToastUtil.show("无法播放视频")
                    }
                }
                else -> {
                    // 使用旧的VideoActivityOld（简单播放器）
                    try {
                        val intent = android.content.Intent(requireContext(), com.mi20.xs.im.VideoActivityOld::class.java)
                        intent.putExtra("source", "community_simple")
                        intent.putExtra("video_url", post.video)
                        startActivity(intent)
                    } catch (e: Exception) {
                        com.mi20.xs.manager.LogManager.e("Failed to open VideoActivityOld: ${e.message}")
                        com.mi20.xs.util.ToastUtil.show("无法播放视频")
                    }
                }
            }
        } else {
            // 不是视频帖子，使用原始的点击处理
            super.onItemViewClick(clickType, post)
        }
    }

    /**
     * isLike is the state before the tap, so the request does the opposite: a liked post with 5
     * likes sends "dislike" and, on success, becomes unliked with 4.
     */
    private fun onLikeButtonClick(position: Int, isLike: Boolean) {
        val action = if (isLike) "dislike" else "like"
        val post = postList[position] as Post
        
        // 发送点赞请求，target=0表示帖子
        val observable = Api.getComApi().like(action, post.id, post.postUserInfo.userId, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            
        observable.subscribe(object : StarSubscriber<Any>(requireContext()) {
            // The post changes only after the server reports success, and its count is adjusted
            // locally by one instead of being read back.
            override fun onSuccess(data: Any?, msg: String) {
                // 更新点赞状态
                post.isLike = !post.isLike
                if (isLike) {
                    post.postLikeNum--
                } else {
                    post.postLikeNum++
                }
                // 更新UI
                multiTypeAdapter.notifyItemChanged(position)
                
                // 发送EventBus事件，同步点赞状态
                try {
                    // This fragment is also subscribed, so onPostLikeUpdate gets this event too
                    // and writes the same values again.
                    EventBus.getDefault().post(PostLikeUpdateEvent(post.id, post.isLike, post.postLikeNum, post.type))
                    com.mi20.xs.manager.LogManager.d("MyPostFragment", "Posted PostLikeUpdateEvent: ${post.id}, liked=${post.isLike}, count=${post.postLikeNum}")
                } catch (e: Exception) {
                    com.mi20.xs.manager.LogManager.e("MyPostFragment", "Error posting PostLikeUpdateEvent: ${e.message}")
                }
            }

            override fun onFailed(code: Int, msg: String) {
                com.mi20.xs.manager.LogManager.e("follow error: $msg")
                ToastUtil.show(msg)
            }
        })
    }

    /**
     * Wires the adapter, the refresh layout, the view model's parameters and the response observer
     * that fills postList.
     */
    override fun initView() {
        val postThreeCommentAdapter =
            object : PostThreeCommentAdapter() {

                // Only fatherPosition, the post's index in postList, is used to open the comment
                // page.
                override fun onThreeCommentItemClick(view: View, position: Int, fatherPosition: Int) {
                    val post = postList[fatherPosition] as Post
                    // 启动评论详情页面
                    CommentActivity.start(requireContext(), post, 0, null)
                }

                override fun onThreeCommentAvatarClick(userId: String) {
                    UserHomeActivity.start(requireActivity(), userId)
                }

                // position indexes postList directly and must hold a ThreeComment there, and the
                // request uses target 2 for a comment rather than 0 for a post.
                override fun onThreeCommentLikeClick(position: Int, isLike: Boolean) {
                    val action = if (isLike) "dislike" else "like"
                    val comment = (postList[position] as ThreeComment).comment
                    
                    // 发送点赞请求，target=2表示评论
                    val observable = Api.getComApi().like(action, comment.id, comment.commentUserInfo.userId, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        
                    observable.subscribe(object : StarSubscriber<Any>(requireContext()) {
                        override fun onSuccess(data: Any?, msg: String) {
                            comment.isLike = !comment.isLike
                            if (isLike) {
                                comment.commentLikeNum--
                            } else {
                                comment.commentLikeNum++
                            }
                            multiTypeAdapter.notifyItemChanged(position)
                        }

                        override fun onFailed(code: Int, msg: String) {
                            com.mi20.xs.manager.LogManager.e("follow error: $msg")
                            ToastUtil.show(msg)
                        }
                    })
                }
            }

        multiTypeAdapter = MultiTypeAdapter()
        
        // 注册Post类型的视图代理，根据图片数量动态选择
        multiTypeAdapter
            .register(Post::class)
            .to(
                MyPostDelegate4 { type, value1, value2 -> onItemClick(type, value1, value2) }, // 其他图片数量
                MyPostDelegate3 { type, value1, value2 -> onItemClick(type, value1, value2) }, // 3张图片
                MyPostDelegate2 { type, value1, value2 -> onItemClick(type, value1, value2) }, // 2张图片
                MyPostDelegate1 { type, value1, value2 -> onItemClick(type, value1, value2) } // 1张图片或视频
            )
            .withKotlinClassLinker { _, item ->
                // 根据视频或图片数量选择对应的代理
                when {
                    // A video always wins, and otherwise the image count picks the layout: 2
                    // images give MyPostDelegate2, while 0 or 4 or more fall to MyPostDelegate4.
                    !item.video.isNullOrBlank() -> MyPostDelegate1::class // 视频
                    else -> when (item.images.size) {
                        1 -> MyPostDelegate1::class
                        2 -> MyPostDelegate2::class
                        3 -> MyPostDelegate3::class
                        else -> MyPostDelegate4::class
                    }
                }
            }
            
        // The ThreeComment binder shares the same item list as the posts.
        multiTypeAdapter.register(ThreeComment::class.java, postThreeCommentAdapter)
        multiTypeAdapter.items = postList

        binding.rv.adapter = multiTypeAdapter
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // A finish duration of 0 hides the footer at once when a load ends.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()
        }
        // Saved arguments win over the constructor fields, which keeps a re-created fragment on
        // the same list.
        mViewModel.setPosition(arguments?.getString("childPath") ?: childPath)
        mViewModel.setUserId(arguments?.getString("userId") ?: userId)
        // getInt returns 0 for a missing key, so this gives 0 whenever arguments exist without a
        // communityId.
        mViewModel.setCommunityId(arguments?.getInt("communityId") ?: communityId)
        mViewModel.response.observe(this) { it ->
            if (it.code == REQUEST_SUCCESSFUL_CODE) {
                // isLoading marks a load-more answer, where an empty page ends paging with a
                // toast, and any other answer is a refresh that first clears the list.
                if (binding.refreshLayout.isLoading) {
                    if (it.data.isNullOrEmpty()) {
                        ToastUtil.show("已无更多数据!")
                        binding.refreshLayout.finishRefresh(true)
                        binding.refreshLayout.finishLoadMore(true)
                        return@observe
                    }
                } else {
                    postList.clear()
                }
                it.data?.forEach {
                    // images is rebuilt from the comma-separated postImages, so "a.jpg,b.jpg"
                    // gives two entries and the two-image layout.
                    it.images = ArrayList()
                    it.images.addAll(it.postImages.split(","))
                    // Items equal to one already present, by Post.equals, are skipped, so
                    // overlapping pages add no duplicate rows.
                    if (!postList.contains(it)) {
                        postList.add(it)
                    }
                }
                multiTypeAdapter.notifyDataSetChanged()
            }
            // Both indicators stop after every response, including a failed one, so the layout
            // never stays spinning.
            binding.refreshLayout.finishRefresh(true)
            binding.refreshLayout.finishLoadMore(true)
        }
    }
    override fun onResume() {
        super.onResume()
        // Reloads on return only when the view model asks for it.
        if (mViewModel.isRefresh()) {
            mViewModel.refresh()
        }
    }

    /** A post deleted here or in CommentActivity leaves the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteSelfPost(event: DeleteSelfPost) {
        // Only the first post with the matching id is removed, and notifyItemRemoved shifts the
        // rows below without rebinding the whole list.
        val position = postList.indexOfFirst { it is Post && it.id == event.post }
        if (position >= 0) {
            postList.removeAt(position)
            multiTypeAdapter.notifyItemRemoved(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostChange(item: Post?) {
        item?.apply {
            // Matched by id; the incoming instance replaces the stored one at that position.
            val position = postList.indexOfFirst { it is Post && it.id == id }
            com.mi20.xs.manager.LogManager.d("MyPostFragment", "onPostChange position:$position ,id = $id")
            if (position >= 0) {
                // Stores the event's own instance, so later changes to that object show in this
                // list.
                postList[position] = this
                multiTypeAdapter.notifyItemChanged(position)
            }
        }
    }
    
    /**
     * 处理PostLikeUpdateEvent，同步帖子的点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLikeUpdate(event: PostLikeUpdateEvent) {
        try {
            com.mi20.xs.manager.LogManager.d("MyPostFragment", "Received PostLikeUpdateEvent: postId=${event.postId}, liked=${event.isLiked}, count=${event.likeCount}")
            
            // 在当前fragment的数据中寻找对应的帖子
            val position = postList.indexOfFirst { item ->
                item is Post && item.id == event.postId
            }
            
            // Posts not shown in this list are only logged, and the stored post is changed in
            // place.
            if (position >= 0) {
                val post = postList[position] as Post
                // 更新点赞状态
                post.isLike = event.isLiked
                post.postLikeNum = event.likeCount
                
                // 通知UI更新
                multiTypeAdapter.notifyItemChanged(position)
                com.mi20.xs.manager.LogManager.d("MyPostFragment", "Updated Post at position $position: ${post.id}, liked=${event.isLiked}, count=${event.likeCount}")
            } else {
                com.mi20.xs.manager.LogManager.d("MyPostFragment", "Post not found for update: ${event.postId}")
            }
        } catch (e: Exception) {
            com.mi20.xs.manager.LogManager.e("MyPostFragment", "Error handling PostLikeUpdateEvent: ${e.message}")
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
