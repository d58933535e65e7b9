/*
 * Shows the signed-in user's own profile screen: a header with avatar, cover, counts and badges,
 * above a six-page tab pager of posts, diary, orders, tasks, services and collections. initView
 * wires the clicks, builds the tabs, then observes three view-model streams (user info,
 * statistics, in-progress order numbers) that fill the header and write tab badge numbers by fixed
 * position. onResume re-requests all three each time the screen shows, and an EventBus
 * subscription re-requests order counts when an order event is posted. The cover can be replaced:
 * cropSuccess uploads the file to COS, saves the returned name through the user-info API and
 * redraws the cover. userInfo is lateinit and set only from a code-1 response, so bindHead,
 * updateTabStatistics and the fans/follow clicks check it first.
 */
package com.mi20.xs.main.fragment.mine

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.base.ImageProcessFragment
import com.mi20.xs.base.LogOutEvent
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.databinding.ActivityMainBinding
import com.mi20.xs.databinding.FragmentMineBinding
import com.mi20.xs.diary.DiaryMineFragment
import com.mi20.xs.fw.MyServeFragment
import com.mi20.xs.fw.bean.SelectBean
import com.mi20.xs.fw.event.OprateOrderEvent
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.activity.WelcomeActivity
import com.mi20.xs.main.adpter.UserHomeTabAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.edit.MineEditDataActivity
import com.mi20.xs.mine.fans.FollowNdFansActivity
import com.mi20.xs.rw.MyCollectFragment
import com.mi20.xs.rw.MyOrderFragment
import com.mi20.xs.rw.MyTaskFragment
import com.mi20.xs.rw.TaskOrderActivity
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.copyText
import com.mi20.xs.viewModel.MineViewModel
import java.io.File
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.google.android.material.tabs.TabLayout

class MineFragment : ImageProcessFragment<FragmentMineBinding, MineViewModel>(R.layout.fragment_mine) {
    /**
     * Set only from a user-info result with code 1; read elsewhere only after an isInitialized
     * check, except in cropSuccess.
     */
    lateinit var userInfo: UserInfo
    /**
     * Tab titles and classify codes; initTab fills six entries in fixed order, and the classify
     * code picks the fragment at the same position.
     */
    private val selectBeans = ArrayList<SelectBean>()
    private var mFragments: MutableList<Fragment> = ArrayList()
    var tabAdapter: UserHomeTabAdapter? = null

    /**
     * Stops initView from registering with EventBus more than once; it is never reset, and
     * onDestroy does the unregister.
     */
    private var hasInitialized = false

    override fun initView() {
        ImmersionBar.setTitleBar(this, binding.toolbar)
        // Opens the host's drawer only when the token check passes, otherwise the welcome screen;
        // the cast requires the host to be MainActivity.
        binding.ivSetting.setOnClickListener {
            if (UserUtil.checkToken()) {
                (requireActivity() as MainActivity).binding.drawer.openDrawer()
            } else {
                startActivity(Intent(requireContext(), WelcomeActivity::class.java))
            }
        }


        initTab()
        // A request is also sent from onResume, so the first showing of the screen asks twice;
        // each result lands in the observer below.
        mViewModel.getUserInfo(null)
        mViewModel.userInfo.observe(this) { result ->
            LogManager.e("MineFragment 获取用户数据" + result.data.toString())
            // Code 1 stores and persists the user, code 100 reports an expired token and posts a
            // logout event, any other code leaves userInfo unchanged; bindHead and
            // updateTabStatistics run in every case but return early if no user was ever loaded.
            if (result.code == 1) {
                userInfo = result.data!!
                UserUtil.saveUserInfo(userInfo)
                UserUtil.setUserXsId(userInfo.xingSheId)
            } else if (result.code == 100) {
                ToastUtil.show("Token过期，请重新登陆")
                EventBus.getDefault().post(LogOutEvent())
            }
            bindHead()
            updateTabStatistics()
        }

        binding.layoutHead.tvFans.setOnClickListener {
            //粉丝
            if (!::userInfo.isInitialized) return@setOnClickListener
            FollowNdFansActivity.start(requireContext(), userInfo.fansNum, userInfo.followNum)
        }
        binding.layoutHead.tvFollow.setOnClickListener {
            //关注
            if (!::userInfo.isInitialized) return@setOnClickListener
            // Same launch as the fans click except for the trailing 1.
            FollowNdFansActivity.start(requireContext(), userInfo.fansNum, userInfo.followNum, 1)
        }

        binding.apply {
            // i is 0 when the bar is fully expanded and grows negative as it collapses, so (i +
            // height) / height, rounded to two places, runs from 1 down toward 0. Example with
            // height 400: i = -300 gives 0.25, clamped to 0, alpha 1; i = -200 gives 0.50, alpha
            // 0.5; i = 0 gives 1, alpha 0. A zero height skips the division and gives alpha 1.
            abl.addOnOffsetChangedListener(
                //监听滚动的偏移量
                AppBarLayout.OnOffsetChangedListener { _, i ->
                    tvTitle.alpha = 1 - if (abl.height == 0) 0f
                    else (BigDecimal(i + abl.height)
                        .divide(
                            BigDecimal(abl.height),
                            2, BigDecimal.ROUND_HALF_UP
                        ).toFloat()).let {
                            // Ratios below 0.3 snap to 0 and above 0.5 snap to 1, so the title
                            // fades only across that band.
                            if (it < 0.3f) {
                                0f
                            } else {
                                if (it > 0.5f) 1f else it
                            }
                        }
                }
            )
        }

        // Statistics go to positions 3, 4 and 5 (tasks, services, collections in initTab's order);
        // a null result or field writes 0.
        mViewModel.statisticsNumber.observe(this) { result ->
            tabAdapter?.list?.get(3)?.number = result?.taskCount ?: 0
            tabAdapter?.list?.get(4)?.number = result?.serviceCount ?: 0
            tabAdapter?.list?.get(5)?.number = result?.collectCount ?: 0
            tabAdapter?.notifyDataSetChanged()
        }

        mViewModel.orderNumBean.observe(this) { data ->
            if (data != null) {
                // Services plus tasks in progress, e.g. 2 + 3 gives 5 on position 2, the orders
                // tab; a null result changes nothing.
                val allOrderNum =
                    data.serviceInProgressNum + data.taskInProgressNum //进行中的全部订单数量
                tabAdapter?.list?.get(2)?.number = allOrderNum
                tabAdapter?.notifyDataSetChanged()
            }
        }

        if (!hasInitialized) {
            try {
                // A failed registration is only logged; hasInitialized is still set, so it is not
                // retried.
                EventBus.getDefault().register(this)
                com.mi20.xs.manager.LogManager.d("TimePostFragment", "EventBus registered successfully")
            } catch (e: Exception) {
                com.mi20.xs.manager.LogManager.e("TimePostFragment", "Error registering EventBus: ${e.message}")
            }
            hasInitialized = true // 标记为已初始化
        }
    }

    /**
     * Fills the header from userInfo and sets its click listeners again on every call, replacing
     * the earlier ones.
     */
    private fun bindHead() {
        val head = binding.layoutHead
        if (!::userInfo.isInitialized) return
        binding.tvTitle.text = userInfo.nickname
        GlideUtil.displayCircleUrl(userInfo.avatar, head.ivAvatar)
        // With a cover both upload prompts are hidden; without one only updateBackground2 is
        // shown, and updateBackground stays hidden either way.
        if (!TextUtils.isEmpty(userInfo.cover)) {
            GlideUtil.displayBgUrl(userInfo.cover, head.ivCover)
            binding.layoutHead.updateBackground.visibility = View.GONE
            binding.layoutHead.updateBackground2.visibility = View.GONE
        } else {
            binding.layoutHead.updateBackground.visibility = View.GONE
            binding.layoutHead.updateBackground2.visibility = View.VISIBLE
        }

        head.tvName.text = userInfo.nickname // 名字
        head.tvId.text = userInfo.xingSheId
        head.tvId.setOnClickListener { copyText(head.tvId.text.toString(), "ID") }
        // sex 1 picks the man icon and any other value the woman icon; with no context (fragment
        // detached) no icon is drawn.
        val drawable =
            if (userInfo.sex == 1) context?.let { ContextCompat.getDrawable(it, R.mipmap.ic_man) }
            else context?.let { ContextCompat.getDrawable(it, R.mipmap.ic_woman) }
        head.tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null) // 性别
        head.tvAge.text = DateUtil.getAgeFromBirthday(userInfo.birthday).toString() // 年龄
        head.tvCity.text = userInfo.cityName //城市 // 地点
        head.tvSchool.visibility = View.GONE // 学校
        // 认证等级
        when (userInfo.certified) {
            0 -> head.ivCertified.setImageResource(R.drawable.ic_certified_0)
            1 -> head.ivCertified.setImageResource(R.drawable.ic_certified_1)
            2 -> head.ivCertified.setImageResource(R.drawable.ic_certified_2)
            99 -> head.ivCertified.setImageResource(R.drawable.ic_certified_2)
            else -> head.ivCertified.setImageResource(R.drawable.ic_certified_0)
        }
        // VIP等级
        when (userInfo.vipLevel) {
            0 -> head.ivVip.setImageResource(R.drawable.ic_vip_0)
            1 -> head.ivVip.setImageResource(R.drawable.ic_vip_1)
            2 -> head.ivVip.setImageResource(R.drawable.ic_vip_2)
            3 -> head.ivVip.setImageResource(R.drawable.ic_vip_3)
        }
        //编辑资料
        head.btEdit.visibility = View.VISIBLE
        head.btEdit.setOnClickListener {
            MineEditDataActivity.start(requireActivity(), userInfo)
        }
        // 描述
        head.tvIntroduce.text = if (userInfo.introduce.isNullOrBlank()) getString(R.string.introduce_default)
        else userInfo.introduce
        // 头像点击
        head.ivAvatar.setOnClickListener {
        }
        //封面点击
        head.ivCover.setOnClickListener {
            // Starts the cover change; a cropped file comes back through cropSuccess below.
            showBannerChangeDialog()
        }

        head.btEdit.text = getString(R.string.editData)   // 编辑资料
        binding.layoutHead.tvLikeNum.text = "${userInfo.likeNum}"
        binding.layoutHead.tvLike.text = "获赞"
        binding.layoutHead.tvFansNum.text = "${userInfo.fansNum}"
        binding.layoutHead.tvFans.text = "星迷"
        binding.layoutHead.tvFollowNum.text = "${userInfo.followNum}"
        binding.layoutHead.tvFollow.text = "关注"
        // The diary count goes to position 1, the diary tab.
        tabAdapter?.list?.get(1)?.number = userInfo.diaryNum
        tabAdapter?.notifyDataSetChanged()

        // This button is used here as an all-orders entry that opens TaskOrderActivity.
        head.btnAttention.visibility = View.VISIBLE
        head.btnAttention.background =
            ContextCompat.getDrawable(head.btEdit.context, R.drawable.background_add_friend)
        head.btnAttention.text = "全部订单"
        head.btnAttention.setTextColor(Color.parseColor("#FFFFFFFF"))

        head.btnAttention.setOnClickListener {
            UiSwitch.single(this.context, TaskOrderActivity::class.java)
        }
    }

    private fun initTab() {
        // Swiping is turned off, so pages change only through the tabs.
        binding.viewPager.setSwipeEnabled(false)
        //添加TabLayout选项卡标题
        selectBeans.clear()
        selectBeans.add(SelectBean(getString(R.string.trends), "1", 0))
        selectBeans.add(SelectBean(getString(R.string.diary), "2", 0))
        selectBeans.add(SelectBean(getString(R.string.my_order), "3", 0))
        selectBeans.add(SelectBean(getString(R.string.my_task), "4", 0))
        selectBeans.add(SelectBean(getString(R.string.my_server), "5", 0))
        selectBeans.add(SelectBean(getString(R.string.my_collect), "6", 0))

        //创建Fragment到页卡中
        mFragments = ArrayList()
        for (i in selectBeans.indices) {
            when (selectBeans[i].classify) {
                "1" -> {
                    mFragments.add(MyPostFragment(R.layout.fragment_mine, "myPostList", null))
                }
                "2" -> {
                    mFragments.add(DiaryMineFragment())
                }
                "3" -> {
                    mFragments.add(MyOrderFragment())
                }
                "4" -> {
                    mFragments.add(MyTaskFragment())
                }
                "5" -> {
                    mFragments.add(MyServeFragment())
                }
                "6" -> {
                    mFragments.add(MyCollectFragment())
                }
            }
        }
        // Built on childFragmentManager, so the pages are nested under this fragment's lifecycle.
        tabAdapter =
            UserHomeTabAdapter(requireContext(), childFragmentManager, mFragments, selectBeans)
        //设置适配器
        binding.viewPager.adapter = tabAdapter
        //给TabLayout添加监听
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Rebuilds every tab's custom view from the adapter, then marks the chosen one bold
            // black and shows its img_composite; onTabUnselected does nothing because the previous
            // tab's view is replaced by this rebuild.
            override fun onTabSelected(tab: TabLayout.Tab) {
                setUpTabBadge(tabAdapter!!)

                // The non-null assertion relies on setUpTabBadge having just set a custom view on
                // every tab.
                val tv = tab.customView!!.findViewById<View>(R.id.tv_title) as TextView
                tv.setTextColor(Color.parseColor("#000000"))
                tv.paint.isFakeBoldText = true
                val imgComposite = tab.customView!!
                    .findViewById<View>(R.id.img_composite)
                imgComposite.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        //将TabLayout和ViewPager进行关联，让两者联动起来(这里更强大,TabLayout的切换ViewPager跟着滑动,ViewPager切换TabLayout跟着切换)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // The indicator is hidden; selection is shown only through the custom tab view.
        binding.tabLayout.setSelectedTabIndicatorHeight(0)
    }

    /**
     * For each fragment index, detaches the old custom view from its parent before setting the
     * adapter's view, in case getTabItemView hands back a view that is still attached and cannot
     * be added twice.
     */
    private fun setUpTabBadge(mPagerAdapter: UserHomeTabAdapter) {
        //循环注入标签
        for (i in mFragments.indices) {
            // Assumes a tab exists for every fragment index.
            val tab = binding.tabLayout.getTabAt(i)!!
            val view = tab.customView
            if (view != null) {
                val tabParent = view.parent
                if (tabParent != null) {
                    (tabParent as ViewGroup).removeView(view)
                }
            }
            tab.customView = mPagerAdapter.getTabItemView(i)
        }
    }

    /**
     * Rewrites the three header counters that bindHead also sets; returns early when no user has
     * been loaded.
     */
    private fun updateTabStatistics() {
        if (!::userInfo.isInitialized) return
        binding.layoutHead.tvLikeNum.text = "${userInfo.likeNum}"
        binding.layoutHead.tvFansNum.text = "${userInfo.fansNum}"
        binding.layoutHead.tvFollowNum.text = "${userInfo.followNum}"
    }

    /**
     * Every resume refreshes user info, statistics and order counts; results reach the observers
     * set up in initView.
     */
    override fun onResume() {
        mViewModel.getUserInfo(null)
        mViewModel.getStatistics()
        mViewModel.getOrderNumInfo()

        super.onResume()
    }

    // 裁剪成功回调
    override fun cropSuccess(file: File) {
        // 上传COS
        CosUploaderUtil.uploadCoverImage(requireActivity(), file.absolutePath, object : CosTransferResult {
            // A failed upload is ignored and the cropped file is kept.
            override fun onFailed(errCode: Int) {}

            override fun onSuccess(filename: String) {
                // Moves to the main thread, then saves only the third field, the new cover name,
                // leaving every other argument null.
                Handler(Looper.getMainLooper()).post {
                    // 更新用户封面
                    Api.getComApi().editUserInfo(
                        null,
                        null,
                        filename,
                        null,
                        null,
                        null,
                        null,
                        null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : StarSubscriber<UserInfo>(context) {
                            // The toast is the only reaction; userInfo and the local file stay as
                            // they were.
                            override fun onFailed(code: Int, msg: String) {
                                Handler(Looper.getMainLooper()).post {
                                    ToastUtil.show("上传封面失败！")
                                }
                            }
                            override fun onSuccess(data: UserInfo?, msg: String) {
                                Handler(Looper.getMainLooper()).post {
                                    // The cover name is updated only in memory here, not saved
                                    // through UserUtil; the cropped file is deleted only after
                                    // this success.
                                    userInfo.cover = filename
                                    GlideUtil.displayBgUrl(userInfo.cover, binding.layoutHead.ivCover)
                                    file.delete()
                                    binding.layoutHead.updateBackground.visibility = View.GONE
                                    binding.layoutHead.updateBackground2.visibility = View.GONE
                                    ToastUtil.show("上传封面成功！")
                                }
                            }
                        })
                }
            }

            // Nothing runs when the upload finishes.
            override fun onFinish() {
              }
        })
    }

    /**
     * Undoes the one registration made in initView; errors are only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
            com.mi20.xs.manager.LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            com.mi20.xs.manager.LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }

    /**
     * Runs on the main thread; any order event re-fetches in-progress counts, which the
     * orderNumBean observer writes to the orders tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOprateOrder(event: OprateOrderEvent) {
        mViewModel.getOrderNumInfo() // 刷新进行中订单数量
    }
}
