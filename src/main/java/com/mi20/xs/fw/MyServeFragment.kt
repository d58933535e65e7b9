/*
 * Shows a pull-to-refresh list of service entries and loads them from `getServicesList` 20 at a
 * time, using a page number and a cursor returned by the server. `initView` sets up the adapter
 * and refresh layout, starts the first load and registers for EventBus. Pull-to-refresh, load-more
 * and `PushServeEvent` all go through `getInfoList`. Refresh and push first reset the page and the
 * cursor. A successful reply either replaces the adapter's list or appends to it, and a failed
 * load-more steps the page back.
 */
package com.mi20.xs.fw

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.databinding.FragmentMyTaskBinding
import com.mi20.xs.fw.adapter.ServeAdapter
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.fw.event.PushServeEvent
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.viewmodel.MyTaskViewModel
import com.mi20.xs.util.B
import com.mi20.xs.util.completed
import com.mi20.xs.util.UiSwitch
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyServeFragment :
    BaseVMFragment<FragmentMyTaskBinding, MyTaskViewModel>(
        R.layout.fragment_my_task
    ), OnRefreshLoadMoreListener {

    private var mAdapter: ServeAdapter? = null
    /**
     * Makes EventBus registration happen only once per instance, even if `initView` runs again.
     */
    private var hasInitialized = false
    private var page = 1
    // Paging cursor returned by the server; reset when the list is reloaded
    private var nextRequestId: Long? = null
    /**
     * Read from the "userId" argument and sent with every request. When it is null, a tap opens
     * `MyServeDetailsActivity`; otherwise it opens `ServeDetailsActivity`.
     */
    var userId: String? = null

    override fun initView() {
        userId = arguments?.getString("userId")
        mAdapter = ServeAdapter()

        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = mAdapter

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.refreshLayout.setRefreshFooter(
            ClassicsFooter(requireContext()).setFinishDuration(0)
        )
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The first load uses the default `isRefresh = true`, so the adapter's list is replaced
        // rather than appended to.
        getInfoList(page)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.getItem(position) as ServeBean.ListBean
            // The tapped item's id is passed to the detail screen under the key "id".
            UiSwitch.bundle(context, if (userId == null) MyServeDetailsActivity::class.java else ServeDetailsActivity::class.java, B().putString("id", bean.id).ok())
        }

        if (!hasInitialized) {
            try {
                EventBus.getDefault().register(this)
                LogManager.d("TimePostFragment", "EventBus registered successfully")
            } catch (e: Exception) {
                LogManager.e("TimePostFragment", "Error registering EventBus: ${e.message}")
            }
            hasInitialized = true
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        nextRequestId = null
        getInfoList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pre-increment, so after page 1 the request asks for page 2. `isRefresh = false` makes
        // the result append to the list.
        getInfoList(++page, false)
    }

    fun getInfoList(page: Int, isRefresh: Boolean = true) {
        Api.getComApi().getServicesList(
            20,
            page,
            userId,
            nextRequestId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<ServeBean?>() {
                override fun onSuccess(t: ServeBean?, msg: String) {
                    if (t == null) return
                    // The cursor is stored before the list is handled, so the next load-more sends
                    // it.
                    nextRequestId = t.nextRequestId
                    val result = t.list
                    if (isRefresh) mAdapter?.setList(result)
                    else mAdapter?.addData(result.orEmpty())
                    // The empty view is set when the list is null, or when page 1 comes back with
                    // no items.
                    if (result == null || (result.size == 0 && page == 1)) {
                        val emptyView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.emptyview_layout_empty, null)
                        mAdapter?.setEmptyView(emptyView)
                    }
                    // More pages are assumed only when exactly 20 items arrive. For example, 20
                    // keeps load-more enabled, while 13 or null ends it.
                    val hasMore = result?.size == 20
                    binding?.refreshLayout?.completed(isRefresh, hasMore)
                }

                override fun onFailed(code: Int, msg: String) {
                    // A failed refresh ends the header animation as unsuccessful and leaves the
                    // current list as it is.
                    if (isRefresh) {
                        binding?.refreshLayout?.finishRefresh(false)
                    } else {
                        // Roll back the page counter so the same page is requested again next time.
                        this@MyServeFragment.page--
                        binding?.refreshLayout?.finishLoadMore(false)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Balances the registration done in `initView`.
            EventBus.getDefault().unregister(this)
            LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewServe(event: PushServeEvent) {
        // A pushed new entry reloads the list from the first page, the same way a pull-to-refresh
        // does.
        page = 1
        nextRequestId = null
        getInfoList(1)
    }
}
