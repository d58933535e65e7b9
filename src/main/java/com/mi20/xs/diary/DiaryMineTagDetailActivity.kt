/*
 * Shows one user's diaries of a tag as horizontal pages, opening on the chosen diary and fetching
 * more entries when the user swipes near the start. start() checks the user id, passes the tag,
 * diary and user ids as intent extras and also stores them in companion fields.
 * DiaryMineTagViewModel's response LiveData feeds one observer, which reverses each batch. It then
 * either replaces FragmentPageAdapter's class-level data or adds to it, chosen by isLoadMore. A
 * page-change callback triggers loadMore, and the first refresh runs only when the view model
 * holds no response yet.
 */
package com.mi20.xs.diary

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.databinding.ActivityDiaryDetailBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import java.io.Serializable

class DiaryMineTagDetailActivity : BaseVMActivity<ActivityDiaryDetailBinding, DiaryMineTagViewModel>() {

    companion object {
        private const val EXTRA_TAG_ID = "extra_tag_id"
        private const val EXTRA_DIARY_ID = "extra_diary_id"
        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * These shared fields hold the values of the most recent start() call; initView reads
         * its own intent extras first.
         */
        var tagId = 0
        var diaryId: Int? = 0
        var userId: String = ""

        @JvmStatic
        fun start(context: Context, id: Int, diaryId: Int?, uId: String) {
            try {
                if (uId.isBlank()) {
                    LogManager.e("DiaryMineTagDetailActivity", "启动失败：userId为空")
                    ToastUtil.show("无法打开日记详情")
                    return
                }

                val intent = Intent(context, DiaryMineTagDetailActivity::class.java)
                intent.putExtra(EXTRA_TAG_ID, id)
                // The cast selects the Serializable overload, because a nullable Int has no
                // primitive putExtra overload. initView reads the value back with
                // getSerializableExtra.
                intent.putExtra(EXTRA_DIARY_ID, diaryId as Serializable?)
                intent.putExtra(EXTRA_USER_ID, uId)
                tagId = id
                this.diaryId = diaryId
                userId = uId

                LogManager.d("DiaryMineTagDetailActivity", "启动日记详情：tagId=$id, diaryId=$diaryId, userId=$uId")
                context.startActivity(intent)
            } catch (e: Exception) {
                LogManager.e("DiaryMineTagDetailActivity", "启动日记详情失败：${e.message}")
                ToastUtil.show("无法打开日记详情")
            }
        }
    }

    public override fun immersive() {
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var systemUiVisibility = window.decorView.systemUiVisibility
        // These layout flags let the content draw behind the transparent status bar while keeping
        // the layout stable when system bars change.
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        systemUiVisibility = systemUiVisibility or 8
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    override fun getNavigationBarColor(): Int {
        // This returns a color resource id, not a resolved color value.
        return R.color.black
    }

    public override fun initView() {
        // 验证参数
        val userId = intent.getStringExtra(EXTRA_USER_ID) ?: Companion.userId
        // hasExtra separates two cases. An extra stored as null stays null and selects no diary,
        // while a missing extra falls back to the companion value.
        val diaryId = if (intent.hasExtra(EXTRA_DIARY_ID)) intent.getSerializableExtra(EXTRA_DIARY_ID) as Int? else Companion.diaryId
        if (userId.isBlank()) {
            LogManager.e("DiaryMineTagDetailActivity", "initView失败：userId为空")
            ToastUtil.show("用户信息无效")
            finish()
            return
        }

        binding.tvRightButton.text = getString(R.string.diaryHot)
        // INVISIBLE hides the button but keeps its space in the layout.
        binding.tvRightButton.visibility = View.INVISIBLE

        binding.landViewPager.adapter = FragmentPageAdapter(this)
        binding.landViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one page on each side of the current page created.
        binding.landViewPager.offscreenPageLimit = 1

        // 初始化ViewModel并设置数据
        LogManager.d("DiaryMineTagDetailActivity", "初始化ViewModel：userId=$userId")
        // The user id is set before refresh() is called at the end of this method.
        mViewModel.setUserId(userId)

        // After a configuration change the view model still holds the response that the kept pages
        // came from: it is neither handled again nor fetched again.
        val restored = mViewModel.response.value
        mViewModel.response.observe(this) { response ->
            if (response === restored) return@observe
            if (response.code != 1) {
                LogManager.e("DiaryMineTagDetailActivity", "API请求失败：${response.msg}")
                ToastUtil.show(response.msg)
            } else {
                response.data?.diaryDtoList?.let { list ->
                    if (list.size == 0) {
                        ToastUtil.show("暂无日记内容")
                    } else {
                        // Reverses the batch in place inside the response object. For example, a
                        // server list [A, B, C] becomes pages C, B, A.
                        list.reverse()
                        val tagDetailList: ArrayList<DiaryTagDetailInfo> = ArrayList()
                        var currentIndex = 0

                        for ((index, info) in list.withIndex()) {
                            if (mViewModel.isLoadMore) {
                                // Here index always equals tagDetailList's current size, so this
                                // inserts at the end, just as add(info) does. Both branches build
                                // the batch in the same reversed order.
                                tagDetailList.add(index, info)
                            } else {
                                tagDetailList.add(info)
                            }

                            // currentIndex stays 0 when diaryId is null or not in the batch, so
                            // the pager opens on the first page. Only the refresh branch uses it.
                            if (diaryId != null && diaryId == info.id) {
                                currentIndex = index
                                LogManager.d("DiaryMineTagDetailActivity", "找到目标日记：index=$index, id=${info.id}")
                            }
                        }

                        // 刷新数据到FragmentPageAdapter
                        if (mViewModel.isLoadMore) {
                            FragmentPageAdapter.addData(tagDetailList)
                            // Example: on page 1 with a batch of 10, the pager jumps to page 1 +
                            // 10 - 1 = 10 without animation.
                            binding.landViewPager.setCurrentItem(binding.landViewPager.currentItem + list.size - 1, false)
                        } else {
                            FragmentPageAdapter.refreshData(tagDetailList)
                            binding.landViewPager.setCurrentItem(currentIndex, false)
                            LogManager.d("DiaryMineTagDetailActivity", "设置当前页面：currentIndex=$currentIndex")
                        }

                        binding.landViewPager.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        binding.landViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Starts at -1 so that no load-more runs before any page has been selected.
            var mPosition = -1

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 当滑动进入惯性滚动阶段
                if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                    // 滚动到前两个item时，加载更多数据
                    if (mPosition in 0..1) {
                        // Every settling scroll while the last selected page is 0 or 1 calls
                        // loadMore again.
                        mViewModel.loadMore(this@DiaryMineTagDetailActivity)
                    }
                }
            }
        })

        // 开始刷新数据
        LogManager.d("DiaryMineTagDetailActivity", "开始刷新数据")
        if (restored == null) mViewModel.refresh()
    }

    override fun onDestroy() {
        // The adapter's data is kept at class level, so it is emptied here. Otherwise the next
        // detail screen would briefly show this screen's pages; the screen recreated after a
        // configuration change shows them again.
        if (!isChangingConfigurations) FragmentPageAdapter.refreshData(ArrayList())
        binding.landViewPager.adapter = null
        super.onDestroy()
    }
}
