/*
 * Shows a feed of posts under a header that holds a broadcast ticker and up to four carousels of
 * tasks and services, all backed by PostViewModel. initData builds the adapter, the header and the
 * pull-to-refresh wiring, asks for broadcasts, tasks and services, and splits each of the task and
 * service lists across two carousels. The post list itself is fetched only by the lazy-load path,
 * where loadDataIfNeeded attaches the response observers and then calls refresh. The
 * hasLoadedData, hasSetupObserver, hasInitialized and hasLoadedBroadcast flags keep each one-time
 * step from repeating. EventBus, registered in initView and unregistered in onDestroy, feeds like
 * changes, deletions and new task or service pushes back into the list and banners.
 */
package com.mi20.xs.common

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.bgabanner.BGABanner
import cn.weldalia.www.shapeview.ShapeLinearLayout
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.base.LazyLoadable
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.PostLikeUpdateEvent
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.comment.DeleteSelfPost
import com.mi20.xs.common.adapter.ReCommendAdapter
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.databinding.FragmentRecommendBinding
import com.mi20.xs.diary.DiaryMineTagDetailActivity
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.fw.event.PushServeEvent
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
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
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * childPath and userId are handed to the view model in initData to choose which posts it loads. A
 * communityId of 0 leaves setCommunityId uncalled.
 */
class RecommendFragment(private val contentLayoutId: Int,
                        private val childPath: String,
                        private val userId: String?,
                        private val communityId: Int = 0) :
    BaseVMFragment<FragmentRecommendBinding, PostViewModel>(contentLayoutId), LazyLoadable {

    /**
     * Created in initData and null before then, so the ?. calls on it in the event handlers do
     * nothing if an event arrives earlier.
     */
    private var mAdapter: ReCommendAdapter? = null

    // 懒加载相关标志位
    private var hasLoadedData = false
    /**
     * Set once by setupObserver, so the response and broadcast observers are attached only once
     * per instance, even when lazy loading runs again after initData resets hasLoadedData.
     */
    private var hasSetupObserver = false
    private var hasInitialized = false
    /**
     * Becomes true inside the posted runnable after the first broadcast request. While it is true,
     * later initData calls skip the broadcast, task and service requests, which leaves task and
     * service reloads to pull-to-refresh and the push events.
     */
    private var hasLoadedBroadcast = false

    /**
     * The header inflated by setHead and shared by initBoard, the four banner setups and the
     * broadcast observer. Every lookup on it is null-safe, so those calls do nothing before
     * setHead runs.
     */
    var headerView: View? = null


    override fun initView() {
        LogManager.d("RecommendFragment", "initView begin")
        // Guards against a second initView on the same instance. Registering the same subscriber
        // with EventBus twice throws.
        if (!hasInitialized) {
            // 注册EventBus
            try {
                EventBus.getDefault().register(this)
                LogManager.d("RecommendFragment", "EventBus registered successfully")
            } catch (e: Exception) {
                LogManager.e("RecommendFragment", "Error registering EventBus: ${e.message}")
            }
            
            hasInitialized = true
        }
    }

    /**
     * Must run after mAdapter is created: with a null adapter the header is inflated but never
     * attached to the list.
     */
    fun setHead() {
        headerView = layoutInflater.inflate(R.layout.widget_head_recomd, null)
        mAdapter?.setHeaderView(headerView!!)
    }

    override fun initData() {
        // The view model is configured before any request below, so the first task, service and
        // post requests already use this path, user and community.
        mViewModel.setPosition(childPath)
        mViewModel.setUserId(userId)
        // 设置社区ID，不为0才设置
        if (communityId != 0) {
            mViewModel.setCommunityId(communityId)
        }
        mAdapter = ReCommendAdapter()
        // A recreated view starts with an empty adapter, so the first page is requested again.
        hasLoadedData = false
        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = mAdapter
        // setHead must come before initBoard and the banner observers, since they all find their
        // views through headerView.
        setHead()
        initBoard()

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)

        // 配置刷新头
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // 配置加载尾
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))

        // 下拉刷新事件
        binding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads the task and service banners as well as the post list.
            // Broadcasts are not fetched again here.
            mViewModel.getTaskList()
            mViewModel.getServerList()
            mViewModel.refresh()
        }

        // 上拉加载事件
        binding.refreshLayout.setOnLoadMoreListener {
            // Load-more goes only to the view model; the response observer tells an append from a
            // refresh by calling checkLoadingMore.
            mViewModel.loadMore()
        }

        if (!hasLoadedBroadcast) {
            // Posted to the RecyclerView's message queue, so the broadcast request runs after the
            // current frame's work. The flag is set inside the runnable, so it stays false until
            // that runs.
            binding.rv.post {
                LogManager.d("RecommendFragment", "开始加载广播数据")
                mViewModel.loadBroadcastMore()
                hasLoadedBroadcast = true
            }
            mViewModel.getTaskList()
            mViewModel.getServerList()
        }

        mViewModel.taskBean.observe(this) {bean ->
            if(bean != null && bean.list.isNotEmpty()){
                // Caps the list at six. With 8 tasks, take(6) keeps indices 0 to 5; with 4 tasks
                // the whole list is kept.
                val firstSix = if (bean.list.size > 6) bean.list.take(6) else bean.list
                if (firstSix.size > 1) {
                    val group1 = arrayListOf<TaskBean.ListBean>()
                    val group2 = arrayListOf<TaskBean.ListBean>()
                    // (index + 1) % 2 == 0 holds for odd indices, so items 0, 2 and 4 go to group1
                    // and items 1, 3 and 5 go to group2. With 2 tasks, each banner gets one.
                    firstSix.forEachIndexed { index, item ->
                        if ((index + 1) % 2 == 0) {
                            group2.add(item)
                        } else {
                            group1.add(item)
                        }
                    }
                    initTaskBanner(group1)
                    initTaskBannerTwo(group2)
                } else {
                    // A single task fills only the first banner; the second banner is left as it
                    // was.
                    initTaskBanner(firstSix)
                }
            }
        }
        // Same split as the task list: at most six services, with even indices going to
        // bannerServe and odd ones to bannerServeTwo.
        mViewModel.serverBean.observe(this) {bean ->
            if(bean != null && bean.list.isNotEmpty()){
                val firstSix = if (bean.list.size > 6) bean.list.take(6) else bean.list
                if (firstSix.size > 1) {
                    val group1 = arrayListOf<ServeBean.ListBean>()
                    val group2 = arrayListOf<ServeBean.ListBean>()
                    firstSix.forEachIndexed { index, item ->
                        if ((index + 1) % 2 == 0) {
                            group2.add(item)
                        } else {
                            group1.add(item)
                        }
                    }
                    initBanner(group1)
                    initBannerTwo(group2)
                } else {
                    initBanner(firstSix)
                }
            }
        }

        // Only these child views fire the listener below; taps elsewhere on a row are not handled
        // here.
        mAdapter?.addChildClickViewIds(R.id.likeIcon, R.id.imgAvatar, R.id.tvName, R.id.tv_community_name, R.id.iv_community_head, R.id.ll)
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Post
            when (view.id) {
                R.id.imgAvatar, R.id.tvName -> {
                    // 点击头像或昵称，跳转到用户详情页
                    UserHomeActivity.start(requireActivity(), item.userId)
                }
                R.id.iv_community_head, R.id.tv_community_name -> {
                    // 点击社区头像或名称，跳转到社区详情
                    if (item.type == 0) {
                        CommunityDetailActivity.start(requireActivity(), item.communityId!!)
                    }
                }

                R.id.likeIcon -> {
                    // The like state is read before the request, so the success handler moves the
                    // count in the right direction even though it flips item.isLike itself.
                    // Example: isLike false and postLikeNum 5 sends like, and on success leaves
                    // isLike true and postLikeNum 6.
                    val isLike = item.isLike //当前是否喜欢
                    val likeType = if(isLike) "dislike" else "like"
                    val observable = Api.getComApi().like(likeType, item.id, item.userId, item.type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    observable.subscribe(object : StarSubscriber<Any>(requireContext()) {
                        override fun onSuccess(data: Any?, msg: String) {
                            LogManager.d("TimePostFragment", "点赞操作成功")
                            // 更新本地状态
                            item.isLike = !item.isLike
                            if (isLike) {
                                item.postLikeNum = item.postLikeNum - 1
                            } else {
                                item.postLikeNum = item.postLikeNum + 1
                            }
                            // The +1 skips the header row, the same offset onPostLikeUpdate uses.
                            adapter.notifyItemChanged(position+1)
                        }

                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("TimePostFragment", "点赞失败: $msg")
                            ToastUtil.show(msg)
                        }
                    })
                }
                R.id.ll -> {
                    // 检查是否有视频，如果有则跳转到视频播放页面
                    val videoUrl = item!!.video
                    if (!videoUrl.isNullOrBlank()) {
                        try {
                            VideoActivity.startCommunityVideo(requireContext(), item!!)
                        } catch (e: Exception) {
                            LogManager.e("Failed to open video: ${e.message}")
                            ToastUtil.show("无法播放视频")
                        }
                    } else {
                        // 根据类型处理不同的点击事件
                        when (item.type) {
                            // Type 0 opens the comment page. Type 1 and every other type open the
                            // diary detail page, and both of those branches need a non-blank
                            // userId.
                            0 -> {
                                CommentActivity.start(requireContext(), item!!, 0, null)
                            }
                            1 -> {
                                // 日记类型，跳转到日记详情
                                if (item.userId.isNullOrBlank()) {
                                    LogManager.e("TimePostFragment", "日记导航失败：userId为空")
                                    ToastUtil.show("用户信息无效")
                                    // Returning from the listener lambda drops the tap after the
                                    // toast.
                                    return@setOnItemChildClickListener
                                }
                                
                                try {
                                    // item.id is passed as both of the first two arguments.
                                    DiaryMineTagDetailActivity.start(requireContext(), item.id, item.id, item.userId!!)
                                } catch (e: Exception) {
                                    LogManager.e("TimePostFragment", "启动日记详情页面失败：${e.message}")
                                    ToastUtil.show("无法打开日记详情")
                                }
                            }
                            else -> {
                                if (item.userId.isNullOrBlank()) {
                                    ToastUtil.show("用户信息无效")
                                    return@setOnItemChildClickListener
                                }
                                
                                try {
                                    DiaryMineTagDetailActivity.start(requireContext(), item.id, item.id, item.userId!!)
                                    
                                } catch (e: Exception) {
                                    ToastUtil.show("无法打开内容详情")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the first service carousel. An empty list changes nothing, so the banner and its
     * separator keep their current visibility. Autoplay runs only when there is more than one
     * page, switching every 6000 ms.
     */
    fun initBanner(list :  List<ServeBean.ListBean>){
        if(!StringUtils.isEmpty(list)){
            headerView?.findViewById<BGABanner>(R.id.bannerServe)?.visibility = View.VISIBLE
            headerView?.findViewById<View>(R.id.lineTwo)?.visibility = View.VISIBLE
            var data = ArrayList(list)
            if(data.size > 1){
                headerView?.findViewById<BGABanner>(R.id.bannerServe)?.setAutoPlayAble(true)
            }else{
                headerView?.findViewById<BGABanner>(R.id.bannerServe)?.setAutoPlayAble(false)
            }
            // Each page binds one service: the round avatar, a sex icon (publisherSex 1 gives the
            // man icon, any other value or null gives the woman icon), the price followed by 元, a
            // unit suffix and the scene badges.
            headerView?.findViewById<BGABanner>(R.id.bannerServe)?.setAdapter(BGABanner.Adapter<CardView, ServeBean.ListBean> { banner, view, model, position ->
                val imgAvatar = view.findViewById<ImageView>(R.id.imgAvatar)
                val tvName = view.findViewById<TextView>(R.id.tvName)
                val imgSex = view.findViewById<ImageView>(R.id.imgSex)

                val llOne = view.findViewById<ShapeLinearLayout>(R.id.llOne)
                val llTwo = view.findViewById<ShapeLinearLayout>(R.id.llTwo)
                val tvRmb = view.findViewById<TextView>(R.id.tvMoney)
                val tvFix = view.findViewById<TextView>(R.id.tvTime)
                val tvContent = view.findViewById<TextView>(R.id.tvContent)
                GlideUtil.displayCircleUrl(model?.publisherAvatar,imgAvatar)
                imgSex.setImageResource(if(model?.publisherSex == 1){ R.mipmap.ic_man }else{ R.mipmap.ic_woman })
                tvName.text = model?.publisherName
                tvRmb.text = DecimalUtils.getNoCarry(model?.unitPrice?.toDouble())+"元"
                // priceType 1, 2 and 3 each pick a unit suffix; any other value leaves tvFix with
                // whatever text it already had.
                when(model?.priceType){
                    1 -> {
                        tvFix.text = "/固"
                    }
                    2 -> {
                        tvFix.text = "/时"
                    }
                    3 -> {
                        tvFix.text = "/天"
                    }
                }
                // sceneType online shows only llOne, offline shows only llTwo, and online_offline
                // shows both. Any other value keeps the current visibility.
                when(model?.sceneType){
                    "online" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.GONE}
                    "offline" -> {llOne.visibility = View.GONE; llTwo.visibility = View.VISIBLE}
                    "online_offline" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.VISIBLE }
                }
                tvContent.text = model?.description

            })
            // setData runs after setAdapter, so the new pages are bound by the adapter set just
            // above, using the copied list.
            headerView?.findViewById<BGABanner>(R.id.bannerServe)?.setData(R.layout.item_serve_single,data,null)
            headerView?.findViewById<BGABanner>(R.id.bannerServe)?.setAutoPlayInterval(6000)
            // Tapping any page opens TaskActivity with type 2. The tapped model is not passed on,
            // so every page leads to the same screen.
            headerView?.findViewById<BGABanner>(R.id.bannerServe)?.setDelegate { banner, itemView, model, position ->
                UiSwitch.bundle(requireContext(), TaskActivity::class.java, B().putString("type","2").ok())
            }
        }
    }

    /**
     * Same as initBanner but on bannerServeTwo and lineServeTwo, fed the odd-indexed services.
     */
    fun initBannerTwo(list :  List<ServeBean.ListBean>){
        if(!StringUtils.isEmpty(list)){
            headerView?.findViewById<BGABanner>(R.id.bannerServeTwo)?.visibility = View.VISIBLE
            headerView?.findViewById<View>(R.id.lineServeTwo)?.visibility = View.VISIBLE
            var data = ArrayList(list)
            if(data.size > 1){
                headerView?.findViewById<BGABanner>(R.id.bannerServeTwo)?.setAutoPlayAble(true)
            }else{
                headerView?.findViewById<BGABanner>(R.id.bannerServeTwo)?.setAutoPlayAble(false)
            }
            headerView?.findViewById<BGABanner>(R.id.bannerServeTwo)?.setAdapter(BGABanner.Adapter<CardView, ServeBean.ListBean> { banner, view, model, position ->
                val imgAvatar = view.findViewById<ImageView>(R.id.imgAvatar)
                val tvName = view.findViewById<TextView>(R.id.tvName)
                val imgSex = view.findViewById<ImageView>(R.id.imgSex)

                val llOne = view.findViewById<ShapeLinearLayout>(R.id.llOne)
                val llTwo = view.findViewById<ShapeLinearLayout>(R.id.llTwo)
                val tvRmb = view.findViewById<TextView>(R.id.tvMoney)
                val tvFix = view.findViewById<TextView>(R.id.tvTime)
                val tvContent = view.findViewById<TextView>(R.id.tvContent)
                GlideUtil.displayCircleUrl(model?.publisherAvatar,imgAvatar)
                imgSex.setImageResource(if(model?.publisherSex == 1){ R.mipmap.ic_man }else{ R.mipmap.ic_woman })
                tvName.text = model?.publisherName
                tvRmb.text = DecimalUtils.getNoCarry(model?.unitPrice?.toDouble())+"元"
                when(model?.priceType){
                    1 -> {
                        tvFix.text = "/固"
                    }
                    2 -> {
                        tvFix.text = "/时"
                    }
                    3 -> {
                        tvFix.text = "/天"
                    }
                }
                when(model?.sceneType){
                    "online" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.GONE}
                    "offline" -> {llOne.visibility = View.GONE; llTwo.visibility = View.VISIBLE}
                    "online_offline" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.VISIBLE }
                }
                tvContent.text = model?.description

            })
            headerView?.findViewById<BGABanner>(R.id.bannerServeTwo)?.setData(R.layout.item_serve_single,data,null)
            headerView?.findViewById<BGABanner>(R.id.bannerServeTwo)?.setAutoPlayInterval(6000)
            headerView?.findViewById<BGABanner>(R.id.bannerServeTwo)?.setDelegate { banner, itemView, model, position ->
                UiSwitch.bundle(requireContext(), TaskActivity::class.java, B().putString("type","2").ok())
            }
        }
    }

    /**
     * Task version of initBanner on bannerTask and line. Its pages use item_task_single, the unit
     * comes from amountType rather than priceType, a balance label can show, and a tap opens
     * TaskActivity with type 1.
     */
    fun initTaskBanner(list :  List<TaskBean.ListBean>){
        if(!StringUtils.isEmpty(list)){
            headerView?.findViewById<BGABanner>(R.id.bannerTask)?.visibility = View.VISIBLE
            headerView?.findViewById<View>(R.id.line)?.visibility = View.VISIBLE
            var data = ArrayList(list)
            if(data.size > 1){
                headerView?.findViewById<BGABanner>(R.id.bannerTask)?.setAutoPlayAble(true)
            }else{
                headerView?.findViewById<BGABanner>(R.id.bannerTask)?.setAutoPlayAble(false)
            }
            headerView?.findViewById<BGABanner>(R.id.bannerTask)?.setAdapter(BGABanner.Adapter<CardView, TaskBean.ListBean> { banner, view, model, position ->
                val imgAvatar = view.findViewById<ImageView>(R.id.imgAvatar)
                val tvName = view.findViewById<TextView>(R.id.tvName)
                val imgSex = view.findViewById<ImageView>(R.id.imgSex)

                val llOne = view.findViewById<ShapeLinearLayout>(R.id.llOne)
                val llTwo = view.findViewById<ShapeLinearLayout>(R.id.llTwo)
                val tvRmb = view.findViewById<TextView>(R.id.tvMoney)
                val tvFix = view.findViewById<TextView>(R.id.tvTime)
                val tvContent = view.findViewById<TextView>(R.id.tvContent)
                val tvYu = view.findViewById<TextView>(R.id.tvYu)

                GlideUtil.displayCircleUrl(model?.publisherAvatar,imgAvatar)
                imgSex.setImageResource(if(model?.publisherSex == 1){ R.mipmap.ic_man }else{ R.mipmap.ic_woman })
                tvName.text = model?.publisherName
                tvRmb.text = DecimalUtils.getNoCarry(model?.unitPrice?.toDouble())+"元"

                // A null showBalance throws at !! and lands in the catch, which hides the balance
                // the same way false does. A true value shows publisherTotalBalance after a 余额
                // label.
                try {
                    if(model?.showBalance!!){
                        tvYu.text = "余额${model?.publisherTotalBalance}"
                        tvYu.visibility = View.VISIBLE
                    }else{
                        tvYu.visibility = View.GONE
                    }

                }catch (e : Exception){
                    tvYu.visibility = View.GONE
                }

                when(model?.amountType){
                    1 -> {
                        tvFix.text = "/固"
                    }
                    2 -> {
                        tvFix.text = "/时"
                    }
                    3 -> {
                        tvFix.text = "/天"
                    }
                }
                when(model?.sceneType){
                    "online" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.GONE}
                    "offline" -> {llOne.visibility = View.GONE; llTwo.visibility = View.VISIBLE}
                    "online_offline" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.VISIBLE }
                }

                tvContent.text = model?.description

            })
            headerView?.findViewById<BGABanner>(R.id.bannerTask)?.setData(R.layout.item_task_single,data,null)
            headerView?.findViewById<BGABanner>(R.id.bannerTask)?.setAutoPlayInterval(6000)
            headerView?.findViewById<BGABanner>(R.id.bannerTask)?.setDelegate { banner, itemView, model, position ->
                UiSwitch.bundle(requireContext(), TaskActivity::class.java, B().putString("type","1").ok())
            }
        }
    }

    /**
     * Copy of initTaskBanner for bannerTaskTwo and lineTaskTwo, fed the odd-indexed tasks.
     */
    fun initTaskBannerTwo(list :  List<TaskBean.ListBean>){
        if(!StringUtils.isEmpty(list)){
            headerView?.findViewById<BGABanner>(R.id.bannerTaskTwo)?.visibility = View.VISIBLE
            headerView?.findViewById<View>(R.id.lineTaskTwo)?.visibility = View.VISIBLE
            var data = ArrayList(list)
            if(data.size > 1){
                headerView?.findViewById<BGABanner>(R.id.bannerTaskTwo)?.setAutoPlayAble(true)
            }else{
                headerView?.findViewById<BGABanner>(R.id.bannerTaskTwo)?.setAutoPlayAble(false)
            }
            headerView?.findViewById<BGABanner>(R.id.bannerTaskTwo)?.setAdapter(BGABanner.Adapter<CardView, TaskBean.ListBean> { banner, view, model, position ->
                val imgAvatar = view.findViewById<ImageView>(R.id.imgAvatar)
                val tvName = view.findViewById<TextView>(R.id.tvName)
                val imgSex = view.findViewById<ImageView>(R.id.imgSex)

                val llOne = view.findViewById<ShapeLinearLayout>(R.id.llOne)
                val llTwo = view.findViewById<ShapeLinearLayout>(R.id.llTwo)
                val tvRmb = view.findViewById<TextView>(R.id.tvMoney)
                val tvFix = view.findViewById<TextView>(R.id.tvTime)
                val tvContent = view.findViewById<TextView>(R.id.tvContent)
                val tvYu = view.findViewById<TextView>(R.id.tvYu)

                GlideUtil.displayCircleUrl(model?.publisherAvatar,imgAvatar)
                imgSex.setImageResource(if(model?.publisherSex == 1){ R.mipmap.ic_man }else{ R.mipmap.ic_woman })
                tvName.text = model?.publisherName
                tvRmb.text = DecimalUtils.getNoCarry(model?.unitPrice?.toDouble())+"元"

                try {
                    if(model?.showBalance!!){
                        tvYu.text = "余额${model?.publisherTotalBalance}"
                        tvYu.visibility = View.VISIBLE
                    }else{
                        tvYu.visibility = View.GONE
                    }

                }catch (e : Exception){
                    tvYu.visibility = View.GONE
                }

                when(model?.amountType){
                    1 -> {
                        tvFix.text = "/固"
                    }
                    2 -> {
                        tvFix.text = "/时"
                    }
                    3 -> {
                        tvFix.text = "/天"
                    }
                }
                when(model?.sceneType){
                    "online" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.GONE}
                    "offline" -> {llOne.visibility = View.GONE; llTwo.visibility = View.VISIBLE}
                    "online_offline" -> {llOne.visibility = View.VISIBLE; llTwo.visibility = View.VISIBLE }
                }

                tvContent.text = model?.description

            })
            headerView?.findViewById<BGABanner>(R.id.bannerTaskTwo)?.setData(R.layout.item_task_single,data,null)
            headerView?.findViewById<BGABanner>(R.id.bannerTaskTwo)?.setAutoPlayInterval(6000)
            headerView?.findViewById<BGABanner>(R.id.bannerTaskTwo)?.setDelegate { banner, itemView, model, position ->
                UiSwitch.bundle(requireContext(), TaskActivity::class.java, B().putString("type","1").ok())
            }
        }
    }


    /**
     * Puts placeholder text on the ticker until the broadcast observer replaces it, and makes a
     * tap open BroadcastActivity. It needs headerView, so it runs after setHead.
     */
    fun initBoard(){
        headerView?.findViewById<TextView>(R.id.tvBroadcast)?.text = "正在加载广播内容..."
        headerView?.findViewById<TextView>(R.id.tvBroadcast)?.setOnClickListener {
            startActivity(Intent(requireActivity(), BroadcastActivity::class.java))
        }
    }

    /**
     * Attaches the post and broadcast observers with the fragment as lifecycle owner; the guard
     * turns any later call into a no-op.
     */
    private fun setupObserver() {
        if (hasSetupObserver) return
        hasSetupObserver = true

        mViewModel.response.observe(this) { res ->
            if (res.code != 1) {
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.finishRefresh()
                return@observe
            }

            // images is rebuilt from the comma-separated postImages on every delivery, so a
            // repeated delivery does not double it. For example, "a.jpg,,b.jpg" becomes [a.jpg,
            // b.jpg] and a blank postImages gives an empty list.
            res.data?.let { list ->
                list.forEach { item ->
                    item.images = java.util.ArrayList()
                    if (!item.postImages.isNullOrEmpty()) {
                        item.images.addAll(item.postImages.split(",").filter { it.isNotEmpty() })
                    }
                }
                
                // The view model decides whether this page is an append. Otherwise setList
                // replaces the whole list with this page.
                val isLoadingMore = mViewModel.checkLoadingMore()
                
                if (isLoadingMore) {
                    // 加载更多
                    mAdapter?.addData(list)
                    binding.refreshLayout.finishLoadMore(true)
                } else {
                    // 刷新数据
                    mAdapter?.setList(list)
                    if (list.size == 0 && mViewModel.isLoadingMore) {
                        mAdapter?.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.emptyview_layout_empty, null))
                    }
                    binding.refreshLayout.finishRefresh(true)
                }
            }
        }

        // 观察广播数据
        mViewModel.broadcastResponse.observe(this) { res ->
            try {
                LogManager.d("RecommendFragment", "收到广播响应: code=${res.code}, data=${res.data?.data?.size}")
                // Both res.data and its inner data may be null, and either case falls through to
                // the run block, which shows the no-broadcast text.
                res.data?.data?.let { broadcasts ->
                    if (broadcasts.isNotEmpty()) {
                        // Up to three broadcasts are joined into one line as nickname:content,
                        // separated by a run of spaces; with five broadcasts only the first three
                        // show.
                        val showText = broadcasts.take(3).joinToString("                    ") {
                            "${it.nickname}:${it.broadcastContent}"
                        }
                        LogManager.d("RecommendFragment", "更新广播内容: $showText")
                        headerView?.findViewById<TextView>(R.id.tvBroadcast)?.text = showText
                        //3秒后再加跑马灯
                        headerView?.findViewById<TextView>(R.id.tvBroadcast)?.postDelayed({
                            headerView?.findViewById<TextView>(R.id.tvBroadcast)?.isSelected = true
                        },3000)
                    } else {
                        LogManager.d("RecommendFragment", "广播列表为空")
                        headerView?.findViewById<TextView>(R.id.tvBroadcast)?.text = "暂无广播内容"
                    }
                } ?: run {
                    LogManager.d("RecommendFragment", "广播数据为空")
                    headerView?.findViewById<TextView>(R.id.tvBroadcast)?.text = "暂无广播内容"                }
            } catch (e: Exception) {
                LogManager.e("RecommendFragment", "处理广播数据出错: ${e.message}")
                headerView?.findViewById<TextView>(R.id.tvBroadcast)?.text = "广播加载失败"
            }
        }
    }

     /**
      * Asks the view model for the first page. The result reaches the list only through the
      * response observer, which loadDataIfNeeded attaches just before this call.
      */
     fun refreshFirst() {
        LogManager.e("RecommendFragment", "开始加载数据: path=${childPath}, userId=${userId}, communityId=${communityId}")
        mViewModel.refresh()
    }

    // 实现 LazyLoadable 接口
    override fun hasLoadedData(): Boolean = hasLoadedData

    override fun markDataLoaded() {
        hasLoadedData = true
    }

    /**
     * Loads once per view, and only when both this fragment and its parent report userVisibleHint.
     * With no parent fragment, isParentVisible is false and nothing loads. The order is observers
     * first, then the request, then the flag.
     */
    override fun loadDataIfNeeded() {
        // 确保父Fragment也可见才加载数据
        val parentFragment = parentFragment
        val isParentVisible = parentFragment?.userVisibleHint ?: false
        
        if (!hasLoadedData  && userVisibleHint && isParentVisible) {
            LogManager.e("RecommendFragment", "开始懒加载数据: isVisible=$isVisible, userVisibleHint=$userVisibleHint, parentVisible=$isParentVisible")
            setupObserver()
            refreshFirst()
            markDataLoaded()
        } else {
            LogManager.d("RecommendFragment", "跳过懒加载: hasLoadedData=$hasLoadedData, userVisibleHint=$userVisibleHint, parentVisible=$isParentVisible")
        }
    }

    /**
     * The view != null check keeps loading from starting before the view exists; onResume covers
     * that case later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 当Fragment可见时检查是否需要加载数据
        if (isVisibleToUser && view != null && !hasLoadedData) {
            LogManager.d("RecommendFragment", "Fragment可见性改变为可见，触发懒加载检查")
            loadDataIfNeeded()
        }
    }

    /**
     * A second trigger for lazy loading, for a fragment that became visible before its view was
     * ready.
     */
    override fun onResume() {
        super.onResume()
        // Fragment恢复时检查是否需要加载数据
        if (userVisibleHint && !hasLoadedData) {
            LogManager.d("RecommendFragment", "Fragment恢复且可见，触发懒加载")
            loadDataIfNeeded()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销EventBus
        try {
            // Pairs with the register call in initView.
            EventBus.getDefault().unregister(this)
            LogManager.d("RecommendFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("RecommendFragment", "Error unregistering EventBus: ${e.message}")
        }
    }

    // 接收点赞更新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLikeUpdate(event: PostLikeUpdateEvent) {
        // Only the first post with a matching id is updated, and the event's like count replaces
        // the stored count rather than adjusting it.
        try {
            // 在适配器的数据源中找到对应的Post并更新其状态
            mAdapter?.data?.let { posts ->
                for (i in posts.indices) {
                    if (posts[i].id == event.postId) {
                        posts[i].isLike = event.isLiked
                        posts[i].postLikeNum = event.likeCount
                        // 列表有一个头部，数据下标需加1
                        mAdapter?.notifyItemChanged(i + 1)
                        break
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /** A post deleted in CommentActivity leaves the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteSelfPost(event: DeleteSelfPost) {
        // indexOfFirst over the adapter data gives a data index, or -1 when the post is not in
        // this list or the adapter is null; in either case nothing is removed.
        val position = mAdapter?.data?.indexOfFirst { it.id == event.post } ?: -1
        if (position >= 0) mAdapter?.removeAt(position)
    }

    // 接收新服务推送事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewServe(event: PushServeEvent) {
        // The serverBean observer in initData redraws the service banners from whatever
        // getServerList publishes.
        mViewModel.getServerList()
    }

    // 接收新任务推送事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewTask(event: PushTaskEvent) {
        // The taskBean observer in initData re-splits and redraws the task banners once
        // getTaskList publishes.
        mViewModel.getTaskList()
    }
}
