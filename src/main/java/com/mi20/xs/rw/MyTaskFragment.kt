/*
 * Shows a paged list of tasks, fetched 20 at a time through getMyTakesList, with pull-to-refresh
 * and load-more. Paging state is the page number plus the nextRequestId cursor taken from the last
 * response. Pull-to-refresh and the three EventBus events all set page to 1 and clear the cursor
 * before refetching. Responses arrive on the main thread, and either replace the adapter's list
 * (refresh) or append to it (load-more). EventBus is registered once in initView and unregistered
 * in onDestroy; tapping a row opens a details screen chosen by whether a userId argument was
 * given.
 */
package com.mi20.xs.rw

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.databinding.FragmentMyTaskBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.adapter.TaskAdapter
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.rw.event.DeleteTaskEvent
import com.mi20.xs.rw.event.PushTaskEvent
import com.mi20.xs.rw.event.PushTaskFailEvent
import com.mi20.xs.rw.viewmodel.MyTaskViewModel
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

class MyTaskFragment : BaseVMFragment<FragmentMyTaskBinding, MyTaskViewModel>(R.layout.fragment_my_task), OnRefreshLoadMoreListener {
    private var page = 1
    /**
     * Cursor returned by the previous response and sent with the next request; null means start
     * from the beginning, so it is always cleared together with resetting page to 1.
     */
    private var nextRequestId: Long? = null
    private var mAdapter: TaskAdapter? = null
    /**
     * Read from the fragment arguments and passed unchanged to the API; null also selects
     * MyTaskDetailsActivity instead of TaskDetailsActivity on item click.
     */
    var userId: String? = null
    /**
     * Guards EventBus registration so that a second initView on the same instance does not
     * register it again, since EventBus throws on a duplicate register.
     */
    private var hasInitialized = false

    override fun initView() {
        // 获取用户ID
        userId = arguments?.getString("userId")

        mAdapter = TaskAdapter()
        binding.rv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        binding.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
            // A zero finish duration makes the footer reset right after a load-more completes.
            setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
            setOnRefreshLoadMoreListener(this@MyTaskFragment)
        }
        // The first load uses the default isRefresh = true, so the adapter's list is replaced
        // rather than appended to.
        getInfoList(page)

        // 点击任务 跳详情
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as TaskBean.ListBean
            UiSwitch.bundle(context,if (userId == null) MyTaskDetailsActivity::class.java else TaskDetailsActivity::class.java, B().putString("id", bean.id).ok())
        }

        // 只在首次进入页面时注册EventBus
        if (!hasInitialized) {
            // A registration failure is only logged; hasInitialized still becomes true, so
            // registration is not retried.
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
        // Page and cursor are reset together so that a stale cursor from a later page is not sent
        // with page 1.
        page = 1
        nextRequestId = null
        getInfoList(page)
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pre-increment advances the field before the request, for example from 2 to request page
        // 3; onFailed undoes it back to 2.
        getInfoList(++page, false)
    }


    /**
     * 获取任务列表
     */
    fun getInfoList(page: Int, isRefresh: Boolean = true) {
        // The page size of 20 here must match the 20 used in the full-page check in onSuccess.
        Api.getComApi().getMyTakesList(20, page, userId, nextRequestId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<TaskBean>() {
                override fun onSuccess(data: TaskBean?, msg: String) {
                    // Once the fragment is detached, views and requireContext can no longer be
                    // used, so late responses are dropped.
                    if (!isAdded) return
                    if (data != null) {
                        nextRequestId = data.nextRequestId
                        val tasks = data.list
                        // Refresh replaces the list, while load-more appends, with a null list
                        // appended as empty.
                        if (isRefresh) mAdapter?.setList(tasks) else mAdapter?.addData(tasks ?: emptyList())
                        // Here page is the parameter of the request, not the field. The empty view
                        // is shown for a null list, or for an empty list on page 1; an empty later
                        // page just appends nothing.
                        if (tasks == null || (tasks.size == 0 && page == 1)) {
                            mAdapter?.setEmptyView(
                                LayoutInflater.from(requireContext()).inflate(R.layout.emptyview_layout_empty, null)
                            )
                        }
                        // Passes whether a full page came back, for example true for 20 items and
                        // false for 7.
                        binding?.refreshLayout?.completed(isRefresh, data.list?.size == 20)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    if (isRefresh) {
                        binding?.refreshLayout?.finishRefresh(false)
                    } else {
                        // Qualified with this@MyTaskFragment because the parameter page shadows
                        // the field. The decrement rolls back the increment done in onLoadMore.
                        this@MyTaskFragment.page--
                        binding?.refreshLayout?.finishLoadMore(false)
                    }
                }
            })
    }
    
    /**
     * Pairs with the once-only registration in initView; an exception is logged and not rethrown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
            LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }
    
    /**
     * 处理新任务发布事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewTask(event: PushTaskEvent) {
        // 直接刷新列表
        page = 1
        // ThreadMode.MAIN runs this on the main thread, the same thread as the response callbacks
        // that read page and nextRequestId.
        nextRequestId = null
        getInfoList(page)
    }
    
    /**
     * 处理任务删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteTask(event: DeleteTaskEvent) {
        // 直接刷新列表
        page = 1
        // A deletion triggers the same full reset and reload from page 1.
        nextRequestId = null
        getInfoList(page)
    }

    /**
     * 处理任务发布失败事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushFailTask(event: PushTaskFailEvent) {
        // 直接刷新列表
        page = 1
        // A failed publish also reloads from page 1 with the cursor cleared.
        nextRequestId = null
        getInfoList(page)
    }
}
