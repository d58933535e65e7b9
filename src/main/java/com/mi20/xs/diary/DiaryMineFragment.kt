/*
 * Shows the current user's diaries as a list with pull-to-refresh and load-more, all fed by
 * MineViewModel. A pull gesture calls refresh() and an upward scroll at the end calls loadMore().
 * One observer in initView tells which request answered by reading the refresh layout's loading
 * state, then either replaces or appends the adapter's data. A long press asks for confirmation,
 * deletes the diary on the server, and removes the row only after that succeeds. A tap opens the
 * diary in DiaryMineTagDetailActivity.
 */
package com.mi20.xs.diary

import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.databinding.ActivityMydiaryBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.MineViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DiaryMineFragment: BaseVMFragment<ActivityMydiaryBinding, MineViewModel>(R.layout.activity_mydiary) {

    /**
     * The adapter is built when the fragment is constructed, before it has a context. So
     * requireContext() inside these callbacks must run only when an item is touched, never during
     * construction.
     */
    val adapter: FragmentMyDiaryAdapter = object : FragmentMyDiaryAdapter() {
        override fun onItemLongClick(info: DiaryTagDetailInfo) {
            super.onItemLongClick(info)
            DialogUtil.showConfirm2Dialog(
                requireContext(), object : DialogUtil.ConfirmCallBack {
                    override fun onConfirm() {
                        Api.comApi.deleteMyDiary(info.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : StarSubscriber<Any>(requireContext()) {
                                override fun onSuccess(data: Any?, msg: String) {
                                    activity?.runOnUiThread {
                                        // The row is removed locally only on success. On failure
                                        // the list keeps it unchanged.
                                        adapter.deleteItem(info)

                                    }
                                }

                                override fun onFailed(code: Int, msg: String) {

                                }
                            })
                    }

                    override fun onCancel() {

                    }

                }, "是否删除" + info.createdAt + "的日记"
            )
        }

        override fun onItemClick(info: DiaryTagDetailInfo) {
            // The diary id is passed along so the detail screen opens on this entry among the
            // tag's diaries.
            DiaryMineTagDetailActivity.start(requireContext(), info.tagId, info.id, info.userId)
        }
    }

    override fun onResume() {
        super.onResume()
        // 检查是否需要刷新数据
        if (mViewModel.isRefresh) {
            mViewModel.refresh()
        }
    }

    override fun initView() {
        binding.rvDiary.adapter = adapter

        binding.refreshLayout.setEnableRefresh(true)
        //是否启用上拉加载功能
        binding.refreshLayout.setEnableLoadMore(true)
        //设置下拉刷新时的loading样式（这里用的经典样式）
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        //设置上拉加载时的loading样式
        binding.refreshLayout.setRefreshFooter(
            ClassicsFooter(requireContext()).setFinishDuration(
                0
            )
        )

        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()

        }

        // The user id is set here, after the gesture listeners are attached but before any gesture
        // can trigger a request.
        mViewModel.setUserId(UserUtil.getUserId())

        mViewModel.response.observe(this) { response ->
            if (response.code != 1) {//加载失败
                ToastUtil.show(response.msg)
            } else {// 加载成功
                // This is read before finishLoadMore, which ends the loading state. After that
                // call the flag could no longer tell a load-more answer from a refresh answer.
                val loading = binding.refreshLayout.isLoading
                // 上拉
                if (loading) {
                    binding.refreshLayout.finishLoadMore(true)
                    // An empty load-more page ends with a toast and leaves the adapter untouched.
                    // An empty refresh result instead falls through and is passed to
                    // adapter.refresh.
                    if (response.data?.diaryDtoList.isNullOrEmpty()) {
                        ToastUtil.show("已无更多数据!")
                        return@observe
                    }
                } else
                // 下拉
                    binding.refreshLayout.finishRefresh(true)

                response.data?.diaryDtoList?.let { list ->
                    if (loading) {
                        adapter.addDiaryData(list)
                    } else {
                        adapter.refresh(list)
                    }
                    adapter.notifyDataSetChanged()
                }
            }

        }

    }

}
