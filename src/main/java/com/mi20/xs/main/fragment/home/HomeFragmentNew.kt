/*
 * Hosts the home screen: a toolbar with search, add and red-packet entries above a four-page
 * ViewPager driven only by a TabLayout. Tab taps and page changes both record the position in
 * allowedLoadPages and then ask the pager adapter to lazy-load that page, so a child page loads
 * data only after it has been shown once. The red-packet entry, its animated image and its
 * countdown or received label are shown or hidden from the "redPacketVisible" preference and from
 * state that MainActivity holds or pushes in through updateRedPacketUI. Each onResume may also ask
 * for fine location permission and upload the location once it is granted.
 */
package com.mi20.xs.main.fragment.home

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.base.BaseFragment
import com.mi20.xs.bean.RewardInfo
import com.mi20.xs.databinding.FragmentHomeNewBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.reward.RewardActivity
import com.mi20.xs.search.SearchActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.LocationUploadUtil
import com.mi20.xs.util.PermissionUtils
import com.mi20.xs.util.RewardConfigUtil
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.UserUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Owns the pager, the tab bar and the red-packet views through the binding supplied by
 * BaseFragment; the set of visited pages lives only as long as this instance.
 */
@SuppressLint("CheckResult")
class HomeFragmentNew(contentLayoutId: Int = R.layout.fragment_home_new) : BaseFragment<FragmentHomeNewBinding>(contentLayoutId) {

    // 用户点击或滑动到过的页面标记（包含初始默认页），未在该集合中的页面不触发懒加载
    private val allowedLoadPages = mutableSetOf<Int>()

    fun enableInternalSwiping(enabled: Boolean) {
        try {
            binding.vp.setSwipeEnabled(false)
        } catch (e: Exception) {}
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // ImmersionBar offsets the toolbar so its content is not drawn under the status bar.
        ImmersionBar.setTitleBar(this, binding.toolbar)
        
        GlideUtil.loadGifFromResources(requireContext(), binding.imgGif, R.mipmap.money)
        
        binding.run {
            // With four pages, a limit of 4 on each side keeps every page alive once it is built,
            // so pages that were never shown exist as well; allowedLoadPages is what keeps those
            // pages from fetching data.
            vp.offscreenPageLimit = 4
            vp.adapter = HomeChildPagerAdapter(childFragmentManager)
            // Tabs are added in this order, so tab positions 0 to 3 double as pager indices and
            // are passed unchanged to setCurrentItem and triggerLazyLoad.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.friend))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.follow))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.recommend))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.hot))

            // 禁用页面左右滑动，但保留 Fragment 缓存
            vp.setSwipeEnabled(false)

             // Tab selection is the only way the user changes pages here, so this listener marks
             // the page, switches the pager and schedules the lazy load.
             tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to position 0.
                    val position = tab?.position ?: 0

                    // 自定义 TextView
                    val textView = TextView(activity).apply {
                        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the
                        // label ends up at 15sp (15f in, 15f out).
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15f, this@HomeFragmentNew.resources.displayMetrics)
                        )
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        text = tab!!.text
                        gravity = Gravity.CENTER
                    }

                    // The bold black custom view marks the selected tab; onTabUnselected clears
                    // it, so only the current tab shows this style.
                    tab!!.customView = textView

                    // The page must be in the set before triggerLazyLoad runs, or the guard there
                    // skips it.
                    allowedLoadPages.add(position)
                    LogManager.d("HomeFragmentNew", "用户点击Tab，标记页面 $position 允许加载")
                    // Passing false jumps to the page without a scroll animation; this also fires
                    // onPageSelected below, which marks and triggers the same page.
                    vp.setCurrentItem(position, false)
                    
                    val mainHandler = Handler(Looper.getMainLooper())
                    // Triggers the load again 100ms later, after the pager has settled on the new
                    // page; the adapter therefore receives repeated calls for one switch.
                    mainHandler.postDelayed({
                        triggerLazyLoad(position)
                    }, 100)
                }

                // Dropping the custom view restores the TabLayout's default label for the tab that
                // lost selection.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // 未选中状态 → 使用默认 TextView
                    tab!!.customView = null
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // Swiping is disabled, so page changes reach this listener through setCurrentItem
            // calls made by the tab listener and by the initial setup.
            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                /**
                 * 作用
                 * 监听页面滑动过程，实时返回当前滑动的位置信息。
                 * 参数
                 * p0: Int（position）：当前页面位置（比如滑动到第 0→1 页之间，则 p0 = 0）。
                 * p1: Float（positionOffset）：滑动偏移量（0.0~1.0）。
                 * 例如滑动到 0.3 表示第 0 页已经移出 30%，第 1 页即将出现。
                 * p2: Int（positionOffsetPixels）：滑动的实际像素偏移量（表示滑动了多少像素）。
                 * 使用场景
                 * 做页面滑动渐变动画（比如颜色变化、指示线滑动）。
                 * 自定义 TabLayout / 底部导航动画。
                 */
                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

                override fun onPageScrollStateChanged(p0: Int) {}

                override fun onPageSelected(position: Int) {
                    // Selecting only when the tab is not already selected stops a loop between
                    // this callback and onTabSelected, which calls setCurrentItem again.
                    tabLayout.getTabAt(position)?.let { tab ->
                        if (!tab.isSelected) {
                            tab.select()
                        }
                    }

                    // 标记页面已被访问
                    allowedLoadPages.add(position)
                    // Adding to a set is idempotent, so marking a page already added by
                    // onTabSelected changes nothing.
                    LogManager.d("HomeFragmentNew", "页面切换到 $position，标记允许加载")
                    
                    triggerLazyLoad(position)
                }
            })

            // 将默认初始页设置为第 2 页，并加入允许列表，首次无感加载
            vp.setCurrentItem(2, false)
            // Selecting tab 2 keeps the tab bar in step with the pager, because a TabLayout
            // selects its first added tab by default.
            tabLayout.getTabAt(2)?.select()

            // Page 2 is the only page allowed to load without a user action; pages 0, 1 and 3 stay
            // unloaded until they are selected.
            allowedLoadPages.add(2)
            LogManager.d("HomeFragmentNew", "初始页面设置为 2（时间页），标记允许加载")
            
            val mainHandler = Handler(Looper.getMainLooper())
            // A 200ms delay lets the adapter create the initial child page before the load check
            // runs.
            mainHandler.postDelayed({
                triggerLazyLoad(2)
            }, 200)

            // 搜索点击事件
            search.setOnClickListener {
                // The search entry opens SearchActivity from the hosting activity.
                SearchActivity.start(requireActivity())
            }

            // 添加点击事件
            add.setOnClickListener { view ->
                showPop(view)
            }

            // 红包点击事件
            redPacket.setOnClickListener { view ->
                // 先调用接口，然后再进行其他操作
                val userId = UserUtil.getUserId()
                // A blank user id skips the reward request entirely and goes straight to the
                // young-mode check and navigation.
                if (userId.isNotBlank()) {
                    // The config pair supplies the first request argument and a reward type, where
                    // -1 in the second slot means no type.
                    val todayConfig = RewardConfigUtil.getTodayConfig(userId)
                    // A type of -1 is sent as 0; for example (x, -1) requests type 0, while (x, 3)
                    // requests type 3.
                    val rewardType = if (todayConfig.second == -1) 0 else todayConfig.second
                    
                    // 调用接口
                    Api.getComApi().getRewardInfo(todayConfig.first, rewardType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : StarSubscriber<RewardInfo>() {
                            // Success and failure lead to the same screen; the request's outcome
                            // only decides whether a failure is logged first.
                            override fun onSuccess(data: RewardInfo?, msg: String) {
                                // 接口调用成功，跳转到 RewardActivity（带少年模式检查）
                                if (!com.mi20.xs.util.YoungModeUtil.checkAndBlockPayment(requireContext())) {
                                    // RewardActivity opens only when checkAndBlockPayment returns
                                    // false; a true result leaves the user on this screen.
                                    RewardActivity.start(requireActivity())
                                }
                            }
                            
                            // A failed request is logged through LogManager.e and then follows the
                            // same navigation as success.
                            override fun onFailed(code: Int, msg: String) {
                                // 接口调用失败，记录日志但仍然跳转到 RewardActivity
                                com.mi20.xs.manager.LogManager.e("点击红包后调用接口失败: $code, $msg")
                                // 仍然跳转（带少年模式检查）
                                if (!com.mi20.xs.util.YoungModeUtil.checkAndBlockPayment(requireContext())) {
                                    RewardActivity.start(requireActivity())
                                }
                            }
                        })
                } else {
                    // userId 为空，直接跳转（带少年模式检查）
                    if (!com.mi20.xs.util.YoungModeUtil.checkAndBlockPayment(requireContext())) {
                        RewardActivity.start(requireActivity())
                    }
                }
            }
            
            // 延迟更新红包可见性
            mainHandler.postDelayed({
                // Reuses the handler created for the initial lazy load; 500ms after initView the
                // entry is rebuilt from the stored state in MainActivity.
                updateRedPacketVisibility()
            }, 500)
        }
    }

    /**
     * 更新红包可见性
     */
    private fun updateRedPacketVisibility() {
        try {
            // The preference defaults to true, so an absent key shows the red-packet entry.
            val layoutVisible = SpUtils
                .getInstance(requireContext())
                .getValue("redPacketVisible", true)
            
            // A hidden entry hides the button, the label and the animated image together and
            // returns before any state is read.
            if (!layoutVisible) {
                // 始终隐藏所有相关 UI
                binding.redPacket.visibility = View.GONE
                binding.redPacketReceivedText.visibility = View.GONE
                binding.imgGif.visibility = View.GONE
                return
            }
            
            // After this check the binding is only touched while the fragment is attached and has
            // a view.
            if (!isAdded || view == null) {
                return
            }
            
            binding.redPacket.visibility = View.VISIBLE
            
            // 根据内存中的状态重新显示红包入口
            setShowImgGif()
            // The pending state is a triple read by index: a flag, a second flag and optional
            // label text.
            val pendingState = MainActivity.getPendingRedPacketState()
            val isReceivedInMemory = MainActivity.isReceivedInMemory()
            
            // The label shows when the first flag is true and either the second flag is true or
            // text exists, or when the received flag is set in memory; for example (true, false,
            // "05:00") shows "05:00", while (true, false, null) with nothing in memory hides the
            // label.
            if (pendingState.first == true && (pendingState.second == true || pendingState.third != null) || 
                isReceivedInMemory) {
                if (pendingState.third != null) {
                    binding.redPacketReceivedText.text = pendingState.third
                } else {
                    // Without pending text the label falls back to the received wording.
                    binding.redPacketReceivedText.text = "已领取"
                }
                binding.redPacketReceivedText.visibility = View.VISIBLE
            } else {
                binding.redPacketReceivedText.visibility = View.GONE
            }
        } catch (e: Exception) {
            // On any exception the entry is rebuilt from the preference alone: shown without a
            // label when visible, or fully hidden.
            try {
                val layoutVisible = SpUtils
                    .getInstance(requireContext())
                    .getValue("redPacketVisible", true)
                if (layoutVisible) {
                    // 防止 Fragment 尚未 attach 或 view 未创建时访问 binding
                    if (!isAdded || view == null) return
                    binding.redPacket.visibility = View.VISIBLE
                    binding.redPacketReceivedText.visibility = View.GONE
                    setShowImgGif()
                } else {
                    if (!isAdded || view == null) return
                    binding.redPacket.visibility = View.GONE
                    binding.redPacketReceivedText.visibility = View.GONE
                    binding.imgGif.visibility = View.GONE
                }
            } catch (e2: Exception) {
                // If even the preference read fails, the entry is shown with its image and no
                // label.
                if (!isAdded || view == null) return
                binding.redPacket.visibility = View.VISIBLE
                binding.redPacketReceivedText.visibility = View.GONE
                setShowImgGif()
            }
        }
    }

    fun setShowImgGif() {
        binding.imgGif.visibility = View.VISIBLE
    }

    /**
     * Runs on every resume, so the location prompt and the lazy-load check repeat each time the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        LogManager.i("onResume HomeFragmentNew")
        maybeRequestLocationPermissionOnDiscover()
        val layoutVisible = SpUtils
            .getInstance(requireContext())
            .getValue("redPacketVisible", true)
        // While the entry is hidden the countdown sync is skipped, but the current page must still
        // get its lazy-load check.
        if (!layoutVisible) {
            if (isAdded && view != null) {
                binding.redPacket.visibility = View.GONE
                binding.redPacketReceivedText.visibility = View.GONE
                binding.imgGif.visibility = View.GONE
            }
            // 红包隐藏时也要触发懒加载
            if (isVisible && userVisibleHint) {
                triggerLazyLoad(binding.vp.currentItem)
            }
            return
        }
        // When the entry is enabled, MainActivity's countdown state is synced before the current
        // page is checked, and that check runs without the visibility test used above.
        MainActivity.syncCountDownToFragment()
        triggerLazyLoad(binding.vp.currentItem)
    }

    /**
     * The hint can change before the view exists, and binding.vp is only read once a view is
     * present.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 恢复该页面的可见性时，再次校验懒加载状态
        if (view != null) {
            triggerLazyLoad(binding.vp.currentItem)
        }
    }

    /**
     * 发现（首页）显示时请求定位权限并上传位置；未授权时弹出权限说明对话框，用户拒绝后除非强制不再弹出。
     */
    private fun maybeRequestLocationPermissionOnDiscover(force: Boolean = false) {
        // A fragment with no activity skips the whole permission flow.
        val activity = activity ?: return
        // When permission is granted, the denial flag is reset and the location is checked and
        // uploaded with no dialog.
        if (PermissionUtils.hasFineLocationPermission(activity)) {
            SpUtils.getInstance(activity).saveValue("hasDenyKey", false)
            LocationUploadUtil.checkAndUploadLocation(activity)
            return
        }
        // 已拒绝过且非强制，不再弹窗
        if (SpUtils.getInstance(activity).getValue("hasDenyKey", false) && !force) {
            return
        }
        // Shows a privacy explanation before the system prompt for ACCESS_FINE_LOCATION; the first
        // lambda runs on grant and the second on refusal.
        DialogUtil.requestPermissionWithPrivacyDialog(
            activity,
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
            R.string.permission_dialog_location_title,
            R.string.permission_dialog_location_desc_home,
            R.string.permission_dialog_location_setting_desc,
            {
                SpUtils.getInstance(activity).saveValue("hasDenyKey", false)
                LocationUploadUtil.checkAndUploadLocation(activity)
            },
            { SpUtils.getInstance(activity).saveValue("hasDenyKey", true) }
        )
    }

    /**
     * 更新红包UI显示和倒计时信息
     * @param showRedPacket 是否显示红包入口
     * @param showReceivedText 是否显示已领取文本
     * @param countDownText 倒计时文本（如果不为null，优先显示倒计时）
     */
    fun updateRedPacketUI(showRedPacket: Boolean, showReceivedText: Boolean, countDownText: String? = null) {
        // Takes one of three paths: an immediate update when the view exists, a single 100ms retry
        // when it does not, and a 200ms retry when the immediate path throws.
        try {
            // 检查红包是否被隐藏
            if (!SpUtils.getInstance(requireContext()).getValue("redPacketVisible", true)) {
                if (isAdded && view != null) {
                    binding.redPacket.visibility = View.GONE
                    binding.redPacketReceivedText.visibility = View.GONE
                    binding.imgGif.visibility = View.GONE
                }
                return
            }
            
            // 检查 Fragment 的 binding 是否已初始化
            if (isAdded && view != null) {
                // 更新倒计时或已领取文本
                if (countDownText != null) {
                    // 显示倒计时
                    binding.redPacketReceivedText.text = countDownText
                } else if (showReceivedText) {
                    // 显示已领取文本
                    binding.redPacketReceivedText.text = "已领取"
                }
                
                // For example (true, false, "05:00") shows the entry with "05:00"; (true, true,
                // null) shows the received wording; (false, false, null) hides the entry, the
                // image and the label.
                val receivedVisibility = if (countDownText != null || showReceivedText) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                
                binding.redPacket.visibility = if (showRedPacket) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                
                if (showRedPacket) {
                    setShowImgGif()
                } else {
                    binding.imgGif.visibility = View.GONE
                }
                
                binding.redPacketReceivedText.visibility = receivedVisibility
                
                com.mi20.xs.manager.LogManager.i("更新红包UI: showRedPacket=$showRedPacket, showReceivedText=$showReceivedText, countDownText=$countDownText")
            } else {
                // 如果 view 还没有创建，使用 Handler 延迟更新
                val mainHandler = Handler(Looper.getMainLooper())
                // This retry runs only once; if the view is still missing after 100ms, nothing is
                // updated.
                mainHandler.postDelayed({
                    try {
                        // 再次检查是否隐藏
                        val layoutVisible = try {
                            SpUtils.getInstance(requireContext()).getValue("redPacketVisible", true)
                        } catch (e: Exception) {
                            false
                        }
                        
                        if (isAdded && view != null) {
                            if (!layoutVisible) {
                                binding.redPacket.visibility = View.GONE
                                binding.redPacketReceivedText.visibility = View.GONE
                                binding.imgGif.visibility = View.GONE
                                return@postDelayed
                            }
                            if (countDownText != null) {
                                binding.redPacketReceivedText.text = countDownText
                            } else if (showReceivedText) {
                                binding.redPacketReceivedText.text = "已领取"
                            }
                            
                            val receivedVisibility = if (countDownText != null || showReceivedText) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            
                            binding.redPacket.visibility = if (showRedPacket) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            
                            if (showRedPacket) {
                                setShowImgGif()
                            } else {
                                binding.imgGif.visibility = View.GONE
                            }
                            
                            binding.redPacketReceivedText.visibility = receivedVisibility
                            
                            com.mi20.xs.manager.LogManager.i("延迟更新红包UI: showRedPacket=$showRedPacket, showReceivedText=$showReceivedText, countDownText=$countDownText")
                        }
                    } catch (e: Exception) {
                        com.mi20.xs.manager.LogManager.e("更新红包UI失败: ${e.message}")
                    }
                }, 100)
            }
        } catch (e: Exception) {
            // The arguments are captured by the lambda, so the 200ms retry applies the same state
            // that failed to apply immediately.
            com.mi20.xs.manager.LogManager.e("updateRedPacketUI异常: ${e.message}")
            // 延迟重试
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                try {
                    // As in the 100ms retry, a failed preference read counts as hidden.
                    val layoutVisible = try {
                        SpUtils.getInstance(requireContext()).getValue("redPacketVisible", true)
                    } catch (ex: Exception) {
                        false
                    }
                    
                    if (isAdded && view != null) {
                        if (!layoutVisible) {
                            binding.redPacket.visibility = View.GONE
                            binding.redPacketReceivedText.visibility = View.GONE
                            binding.imgGif.visibility = View.GONE
                            return@postDelayed
                        }
                        if (countDownText != null) {
                            binding.redPacketReceivedText.text = countDownText
                        } else if (showReceivedText) {
                            binding.redPacketReceivedText.text = "已领取"
                        }
                        
                        val receivedVisibility = if (countDownText != null || showReceivedText) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        
                        binding.redPacket.visibility = if (showRedPacket) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        
                        if (showRedPacket) {
                            setShowImgGif()
                        } else {
                            binding.imgGif.visibility = View.GONE
                        }
                        
                        binding.redPacketReceivedText.visibility = receivedVisibility
                    }
                } catch (ex: Exception) {
                    com.mi20.xs.manager.LogManager.e("延迟更新红包UI也失败: ${ex.message}")
                }
            }, 200)
        }
    }


    /**
     * 触发指定 position 的子页面懒加载检查
     */
    fun triggerLazyLoad(position: Int) {
        // 只有用户点击过或者滑动到的页面（包含初始页），才触发数据加载（懒加载）
        if (!allowedLoadPages.contains(position)) {
            // Positions not yet marked by a tab tap, a page change or the initial setup are
            // skipped here, whoever calls this.
            com.mi20.xs.manager.LogManager.d("HomeFragmentNew", "页面 $position 未被用户访问，跳过懒加载")
            return
        }

        // The safe cast makes the call a no-op when the pager has no adapter or a different one.
        val adapter = binding.vp.adapter as? HomeChildPagerAdapter
        adapter?.triggerLazyLoad(position)
        com.mi20.xs.manager.LogManager.d("HomeFragmentNew", "触发懒加载检查 position=$position")
    }



}
