/*
 * Shows the user's paged blacklist of Contact items and lets each entry be removed.
 * BlackListViewModel delivers pages through response. The observer here either replaces contacts
 * on refresh or appends to them on load more, then ends both refresh-layout animations. Removing
 * an entry first calls the server deleteFromBlackList API and drops the row locally on success. It
 * then removes the same user from the Tencent IM blacklist, and success there triggers a reload.
 */
package com.mi20.xs.mine.setting.privacy

import androidx.lifecycle.Observer
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.Contact
import com.mi20.xs.bean.PageBean
import com.mi20.xs.databinding.ActivityBlackListBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.manager.LogManager
import com.mi20.xs.manager.REQUEST_SUCCESSFUL_CODE
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.BlackListViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BlackListActivity :BaseVMActivity<ActivityBlackListBinding, BlackListViewModel>(){

    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Backing list handed to the adapter as its items, so every change here must be followed by a
     * notify call.
     */
    internal val contacts =  ArrayList<Any>()

    override fun initView() {
        binding.head.tvTitle.text = "黑名单"
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(Contact::class.java, object : BlackListAdapter() {
            override fun onItemClick(contact: Contact) {

            }

            override fun onItemRemoveClick(position: Int,userId:String) {
                // The request runs on the IO scheduler and its callbacks arrive on the main
                // thread, where the list and adapter may be changed.
                Api.getComApi().deleteFromBlackList(userId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : StarSubscriber<Any?>(this@BlackListActivity) {

                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("code  :$code, msg$msg")
                        }

                        override fun onSuccess(t: Any?, msg: String) {
                            // Example: removing row 2 of 5 shifts the later rows up and leaves 4
                            // items.
                            contacts.removeAt(position)
                            multiTypeAdapter.notifyItemRemoved(position)
                            deleteFromBlackList(arrayListOf(userId))
                        }

                    })
            }
        })
        multiTypeAdapter.items = contacts
        binding.rvBlackList.adapter = multiTypeAdapter
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setRefreshHeader(ClassicsHeader(this@BlackListActivity))
            setRefreshFooter(ClassicsFooter(this@BlackListActivity).setFinishDuration(0))
            setOnRefreshListener { mViewModel.refresh() }
            setOnLoadMoreListener { mViewModel.loadMore() }
        }
        // Observer setup and the first load run only after the adapter and refresh layout exist.
        initData()
    }

    /**
     * IM-side removal; on success it shows a toast and reloads the list through refresh.
     */
    fun deleteFromBlackList(userIds: List<String>) {
        V2TIMManager.getFriendshipManager().deleteFromBlackList(userIds, object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
            override fun onSuccess(v2TIMFriendOperationResults: List<V2TIMFriendOperationResult>) {
                ToastUtil.show("解除成功")
                mViewModel.refresh()
            }

            override fun onError(code: Int, desc: String) {
            }
        })
    }


    private fun initData() {
        mViewModel.response.observe(this, Observer { response: ApiResponse<PageBean<Contact>> ->
            if (response.code != REQUEST_SUCCESSFUL_CODE) {
                ToastUtil.show(response.msg)
            } else {
                // isLoading tells load more apart from refresh: a load-more result is appended,
                // and anything else replaces the list.
                if (binding.refreshLayout.isLoading) {
                    // An empty page during load more means the end is reached. The early return
                    // skips the adapter update but still ends both animations.
                    if (response.data?.data.isNullOrEmpty()) {
                        ToastUtil.show("已无更多数据!")
                        binding.refreshLayout.finishLoadMore(true)
                        binding.refreshLayout.finishRefresh(true)
                        return@Observer
                    }
                } else {
                    contacts.clear()
                }
                // Null data leaves the list cleared after a refresh, or unchanged after a load
                // more.
                response.data?.data?.let { contacts.addAll(it) }
                multiTypeAdapter.notifyDataSetChanged()
            }
            // Both finish calls also run after a failure, so the spinner stops even when an error
            // toast was shown.
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
        })
        // First load, issued after the observer is registered so its result is not missed.
        mViewModel.refresh()
    }



}
