/*
 * Shows one user's diary entries in a pull-to-refresh list backed by MineViewModel. The user id
 * comes in through the constructor and is copied into the fragment arguments. shownUserId reads
 * the arguments first, so a fragment recreated through the no-argument constructor keeps the id.
 * initView connects the adapter and refresh layout, passes the id to the view model and observes
 * response. Code 1 finishes the active gesture and replaces or appends items; any other code
 * finishes it as failed and shows the message. onResume refreshes again while the view model's
 * isRefresh flag is set.
 */
package com.mi20.xs.diary

import com.mi20.xs.R
import android.os.Bundle
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.databinding.ActivityMydiaryBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.MineViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class DiaryOtherUserFragment(contentLayoutId: Int, val userId: String) :
    BaseVMFragment<ActivityMydiaryBinding, MineViewModel>(contentLayoutId) {
    /** For the FragmentManager, which re-creates the page with the user id kept in its arguments. */
    constructor() : this(R.layout.activity_mydiary, "")

    init {
        // An empty id leaves the arguments untouched, so shownUserId then depends on the arguments
        // the fragment already carries.
        if (userId.isNotEmpty()) arguments = Bundle().apply { putString("userId", userId) }
    }

    /**
     * Falls back to the constructor id when there are no arguments or the key is absent.
     */
    private val shownUserId get() = arguments?.getString("userId") ?: userId
    val adapter: FragmentMyDiaryAdapter = object : FragmentMyDiaryAdapter() {
        override fun onItemLongClick(info: DiaryTagDetailInfo) {
            super.onItemLongClick(info)
        }

        override fun onItemClick(info: DiaryTagDetailInfo) {
            // Opens the detail screen for the tapped entry with its tag id, entry id and the shown
            // user.
            DiaryMineTagDetailActivity.start(requireContext(), info.tagId, info.id, shownUserId)
        }
    }

    override fun initView() {
        binding.rvDiary.adapter = adapter
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()
        }
        /**
         * 设置当前用户的id
         */
        mViewModel.setUserId(shownUserId)
        mViewModel.response.observe(this) {
            when (it.code) {
                1 -> run {
                    // 是否是为加载更多操作
                    val isLoadMore = binding.refreshLayout.isLoading
                    if (isLoadMore) {
                        binding.refreshLayout.finishLoadMore(true)
                        // An empty page after load-more shows the "no more data" toast and leaves
                        // the adapter as it is.
                        if (it.data?.diaryDtoList.isNullOrEmpty()) {
                            ToastUtil.show("已无更多数据!")
                            return@run
                        }
                    } else {
                        binding.refreshLayout.finishRefresh(true)
                    }
                    it.data?.diaryDtoList?.let { list ->
                        if (isLoadMore) {
                            adapter.addDiaryData(list)
                        } else {
                            adapter.refresh(list)
                        }
                        // Rebinds the whole list after either an append or a replace.
                        adapter.notifyDataSetChanged()
                    }
                }
                else -> {
                    // A failure ends whichever gesture is running, with false to mark it
                    // unsuccessful.
                    if (binding.refreshLayout.isLoading) {
                        binding.refreshLayout.finishLoadMore(false)
                    } else {
                        binding.refreshLayout.finishRefresh(false)
                    }
                    ToastUtil.show(it.msg)
                }
            }
            LogManager.d("response  ${it.msg}")
        }
    }

    override fun onResume() {
        super.onResume()
        // The refresh is repeated only while the view model asks for it.
        if (mViewModel.isRefresh) {
            mViewModel.refresh()
        }
    }
}
