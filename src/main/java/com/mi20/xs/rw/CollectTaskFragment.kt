/*
 * Shows the user's collected tasks in a pull-to-refresh list. initView sets up the adapter and
 * refresh layout and loads the first page. onRefresh and the collect event reset paging and
 * reload, and onLoadMore asks for the next page. Every load goes through getInfoList, which calls
 * the API on the IO scheduler and handles the answer on the main thread. page and nextRequestId
 * are the shared paging state: each successful answer stores the server's nextRequestId for the
 * next request, and a reset clears both.
 */
package com.mi20.xs.rw

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.databinding.FragmentCollectServeBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.adapter.TaskAdapter
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.rw.event.TaskCollectEvent
import com.mi20.xs.rw.viewmodel.TaskFragmentViewModel
import com.mi20.xs.util.B
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.util.completed
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Paged list of the tasks the user collected, 20 per request, continued with nextRequestId.
 */
class CollectTaskFragment :
    BaseVMFragment<FragmentCollectServeBinding, TaskFragmentViewModel>(R.layout.fragment_collect_serve),
    OnRefreshLoadMoreListener {
    /**
     * Created in initView; calls made through ?. before that do nothing.
     */
    private var mAdapter: TaskAdapter? = null
    /**
     * Number of the last page requested. onLoadMore raises it before the call, and onFailed lowers
     * it again when that call fails, so the next attempt asks for the same page.
     */
    private var page = 1
    /**
     * Cursor from the last successful answer, sent with the next request; null asks from the
     * start.
     */
    private var nextRequestId: Long? = null
    /**
     * Guards the EventBus registration so that a second initView on the same instance does not
     * register again.
     */
    private var hasInitialized = false

    override fun initView() {
        mAdapter = TaskAdapter()
        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = mAdapter
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // A finish duration of 0 lets the footer leave as soon as a load ends.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The first load counts as a refresh, so its list replaces whatever the adapter holds.
        getInfoList(page)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TaskBean.ListBean
            UiSwitch.bundle(context, TaskDetailsActivity::class.java, B().putString("id", item.id).ok())
        }
        if (!hasInitialized) {
            // EventBus throws when this instance is already registered or has no subscriber
            // methods; the error is only logged and initView carries on.
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
                LogManager.e("CollectTaskFragment", "Error registering EventBus: ${e.message}")
            }
            hasInitialized = true
        }
    }

    /**
     * Clears both paging fields before reloading, so the request starts from the beginning and not
     * from an old cursor.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        nextRequestId = null
        getInfoList(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The prefix ++ raises the field before the call, and isRefresh false makes the answer
        // append rather than replace.
        getInfoList(++page, false)
    }

    /**
     * The page parameter shadows the field, which is why onFailed reaches the field through
     * this@CollectTaskFragment. Each request asks for 20 items.
     */
    fun getInfoList(page: Int, isRefresh: Boolean = true) {
        Api.getComApi().getCollectTakesList(20, page, nextRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<TaskBean>() {
                override fun onSuccess(data: TaskBean?, msg: String) {
                    if (data == null) return
                    // Stored first, so the next onLoadMore continues from this answer whatever the
                    // list holds.
                    nextRequestId = data.nextRequestId
                    val list = data.list
                    if (isRefresh) {
                        mAdapter?.setList(list)
                    } else {
                        // On load-more a null list appends nothing.
                        mAdapter?.addData(list ?: emptyList())
                    }
                    // Shows the empty view for a null list, or for an empty first page; an empty
                    // later page leaves the rows already shown.
                    if (list == null || (list.isEmpty() && page == 1)) {
                        mAdapter?.setEmptyView(
                            LayoutInflater.from(requireContext()).inflate(R.layout.emptyview_layout_empty, null)
                        )
                    }
                    // Tells completed which kind of load ended and whether the page came back
                    // full. For example, 20 items gives true and 7 gives false.
                    binding.refreshLayout.completed(isRefresh, list?.size == 20)
                }

                override fun onFailed(code: Int, msg: String) {
                    // A failed refresh keeps page and the cursor as they were.
                    if (isRefresh) binding.refreshLayout.finishRefresh(false)
                    else {
                        this@CollectTaskFragment.page--
                        binding.refreshLayout.finishLoadMore(false)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Undoes the registration from initView. A failure is logged instead of thrown, so
            // destruction goes on.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            LogManager.e("CollectTaskFragment", "Error unregistering EventBus: ${e.message}")
        }
    }

    /** A task was collected or uncollected on its details screen: reload from page 1. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCollect(event: TaskCollectEvent) {
        // Resets paging as onRefresh does, but without the pull gesture; the list is replaced once
        // the answer arrives.
        page = 1
        nextRequestId = null
        getInfoList(page)
    }
}
