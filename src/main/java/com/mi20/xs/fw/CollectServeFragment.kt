/*
 * Shows the user's collected services as a paged list with pull-to-refresh and load-more. Each
 * request asks the collect-services API for 20 items, runs on an IO thread and renders on the main
 * thread. The fields page and nextRequestId are shared by refresh, load-more and collect events,
 * which all go through getInfoList; each successful response stores the cursor that the next
 * request sends back. Refresh and collect events reset both to first-page values before
 * requesting. Tapping a row opens the details screen with that row's id.
 */
package com.mi20.xs.fw

import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.databinding.FragmentCollectServeBinding
import com.mi20.xs.fw.adapter.ServeAdapter
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.fw.event.ServeCollectEvent
import com.mi20.xs.fw.viewmodel.ServerFragmentViewModel
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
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

class CollectServeFragment : BaseVMFragment<FragmentCollectServeBinding, ServerFragmentViewModel>(R.layout.fragment_serve), OnRefreshLoadMoreListener {
    private var mAdapter: ServeAdapter? = null
    /**
     * Number of the last requested page; it starts at 1 and is pre-incremented before each
     * load-more request.
     */
    private var page = 1
    /**
     * Cursor from the last successful response, passed back with the next request; null asks for
     * the first page.
     */
    private var nextRequestId: Long? = null
    /**
     * Keeps EventBus registration to once per instance, because EventBus throws if the same
     * subscriber registers twice.
     */
    private var hasInitialized = false

    override fun initView() {
        mAdapter = ServeAdapter()
        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = mAdapter

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)

        // Uses the default isRefresh=true, so the first result replaces the adapter's list.
        getInfoList(page)

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ServeBean.ListBean
            UiSwitch.bundle(
                context, ServeDetailsActivity::class.java,
                B()
                    .putString("id", item.id)
                    .ok()
            )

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
        getInfoList(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for the next page, e.g. page 1 becomes 2; isRefresh=false makes the result append
        // and finishes the footer instead of the header.
        getInfoList(++page, false)
    }

    /**
     * Fetches one page of 20 with the current cursor; isRefresh chooses between replacing and
     * appending, and which refresh-layout indicator is finished.
     */
    fun getInfoList(page: Int, isRefresh: Boolean = true) {
        Api.getComApi()
            .getCollectServicesList(20, page, nextRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : StarSubscriber<ServeBean>() {
                    override fun onSuccess(bean: ServeBean?, msg: String) {
                        // A null body returns here, before the cursor, list or refresh-layout
                        // state is touched.
                        if (bean == null) return

                        nextRequestId = bean.nextRequestId
                        val list = bean.list

                        if (isRefresh) {
                            mAdapter?.setList(list)
                        } else {
                            mAdapter?.addData(list ?: emptyList())
                        }

                        // The empty view is set when the list is null, or empty on page 1; an
                        // empty later page only appends nothing.
                        if (list == null || (list.isEmpty() && page == 1)) {
                            mAdapter?.let { adapter ->
                                val emptyView = LayoutInflater.from(requireContext())
                                    .inflate(R.layout.emptyview_layout_empty, null)
                                adapter.setEmptyView(emptyView)
                            }
                        }

                        // Only a full page counts as having more, e.g. 20 items gives true, while
                        // 7 items or a null list gives false; completed receives this together
                        // with isRefresh.
                        val hasMore = list?.size == 20
                        binding?.refreshLayout?.let { refreshLayout ->
                            completed(refreshLayout, isRefresh, hasMore)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String) {
                        // A failed refresh reports failure to the header and leaves the current
                        // list shown.
                        if (isRefresh) {
                            binding?.refreshLayout?.finishRefresh(false)
                        } else {
                            // The failed page is requested again on the next load-more.
                            this@CollectServeFragment.page--
                            binding?.refreshLayout?.finishLoadMore(false)
                        }
                    }
                }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Pairs with the single register call in initView.
            EventBus.getDefault().unregister(this)
            LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }


    /**
     * Delivered on the main thread; it repeats the refresh sequence so that the list reloads from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServeCollect(event: ServeCollectEvent) {
        page = 1
        nextRequestId = null
        getInfoList(page)
    }
}
