/*
 * Shows a paged list of services with pull-to-refresh and load-more, fetching 20 items per request
 * and binding them through ServeAdapter. Paging state lives in page and nextRequestId. onRefresh,
 * onLoadMore and the PushServeEvent handler reset or advance that state before calling
 * getInfoList, and each response stores the cursor for the next request.
 */
package com.mi20.xs.fw

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.databinding.FragmentServeBinding
import com.mi20.xs.fw.adapter.ServeAdapter
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.fw.event.PushServeEvent
import com.mi20.xs.fw.viewmodel.ServerFragmentViewModel
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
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

class ServeFragment : BaseVMFragment<FragmentServeBinding, ServerFragmentViewModel>(R.layout.fragment_serve),
    OnRefreshLoadMoreListener {

    private lateinit var mAdapter: ServeAdapter
    /**
     * Number of the last requested page. It starts at 1, is reset to 1 on every reload, and
     * onFailed moves it back when a load-more request fails.
     */
    private var page: Int = 1
    /**
     * Cursor the server returns with each response and that is sent back with the next request.
     * Null means start from the beginning, so every reload to page 1 clears it.
     */
    private var nextRequestId: Long? = null
    /**
     * Guards EventBus registration so a second initView on the same instance does not register
     * twice. It is never reset, which matches the single unregister in onDestroy.
     */
    private var hasInitialized = false

    override fun initView() {
        mAdapter = ServeAdapter()
        with(binding.rv) {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this@ServeFragment.requireContext()))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The first load uses the default isRefresh = true, so the adapter list is replaced rather
        // than appended.
        getInfoList(page)


        binding.butRelease.setOnClickListener {
            startActivity(Intent(requireContext(),ReleaseServeActivity::class.java))
        }

        // The clicked item's id is passed under the key id so the details screen knows which
        // service to show.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ServeBean.ListBean
            UiSwitch.bundle(context, ServeDetailsActivity::class.java, B()
                .putString("id",item.id)
                .ok())
        }

        // 注册EventBus - 只注册一次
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
        // Increments before the call: from page 2 this requests page 3. If that fails, onFailed
        // brings the field back to 2, so the next load-more asks for page 3 again.
        getInfoList(++page,false)
    }

    /**
     * The page parameter shadows the field, so the empty-list check uses the value passed in,
     * while onFailed names the field explicitly to roll it back.
     */
    fun getInfoList(page: Int, isRefresh: Boolean = true) {
        Api.getComApi().getServicesList(20,page,nextRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<ServeBean>() {
                override fun onSuccess(data: ServeBean?, msg: String) {
                    // Drops the response if the fragment is no longer attached, since
                    // requireContext would throw then.
                    if (!isAdded) return
                    data?.let {

                        nextRequestId = it.nextRequestId
                        val list = it.list
                        if (isRefresh) {
                            mAdapter.setList(list)
                        } else {
                            mAdapter.addData(list ?: emptyList())
                        }
                        // Shows the empty placeholder when no list came back, or when the first
                        // page is empty. An empty later page only ends load-more.
                        if (list == null || (list.size == 0 && page == 1)) {
                            mAdapter.let {
                                var view = LayoutInflater.from(requireContext()).inflate(R.layout.emptyview_layout_empty, null)
                                it.setEmptyView(view)
                            }
                        }
                        // A full page of 20 implies more may follow. 13 items, or a null list,
                        // gives false, so completed is told there is nothing more to load.
                        val hasMore =
                            it.list?.size == 20
                        binding?.refreshLayout?.completed(isRefresh, hasMore)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    // Rolled back before the isAdded check so the page count stays consistent even
                    // when the view is gone.
                    if (!isRefresh) this@ServeFragment.page--
                    if (!isAdded) return
                    // Reports that more data may exist, so the user can pull again to retry.
                    binding?.refreshLayout?.completed(isRefresh, true)
                }
            })
    }
    /**
     * Pairs with the one registration made in initView, so events stop reaching this fragment
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销EventBus
        try {
            EventBus.getDefault().unregister(this)
            LogManager.d("TimePostFragment", "EventBus unregistered successfully")
        } catch (e: Exception) {
            LogManager.e("TimePostFragment", "Error unregistering EventBus: ${e.message}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNewServe(event: PushServeEvent) {
        // Same reset as onRefresh, so the newly pushed entry is fetched from the first page with
        // no cursor.
        page = 1
        nextRequestId = null
        getInfoList(page)
    }
}
