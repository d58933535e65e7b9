/*
 * Shows one community's detail screen, with the community id passed in as an Intent extra. On
 * start it binds any JSON copy of CommunityDetail saved in SpUtils for that id, then requests
 * fresh data on the IO scheduler, saves it back under the same key and binds again on the UI
 * thread. bindView wires the pager, the header (bindHead) and the tabs (bindTab), and fades the
 * collapsed title bar as the AppBarLayout scrolls. communityDetail is lateinit, so every binding
 * step must run only after the cache or the network has assigned it.
 */
package com.mi20.xs.community

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.CommunityDetail
import com.mi20.xs.community.adapter.CommunityDetailPagerAdapter
import com.mi20.xs.databinding.ActivityCommunityDetailBinding
import com.mi20.xs.diary.DiaryTagActivity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.EnterMeeting
import com.mi20.xs.im.GroupActivity
import com.mi20.xs.im.GroupChatActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.manager.LogManager
import com.mi20.xs.search.MatchActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.GsonUtil
import com.mi20.xs.util.SpUtils
import rx.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

class CommunityDetailActivity : BaseActivity<ActivityCommunityDetailBinding>() {
    companion object {
        /**
         * Puts the id under "communityId", the key initView reads back with a default of 0.
         */
        fun start(activity: Activity, communityId: Int) {
            val intent = Intent(activity, CommunityDetailActivity::class.java).apply {
                putExtra("communityId", communityId)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Lazy, so the SpUtils instance is fetched on first use with the application object rather
     * than this Activity.
     */
    private val spUtils by lazy { SpUtils.getInstance(StarApplication.getInstance()) }

    /**
     * Stays 0 when the Intent carries no "communityId" extra, and that 0 is then used for the
     * cache key and the request.
     */
    private var communityId = 0
    /**
     * Assigned only by loadCachedData or fetchCommunityDetail; reading it before either succeeds
     * throws UninitializedPropertyAccessException.
     */
    lateinit var communityDetail: CommunityDetail

    override fun initView() {
        findViewById<View>(android.R.id.content).setBackgroundColor(getColor(R.color.white))
        communityId = intent.getIntExtra("communityId", 0)
        // Cache first so the last known data shows while the request runs; when a cache entry
        // exists, bindView runs twice, once per source.
        loadCachedData()
        fetchCommunityDetail()
    }

    private fun loadCachedData() {
        // Must match the key written in fetchCommunityDetail; for id 42 both produce
        // "communityDetailCache_42".
        val cacheKey = "communityDetailCache_$communityId"
        val cachedData = spUtils.getValue(cacheKey, "")
        // The empty default stands for "nothing cached", so parsing is skipped.
        if (cachedData.isNotEmpty()) {
            try {
                // 解析缓存数据并更新 UI
                GsonUtil.json2Obj(cachedData, CommunityDetail::class.java)?.let {
                    communityDetail = it
                    runOnUiThread {
                        bindView()
                    }
                }
            } catch (e: Exception) {
                // A cache entry that cannot be parsed is only logged; the network fetch in
                // initView still runs.
                LogManager.e("Failed to parse cached community detail: ${e.message}")
            }
        }
    }

    private fun fetchCommunityDetail() {
        // No observeOn is applied here, which is why onSuccess hands bindView to runOnUiThread
        // instead of touching views directly.
        Api.getComApi().getCommunityDetail(communityId)
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<CommunityDetail>() {
                override fun onFailed(code: Int, msg: String) {
                    // 处理请求失败的情况
                    LogManager.e(msg)
                }

                override fun onSuccess(data: CommunityDetail?, msg: String) {
                    // A null payload leaves the current screen and the stored cache as they are.
                    data?.let {
                        communityDetail = it
                        // 缓存最新数据
                        val cacheKey = "communityDetailCache_$communityId"
                        // Overwrites the previous entry, so the next launch for this id starts
                        // from this response.
                        spUtils.saveValue(cacheKey, GsonUtil.obj2Json(it))
                        runOnUiThread {
                            bindView()
                        }
                    }
                }
            })
    }

    private fun bindView() {
        with(binding) {
            vp.isUserInputEnabled = false // 禁止滑动
            // 禁用触摸事件
            vp.setOnTouchListener { _, _ -> true }
            bindHead()
            bindTab()
            // Maps how much of the app bar is still visible to the alpha of the compact title
            // views.
            abl.addOnOffsetChangedListener { _, verticalOffset ->
                val percentRatio = BigDecimal(abl.height + verticalOffset)
                // Guards against a zero height, which would make BigDecimal.divide throw
                // ArithmeticException; 0 leaves the title fully visible.
                var percent = if (abl.height != 0) {
                    // Two decimal places, rounded half-up. Example: height 300 and offset -120
                    // give 180/300 = 0.60, so the header counts as fully expanded and the title
                    // bar alpha becomes 0.
                    percentRatio.divide(BigDecimal(abl.height), 2, RoundingMode.HALF_UP).toFloat()
                } else {
                    0f
                }
                // Snaps the ends: below 0.3 the title shows fully, above 0.5 it is hidden, and in
                // between it fades linearly, so 0.4 gives alpha 0.6.
                if (percent < 0.3f)
                    percent = 0f
                if (percent > 0.5f)
                    percent = 1f
                // All three title-bar views share one alpha so they appear and disappear together.
                tvTitle.alpha = 1 - percent
                ivTitleAvatar.alpha = 1 - percent
                clTitle.alpha = 1 - percent
            }
        }
    }

    private fun bindHead() {
        val community = communityDetail.community
        // Header views come from layoutHead, while the title-bar views are reached through the
        // outer binding.
        binding.layoutHead.apply {
            binding.tvTitle.text = community.communityName
            GlideUtil.displayCircleUrl(community.communityAvatar, binding.ivTitleAvatar)
            GlideUtil.displayBgUrl(community.communityBackground, ivBg)
            GlideUtil.displayCircleUrl(community.communityAvatar, ivAvatar)
            tvName.text = community.communityName
            tvNotice.text =
                tvNotice.context.getString(R.string.notice, community.communityNotice)
            tvNotice.setOnClickListener {
                DialogUtil.showTextDialog(this@CommunityDetailActivity, community.communityNotice)
            }
            ivMatch.setOnClickListener {
                startActivity(Intent(this@CommunityDetailActivity, MatchActivity::class.java))
            }
            ivChatroom.setOnClickListener {
                val groupIds = community.groupIds
                // Nothing happens when groupIds is null or empty; the string is converted with
                // toInt for the request, while the raw string is used as conversation and group id
                // below.
                if (!groupIds.isNullOrEmpty()) {
                    Api.getComApi().enterMeeting(groupIds.toInt())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : StarSubscriber<EnterMeeting>() {
                            override fun onFailed(code: Int, msg: String) {
                                // 处理请求失败的情况
                                LogManager.e(msg)
                            }

                            // The EnterMeeting payload is not read; a successful response alone
                            // opens the group chat for this community.
                            override fun onSuccess(data: EnterMeeting?, msg: String) {
                                val chatInfo = ChatInfo().apply {
                                    userName = community.communityName
                                    conversationId = community.groupIds
                                    groupId = community.groupIds
                                }
                                GroupChatActivity.start(
                                    this@CommunityDetailActivity,
                                    community.communityName,
                                    chatInfo,
                                    community.communityAvatar
                                )
                            }
                        })
                }
            }

            ivDiary.setOnClickListener {
                DiaryTagActivity.start(this@CommunityDetailActivity)
            }

            // Shows at most three visitor avatars: with none, the slots turn INVISIBLE and keep
            // their space; with one or two, the unused slots turn GONE; with three or more, the
            // first three are loaded.
            when (communityDetail.visitUsers.size) {
                0 -> {
                    binding.ivUserAvatar1.visibility = View.INVISIBLE
                    binding.ivUserAvatar2.visibility = View.INVISIBLE
                    binding.ivUserAvatar3.visibility = View.INVISIBLE
                }

                1 -> {
                    GlideUtil.displayCircleUrl(
                        communityDetail.visitUsers[0].avatar,
                        binding.ivUserAvatar1
                    )
                    binding.ivUserAvatar2.visibility = View.GONE
                    binding.ivUserAvatar3.visibility = View.GONE
                }

                2 -> {
                    GlideUtil.displayCircleUrl(
                        communityDetail.visitUsers[0].avatar,
                        binding.ivUserAvatar1
                    )
                    GlideUtil.displayCircleUrl(
                        communityDetail.visitUsers[1].avatar,
                        binding.ivUserAvatar2
                    )
                    binding.ivUserAvatar3.visibility = View.GONE
                }

                else -> {
                    GlideUtil.displayCircleUrl(
                        communityDetail.visitUsers[0].avatar,
                        binding.ivUserAvatar1
                    )
                    GlideUtil.displayCircleUrl(
                        communityDetail.visitUsers[1].avatar,
                        binding.ivUserAvatar2
                    )
                    GlideUtil.displayCircleUrl(
                        communityDetail.visitUsers[2].avatar,
                        binding.ivUserAvatar3
                    )
                }
            }

            // All three avatars open the same visitor list for this community id.
            binding.ivUserAvatar1.setOnClickListener {
                CommunityVisitActivity.start(this@CommunityDetailActivity, communityId)
            }
            binding.ivUserAvatar2.setOnClickListener {
                CommunityVisitActivity.start(this@CommunityDetailActivity, communityId)
            }
            binding.ivUserAvatar3.setOnClickListener {
                CommunityVisitActivity.start(this@CommunityDetailActivity, communityId)
            }
        }
    }


    private fun bindTab() {
        with(binding) {
            // The adapter receives the community id so its pages can load this community's
            // content.
            vp.adapter = CommunityDetailPagerAdapter(this@CommunityDetailActivity, communityId)
            // Titles are set by position; only positions 0 and 1 get text, any further page would
            // have a blank tab.
            TabLayoutMediator(tabLayout, vp) { tab, position ->
                when (position) {
                    0 -> tab.text = "时间"
                    1 -> tab.text = "热点"
                }
            }.attach()
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.run {
                        // Clears every custom view first so that only the newly selected tab shows
                        // the bold label.
                        for (i in 0 until tabLayout.tabCount) {
                            tabLayout.getTabAt(i)?.customView = null
                        }
                        val text = tab.text?.toString() ?: ""
                        val textView = TextView(this@CommunityDetailActivity).apply {
                            // applyDimension with COMPLEX_UNIT_PX returns 15 unchanged, and that
                            // 15 is then applied as sp, giving 15sp text.
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_PX, 15f,
                                    this@CommunityDetailActivity.resources.displayMetrics
                                )
                            )
                            setTextColor(
                                ContextCompat.getColor(
                                    this@CommunityDetailActivity,
                                    R.color.black
                                )
                            )
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            this.text = text
                            gravity = Gravity.CENTER
                        }
                        tab.customView = textView
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.run {
                        // Dropping the custom view returns the tab to TabLayout's default look
                        // with the same text.
                        customView = null
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
            // Runs after the listener is registered, and jumps to page 0 without a smooth-scroll
            // animation.
            tabLayout.getTabAt(0)?.select()
            vp.setCurrentItem(0, false)
        }
    }

    /**
     * Passes a ChatInfo with type 2 and the group id and title under the "chatInfo" extra;
     * FLAG_ACTIVITY_NEW_TASK starts GroupActivity in a new task if one is needed.
     */
    private fun goGroupChat(groupId: String, title: String) {
        // 打开群聊
        val chatInfo = ChatInfo().apply {
            type = 2
            this.groupId = groupId
            userName = title
            chatTitle = title
        }
        val intent = Intent(this, GroupActivity::class.java).apply {
            putExtra("chatInfo", chatInfo)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

}
