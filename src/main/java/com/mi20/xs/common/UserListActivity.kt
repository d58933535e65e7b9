/*
 * Shows a user list with pull-to-refresh and load-more, filled page by page from
 * MatchUserListViewModel, and opens a user's home screen when a row is tapped. start passes only
 * the title extra, which initView requires. The single observer on response decides what to do
 * with each page by checking whether the refresh layout is in load-more state. The first page is
 * requested only after the observer is attached.
 */
package com.mi20.xs.common

import android.app.Activity
import android.content.Intent
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.common.adapter.UserListAdapter
import com.mi20.xs.databinding.ActivityUserListBinding
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.ToastUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class UserListActivity : BaseVMActivity<ActivityUserListBinding, MatchUserListViewModel>() {

    companion object {
        fun start(activity: Activity, title: String, userList: ArrayList<UserInfo>) {
            val intent = Intent(activity, UserListActivity::class.java)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    private var userAdapter: UserListAdapter? = null

    override fun initView() {
        // The title extra is required: if it is missing, `!!` throws and the screen crashes on
        // open.
        title = intent.getStringExtra("title")!!
        binding.head.tvTitle.text = title
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        // A finish duration of 0 means the footer adds no delay after a load-more ends.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()
        }
        setData()
    }

    private fun setData() {
        userAdapter = object : UserListAdapter() {
            override fun onItemClick(nickname: String, userId: String) {
                UserHomeActivity.start(this@UserListActivity, userId)
            }
        }
        binding.rvUser.adapter = userAdapter
        mViewModel.response.observe(this) {
            // Code 1 is success; any other code shows its msg, ends the indicator and leaves the list as is.
            when (it.code) {
                1 -> {
                    // isLoading separates a load-more result from a refresh result. A load-more
                    // keeps the current rows. An empty load-more page only shows a toast and
                    // returns, so the list stays unchanged.
                    if (binding.refreshLayout.isLoading) {
                        binding.refreshLayout.finishLoadMore(true)
                        if (it.data?.users.isNullOrEmpty()) {
                            ToastUtil.show("已无更多数据!")
                            return@observe
                        }
                    } else {
                        // On a refresh the adapter is cleared before setData receives the new
                        // users, so old rows do not stay when the refresh succeeds.
                        userAdapter?.clear()
                        binding.refreshLayout.finishRefresh(true)
                    }
                    it.data?.users?.let { users ->
                        userAdapter?.setData(users)
                        userAdapter?.notifyDataSetChanged()
                    }
                }

                else -> {
                    if (binding.refreshLayout.isLoading) {
                        binding.refreshLayout.finishLoadMore(false)
                    } else {
                        binding.refreshLayout.finishRefresh(false)
                    }
                    ToastUtil.show(it.msg)
                }
            }
        }
        // This runs after the observer is registered, so the first response is handled like any
        // later refresh.
        mViewModel.refresh()
    }

}
