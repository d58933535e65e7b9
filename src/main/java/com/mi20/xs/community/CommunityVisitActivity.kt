/*
 * Shows a paged list of users who visited one community; callers open it through start, which
 * passes the community id as an extra. Pull-to-refresh and load-more both hand off to the
 * ViewModel, whose response LiveData is observed here. Each successful page either replaces or
 * extends visitorList, the same list the adapter renders, after which the adapter is told to
 * redraw.
 */
package com.mi20.xs.community

import android.app.Activity
import android.content.Intent
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.community.adapter.CommunityVisitAdapter
import com.mi20.xs.databinding.ActivityCommunityVisitBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.ToastUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class CommunityVisitActivity : BaseVMActivity<ActivityCommunityVisitBinding, CommunityVisitViewModel>() {

    private var communityId: Int = 0
    private val visitorList = ArrayList<UserInfo>()
    lateinit var adapter: CommunityVisitAdapter

    override fun initView() {
        binding.head.tvTitle.text = "最近来过"
        communityId = intent.getIntExtra("communityId", 0)
        // The ViewModel reads communityId each time it builds a page request, so it must be set
        // before the first refresh call at the end of this method.
        mViewModel.communityId = communityId

        // The adapter holds a reference to visitorList, so changing that list and then calling
        // notifyDataSetChanged is how new pages reach the screen.
        adapter = object : CommunityVisitAdapter(visitorList) {
            override fun onItemClick(userId: String) {
                UserHomeActivity.start(this@CommunityVisitActivity, userId)
            }
        }
        binding.rvContact.adapter = adapter
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).apply { setFinishDuration(0) })
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()
        }


        // The observer is registered before the initial refresh, so the first request's result is
        // delivered here; code 1 means success, and any other code only shows the server's
        // message.
        mViewModel.response.observe(this) {
            if (it.code == 1) {
                if (binding.refreshLayout.isLoading && (it.data?.data.isNullOrEmpty())) {
                    ToastUtil.show("已无更多数据!")
                } else {
                    it.data?.data?.let { data ->
                        if (binding.refreshLayout.isLoading) {
                            if (data.isEmpty()) {
                                ToastUtil.show("已无更多数据!")
                            } else {
                                visitorList.addAll(data)
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            visitorList.clear()
                            visitorList.addAll(data)
                            adapter.notifyDataSetChanged()
                        }
                    } ?: adapter.notifyDataSetChanged()
                }
            } else
                ToastUtil.show(it.msg)
            // Both the header and the footer are finished on every response, success or failure,
            // so neither spinner is left running whichever action started the request.
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
            LogManager.d("response  ${it.msg}")
        }

        // Loads the first page as soon as the screen is built.
        mViewModel.refresh()
    }

    companion object {
        fun start(activity: Activity, communityId: Int) {
            val intent = Intent(activity, CommunityVisitActivity::class.java)
            intent.putExtra("communityId", communityId)
            activity.startActivity(intent)
        }
    }

}
