/*
 * Shows diary entries for one tag as full-screen pages in a horizontal pager whose data lives in
 * static state on FragmentPageAdapter. The start methods write their arguments into companion
 * statics before launching, and initView reads them. In single mode it fetches one diary and shows
 * only that page. Otherwise it observes the view model's paged response, reverses each page, and
 * either replaces the pages or adds them. Swiping back to index 0 or 1 asks for the next page, and
 * the right button switches between hot and time ordering.
 */
package com.mi20.xs.diary

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.databinding.ActivityDiaryDetailBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DiaryTagDetailActivity : BaseVMActivity<ActivityDiaryDetailBinding, DiaryTagDetailViewModel>() {
	/**
	 * The launch arguments are statics, not intent extras, so each start call overwrites the
	 * values that any live instance and its observer read.
	 */
	companion object {
		var tagId = 0
		var diaryId: Int? = 0
		var currentIndex = 0
		var userId = ""
		var isSingleton = false

		@JvmStatic
		fun start(context: Context, id: Int, diaryId: Int?) {
			start(context, id, diaryId, false)
		}

		@JvmStatic
		fun start(context: Context, id: Int, diaryId: Int?, isSingle: Boolean) {
			val intent = Intent(context, DiaryTagDetailActivity::class.java)
			tagId = id
			this.diaryId = diaryId
			isSingleton = isSingle
			LogManager.d("DiaryTagDetailActivity tagId:$tagId  diaryId:$diaryId  isSingle:$isSingle")
			context.startActivity(intent)
		}
	}

	/**
	 * Draws the layout under a transparent status bar.
	 */
	override fun immersive() {
		window.run {
			addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			statusBarColor = Color.TRANSPARENT
			// keeps the current flags and adds layout-fullscreen, layout-stable and flag 0x8
			val decorViewFlag = (decorView.systemUiVisibility
					or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					or 8)
			decorView.systemUiVisibility = decorViewFlag
		}
	}

	/**
	 * On success the fetched diary replaces all static pager data as a one-item list, and null
	 * data leaves the pager unchanged.
	 */
	private fun initSingleData(diaryId: Int) {
		Api.getComApi().getDiaryDetails(diaryId)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe(object : StarSubscriber<DiaryTagDetailInfo>() {
				override fun onFailed(code: Int, msg: String) {

				}

				override fun onSuccess(data: DiaryTagDetailInfo?, msg: String) {
					data?.let {
						FragmentPageAdapter.refreshData(arrayListOf(it))
						binding.landViewPager.adapter?.notifyDataSetChanged()
					}
				}
			})
	}

	/**
	 * The observer then sees isLoadMore false and replaces the pages.
	 */
	private fun initListData(isHot: Boolean) {
		mViewModel.setTagId(tagId, isHot)
		mViewModel.refresh()
	}

	override fun initView() {
		ImmersionBar.with(this)
			.keyboardEnable(true)
			.init()
		binding.landViewPager.adapter = FragmentPageAdapter(this)
		binding.landViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
		binding.tvRightButton.text = getString(R.string.diaryHot)

		if (isSingleton) {
			binding.tvRightButton.visibility = View.GONE
			diaryId?.let {
				initSingleData(it)
			}
		} else {
			// Runs only when a swipe settles on an index lower than currentIndex. currentIndex
			// then follows the pager, and landing on 0 or 1 requests the next page. Swipes toward
			// higher indices leave currentIndex unchanged.
			binding.landViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
				override fun onPageScrollStateChanged(state: Int) {
					super.onPageScrollStateChanged(state)
					if (state == ViewPager2.SCROLL_STATE_SETTLING) {
						if (currentIndex > binding.landViewPager.currentItem) {
							currentIndex = binding.landViewPager.currentItem
							LogManager.d("onPageScrollStateChanged() currentIndex:$currentIndex")
							if (currentIndex in 0..1) {
								mViewModel.loadMore(this@DiaryTagDetailActivity)
							}
						}
					}
				}
			})

			binding.tvRightButton.visibility = View.VISIBLE
			binding.tvRightButton.setOnClickListener {
				// The current label decides the switch: while it reads "hot", a tap loads the hot
				// list and relabels the button as time, and the next tap reverses this.
				if (binding.tvRightButton.text == getString(R.string.diaryHot)) {
					binding.tvRightButton.run {
						background = getDrawable(R.drawable.selector_time)
						text = getString(R.string.diaryTime)
						initListData(true)
					}
				} else {
					binding.tvRightButton.run {
						text = getString(R.string.diaryHot)
						background = getDrawable(R.drawable.selector_redian)
						initListData(false)
					}
				}
			}
			// After a configuration change the view model still holds the response that the kept
			// pages came from: it is neither handled again nor fetched again.
			val restored = mViewModel.response.value
			mViewModel.response.observe(this@DiaryTagDetailActivity) {
				if (it === restored) return@observe
				if (it.code != 1) {
					ToastUtil.show(it.msg)
					return@observe
				}
				// For example, a first page of five diaries is reversed, and currentIndex becomes
				// 4 unless one diary matches diaryId. The pager then opens on 4, the item that
				// came first before the reversal.
				it.data?.data?.let { list ->
					list.reverse()
					val addedList = mutableListOf<DiaryTagDetailInfo>()
					// Both branches keep the reversed order, because add(index, …) at each
					// successive index appends.
					list.forEachIndexed { index, diary ->
						if (mViewModel.isLoadMore) {
							addedList.add(index, diary)
						} else {
							if (index == 0) currentIndex = list.lastIndex
							addedList.add(diary)
						}
						// A diary matching the launch diaryId sets currentIndex to its position in
						// the reversed list, and in load-more mode the lastIndex offset is then
						// added to it.
						if (diaryId != null && diaryId == diary.id) {
							currentIndex = index
						}
					}
					if (mViewModel.isLoadMore) {
						FragmentPageAdapter.addData(addedList)
						// For example, with currentIndex 1 and five new items, 1 + 4 moves the
						// pager to 5.
						currentIndex += list.lastIndex
						binding.landViewPager.setCurrentItem(currentIndex, false)
					} else {
						FragmentPageAdapter.refreshData(addedList)
						binding.landViewPager.setCurrentItem(currentIndex, false)
					}
					binding.landViewPager.adapter?.notifyDataSetChanged()
				}
			}
			// Only a fresh start fetches the first page, because a restored response is already
			// shown by the kept pages.
			if (restored == null) initListData(false)
		}
	}

	override fun onDestroy() {
		// Pager data lives in static state on FragmentPageAdapter. Clearing it stops the next
		// instance from showing this instance's pages; the instance recreated after a configuration
		// change shows them again.
		if (!isChangingConfigurations) FragmentPageAdapter.refreshData(mutableListOf())
		binding.landViewPager.adapter = null
		super.onDestroy()
	}

	override fun getNavigationBarColor(): Int {
		// Returns a colour resource id, not a resolved colour value.
		return R.color.black
	}
}
