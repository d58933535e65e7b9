/*
 * Shows one page of the fans screen, a pull-to-refresh list whose rows come from
 * StarFansViewModel's response LiveData. Refresh and load-more gestures call into the view model,
 * and the single observer either replaces or appends rows depending on whether the footer is
 * loading. Toggling follow on a row calls the follow API and, on success, reruns initData to
 * reload the list.
 */
package com.mi20.xs.mine.fans.ui

import android.os.Bundle

import androidx.annotation.LayoutRes

import com.luck.picture.lib.thread.PictureThreadUtils
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.FansBean
import com.mi20.xs.bean.PageBean
import com.mi20.xs.databinding.FragmentFollowNdFansBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.manager.LogManager
import com.mi20.xs.manager.REQUEST_SUCCESSFUL_CODE
import com.mi20.xs.mine.fans.vm.StarFansViewModel
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.ToastUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

import rx.schedulers.Schedulers

class StarFansFragment(@LayoutRes contentLayoutId: Int) :
    BaseVMFragment<FragmentFollowNdFansBinding, StarFansViewModel>(contentLayoutId) {
    /**
     * Assigned in initView before the observer or any click can use it.
     */
    private lateinit var adapter: FansListAdapter
    override fun initView() {
        adapter = object : FansListAdapter() {
            override fun onClickFollow(u: FansBean) {
                // The API action string is picked from the current follow state, so a followed
                // user is unfollowed and an unfollowed one is followed.
                val params = if (u.isFollow == true) {
                    "unFollow"
                } else {
                    "follow"
                }
                Api.getComApi().follow(params, u.userId)
                        .subscribeOn(Schedulers.io())
                    .subscribe(object : StarSubscriber<Any>() {
                            override fun onFailed(code: Int, msg: String) {
                                LogManager.e("follow:" + msg)
                            }

                            override fun onSuccess(data: Any?, msg: String) {
                                LogManager.e("follow success:" + msg)
                                // initData is posted to the UI thread because the request was
                                // subscribed on an io thread.
                                PictureThreadUtils.runOnUiThread {
                                    initData()
                                }
                            }
                        })
            }

            override fun onItemClick(item: FansBean) {
            }

            override fun onItemHeadClick(item: FansBean) {
                UserHomeActivity.start(requireActivity(), item.userId)
            }
        }
        binding.rvContact.adapter = adapter
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // If loadMore() returns false, the footer is closed at once as failed instead of
            // waiting for a response.
            if (!mViewModel.loadMore()) binding.refreshLayout.finishLoadMore(false)
        }
        mViewModel.response.observe(this, { response: ApiResponse<PageBean<FansBean>> ->
            if (response.code == REQUEST_SUCCESSFUL_CODE) {
                // isLoading tells a load-more response (append) from a refresh response (replace);
                // an empty load-more page only shows the no-more-data toast and leaves the rows
                // unchanged.
                if (binding.refreshLayout.isLoading && response.data?.data.isNullOrEmpty()) {
                    ToastUtil.show("已无更多数据!")
                } else {
                    response.data?.data?.let {
                        if (binding.refreshLayout.isLoading) {
                            if (it.isNullOrEmpty()) {
                                ToastUtil.show("已无更多数据!")
                                return@let
                            }
                            adapter.addData(it)
                        } else {
                            adapter.refreshData(it)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            // Both indicators are finished on every response, including failures, so neither
            // spinner is left running.
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
            LogManager.d("response  " + response.msg)
        })
        initData()
    }

    override fun initData() {
        // Section 0 selects the fans list and any other section selects the other list; for
        // example, newInstance(1) leads to isFansList(false).
        mViewModel.isFansList(requireArguments().getInt(ARG_SECTION_NUMBER) == 0)
        mViewModel.refresh()
    }

    companion object {
        /**
         * The fragment argument representing the section number for the fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): StarFansFragment {
            // The layout id goes to the base fragment constructor, and the section number travels
            // in the arguments so initData can read it.
            return StarFansFragment(R.layout.fragment_follow_nd_fans).apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }

}
