/*
 * Runs the app's main screen: a tab bar drives a four-page pager, the drawer holds setting
 * entries, the message and mine tabs carry badges, and an online-time red-packet reward runs a
 * countdown. getRewardInfoAndStartCountDown asks the server for today's reward state, then shows
 * the packet as received, starts a 99 s or 200 s CountDownTimer, or shows the packet without a
 * timer. startCountDown writes its start time, total and reward type to SharedPreferences through
 * SpUtils, so onResume can recompute the remaining time and restart the timer. Every red-packet UI
 * change goes through updateRedPacketVisibility, which stores the requested state in the pending
 * fields and pushes it to HomeFragmentNew, retrying until that fragment is added. A
 * fragment-lifecycle callback also applies the pending state when HomeFragmentNew resumes. The
 * static instance, set in initView and cleared in onDestroy, lets the companion functions reach
 * this activity's view model and reward state.
 */
package com.mi20.xs.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.tabs.TabLayout
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.base.LogOutEvent
import com.mi20.xs.bean.RewardInfo
import com.mi20.xs.bean.UpdateBean
import com.mi20.xs.common.PostFragment
import com.mi20.xs.databinding.ActivityMainBinding
import com.mi20.xs.fw.event.OprateOrderEvent
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.adpter.PagerAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.setting.about.AboutActivity
import com.mi20.xs.mine.setting.accountCenter.AccountActivity
import com.mi20.xs.mine.setting.accountCenter.RealNameActivity
import com.mi20.xs.mine.setting.notify.NotifyActivity
import com.mi20.xs.mine.setting.privacy.PrivacyActivity
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.mine.setting.recruit.RecruitActivity
import com.mi20.xs.mine.setting.vip.VipActivity
import com.mi20.xs.mine.setting.wallet.WalletActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.RewardConfigUtil
import com.mi20.xs.util.RewardUtil
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.ChatViewModel
import com.umeng.message.PushAgent

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements View.OnClickListener so that every settings row in the drawer, and the logout icon,
 * share the single onClick handler below.
 */
class MainActivity : BaseVMActivity<ActivityMainBinding, ChatViewModel>(), View.OnClickListener {

    /**
     * The tvBadge view inside the message tab (position 2), assigned in initView; setBadgeNum
     * fails with an uninitialized-property error if it runs before initView.
     */
    lateinit var badge: TextView
    /**
     * The tvBadge view inside the mine tab (position 3); the order-count observer in initView sets
     * its text and visibility.
     */
    lateinit var orderNum: TextView
    /**
     * Set on the first back press and reset by a delayed post 2000 ms later; only a second press
     * inside that window reaches super.onBackPressed.
     */
    private var doubleBackToExit = false

    private var unIMMessageNums = 0
    private var unMessageTipNums = 0

    // 红包页面UI更新的临时存储（Fragment未准备好时使用）
    private var pendingShowRedPacket: Boolean? = null
    /**
     * These pending fields are all written at the start of each updateRedPacketVisibility call and
     * reset to null once HomeFragmentNew has received the state; the lifecycle callback only
     * applies them when both Booleans are non-null.
     */
    private var pendingShowReceivedText: Boolean? = null
    /**
     * Countdown label such as "68秒"; null means the packet is shown without a countdown label.
     */
    private var pendingCountDownText: String? = null

    // 内存中的已领取状态
    private var isRewardReceived = false

    // 倒计时相关
    private var countDownTimer: CountDownTimer? = null
    /**
     * -1 means no reward type is known; startCountDown saves it as countdownRewardType, and
     * restoreCountDown refuses to restore while the saved value is -1.
     */
    private var currentRewardType = -1 // 当前奖励类型

    /**
     * Returns the activity itself, so callers that scope view models to this owner share the
     * activity's ChatViewModel store.
     */
    fun getViewModelStoreOwner(): ViewModelStoreOwner = this
    override fun getNavigationBarColor(): Int = R.color.white

    /**
     * When the activity is already running and is started again, this re-reads the "index" extra
     * and defaults to the current page, so an intent without the extra keeps the user where they
     * are; each PostFragment then reloads its first page.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent() calls see the new extras rather than the
        // launch intent.
        setIntent(intent)
        binding.pager.currentItem = intent.getIntExtra("index", binding.pager.currentItem)
        binding.pager.adapter?.notifyDataSetChanged()
        supportFragmentManager.fragments.forEach {
            if (it is PostFragment) {
                it.refreshFirst()
            }
        }
    }

    /**
     * Setup order matters: instance is assigned first so the companion helpers work during setup,
     * and the first tab listener is registered before any tab exists. The tabs are then built, the
     * starting tab is tinted, and only after that is the pager-driving listener added.
     */
    override fun initView() {
        instance = this
        EventBus.getDefault().register(this)
        PushAgent.getInstance(this).onAppStart()
        binding.pager.adapter = PagerAdapter(supportFragmentManager)
        // Keeps up to four pages on each side of the current one alive, so fragments such as
        // HomeFragmentNew stay in supportFragmentManager.fragments after the user switches tabs.
        binding.pager.offscreenPageLimit = 4
        // 禁用ViewPager的滑动
        binding.pager.setSwipeEnabled(false)
        // Clears any page transformer; with swiping disabled, pages change only through
        // setCurrentItem calls from the tab listener and onNewIntent.
        binding.pager.setPageTransformer(false, null)
        binding.pager.currentItem = intent.getIntExtra("index", 0)

        // This listener exists before the tabs are added. TabLayout selects the first tab added to
        // an empty layout, so it runs once for tab 0 during setup and refreshes the tip and order
        // counts then.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabIcon = tab?.customView?.findViewById<ImageView>(R.id.ivTabIcon)
                tabIcon?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.black
                    ), PorterDuff.Mode.SRC_IN
                )
                // The settings drawer can be opened only while tab position 3 is selected; every
                // other tab locks it.
                binding.drawer.setOpenable(tab?.position == 3)
                mViewModel.getTip()
                mViewModel.getOrderNumInfo()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabIcon = tab?.customView?.findViewById<ImageView>(R.id.ivTabIcon)
                tabIcon?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.mainTextColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
        // Every row routes to onClick, which tells them apart by view id.
        binding.setting.apply {
            tvAccount.setOnClickListener(this@MainActivity)
            tvPrivacy.setOnClickListener(this@MainActivity)
            tvNotice.setOnClickListener(this@MainActivity)
            tvCertified.setOnClickListener(this@MainActivity)
            tvWallet.setOnClickListener(this@MainActivity)
            tvVip.setOnClickListener(this@MainActivity)
            tvRecruit.setOnClickListener(this@MainActivity)
            tvAboutYoung.setOnClickListener(this@MainActivity)
            tvAbout.setOnClickListener(this@MainActivity)
            tvHelp.setOnClickListener(this@MainActivity)
            ivLogOut.setOnClickListener(this@MainActivity)
        }
        // 初始化主页菜单Tab
        binding.tabLayout.apply {
            // The order of these addTab calls fixes positions 0 to 3, which must match the pager
            // pages and the values passed as the "index" extra.
            addTab(this.newTab().apply {
                customView = getTabView(R.string.tabDiscovery, R.mipmap.tab_discovery)
            })
            addTab(this.newTab().apply {
                customView = getTabView(R.string.community, R.mipmap.tab_hub)
            })

            // The message and mine tab views are kept in locals so their tvBadge views can be
            // captured into badge and orderNum.
            val tabView = getTabView(R.string.message, R.mipmap.tab_message)
            addTab(this.newTab().apply {
                customView = tabView
            })
            badge = tabView.findViewById(R.id.tvBadge)

            val tabView2 = getTabView(R.string.mine, R.mipmap.tab_mine)
            addTab(this.newTab().apply {
                customView = tabView2
            })
            orderNum = tabView2.findViewById(R.id.tvBadge)
        }

        // Tints every tab icon explicitly: black for the tab at the "index" extra and
        // mainTextColor for the others. If the index is outside 0..3, no tab is selected here and
        // every icon stays grey.
        val currentItem = intent.getIntExtra("index", 0)
        val tabCount = binding.tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tabOrNull = binding.tabLayout.getTabAt(i)
            if (i == currentItem) {
                tabOrNull?.select()
                tabOrNull?.customView?.findViewById<ImageView>(R.id.ivTabIcon)?.colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.black),
                        PorterDuff.Mode.SRC_IN
                    )
            } else {
                tabOrNull?.customView?.findViewById<ImageView>(R.id.ivTabIcon)?.colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.mainTextColor),
                        PorterDuff.Mode.SRC_IN
                    )
            }
        }

        // Added after the initial selection, so only later tab changes reach it; it moves the
        // pager without a scroll animation and repeats the tint and refresh work.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    binding.pager.setCurrentItem(it.position, false)
                }
                val tabIcon = tab?.customView?.findViewById<ImageView>(R.id.ivTabIcon)
                tabIcon?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.black
                    ), PorterDuff.Mode.SRC_IN
                )
                binding.drawer.setOpenable(tab?.position == 3)
                mViewModel.getTip()
                mViewModel.getOrderNumInfo()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabIcon = tab?.customView?.findViewById<ImageView>(R.id.ivTabIcon)
                tabIcon?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.mainTextColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Keeps the tab bar in step with the pager and turns HomeFragmentNew's own swiping on only
        // while page 0 is shown.
        binding.pager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val tab = binding.tabLayout.getTabAt(position)
                // Selecting an already-selected tab goes to onTabReselected, which is empty, so
                // this and the tab listener do not call each other in a loop.
                tab?.select()

                // 根据当前页面更新HomeFragmentNew的滑动状态
                val homeFragment = supportFragmentManager.fragments.find { fragment ->
                    fragment is com.mi20.xs.main.fragment.home.HomeFragmentNew
                } as? com.mi20.xs.main.fragment.home.HomeFragmentNew
                homeFragment?.enableInternalSwiping(position == 0)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        getLastVersion()

        // 清除设置页返回标记
        SpUtils.getInstance(this).saveValue("returning_from_settings", false)

        // 如果当前是Home页面（index=0），启用HomeFragmentNew的内部滑动
        if (currentItem == 0) {
            // 延迟执行，等待PagerAdapter初始化Fragment
            android.os.Handler().postDelayed({
                // Runs a single time, 100 ms after setup; later page changes reach
                // enableInternalSwiping through onPageSelected instead.
                val homeFragment = supportFragmentManager.fragments.find { fragment ->
                    fragment is com.mi20.xs.main.fragment.home.HomeFragmentNew
                } as? com.mi20.xs.main.fragment.home.HomeFragmentNew
                if (homeFragment != null) {
                    homeFragment.enableInternalSwiping(true)
                }
            }, 100)
        }

        getRewardInfoAndStartCountDown() // 获取奖励信息并启动倒计时

        // 注册Fragment生命周期回调，确保Fragment恢复后立即应用待更新的UI
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Registered with recursive = true, so nested child fragments are reported as well;
            // the type check picks out HomeFragmentNew wherever it sits.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f is com.mi20.xs.main.fragment.home.HomeFragmentNew) {
                    // Fragment恢复时，立即应用待更新的红包UI（如果存在）
                    val showRedPacket = pendingShowRedPacket
                    val showReceivedText = pendingShowReceivedText
                    // Only the two Booleans must be present; a null countdown text is valid and
                    // means no label.
                    if (showRedPacket != null && showReceivedText != null) {
                        f.updateRedPacketUI(showRedPacket, showReceivedText, pendingCountDownText)
                        LogManager.i("FragmentLifecycleCallbacks: HomeFragmentNew已恢复，应用待更新红包UI: show=$showRedPacket, received=$showReceivedText, text=$pendingCountDownText")
                        // 清空待更新状态
                        pendingShowRedPacket = null
                        pendingShowReceivedText = null
                        pendingCountDownText = null
                    }
                }
            }
        }, true)

        // Requests the order counts once at startup; the observer below then updates the mine-tab
        // badge whenever new data is posted.
        mViewModel.getOrderNumInfo()
        mViewModel.getOrderNumBean().observe(this) {
            it ?: return@observe
            // The badge shows the sum of the two in-progress counts. For example 2 + 3 shows "5",
            // a sum of 120 shows the messageNum string, and 0 hides the badge.
            val count = it.serviceInProgressNum + it.taskInProgressNum
            if(count > 0){
                orderNum.visibility = View.VISIBLE
                orderNum.text = count.toString()
                if(count > 99){
                    orderNum.text = getString(R.string.messageNum)
                }
            }else{
                orderNum.visibility = View.GONE
            }
        }
    }

    /**
     *  获取奖励信息并启动倒计时
     *
     *  只有在奖励类型1和奖励类型2的时候才开启倒计时
     *  其他情况直接显示
     */
    private fun getRewardInfoAndStartCountDown() {
        // 如果本地开关关闭，直接隐藏红包
        if (!SpUtils.getInstance(this).getValue("redPacketVisible", true)) {
            // With the local switch off, the packet is hidden and cancelCountDown also removes any
            // saved countdown, so onResume has nothing to restore.
            updateRedPacketVisibility(false, false)
            cancelCountDown()
            return
        }
        val userId = UserUtil.getUserId()
        // Without a user id the server is not asked; the packet is shown with no countdown and no
        // received label.
        if (userId.isBlank()) {
            LogManager.e("用户ID为空，无法获取奖励配置，但默认显示红包")
            updateRedPacketVisibility(true, false)
            return
        }

        // 使用RewardConfigUtil获取奖励配置
        val (rewardType, oldRewardSwitch) = RewardConfigUtil.getTodayConfig(userId)
        // 本地未保存开关（-1）时传0给服务器
        val rewardSwitch = if (oldRewardSwitch == -1) 0 else oldRewardSwitch

        // Network work runs on the io scheduler and the callbacks run on the main thread, so the
        // code inside may touch views and fragments directly.
        Api.getComApi().getRewardInfo(rewardType, rewardSwitch)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<RewardInfo>() {
                override fun onSuccess(data: RewardInfo?, msg: String) {
                    data?.let {
                        // 同步服务器的rewardSwitch到本地（仅当SP未保存时，避免覆盖本地用户设置）
                        // 如果SP已经保存过，以SP为准，确保用户手动设置的开关状态不被覆盖
                        if (oldRewardSwitch == -1) {
                            // Clamps the server value before storing it; for example 5 is stored
                            // as 1 and -2 as 0.
                            val serverRewardSwitch = it.rewardSwitch
                            val rewardSwitchInt = serverRewardSwitch.coerceIn(0, 1)
                            RewardConfigUtil.setRewardSwitch(userId, rewardSwitchInt)
                        }

                        // 如果服务器关闭了功能，直接隐藏红包
                        if (it.rewardSwitch == 0) {
                            updateRedPacketVisibility(false, false)
                            cancelCountDown()
                            return@let
                        }

                        // 检查奖励是否已领取（只有后端返回已领取状态，才更新UI和停内存中的倒计时）
                        val isRewardReceived = (it.onlineRewardStatus == 1)
                        if (isRewardReceived) {
                            // 后端确认已领取，停内存中的倒计时并更新UI
                            this@MainActivity.isRewardReceived = true // 标记内存中已领取状态
                            clearCountDownState() // 清除所有倒计时相关的状态
                            cancelCountDown()
                            // The reward type is recorded even when the reward is already
                            // received, although no timer is started for it.
                            currentRewardType = it.onlineRewardType

                            LogManager.i("已领取状态，直接显示已领取，不触发计时逻辑")

                            // 检查Fragment是否已创建，如果已创建直接更新，否则等待重试
                            val homeFragment = supportFragmentManager.fragments.find {
                                it is com.mi20.xs.main.fragment.home.HomeFragmentNew
                            } as? com.mi20.xs.main.fragment.home.HomeFragmentNew
                            // The direct call leaves the pending fields as they were; only the
                            // updateRedPacketVisibility path records and later clears them.
                            if (homeFragment != null && homeFragment.isAdded) {
                                // Fragment已创建，直接更新UI
                                homeFragment.updateRedPacketUI(true, true)
                                LogManager.i("接口返回已领取：Fragment已准备好，立即更新UI显示已领取")
                            } else {
                                // Fragment未准备好，延迟更新
                                updateRedPacketVisibility(true, true)
                                LogManager.i("接口返回已领取：Fragment未准备好，使用重试机制更新UI")
                            }
                            // 同时同步目标Fragment（确保状态同步）
                            syncCountDownToFragment()
                            return@let
                        }

                        currentRewardType = it.onlineRewardType
                        this@MainActivity.isRewardReceived = false // 未领取状态
                        // Chooses by reward type: 1 starts a 99000 ms timer, 2 starts a 200000 ms
                        // timer, 3 shows the packet with no timer, and any other value cancels the
                        // timer and shows the packet.
                        when (it.onlineRewardType) {
                            1 -> {
                                // 未领取状态，启动99秒倒计时
                                LogManager.i("奖励类型1: 未领取状态，启动99秒倒计时")
                                // This shows the packet without a label; startCountDown
                                // immediately replaces it with the starting label, for example
                                // "99秒".
                                updateRedPacketVisibility(true, false)
                                startCountDown(99000) // 99秒
                            }

                            2 -> {
                                // 未领取状态，启动200秒倒计时
                                LogManager.i("奖励类型2: 未领取状态，启动200秒倒计时")
                                updateRedPacketVisibility(true, false)
                                startCountDown(200000) // 200秒
                            }

                            3 -> {
                                // 奖励类型3: 未领取状态，不显示倒计时
                                clearCountDownState()
                                cancelCountDown()
                                LogManager.i("奖励类型3: 未领取状态，不显示倒计时")
                                updateRedPacketVisibility(true, false)
                            }

                            else -> {
                                LogManager.i("奖励类型未知: ${it.onlineRewardType}")
                                // 其他类型直接显示，但只显示红包
                                cancelCountDown()
                                updateRedPacketVisibility(true, false)
                            }
                        }
                    }
                }

                // On failure the packet is shown without a label, and a timer that is already
                // running is left untouched.
                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("获取奖励信息失败: $code, $msg")
                    // 失败时显示红包
                    updateRedPacketVisibility(true, false)
                }
            })
    }

    // 暴露updateRedPacketVisibility为internal，供companion object使用
    internal fun updateRedPacketVisibility(
        showRedPacket: Boolean,
        showReceivedText: Boolean,
        countDownText: String? = null
    ) {
        // The pending fields are written before anything else, so the lifecycle callback and
        // getPendingRedPacketState always see the latest request even if delivery fails.
        pendingShowRedPacket = showRedPacket
        pendingShowReceivedText = showReceivedText
        pendingCountDownText = countDownText

        // 如果本地开关关闭，直接隐藏红包并清除所有计时状态
        if (!SpUtils.getInstance(this).getValue("redPacketVisible", true)) {
            // 清除所有计时相关的状态和定时器
            cancelCountDown()
            // With the switch off, the fragment is forced to hidden whatever the arguments say; if
            // the fragment is not added yet, nothing retries on this path.
            runOnUiThread {
                val homeFragment = supportFragmentManager.fragments.find {
                    it is com.mi20.xs.main.fragment.home.HomeFragmentNew
                } as? com.mi20.xs.main.fragment.home.HomeFragmentNew
                if (homeFragment != null && homeFragment.isAdded) {
                    homeFragment.updateRedPacketUI(false, false)
                    LogManager.i("红包开关关闭，强制隐藏红包")
                }
            }
            return
        }

        // Fragment已创建时直接更新UI，未准备好时再延迟
        runOnUiThread {
            val homeFragment = supportFragmentManager.fragments.find {
                it is com.mi20.xs.main.fragment.home.HomeFragmentNew
            } as? com.mi20.xs.main.fragment.home.HomeFragmentNew
            if (homeFragment != null && homeFragment.isAdded) {
                // Fragment已创建，直接更新UI
                homeFragment.updateRedPacketUI(showRedPacket, showReceivedText, countDownText)
                LogManager.i("MainActivity更新红包UI: showRedPacket=$showRedPacket, showReceivedText=$showReceivedText, countDownText=$countDownText")
                pendingShowRedPacket = null
                pendingShowReceivedText = null
                pendingCountDownText = null
            } else {
                // Fragment未准备好，延迟重试更新
                var retryCount = 0
                val maxRetries = 100 // 最多重试100次
                val handler = android.os.Handler(android.os.Looper.getMainLooper())

                val retryRunnable = object : Runnable {
                    override fun run() {
                        val retryFragment = supportFragmentManager.fragments.find {
                            it is com.mi20.xs.main.fragment.home.HomeFragmentNew
                        } as? com.mi20.xs.main.fragment.home.HomeFragmentNew

                        if (retryFragment != null && retryFragment.isAdded) {
                            retryFragment.updateRedPacketUI(showRedPacket, showReceivedText, countDownText)
                            LogManager.i("MainActivity重试更新红包UI成功(第${retryCount + 1}次): showRedPacket=$showRedPacket, showReceivedText=$showReceivedText, countDownText=$countDownText")
                            pendingShowRedPacket = null
                            pendingShowReceivedText = null
                            pendingCountDownText = null
                        } else if (retryCount++ < maxRetries) {
                            // 自适应重试间隔
                            val delay = when {
                                // The first check is posted at once, followed by at most 100
                                // re-posts: 10 at 50 ms and 90 at 100 ms, giving up after about 10
                                // × 50 + 90 × 100 = 9500 ms.
                                retryCount <= 10 -> 50L  // 前10次，每50ms重试一次
                                else -> 100L // 之后每100ms重试一次
                            }
                            handler.postDelayed(this, delay)
                            LogManager.i("MainActivity重试更新红包UI(第${retryCount}次): Fragment未准备好，继续重试...")
                        } else {
                            LogManager.e("MainActivity更新红包UI失败: Fragment在${maxRetries}次重试后仍未准备好")
                        }
                    }
                }
                handler.post(retryRunnable)
            }
        }
    }

    /**
     *  向服务器同步红包已领取状态
     *  倒计时进行中时，已领取则停止倒计时；否则按服务器状态更新红包UI
     */
    private fun syncRedPacketReceivedState() {
        val userId = UserUtil.getUserId()
        if (userId.isBlank()) {
            LogManager.e("用户ID为空，无法同步红包状态")
            return
        }

        // 使用RewardConfigUtil获取奖励配置
        val (rewardType, oldRewardSwitch) = RewardConfigUtil.getTodayConfig(userId)
        // 本地未保存开关（-1）时传0给服务器
        val rewardSwitch = if (oldRewardSwitch == -1) 0 else oldRewardSwitch

        Api.getComApi().getRewardInfo(rewardType, rewardSwitch)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<RewardInfo>() {
                override fun onSuccess(data: RewardInfo?, msg: String) {
                    data?.let {
                        // 如果倒计时正在进行，检查是否已领取
                        if (countDownTimer != null) {
                            if (it.onlineRewardStatus == 1) {
                                // 已领取，停止倒计时并更新UI
                                isRewardReceived = true // 标记内存中已领取状态
                                cancelCountDown()
                                clearCountDownState()
                                updateRedPacketVisibility(true, true)
                                LogManager.i("同步状态: 已领取，停止倒计时、清除状态并立即显示已领取")
                            } else {
                                // 未领取，继续倒计时
                                isRewardReceived = false
                            }
                            return@let
                        }

                        // 如果倒计时未运行，检查是否已领取
                        if (it.onlineRewardStatus == 1) {
                            // 已领取，清除所有倒计时相关的状态
                            isRewardReceived = true // 标记内存中已领取状态
                            clearCountDownState()

                            LogManager.i("同步状态: 已领取，清除状态并立即显示已领取")

                            // 检查Fragment是否已创建，如果已创建直接更新，否则等待重试
                            val homeFragment = supportFragmentManager.fragments.find {
                                it is com.mi20.xs.main.fragment.home.HomeFragmentNew
                            } as? com.mi20.xs.main.fragment.home.HomeFragmentNew
                            if (homeFragment != null && homeFragment.isAdded) {
                                // Fragment已创建，直接更新UI
                                homeFragment.updateRedPacketUI(true, true)
                                LogManager.i("同步状态返回已领取：Fragment已准备好，立即更新UI显示已领取")
                            } else {
                                // Fragment未准备好，延迟更新
                                updateRedPacketVisibility(true, true)
                                LogManager.i("同步状态返回已领取：Fragment未准备好，使用重试机制更新UI")
                            }
                            // 同时同步目标Fragment（确保状态同步）
                            syncCountDownToFragment()
                        } else {
                            // 未领取，只显示红包
                            isRewardReceived = false // 未领取状态
                            updateRedPacketVisibility(true, false)
                            LogManager.i("同步状态: 未领取，只显示红包")
                        }
                    }
                }

                // Failures are only logged; the red-packet UI keeps whatever state it had.
                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("同步红包状态失败: $code, $msg")
                }
            })
    }

    /**
     * 启动倒计时
     * 保存开始时间和总时长到SP，但不保存剩余时间（因为剩余时间会不断更新）
     * 这样通过计算当前时间 - 开始时间 = 已过时间，总时长 - 已过时间 = 剩余时间
     */
    internal fun startCountDown(millisInFuture: Long) {
        // 先取消之前的倒计时
        cancelCountDown()

        // 保存初始状态和总时长，onResume时通过计算恢复剩余时间
        val currentTime = System.currentTimeMillis()
        // This is wall-clock time from System.currentTimeMillis, so changing the device clock
        // changes the remaining time that onResume computes.
        SpUtils.getInstance(this).saveValue("countdownStartTime", currentTime) // 开始计时的时间戳
        SpUtils.getInstance(this).saveValue("countdownTotalTime", millisInFuture) // 总时长（毫秒）
        SpUtils.getInstance(this).saveValue("countdownRewardType", currentRewardType) // 奖励类型
        LogManager.i("倒计时状态已保存: 开始时间=$currentTime, 总时长=${millisInFuture}ms, 奖励类型=$currentRewardType")

        // 立即更新UI显示初始时间
        val initialSeconds = millisInFuture / 1000
        LogManager.i("倒计时开始: 初始时间=${initialSeconds}秒")
        updateRedPacketVisibility(
            showRedPacket = true,
            showReceivedText = false,
            countDownText = "${initialSeconds}秒"
        )

        // The timer ticks every 1000 ms. Each tick checks the local switch again, so turning the
        // packet off in settings stops a running countdown on the next tick.
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 如果本地开关关闭，立即取消倒计时并隐藏红包
                if (!SpUtils.getInstance(this@MainActivity).getValue("redPacketVisible", true)) {
                    cancelCountDown()
                    updateRedPacketVisibility(false, false)
                    LogManager.i("倒计时进行中检测到红包开关关闭，停止倒计时")
                    return
                }
                val seconds = millisUntilFinished / 1000
                val countDownText = "${seconds}秒"
                // 只在关键时间点记录日志，避免日志过多
                if (seconds % 10 == 0L || seconds <= 10L) {
                    LogManager.i("倒计时进行中: 剩余${seconds}秒")
                }
                // 倒计时进行中：显示红包，显示倒计时文字，不显示"已领取"文字
                updateRedPacketVisibility(
                    showRedPacket = true,
                    showReceivedText = false,
                    countDownText = countDownText
                )
            }

            // countDownTimer still holds its reference after finishing, so the "countDownTimer !=
            // null" checks in onResume, syncRedPacketReceivedState and syncCountDownToFragment
            // take their running-timer path until cancelCountDown is called.
            override fun onFinish() {
                isRewardReceived = true // 标记内存中已领取状态
                clearCountDownState()
                LogManager.i("倒计时结束，显示已领取")
                // 倒计时结束后：显示红包，不显示倒计时文字，显示"已领取"文字
                updateRedPacketVisibility(
                    showRedPacket = true,
                    showReceivedText = true,
                    countDownText = null
                )
                uploadOnlineReward()
            }
        }.start()
    }

    /**
     * 取消倒计时
     */
    internal fun cancelCountDown() {
        // Cancelling and setting the field to null lets the rest of the class treat a null
        // countDownTimer as "no timer".
        if (countDownTimer != null) {
            LogManager.i("取消倒计时")
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // 无论如何都要清除倒计时状态，确保状态同步
        clearCountDownState()
    }

    /**
     * 清除倒计时状态（SP中的存储）
     */
    internal fun clearCountDownState() {
        SpUtils.getInstance(this).remove("countdownStartTime")
        SpUtils.getInstance(this).remove("countdownTotalTime")
        SpUtils.getInstance(this).remove("countdownRewardType")
        LogManager.i("倒计时状态已清除")
    }

    /**
     * 更新当前倒计时UI（不重新启动定时器）
     * 用于倒计时已在进行中，只需要更新UI时调用
     */
    private fun updateCurrentCountDownUI() {
        val sp = SpUtils.getInstance(this)
        val startTime = sp.getValue("countdownStartTime", -1L)
        val totalTime = sp.getValue("countdownTotalTime", -1L)

        if (startTime != -1L && totalTime != -1L) {
            val currentTime = System.currentTimeMillis()
            val elapsedTime = currentTime - startTime
            val remainingTime = totalTime - elapsedTime

            // An expired countdown is handled as if the timer had finished: it is marked received,
            // shown as received, and the reward is uploaded.
            if (remainingTime <= 0) {
                // 倒计时已过期
                LogManager.i("updateCurrentCountDownUI: 倒计时已过期")
                // 先停止可能还在运行的定时器
                cancelCountDown()
                isRewardReceived = true // 标记内存中已领取状态
                // 显示已领取，并像倒计时结束时一样上传奖励
                updateRedPacketVisibility(true, true)
                uploadOnlineReward()
            } else {
                // 只更新UI显示剩余时间，不重新启动定时器
                val remainingSeconds = remainingTime / 1000
                updateRedPacketVisibility(
                    showRedPacket = true,
                    showReceivedText = false,
                    countDownText = "${remainingSeconds}秒"
                )
                LogManager.i("updateCurrentCountDownUI: 更新倒计时UI - 剩余${remainingSeconds}秒")
                // 同步检查已领取状态（因为倒计时进行中，后端可能已领取）
                syncRedPacketReceivedState()
            }
        } else {
            // 没有倒计时状态，但可能已领取，需要同步检查
            LogManager.i("updateCurrentCountDownUI: 没有保存的倒计时状态，同步检查已领取状态")
            syncRedPacketReceivedState()
        }
    }

    /**
     * 恢复倒计时
     * 在onResume时调用，根据保存的开始时间和总时长恢复倒计时
     * @return 是否成功恢复倒计时
     */
    private fun restoreCountDown(): Boolean {
        val sp = SpUtils.getInstance(this)
        val startTime = sp.getValue("countdownStartTime", -1L)
        val totalTime = sp.getValue("countdownTotalTime", -1L)
        val rewardType = sp.getValue("countdownRewardType", -1)

        // 如果没有保存的倒计时状态，直接返回false
        if (startTime == -1L || totalTime == -1L || rewardType == -1) {
            LogManager.i("onResume: 没有保存的倒计时状态，无法恢复")
            return false
        }

        // 计算已过去的时间
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - startTime
        val remainingTime = totalTime - elapsedTime

        // An expired saved countdown is only cleared here; unlike updateCurrentCountDownUI, it
        // does not upload the reward. onResume then asks the server again.
        if (remainingTime <= 0) {
            // 倒计时已结束，清除状态
            LogManager.i("onResume: 倒计时已过期（剩余时间=${remainingTime}ms），清除状态")
            clearCountDownState()
            return false
        }

        LogManager.i("onResume: 恢复倒计时 - 开始时间=$startTime, 总时长=${totalTime}ms, 已过时间=${elapsedTime}ms, 剩余时间=${remainingTime}ms, 奖励类型=$rewardType")

        // 恢复奖励类型和倒计时
        currentRewardType = rewardType
        startCountDown(remainingTime)
        return true
    }

    /**
     * 上传在线时长奖励
     */
    internal fun uploadOnlineReward() {
        Api.getComApi().addOnlineReward()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<Boolean>() {
                override fun onSuccess(data: Boolean?, msg: String) {
                    if (data == true) {
                        // 清除倒计时相关状态（SP中的）
                        clearCountDownState()

                        updateRedPacketVisibility(
                            showRedPacket = true,
                            showReceivedText = true,
                            countDownText = null
                        )
                        LogManager.i("在线时长奖励领取成功")
                    } else {
                        LogManager.e("在线时长奖励领取失败")
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("上传在线时长奖励失败: $code, $msg")
                }
            })
    }

    /**
     * 重置红包计时
     * 清除之前的数据，重新拉取奖励信息并开始计时
     */
    fun resetRedPacketCountDown() {
        LogManager.i("开始重置红包计时，清除之前的数据")

        // 1. 清除之前的倒计时状态
        cancelCountDown()

        // 2. 清除保存的奖励配置和每日状态数据
        val userId = UserUtil.getUserId()
        if (userId.isBlank()) {
            LogManager.e("用户ID为空，无法重置红包计时")
            return
        }
        RewardConfigUtil.clearTodayConfig(userId)
        LogManager.i("已清除奖励配置数据")
        RewardUtil.clearTodayStatus(userId)
        LogManager.i("已清除每日状态数据")

        // 3. 重置当前奖励类型
        currentRewardType = -1

        // 4. 重新获取奖励信息并开始计时
        getRewardInfoAndStartCountDown()

        LogManager.i("红包计时重置完成，已重新开始计时")
    }

    /**
     * The unread-count flow is collected only while the activity is at least STARTED; collection
     * stops in onStop and starts again on the next onStart.
     */
    override fun initBaseData() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.getAllUnReadCountSharedFlow().collect {
                    LogManager.d("unreadCount -- $it")
                    setBadgeNum(it)
                }
            }
        }

    }

    /**
     * Inflated with no parent, because TabLayout attaches the view when it is set as a tab's
     * customView; the tag holds the title string resource id.
     */
    private fun getTabView(title: Int, image_src: Int): View {
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.tab_item_view, null)
        view.findViewById<TextView>(R.id.tvTitle).setText(title)
        view.findViewById<ImageView>(R.id.ivTabIcon).setImageResource(image_src)
        view.tag = title
        return view
    }

    /**
     * Every row except logout closes the drawer first, so the logout confirmation dialog appears
     * over the open drawer.
     */
    override fun onClick(v: View?) {
        if (v?.id != R.id.ivLogOut) {
            binding.drawer.closeDrawer()
        }
        when (v?.id) {
            R.id.tvAccount -> {
                startActivity(Intent(this, AccountActivity::class.java))
            }

            R.id.tvPrivacy -> {
                startActivity(Intent(this, PrivacyActivity::class.java))
            }

            R.id.tvNotice -> {
                startActivity(Intent(this, NotifyActivity::class.java))
            }

            R.id.tvCertified -> {
                startActivity(Intent(this, RealNameActivity::class.java))
            }

            R.id.tvWallet -> {
                // Wallet and VIP entries are gated by YoungModeUtil.checkAndBlockPayment; when it
                // returns true the activity is not opened, but the drawer has already closed.
                if (com.mi20.xs.util.YoungModeUtil.checkAndBlockPayment(this)) {
                    return
                }
                startActivity(Intent(this, WalletActivity::class.java))
            }

            R.id.tvVip -> {
                if (com.mi20.xs.util.YoungModeUtil.checkAndBlockPayment(this)) {
                    return
                }
                startActivity(Intent(this, VipActivity::class.java))
            }

            R.id.tvRecruit -> {
                startActivity(Intent(this, RecruitActivity::class.java))
            }

            R.id.tvAbout -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }

            R.id.tvAboutYoung -> {
                startActivity(Intent(this, com.mi20.xs.mine.setting.notify.YoungActivity::class.java))
            }
            R.id.tvHelp -> {
               startActivity(Intent(this, FeedbackActivity::class.java))
            }

            R.id.ivLogOut -> {
                // logout runs only from onConfirm; cancelling the dialog does nothing.
                DialogUtil.showConfirmDialog(this, object : DialogUtil.ConfirmCallBack {
                    override fun onConfirm() {
                        logout()
                    }

                    override fun onCancel() {
                    }

                }, "是否退出登录？")
            }
        }
    }

    /**
     * Clears the user session, then clears the chat database through the companion's weak
     * reference (skipped when instance is null), opens WelcomeActivity and finishes this activity.
     */
    fun logout() {
        UserUtil.logout()
        getChatViewModel().get()?.clearDatabase()
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }


    /**
     * Values of 1 to 99 are shown as numbers, values over 99 show the messageNum string (for
     * example 150), and zero or negative values hide the badge.
     */
    fun setBadgeNum(num: Int) {
        badge.run {
            if (num > 0) {
                visibility = View.VISIBLE
                text = num.toString()
                if (num > 99) {
                    text = getString(R.string.messageNum)
                }
            } else {
                visibility = View.GONE
            }
        }
    }


    /**
     * Asks the server for the latest version and shows the update dialog when its versionCode is
     * greater than the fixed value 311 used in the comparison.
     */
    private fun getLastVersion() {
        Api.getComApi().getAppLastVersion()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<UpdateBean?>() {
                override fun onFailed(code: Int, msg: String) {
                    runOnUiThread {
                        ToastUtil.show("获取信息失败，请稍后重试！")
                    }
                }

                override fun onSuccess(data: UpdateBean?, msg: String) {
                    LogManager.e("BuildConfig.VERSION_CODE:311")
                    if (311 < data!!.versionCode) {//有新版本
                        // getExternalFilesDir returns null when shared storage is not available;
                        // the internal files directory is used then, and the package name and an
                        // "apk" folder are added to the path.
                        val dir = getExternalFilesDir(null)?.absolutePath
                            ?: filesDir.absolutePath
                        val savePath = dir + File.separator + packageName + File.separator + "apk"
                        DialogUtil.showUpdateDialog(
                            this@MainActivity,
                            data.updateContent,
                            data.isForced,
                            data.versionCode,
                            data.versionName,
                            "https://downloads.example/x.apk",
                            savePath,
                            object : DialogUtil.UpdateCallback {
                                // Choosing exit in the update dialog closes this activity; cancel
                                // and update do nothing here.
                                override fun onExit() {
                                    finish()
                                }

                                override fun onCancel() {
                                }

                                override fun onUpdate() {
                                }

                            })
                    }
                }
            })
    }

    /**
     * The first press only arms doubleBackToExit and does not leave; a second press within 2000 ms
     * performs the normal back action.
     */
    override fun onBackPressed() {
        if (doubleBackToExit) {
            super.onBackPressed()
            return
        }
        doubleBackToExit = true
        Handler().postDelayed({ doubleBackToExit = false }, 2000)
    }

    /**
     * Runs on the main thread, so logging out from any event source can start activities and
     * finish this one safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutEvent) {
        logout()
    }

    /**
     * Any order operation event refreshes the in-progress counts behind the mine-tab badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOprateOrder(event: OprateOrderEvent) {
        mViewModel.getOrderNumInfo()
    }

    /**
     * cancelCountDown also removes the saved countdown keys, so a countdown is not resumed after
     * the activity is destroyed. instance is cleared last so the companion helpers stop reaching
     * this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown() // 取消倒计时
        EventBus.getDefault().unregister(this)
        LogManager.d("[websocket] MainActivity onDestroy socket disconnect")
        mViewModel.getWebSocketservice().disconnect()
        instance = null
    }

    /**
     * With a timer reference, only the label is refreshed and the state synced. Otherwise, it
     * tries to resume from saved state and falls back to a full reward-info request when there is
     * nothing valid to resume.
     */
    override fun onResume() {
        super.onResume()
        // 如果倒计时正在进行，只更新UI（保持倒计时状态，不重新启动）
        if (countDownTimer != null) {
            // 倒计时仍在进行中，直接更新UI显示当前剩余时间，不重置状态
            // 同时同步检查已领取状态（因为倒计时进行中，后端可能已领取）
            updateCurrentCountDownUI()
            LogManager.i("onResume: 倒计时仍在进行中，保持倒计时状态并同步检查已领取")
        } else {
            // 倒计时不在进行中，尝试恢复倒计时
            val restored = restoreCountDown()

            if (!restored) {
                // 无法恢复倒计时（没有保存的倒计时状态、已过期等）
                // 此时可能已领取，立即重新获取奖励信息进行同步
                LogManager.i("onResume: 无法恢复倒计时，立即重新获取奖励信息同步状态")
                // Removes any partial or expired saved keys before a fresh server request decides
                // whether a new timer starts.
                clearCountDownState()
                getRewardInfoAndStartCountDown()
            } else {
                // 恢复成功，同步检查已领取状态
                LogManager.i("onResume: 倒计时已成功恢复，同步检查已领取状态")
                syncRedPacketReceivedState()
            }
        }
    }

    /**
     * instance links the static helpers to the live MainActivity; it is null before initView and
     * after onDestroy, and each helper handles that null.
     */
    companion object {
        private var instance: MainActivity? = null
        @JvmStatic
        fun start(context: Context, index: Int) {
            val intent = Intent(context, MainActivity::class.java).putExtra("index", index)
            context.startActivity(intent)
        }

        /**
         * Creates a new WeakReference on each call; get() returns null when no MainActivity is
         * alive.
         */
        fun getChatViewModel(): WeakReference<ChatViewModel> =
            WeakReference(instance?.mViewModel)
        /**
         * The getter gets a different JVM name because its default name, getChatViewModel, would
         * clash with the function above.
         */
        val chatViewModel: WeakReference<ChatViewModel>
            @JvmName("chatViewModelRef") get() = getChatViewModel()

        // 获取待更新的红包UI状态
        @JvmStatic
        fun getPendingRedPacketState(): Triple<Boolean?, Boolean?, String?> {
            return Triple(
                instance?.pendingShowRedPacket,
                instance?.pendingShowReceivedText,
                instance?.pendingCountDownText
            )
        }

        /**
         * 获取内存中的已领取状态
         */
        @JvmStatic
        fun isReceivedInMemory(): Boolean {
            return instance?.isRewardReceived == true
        }

        /**
         * 同步倒计时状态到HomeFragmentNew
         * 确保Fragment和MainActivity的状态一致
         * 如果isRewardReceived为true，立即显示已领取状态，不等待任何接口
         */
        @JvmStatic
        fun syncCountDownToFragment() {
            instance?.let { activity ->
                // 如果倒计时正在进行中，不干扰
                if (activity.countDownTimer != null) {
                    return
                }

                // 如果已领取，立即更新Fragment的UI，不等待接口
                if (activity.isRewardReceived) {
                    LogManager.i("syncCountDownToFragment: Fragment准备好，立即显示已保存的已领取状态")
                    // 直接更新UI显示已领取
                    val homeFragment = activity.supportFragmentManager.fragments.find {
                        it is com.mi20.xs.main.fragment.home.HomeFragmentNew
                    } as? com.mi20.xs.main.fragment.home.HomeFragmentNew
                    if (homeFragment != null && homeFragment.isAdded) {
                        homeFragment.updateRedPacketUI(true, true)
                        LogManager.i("syncCountDownToFragment: Fragment已准备好，立即更新UI显示已领取")
                    } else {
                        // Fragment未准备好，延迟更新
                        activity.updateRedPacketVisibility(true, true)
                    }
                } else {
                    // 未领取，需要检查接口同步状态
                    activity.syncRedPacketReceivedState()
                }
            }
        }

    }
}
