/*
 * Shows a two-column feed of posts and diary entries with pull-to-refresh and load-more, plus a
 * scrolling broadcast line and two carousels of up to three services and tasks. PostViewModel does
 * the fetching. The fragment watches its LiveData and turns each page of Post objects into
 * PostInfo rows for MixedContentAdapter. currentPostList keeps the raw Post objects in the same
 * order as the adapter rows, so click and like handlers can get back to the original Post. Loading
 * waits until the fragment and its parent are both visible. EventBus events keep like counts and
 * the carousels in sync with other screens.
 */
package com.mi20.xs.common

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bingoogolapple.bgabanner.BGABanner
import cn.weldalia.www.shapeview.ShapeLinearLayout
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.base.LazyLoadable
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.PostInfo
import com.mi20.xs.bean.PostLikeUpdateEvent
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.common.adapter.MixedContentAdapter
import com.mi20.xs.databinding.FragmentTimePostBinding
import com.mi20.xs.diary.DiaryMineTagDetailActivity
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.fw.event.PushServeEvent
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.im.VideoActivity
import com.mi20.xs.main.fragment.community.BroadcastActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.TaskActivity
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.rw.event.PushTaskEvent
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.B
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.viewModel.PostViewModel
import com.mi20.xs.widget.StaggeredItemDecoration
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * contentLayoutId goes to the base class as the layout to inflate. childPath and userId are handed
 * to the view model as query settings. A communityId of 0 means no community filter is set.
 */
class TimePostFragment(private val contentLayoutId: Int, private val childPath: String, private val userId: String?,private val communityId: Int = 0) :
    BaseVMFragment<FragmentTimePostBinding, PostViewModel>(contentLayoutId),LazyLoadable {
    /**
     * Created in initData. Every handler below reads it, so initData must run before the first
     * feed response arrives.
     */
    private lateinit var timePostAdapter: MixedContentAdapter
    
    // 保存当前Post数据，用于根据索引获取原始Post对象
    internal val currentPostList = ArrayList<Post>()
    
    /**
     * The broadcast text is set up each time this runs, but EventBus registration and initData run
     * only on the first call, which hasInitialized guards.
     */
    override fun initView() {
        initBoard()
        LogManager.d("TimePostFragment", "initView begin")
        // Registering twice makes EventBus throw, so this flag also stops a second registration
        // while the same instance lives; the catch only logs such a failure.
        if (!hasInitialized) {
            // 注册EventBus监听点赞更新事件
            try {
                EventBus.getDefault().register(this)
                LogManager.d("TimePostFragment", "EventBus registered successfully")
            } catch (e: Exception) {
                LogManager.e("TimePostFragment", "Error registering EventBus: ${e.message}")
            }
            
            // 初始化数据相关的逻辑
            initData()
            hasInitialized = true
        }
    }

    /**
     * Sets the view model query first, then builds the adapter, layout manager and refresh
     * handlers. It starts the one-time broadcast, task and service requests and subscribes to the
     * task and service LiveData.
     */
    override fun initData() {
        mViewModel.setPosition(childPath)
        mViewModel.setUserId(userId)
        if (communityId != 0) {
            // Left unset when communityId is 0, so the view model keeps whatever community value
            // it already holds.
            mViewModel.setCommunityId(communityId)
        }

        // The adapter passes row positions and PostInfo objects to these overrides. Each row
        // position is turned back into a currentPostList index to reach the full Post.
        timePostAdapter = object : MixedContentAdapter(false) {
            // A row that has a video opens the player whatever its type. Otherwise type 0 opens
            // comments, and type 1 and every other value open the diary detail screen.
            override fun onPostInfoClick(position: Int, postInfo: PostInfo) {
                LogManager.d("TimePostFragment", "onPostInfoClick被调用: position=$position, id=${postInfo.id}")
                
                // 判断是否为视频类型
                if (!postInfo.video.isNullOrBlank()) {
                    // 视频类型：直接播放视频
                    try {
                        // Any exception here, such as requireContext failing after detach, is
                        // turned into a toast rather than a crash.
                        VideoActivity.startCommunityVideo(requireContext(), postInfo)
                    } catch (e: Exception) {
                        LogManager.e("Failed to open video: ${e.message}")
                        ToastUtil.show("无法播放视频")
                    }
                } else {
                    // 根据type字段决定点击行为
                    when (postInfo.type) {
                        0 -> {
                            // 帖子类型：直接查找原始Post对象并启动评论页面
                            val postIndex = position - 1 // 减去广播占位符
                            // The range check covers rows the local list does not hold. For
                            // example, position 3 maps to index 2, which needs at least three
                            // posts in currentPostList.
                            if (postIndex >= 0 && postIndex < currentPostList.size) {
                                val originalPost = currentPostList[postIndex]
                                LogManager.d("TimePostFragment", "找到原始Post，直接启动评论页面: id=${originalPost.id}")
                                CommentActivity.start(requireContext(), originalPost, 0, null)
                            } else {
                                // 备用方案：找不到对应Post时使用API获取详情
                                LogManager.d("TimePostFragment", "备用方案：API获取帖子详情")
                                // The detail request is tied to this fragment's lifecycle, so no
                                // callback runs after the fragment is destroyed. A null response
                                // or null data gives a toast instead of navigation.
                                LiveDataApi.getService().postDetail(postInfo.id).observe(this@TimePostFragment) { response ->
                                    LogManager.d("TimePostFragment", "postDetail API响应: ${response?.code}")
                                    response?.data?.let { post ->
                                        CommentActivity.start(requireContext(), post, 0, null)
                                    } ?: run {
                                        LogManager.e("TimePostFragment", "postDetail API返回空数据")
                                        ToastUtil.show("无法获取帖子详情")
                                    }
                                }
                            }
                        }
                        // Type 1 is a diary. The blank-userId check returns early because the
                        // detail screen needs the author's id.
                        1 -> {
                            // 日记类型：启动日记详情页面
                            LogManager.d("TimePostFragment", "日记类型，启动日记详情页面: id=${postInfo.id}, userId=${postInfo.userId}")
                            // 验证userId不能为空
                            if (postInfo.userId.isBlank()) {
                                LogManager.e("TimePostFragment", "日记导航失败：userId为空")
                                ToastUtil.show("用户信息无效")
                                // This returns from onPostInfoClick itself, not just from the when
                                // branch, so nothing after the check runs.
                                return
                            }
                            try {
                                // The same postInfo.id is passed for both of the first two id
                                // arguments.
                                DiaryMineTagDetailActivity.start(
                                    requireContext(), 
                                    postInfo.id,
                                    postInfo.id,
                                    postInfo.userId
                                )
                            } catch (e: Exception) {
                                LogManager.e("TimePostFragment", "启动日记详情页面失败：${e.message}")
                                ToastUtil.show("无法打开日记详情")
                            }
                        }
                        else -> {
                            // 其他类型：默认处理为日记，启动日记详情页面
                            LogManager.d("TimePostFragment", "其他类型，默认处理为日记: type=${postInfo.type}, id=${postInfo.id}, userId=${postInfo.userId}")
                            // 验证userId不能为空
                            if (postInfo.userId.isBlank()) {
                                LogManager.e("TimePostFragment", "默认日记导航失败：userId为空")
                                ToastUtil.show("用户信息无效")
                                // Same early return as the type 1 branch; any unknown type value
                                // is treated as a diary.
                                return
                            }
                            try {
                                DiaryMineTagDetailActivity.start(
                                    requireContext(), 
                                    postInfo.id,
                                    postInfo.id,
                                    postInfo.userId
                                )
                            } catch (e: Exception) {
                                LogManager.e("TimePostFragment", "默认启动日记详情页面失败：${e.message}")
                                ToastUtil.show("无法打开内容详情")
                            }
                        }
                    }
                }
            }
            // userId.toString() turns a null id into the literal text "null" before the profile
            // screen opens.
            override fun onPostInfoAvatarClick(userId: String?) {
                LogManager.d("TimePostFragment", "onPostInfoAvatarClick被调用: userId=$userId")
                UserHomeActivity.start(requireActivity(),userId.toString())
            }
            // Like toggling works on the original Post and then copies the result into the
            // PostInfo that the row draws from. Nothing changes locally until the server confirms.
            override fun onPostInfoLikeClick(
                position: Int,
                postInfo: PostInfo
            ) {
                LogManager.d("TimePostFragment", "onPostInfoLikeClick被调用: position=$position, id=${postInfo.id}")
                
                // 从currentPostList中找到对应的原始Post对象
                val postIndex = position - 1 // 减去广播占位符
                if (postIndex >= 0 && postIndex < currentPostList.size) {
                    val originalPost = currentPostList[postIndex]
                    LogManager.d("TimePostFragment", "找到原始Post对象: id=${originalPost.id}, 使用Post的点赞逻辑")
                    
                    // 使用Post对象的点赞逻辑
                    val like = originalPost.isLike
                    // The request direction comes from the state before the tap: a post that is
                    // already liked sends "dislike", and any other post sends "like".
                    val likeState = if (like) "dislike" else "like"
                    
                    // The network call runs on an IO thread and the callbacks run on the main
                    // thread, so the view updates in onSuccess happen on the UI thread.
                    Api.getComApi().like(likeState, originalPost.id, originalPost.postUserInfo.userId, postInfo.type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : StarSubscriber<Any>(requireContext()) {
                            // On failure neither the Post nor the PostInfo is changed, so the row
                            // still shows the old state.
                            override fun onFailed(code: Int, msg: String) {
                                LogManager.e("TimePostFragment", "点赞失败: $msg")
                                ToastUtil.show(msg)
                            }

                            // Example: a post with isLike false and 5 likes sends "like", and on
                            // success becomes isLike true with 6 likes. The captured like value
                            // decides the direction, not the current field.
                            override fun onSuccess(data: Any?, msg: String) {
                                LogManager.d("TimePostFragment", "点赞操作成功")
                                
                                // 更新原始Post对象的数据
                                originalPost.isLike = !originalPost.isLike
                                if (like) {
                                    originalPost.postLikeNum--
                                } else {
                                    originalPost.postLikeNum++
                                }
                                
                                // 同时更新PostInfo用于UI显示
                                postInfo.isLike = if (originalPost.isLike) 1 else 0
                                postInfo.likeNum = originalPost.postLikeNum
                                
                                // 更新UI
                                updatePostInfo(position, postInfo)
                            }
                        })
                } else {
                    // Reached when the adapter position has no matching entry in currentPostList;
                    // no request is sent.
                    LogManager.e("TimePostFragment", "无法找到对应的原始Post对象: postIndex=$postIndex")
                    ToastUtil.show("点赞失败：数据不匹配")
                }
            }
            // Opens the same broadcast list screen as tapping the broadcast text in initBoard.
            override fun onBroadcastItemClick() {
                startActivity(Intent(requireActivity(),BroadcastActivity::class.java))
            }
        }
        
        // 设置新的适配器
        binding.rv.adapter = timePostAdapter
        // A recreated view starts with an empty adapter, so the first page is requested again.
        hasLoadedData = false
        
        // 设置瀑布流布局，支持两个item并排
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // This gap strategy lets items move between the two columns to fill gaps left when item
        // heights differ.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        // Prefetch lets the layout manager bind upcoming items before they scroll into view.
        layoutManager.isItemPrefetchEnabled = true // 启用预取优化
        // Assigned after the adapter. The first page is only requested later from
        // loadDataIfNeeded, so nothing is laid out before both are set.
        binding.rv.layoutManager = layoutManager
        
        // 确保没有动画干扰布局计算
        binding.rv.itemAnimator = null
        
        // 添加更多瀑布流优化设置
        binding.rv.clipToPadding = false
        // 简化缓存策略
        binding.rv.setItemViewCacheSize(10)
        // Only view type 0 gets a larger recycled pool of 10; other view types keep the default
        // pool size.
        binding.rv.recycledViewPool.setMaxRecycledViews(0, 10)
        
        // 启用瀑布流优化
        binding.rv.setHasFixedSize(true)

        // 添加间距装饰器
        val spacing = (resources.displayMetrics.density + 0.5f).toInt()
        // includeEdge = false passes no outer-edge spacing option to the decoration.
        binding.rv.addItemDecoration(StaggeredItemDecoration(spacing, includeEdge = false))

        // 设置下拉刷新和上拉加载
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // A finish duration of 0 makes the load-more footer close at once when the view model
        // finishes a page.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))

        // Both gestures only ask the view model for data. Results come back through the response
        // observer in setupObserver, which calls finishRefresh and finishLoadMore.
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // Whether the next response is appended or replaces the list is decided later by
            // checkLoadingMore.
            mViewModel.loadMore()
        }

        // The broadcast, task and service lists are requested only while hasLoadedBroadcast is
        // false. It is set inside the posted runnable, so until that runs a second call here would
        // request again.
        if (!hasLoadedBroadcast) {
            // 广播数据加载延迟到布局完成后
            binding.rv.post {
                LogManager.d("TimePostFragment", "开始加载广播数据")
                // Posting to the RecyclerView defers the request until after the current layout
                // pass.
                mViewModel.loadBroadcastMore()
                hasLoadedBroadcast = true
            }

            // 获取任务列表和服务列表
            mViewModel.getTaskList()
            mViewModel.getServerList()
        }
        // 观察任务列表
        mViewModel.taskBean.observe(this) { taskBean ->
            if (taskBean != null && taskBean.list.isNotEmpty()) {
                initTaskBanner(taskBean)
            }
        }
        // 观察服务列表
        mViewModel.serverBean.observe(this) { serveBean ->
            if (serveBean != null && serveBean.list.isNotEmpty()) {
                initBanner(serveBean)
            }
        }
    }

    /**
     * These flags live on the fragment instance, not the view. They survive view recreation and
     * reset only when a new instance is made.
     */
    private var hasInitialized = false
    /**
     * Set to true only by markDataLoaded, after the first refresh request; initData resets it to
     * false.
     */
    private var hasLoadedData = false
    /**
     * Without this guard each lazy load would add another observer, and every response would then
     * be handled several times.
     */
    private var hasSetupObserver = false
    private var hasLoadedBroadcast = false
    /**
     * Shows the service carousel and its divider. It fills at most three items and autoplays only
     * when there is more than one, with a 6000 ms interval.
     */
    fun initBanner(bean: ServeBean) {
        if (!StringUtils.isEmpty(bean.list)) {
            binding.bannerServe.visibility = View.VISIBLE
            binding.lineTwo.visibility = View.VISIBLE
            val list  = ArrayList<ServeBean.ListBean>()

            // Example: with 5 services only the first 3 are shown; with 2, both are shown and
            // autoplay stays on.
            if (bean.list.size > 3) {
                list.addAll(bean.list.take(3))
            } else {
                list.addAll(bean.list)
            }
            if (list.size > 1) {
                binding.bannerServe.setAutoPlayAble(true)
            } else {
                binding.bannerServe.setAutoPlayAble(false)
            }
            // Binds each card from one ServeBean.ListBean. A publisherSex of 1 shows the male icon
            // and every other value shows the female icon.
            binding.bannerServe.setAdapter(BGABanner.Adapter<CardView, ServeBean.ListBean> { banner, itemView, itemModel, position ->
                val imgAvatar = itemView.findViewById<ImageView>(R.id.imgAvatar)
                val tvName = itemView.findViewById<TextView>(R.id.tvName)
                val imgSex = itemView.findViewById<ImageView>(R.id.imgSex)
                val llOne = itemView.findViewById<ShapeLinearLayout>(R.id.llOne)
                val llTwo = itemView.findViewById<ShapeLinearLayout>(R.id.llTwo)
                val tvMoney = itemView.findViewById<TextView>(R.id.tvMoney)
                val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
                val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
                GlideUtil.displayCircleUrl(itemModel?.publisherAvatar, imgAvatar)
                if (itemModel?.publisherSex == 1) {
                    imgSex.setImageResource(R.mipmap.ic_man)
                } else {
                    imgSex.setImageResource(R.mipmap.ic_woman)
                }
                tvName.text = itemModel?.publisherName
                tvMoney.text = "${itemModel?.unitPrice}元"
                // priceType 1, 2 and 3 choose the fixed, hourly or daily suffix. Other values
                // leave tvTime as it already is.
                when (itemModel?.priceType) {
                    1 -> {
                        tvTime.text = "/固定"
                    }
                    2 -> {
                        tvTime.text = "/小时"
                    }
                    3 -> {
                        tvTime.text = "/天"
                    }
                }
                // sceneType "online" shows llOne, "offline" shows llTwo, and "online_offline"
                // shows both. Any other value leaves both views as they are.
                when (itemModel?.sceneType) {
                    "online" -> {
                        llOne.visibility = View.VISIBLE
                        llTwo.visibility = View.GONE
                    }
                    "offline" -> {
                        llOne.visibility = View.GONE
                        llTwo.visibility = View.VISIBLE
                    }
                    "online_offline" -> {
                        llOne.visibility = View.VISIBLE
                        llTwo.visibility = View.VISIBLE
                    }
                }
                tvContent.text = itemModel?.description
            })
            binding.bannerServe.setData(R.layout.item_serve_single,list, null)
            binding.bannerServe.setAutoPlayInterval(
                6000
            )
            // Every card tap opens TaskActivity with type "2", whichever service was tapped; the
            // model and position are not used.
            binding.bannerServe.setDelegate { banner, itemView, model, position ->
                    UiSwitch.bundle(requireContext(), TaskActivity::class.java, B()
                        .putString("type","2")
                        .ok())
            }
        }
    }
    /**
     * Builds the task carousel the same way as initBanner: at most three items, autoplay only with
     * more than one. It also shows a remaining-balance label.
     */
    fun initTaskBanner(bean: TaskBean) {
        if (!StringUtils.isEmpty(bean.list)) {
            binding.bannerTask.visibility = View.VISIBLE
            binding.line.visibility = View.VISIBLE
            val list  = ArrayList<TaskBean.ListBean>()

            if (bean.list.size > 3) {
                list.addAll(bean.list.take(3))
            } else {
                list.addAll(bean.list)
            }
            if (list.size > 1) {
                binding.bannerTask.setAutoPlayAble(true)
            } else {
                binding.bannerTask.setAutoPlayAble(false)
            }
            binding.bannerTask.setAdapter(BGABanner.Adapter<CardView, TaskBean.ListBean> { banner, itemView, itemModel, position ->
                val imgAvatar = itemView.findViewById<ImageView>(R.id.imgAvatar)
                val tvName = itemView.findViewById<TextView>(R.id.tvName)
                val imgSex = itemView.findViewById<ImageView>(R.id.imgSex)
                val llOne = itemView.findViewById<ShapeLinearLayout>(R.id.llOne)
                val llTwo = itemView.findViewById<ShapeLinearLayout>(R.id.llTwo)
                val tvMoney = itemView.findViewById<TextView>(R.id.tvMoney)
                val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
                val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
                val tvYu = itemView.findViewById<TextView>(R.id.tvYu)
                GlideUtil.displayCircleUrl(itemModel?.publisherAvatar, imgAvatar)
                if (itemModel?.publisherSex == 1) {
                    imgSex.setImageResource(R.mipmap.ic_man)
                } else {
                    imgSex.setImageResource(R.mipmap.ic_woman)
                }
                tvName.text = itemModel?.publisherName
                tvMoney.text = "${itemModel?.unitPrice}元"
                
                // 根据showBalance显示或隐藏余额
                try {
                    // Balance is totalAmount minus unitPrice times assignedShares, for example 100
                    // - 20 × 3 = 40.
                    if (itemModel?.showBalance == true) {
                        // A null totalAmount makes !! throw, and a value that cannot be converted
                        // to a number throws too. The catch below hides the balance label in both
                        // cases.
                        val balance = itemModel.totalAmount!!.toDouble() - (itemModel.unitPrice.toDouble() * itemModel.assignedShares)
                        tvYu.text = "余额${DecimalUtils.getNumber(balance)}"
                        tvYu.visibility = View.VISIBLE
                    } else {
                        tvYu.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    tvYu.visibility = View.GONE
                }
                
                // For tasks the suffix comes from amountType, using the same 1, 2, 3 mapping that
                // services use with priceType.
                when (itemModel?.amountType) {
                    1 -> {
                        tvTime.text = "/固定"
                    }
                    2 -> {
                        tvTime.text = "/小时"
                    }
                    3 -> {
                        tvTime.text = "/天"
                    }
                }
                when (itemModel?.sceneType) {
                    "online" -> {
                        llOne.visibility = View.VISIBLE
                        llTwo.visibility = View.GONE
                    }
                    "offline" -> {
                        llOne.visibility = View.GONE
                        llTwo.visibility = View.VISIBLE
                    }
                    "online_offline" -> {
                        llOne.visibility = View.VISIBLE
                        llTwo.visibility = View.VISIBLE
                    }
                }
                tvContent.text = itemModel?.description
            })
            binding.bannerTask.setData(R.layout.item_task_single,list, null)
            binding.bannerTask.setAutoPlayInterval(
                6000
            )
            // Every task card tap opens TaskActivity with type "1", so the task and service
            // carousels open the same screen with different type values.
            binding.bannerTask.setDelegate { banner, itemView, model, position ->
                UiSwitch.bundle(requireContext(), TaskActivity::class.java, B()
                    .putString("type","1")
                    .ok())
            }
        }
    }
    // 初始化广播
    fun initBoard() {
        // Placeholder text that the broadcast observer in setupObserver later replaces with real
        // content, an empty message or an error message.
        binding.tvBroadcast.text = "正在加载广播内容..."
        binding.tvBroadcast.setOnClickListener {
            startActivity(Intent(requireActivity(),BroadcastActivity::class.java))
        }
    }
    
    // 懒加载时设置观察者
    private fun setupObserver() {
        // Called from loadDataIfNeeded, so the response observers exist before refreshFirst sends
        // the first request.
        if (hasSetupObserver) return // 避免重复设置观察者
        hasSetupObserver = true
        
        // Only code 1 updates the list. Every response, whatever its code, ends both the refresh
        // and load-more animations so the spinners never stay stuck.
        mViewModel.response.observe(this) { response ->
            if (response.code == 1) {
                response.data?.let { posts ->
                    posts.forEach { post ->
                        // 处理图片数据
                        post.images = arrayListOf()
                        // The comma-separated image string is split and empty parts are dropped,
                        // for example "a.jpg,,b.jpg" gives [a.jpg, b.jpg]. images is reset first,
                        // so a null or empty string leaves an empty list.
                        post.postImages?.takeIf { it.isNotEmpty() }?.let {
                            post.images.addAll(it.split(",").filter { it.isNotEmpty() })
                        }
                    }
                    
                    // 转换为PostInfo列表
                    val postInfos = posts.map { post ->
                        LogManager.d("TimePostFragment", "转换Post数据: id=${post.id}, userId=${post.postUserInfo.userId}, isLike=${post.isLike}, type=${post.type}")
                        // The row thumbnail uses the video cover when there is one, and otherwise
                        // the first image. A post with neither gets a null imageUrl.
                        PostInfo(
                            id = post.id,
                            userId = post.postUserInfo.userId,
                            nickname = post.postUserInfo.nickname,
                            avatar = post.postUserInfo.avatar,
                            likeNum = post.postLikeNum,
                            content = post.postContent,
                            imageUrl = if (!post.videoCover.isNullOrBlank()) {
                                post.videoCover  // 视频有封面时优先使用视频封面
                            } else {
                                post.images.firstOrNull()  // 其次使用图片
                            },
                            video = post.video,
                            videoCover = post.videoCover,
                            isLike = if (post.isLike) 1 else 0,  // 使用isLike字段设置点赞状态
                            type = post.type,  // 设置类型字段
                            createTime = post.createdAt
                        )
                    }
                    
                    // 根据是否为加载更多来决定如何处理数据
                    if (mViewModel.checkLoadingMore()) {
                        // 加载更多：追加新数据
                        currentPostList.addAll(posts)
                        timePostAdapter.addMixedItems(postInfos)
                    } else {
                        // 刷新：替换所有数据
                        currentPostList.clear()
                        currentPostList.addAll(posts)
                        val mixedItems = arrayListOf<Any>().apply {
                            addAll(postInfos)
                        }
                        // A refresh replaces the whole adapter list with the new PostInfo items,
                        // discarding earlier pages.
                        timePostAdapter.submitMixedList(mixedItems)
                    }
                }
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            } else {
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.finishRefresh()
            }
        }
        
        // 广播数据观察者
        mViewModel.broadcastResponse.observe(this) { response ->
            try {
                LogManager.d("TimePostFragment", "收到广播响应: code=${response.code}, data=${response.data?.data?.size}")
                response.data?.data?.let { broadcasts ->
                    if (broadcasts.isNotEmpty()) {
                        // 只显示前3条广播，避免过多文本
                        val broadcastText = broadcasts.take(3).joinToString("                    ") {
                            "${it.nickname}:${it.broadcastContent}"
                        }
                        LogManager.d("TimePostFragment", "更新广播内容: $broadcastText")
                        binding.tvBroadcast.text = broadcastText
                        // After 3 s the TextView is marked selected, which a marquee-ellipsized
                        // TextView needs before it starts scrolling.
                        binding.tvBroadcast.postDelayed({
                            binding.tvBroadcast.isSelected = true
                        }, 3000)
                    } else {
                        LogManager.d("TimePostFragment", "广播列表为空")
                        binding.tvBroadcast.text = "暂无广播内容"
                    }
                } ?: run {
                    LogManager.d("TimePostFragment", "广播数据为空")
                    binding.tvBroadcast.text = "暂无广播内容"
                }
            } catch (e: Exception) {
                LogManager.e("TimePostFragment", "处理广播数据出错: ${e.message}")
                binding.tvBroadcast.text = "广播加载失败"
            }
        }
    }

    /**
     * Always asks the view model for the first page. Whether it replaces or appends still depends
     * on checkLoadingMore when the response arrives.
     */
    fun refreshFirst() {
        LogManager.e("TimePostFragment", "开始加载数据: path=$childPath, userId=$userId, communityId=$communityId")
        mViewModel.refresh()
    }
    
    // 实现LazyLoadable接口方法
    override fun hasLoadedData(): Boolean = hasLoadedData
    
    /**
     * Set right after the first request is sent, not when data arrives, so a failed first load is
     * not retried by the visibility callbacks.
     */
    override fun markDataLoaded() {
        hasLoadedData = true
    }
    
    /**
     * Loads only when this fragment and its parent both report userVisibleHint. With no parent
     * fragment parentIsVisible is false, so nothing loads.
     */
    override fun loadDataIfNeeded() {
        val parentIsVisible = parentFragment?.userVisibleHint ?: false
        
        if (!hasLoadedData && userVisibleHint && parentIsVisible) {
            LogManager.e("TimePostFragment", "开始懒加载数据: isVisible=$isVisible, userVisibleHint=$userVisibleHint, parentVisible=$parentIsVisible")
            setupObserver() // 在懒加载时设置观察者
            refreshFirst()
            // The order matters: observers first, then the request, then the flag, so the first
            // response is observed and later visibility changes skip the load.
            markDataLoaded()
        } else {
            LogManager.d("TimePostFragment", "跳过懒加载: hasLoadedData=$hasLoadedData, userVisibleHint=$userVisibleHint, parentVisible=$parentIsVisible")
        }
    }
    
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view != null check stops binding access before the view exists, because the hint can
        // be set before onCreateView.
        if (isVisibleToUser && view != null && !hasLoadedData) {
            LogManager.d("TimePostFragment", "Fragment可见性改变为可见，触发懒加载检查")
            loadDataIfNeeded()
        }
    }
    
    override fun onResume() {
        super.onResume()
        // 确保Fragment恢复时能够触发懒加载，避免遗漏
        if (userVisibleHint && !hasLoadedData) {
            LogManager.d("TimePostFragment", "Fragment恢复且可见，触发懒加载") 
            loadDataIfNeeded()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // 取消注册EventBus
        try {
            // Matches the single registration in initView, so events keep arriving while only the
            // view is destroyed and stop once the fragment itself is destroyed.
            EventBus.getDefault().unregister(this)
            LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }
    
    // EventBus事件处理：监听点赞更新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLikeUpdate(event: PostLikeUpdateEvent) {
        // Handles like changes made on other screens. It updates the first matching PostInfo in
        // place and redraws only that row, so no network request is made.
        try {
            LogManager.d("TimePostFragment", "Received PostLikeUpdateEvent: postId=${event.postId}, liked=${event.isLiked}, count=${event.likeCount}")
            
            // 更新RecyclerView中的PostInfo数据
            (binding.rv.adapter as? MixedContentAdapter)?.let { adapter ->
                // 查找需要更新的PostInfo位置
                var updated = false
                // The match is by post id, not position. The first match exits through return@let,
                // so later duplicates are not updated and the not-found log is skipped.
                adapter.getCurrentList().forEachIndexed { index, item ->
                    if (item is PostInfo && item.id == event.postId) {
                        // 更新PostInfo数据
                        item.isLike = if (event.isLiked) 1 else 0
                        item.likeNum = event.likeCount
                        
                        // 同时更新原始Post数据（用于点击时的点赞逻辑）
                        val postIndex = index - 1 // 减去广播占位符
                        if (postIndex >= 0 && postIndex < currentPostList.size) {
                            val originalPost = currentPostList[postIndex]
                            // The raw Post is updated only when the id at position - 1 matches
                            // too. This keeps a later like tap in the feed from sending the wrong
                            // direction.
                            if (originalPost.id == event.postId) {
                                originalPost.isLike = event.isLiked
                                originalPost.postLikeNum = event.likeCount
                                LogManager.d("TimePostFragment", "Updated original Post data: ${originalPost.id}")
                            }
                        }
                        
                        // 通知适配器更新特定位置
                        adapter.notifyItemChanged(index)
                        updated = true
                        LogManager.d("TimePostFragment", "Updated PostInfo at position $index: ${item.id}, liked=${event.isLiked}, count=${event.likeCount}")
                        return@let
                    }
                }
                
                if (!updated) {
                    LogManager.d("TimePostFragment", "PostInfo not found for update: ${event.postId}")
                }
            }
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error handling PostLikeUpdateEvent: ${e.message}")
        }
    }
    /**
     * A newly published service triggers a new service list request; the serverBean observer then
     * rebuilds the service carousel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewServe(event: PushServeEvent) {
        mViewModel.getServerList()
    }
    /**
     * Same pattern as onPushNewServe, for the task carousel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewTask(event: PushTaskEvent) {
        mViewModel.getTaskList()
    }
}
