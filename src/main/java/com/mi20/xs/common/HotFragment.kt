/*
 * Shows a two-column staggered feed of posts and other mixed items from HotViewModel, with
 * pull-to-refresh and load-more. initView registers the fragment on EventBus once, and onDestroy
 * unregisters it. initData builds the adapter and grid. The first page is requested only through
 * loadDataIfNeeded, called from setUserVisibleHint or onResume, which also installs the response
 * observer once. Like toggles and PostLikeUpdateEvent both change isLike and likeNum on PostInfo
 * objects and refresh a single row, while currentPostList keeps the PostInfo items of the loaded
 * pages.
 */
package com.mi20.xs.common

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.base.LazyLoadable
import com.mi20.xs.bean.PostInfo
import com.mi20.xs.bean.PostLikeUpdateEvent
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.common.adapter.MixedContentAdapter
import com.mi20.xs.databinding.FragmentHotBinding
import com.mi20.xs.diary.DiaryMineTagDetailActivity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.im.VideoActivity
import com.mi20.xs.main.fragment.star.HotViewModel
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.widget.StaggeredItemDecoration
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Path segments for the like API: a post that is already liked (isLike > 0) is sent to "dislike",
 * and any other post is sent to "like".
 */
const val PATH_LIKE = "like"       // 点赞
const val PATH_DISLIKE = "dislike" // 取消点赞

class HotFragment(contentLayoutId: Int) : BaseVMFragment<FragmentHotBinding, HotViewModel>(contentLayoutId), LazyLoadable {
    /**
     * Set by the first initView; later calls return early, so EventBus registration happens once
     * per instance.
     */
    private var hasInitialized = false  // 防止重复初始化
    /**
     * Cleared in initData and set by markDataLoaded; while it is false, becoming visible or
     * resuming may start the first request.
     */
    private var hasLoadedData = false   // 防止重复数据加载
    /**
     * Guards setupObserver, so the LiveData observer and the refresh listeners are installed only
     * on the first lazy load.
     */
    private var hasSetupObserver = false // 防止重复设置观察者
    private lateinit var hotPostAdapter: MixedContentAdapter
    /**
     * Holds only the PostInfo items of the pages received, in arrival order; a refresh with a
     * non-null list replaces it, and load-more appends to it.
     */
    private val currentPostList = ArrayList<PostInfo>() // 当前帖子列表，用于更新点赞状态

    override fun initView() {
        // 检查是否已经初始化过
        if (hasInitialized) {
            return  // 已经初始化过，直接返回
        }
        
        // 注册EventBus监听
        try {
            // EventBus throws if the same subscriber is registered twice, so the error is caught
            // and logged instead of aborting view setup.
            EventBus.getDefault().register(this)
            LogManager.d("HotFragment", "EventBus registered successfully")
        } catch (e: Exception) {
            LogManager.e("HotFragment", "Error registering EventBus: ${e.message}")
        }
        
        // 标记已初始化
        hasInitialized = true
        
        // 不在这里设置观察者和加载数据，交给懒加载机制处理
    }

    override fun initData() {
        // Posts without a video open by type: type 0 opens after its full detail is fetched, and
        // any other type opens the diary detail screen with the post id passed twice; posts with a
        // video open the video player.
        hotPostAdapter = object : MixedContentAdapter(hasBroadcastItems = false) {
            override fun onPostInfoClick(position: Int, postInfo: PostInfo) {
                if (postInfo.video.isNullOrBlank()) {
                    when (postInfo.type) {
                        0 -> {
                            // The detail is observed with the fragment as owner, so
                            // CommentActivity opens only once non-null data arrives and while the
                            // fragment is started.
                            LiveDataApi.service.postDetail(postInfo.id).observe(this@HotFragment) {
                                val post = it?.data ?: return@observe
                                LogManager.d("postDetail $post")
                                CommentActivity.start(requireContext(), post, 0, null)
                            }
                        }

                        1 -> {
                            DiaryMineTagDetailActivity.start(
                                requireContext(),
                                postInfo.id,
                                postInfo.id,
                                postInfo.userId
                            )
                        }

                        else -> {
                            DiaryMineTagDetailActivity.start(
                                requireContext(),
                                postInfo.id,
                                postInfo.id,
                                postInfo.userId
                            )
                        }
                    }
                } else {
                    // 播放video
                    try {
                        VideoActivity.startCommunityVideo(requireContext(), postInfo)
                    } catch (e: Exception) {
                        LogManager.e("Failed to open video: ${e.message}")
                        ToastUtil.show("无法播放视频")
                    }
                }
            }

            override fun onPostInfoLikeClick(position: Int, postInfo: PostInfo) {
                // The state is read before the request, so onSuccess flips it the same way; for
                // example, isLike 1 with likeNum 5 sends "dislike" and on success becomes isLike 0
                // with likeNum 4.
                val isLike = postInfo.isLike > 0
                val path = if (isLike) PATH_DISLIKE else PATH_LIKE
                
                // The request runs on the IO scheduler and the result is delivered on the main
                // thread, where the adapter row is updated.
                Api.getComApi().like(path, postInfo.id, postInfo.userId, postInfo.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(requireContext()) {
                        // On failure the local like state stays unchanged, and the server message
                        // is shown.
                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow error: $msg")
                            ToastUtil.show(msg)
                        }

                        override fun onSuccess(data: Any?, msg: String) {
                            // 成功时更新状态
                            if (isLike) {
                                postInfo.likeNum = postInfo.likeNum.minus(1)
                                postInfo.isLike = 0
                            } else {
                                postInfo.likeNum = postInfo.likeNum.plus(1)
                                postInfo.isLike = 1
                            }
                            // 更新 adapter 中的 item 状态
                            updatePostInfo(position, postInfo)
                        }
                    })
            }

            override fun onPostInfoAvatarClick(userId: String?) {
                // 点击头像进入用户页面
                UserHomeActivity.start(requireActivity(), userId.toString())
            }
            
            override fun onBroadcastItemClick() {
                // Hot fragment doesn't handle broadcast item clicks
            }
        }

        // The adapter is attached first; page data arrives later through the observer that
        // setupObserver installs.
        binding.rvHot.adapter = this@HotFragment.hotPostAdapter
        // A recreated view starts with an empty adapter, so the first page is requested again.
        hasLoadedData = false

        // 瀑布流
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Lets the layout manager move items between the two columns to close gaps left when item
        // heights change.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS)
        staggeredGridLayoutManager.setItemPrefetchEnabled(true)
        binding.rvHot.layoutManager = staggeredGridLayoutManager
        // 重要：限制瀑布流间距，确保项目紧凑排列
        binding.rvHot.itemAnimator = null // 禁用默认动画，避免动画重叠导致的空白区域
        binding.rvHot.clipToPadding = false
        
        // 增大视图缓存
        binding.rvHot.setItemViewCacheSize(10)
        // Keeps up to 10 recycled views of view type 0, in addition to the 10 cached off-screen
        // views.
        binding.rvHot.recycledViewPool.setMaxRecycledViews(0, 10)
        
        // 设置RecyclerView固定大小优化
        binding.rvHot.setHasFixedSize(true)
        
        // Rounds the screen density to the nearest whole pixel count for 1dp, which is passed to
        // the item decoration; for example, density 2.75 gives 3.25 and then 3 px.
        val dp = (resources.displayMetrics.density + 0.5f).toInt()
        binding.rvHot.addItemDecoration(StaggeredItemDecoration(dp, false))
    }

    private fun setupObserver() {
        // 检查是否已经设置过观察者，避免重复设置
        if (hasSetupObserver) {
            return
        }
        
        hasSetupObserver = true
        // Observed with the fragment as lifecycle owner. Each response is appended when the view
        // model reports isLoadingMore, and otherwise it replaces both lists; a null list leaves
        // the items as they are.
        mViewModel.postDiaryListResponse.observe(this) {
            val list = it?.data?.list

            if (mViewModel.isLoadingMore) {
                // 加载更多：添加到现有列表
                if (list != null) {
                    // 过滤出PostInfo对象添加到currentPostList
                    val postInfoList = list.filterIsInstance<PostInfo>()
                    currentPostList.addAll(postInfoList)
                    hotPostAdapter.addMixedItems(list)
                }
            } else {
                // 刷新：替换列表
                if (list != null) {
                    currentPostList.clear()
                    // 过滤出PostInfo对象添加到currentPostList
                    val postInfoList = list.filterIsInstance<PostInfo>()
                    currentPostList.addAll(postInfoList)
                    hotPostAdapter.submitMixedList(list)
                }
            }

            // Both indicators are stopped on every response, including one with no list, so a page
            // without data does not leave the spinner running.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }

        // 设置SmartRefreshLayout
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))

        // Refresh and load-more only call the view model; the observer above uses isLoadingMore to
        // decide whether to replace or append.
        binding.refreshLayout.setOnRefreshListener {
            // 刷新
            mViewModel.postDiaryList()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // 加载
            mViewModel.postDiaryListLoadMore()
        }
    }

    /**
     * The counterpart to the single registration in initView; errors here are only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
            LogManager.d("HotFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("HotFragment", "Error unregistering EventBus: ${e.message}")
        }
    }

    /**
     * 监听PostLikeUpdateEvent事件，更新PostInfo点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLikeUpdate(event: PostLikeUpdateEvent) {
        try {
            LogManager.d("HotFragment", "Received PostLikeUpdateEvent: postId=${event.postId}, liked=${event.isLiked}, count=${event.likeCount}")
            
            // 在混合类型适配器中查找对应的PostInfo并更新状态
            val adapter = binding.rvHot.adapter as? MixedContentAdapter ?: return
            var foundItem = false
            val currentList = adapter.getCurrentList()
            
            for (index in 0 until currentList.size) {
                val item = currentList[index]
                if (item is PostInfo && item.id == event.postId) {
                    // 直接修改 PostInfo 对象 - 使用 setter 方法
                    item.isLike = if (event.isLiked) 1 else 0
                    item.likeNum = event.likeCount
                    
                    // 同时更新currentPostList中的对应项目
                    currentPostList.find { it.id == event.postId }?.let { originalPostInfo ->
                        originalPostInfo.isLike = if (event.isLiked) 1 else 0
                        originalPostInfo.likeNum = event.likeCount
                        LogManager.d("HotFragment", "Updated original PostInfo data: ${originalPostInfo.id}")
                    }
                    
                    // 通知适配器更新该项目
                    adapter.notifyItemChanged(index)
                    LogManager.d("HotFragment", "Updated PostInfo at position $index: ${item.id}, liked=${event.isLiked}, count=${event.likeCount}")
                    foundItem = true
                    break
                }
            }
            
            // 如果在当前显示的项目中没找到，可能是PostInfo还没加载，只记录日志
            if (!foundItem) {
                LogManager.d("HotFragment", "PostInfo not found for update: ${event.postId}")
            }
            
        } catch (e: Exception) {
            LogManager.e("HotFragment", "Error handling PostLikeUpdateEvent: ${e.message}")
        }
    }

    // LazyLoadable 接口实现
    override fun hasLoadedData(): Boolean = hasLoadedData

    /**
     * Marks loading as started right after the request is sent, so later visibility and resume
     * checks skip further automatic loads.
     */
    override fun markDataLoaded() {
        hasLoadedData = true
    }

    /**
     * Loads only when no load has happened yet, this fragment's userVisibleHint is true, and a
     * parent fragment exists whose userVisibleHint is also true; with no parent fragment,
     * parentVisible is false and nothing loads. setupObserver runs before postDiaryList, so the
     * observer and the listeners exist before the first request.
     */
    override fun loadDataIfNeeded() {
        // 检查父Fragment是否可见，如果父Fragment不可见则不加载
        val parentVisible = parentFragment?.userVisibleHint ?: false
        
        // 只有当Fragment真正可见且未加载过数据时才加载
        // userVisibleHint 是最准确的可见性指标
        if (!hasLoadedData && userVisibleHint && parentVisible) {
            LogManager.e("HotFragment", "开始懒加载数据: isVisible=$isVisible, userVisibleHint=$userVisibleHint, parentVisible=$parentVisible")
            setupObserver()
            mViewModel.postDiaryList()
            markDataLoaded()
        } else {
            LogManager.d("HotFragment", "跳过懒加载: hasLoadedData=$hasLoadedData, userVisibleHint=$userVisibleHint, parentVisible=$parentVisible")
        }
    }
    
    /**
     * Fragment 可见性改变时触发
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips calls made before initView has run, because the load path uses the binding and the
        // view model.
        if (isVisibleToUser && hasInitialized && !hasLoadedData) {
            // Fragment 变为可见且已初始化但未加载数据，尝试懒加载
            LogManager.d("HotFragment", "Fragment可见性改变为可见，触发懒加载检查")
            loadDataIfNeeded()
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Fragment 恢复时，检查是否需要加载数据
        if (userVisibleHint && !hasLoadedData) {
            LogManager.d("HotFragment", "Fragment恢复且可见，触发懒加载")
            loadDataIfNeeded()
        }
    }
}
