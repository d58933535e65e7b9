/*
 * Shows a paged task list loaded from getTakesList, 20 items per request, with pull-to-refresh,
 * load-more, and a tap that opens the task details. The page and nextRequestId fields hold the
 * paging state. Refresh and a PushTaskEvent both reset them to 1 and null and reload the list.
 * Load-more increments page and passes isRefresh false, so the results are appended. Each
 * successful response stores the returned nextRequestId for the next request and tells the refresh
 * layout whether a full page came back.
 */
package com.mi20.xs.rw

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.databinding.FragmentTaskBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.adapter.TaskAdapter
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.rw.event.PushTaskEvent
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

class TaskFragment : BaseVMFragment<FragmentTaskBinding, TaskFragmentViewModel>(R.layout.fragment_task),OnRefreshLoadMoreListener {
    /**
     * Cursor returned by each successful response and sent with the next request; refresh resets
     * it to null.
     */
    private var nextRequestId: Long? = null
    private var mAdapter: TaskAdapter? = null
    override fun initView() {
        mAdapter = TaskAdapter()
        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = mAdapter
        // The footer's finish duration of 0 drops the delay after a load-more finishes.
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        binding.refreshLayout.setRefreshFooter(
            ClassicsFooter(requireContext())
                .setFinishDuration(0)
        )
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The first load uses page 1 and the default isRefresh true, so the result replaces the
        // adapter contents.
        getInfoList(page)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.getItem(position) as TaskBean.ListBean
            UiSwitch.bundle(
                context, TaskDetailsActivity::class.java,
                B().putString("id", bean.id).ok()
            )
        }
        // 注册EventBus
        if (!hasInitialized) {
            // The hasInitialized flag keeps a repeated initView on the same instance from
            // registering twice, because EventBus throws when the same subscriber registers again.
            try {
                EventBus.getDefault().register(this)
                LogManager.d("TimePostFragment", "EventBus registered successfully")
            } catch (e: Exception) {
                LogManager.e("TimePostFragment", "Error registering EventBus: ${e.message}")
            }
            hasInitialized = true
        }
        binding.butRelease.setOnClickListener { startActivity(Intent(requireContext(), ReleaseTaskActivity::class.java)) }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // The cursor is cleared along with page, so the reload does not continue from the previous
        // position.
        nextRequestId=null
        getInfoList(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter is incremented before the request; onFailed decrements it again, so the
        // next load-more asks for the same page.
        getInfoList(++page, false)
    }
    /**
     * Property initialisers run during construction, before initView, so page is already 1 at the
     * first load.
     */
    private var page = 1
    private var hasInitialized = false
    fun getInfoList(page: Int, isRefresh: Boolean = true) {
        // The same values, 2 through 5, are sent with every request as the third argument.
        val s = ArrayList<Int>()
        s.add(2)
        s.add(3)
        s.add(4)
        s.add(5)
        Api.getComApi().getTakesList(20, page,s,nextRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                StarSubscriber<TaskBean>() {
                override fun onSuccess(data: TaskBean?, msg: String) {
                    if (data != null) {
                        nextRequestId = data.nextRequestId
                        val mList = data.list
                        if (isRefresh) {
                            mAdapter?.setList(mList)
                        } else {
                            mAdapter?.addData(mList ?: emptyList())
                        }
                        // Here page is the parameter, not the field. For example, an empty
                        // load-more result for page 3 adds nothing and keeps the existing items
                        // without the empty view.
                        if (mList == null || (mList.size == 0 && page == 1)) {
                            mAdapter?.setEmptyView(
                                LayoutInflater.from(requireContext()).inflate(
                                    R.layout.emptyview_layout_empty, null
                                )
                            )
                        }
                        // The second argument is true only when exactly 20 items came back,
                        // matching the page size of the request. For example, 13 items report that
                        // no further page exists.
                        binding?.refreshLayout?.completed(isRefresh, mList?.size == 20)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    // A failed refresh only stops the header animation; the list already shown
                    // stays in place.
                    if (isRefresh) {
                        binding?.refreshLayout?.finishRefresh(false)
                    } else {
                        this@TaskFragment.page--
                        binding?.refreshLayout?.finishLoadMore(false)
                    }
                }
            })
    }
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
     * Delivered on the main thread; it resets paging the same way onRefresh does and reloads,
     * replacing the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewTask(event: PushTaskEvent) {
        page = 1
        nextRequestId=null
        getInfoList(page)
    }
}
