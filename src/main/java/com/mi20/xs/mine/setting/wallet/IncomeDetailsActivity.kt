/*
 * Shows a paged list of wallet income records with pull-to-refresh and load-more. initView wires
 * up the adapter and the refresh layout, then loads page 1. onRefresh and onLoadMore both go
 * through getInfoList, which replaces the list on refresh and appends to it on load-more. The
 * shared page field holds the last page requested, and it is rolled back when a load-more request
 * fails. Tapping a row's details area opens task or service details, depending on the record's
 * settlement type.
 */
package com.mi20.xs.mine.setting.wallet

import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityIncomeDetailsBinding
import com.mi20.xs.fw.ServeDetailsActivity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.mine.setting.wallet.adapter.IncomeDetailsAdapter
import com.mi20.xs.mine.setting.wallet.bean.IncomeDetailsBean
import com.mi20.xs.rw.TaskDetailsActivity
import com.mi20.xs.util.B
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.util.completed
import com.mi20.xs.viewModel.IncomeDetailsViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IncomeDetailsActivity : BaseVMActivity<ActivityIncomeDetailsBinding, IncomeDetailsViewModel>(), OnRefreshLoadMoreListener {

    /**
     * Number of the most recently requested page; it starts at 1 and every refresh resets it to 1.
     */
    private var page = 1
    private var mAdapter:IncomeDetailsAdapter? = null

    override fun initView() {
        mAdapter = IncomeDetailsAdapter()
        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = mAdapter
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        // A zero finish duration lets the footer close as soon as a load-more ends.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The first load uses the default isRefresh=true, so its result replaces the adapter
        // content.
        getInfoList(page)
        // Only taps on the llDetails view inside a row reach the listener below.
        mAdapter?.addChildClickViewIds(R.id.llDetails)
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as IncomeDetailsBean.ListBean
            if (view.id == R.id.llDetails) {
                when(item.settlementType) {
                    1,3,5 -> {// settlement types 1, 3 and 5 open the task details
                        UiSwitch.bundle(
                            this,
                            TaskDetailsActivity::class.java,
                            B()
                                .putString("id", item.taskId)
                                .ok()
                        )
                    }
                    else -> {
                        // Every settlement type other than 1, 3 or 5 opens service details, keyed
                        // by serviceId.
                        UiSwitch.bundle(
                            this,
                            ServeDetailsActivity::class.java,
                            B()
                                .putString("id", item.serviceId)
                                .ok()
                        )
                    }
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getInfoList(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so from page 1 this asks for page 2 and appends
        // the result.
        getInfoList(++page,false)
    }

    /**
     * Loads page pN, passing 20 alongside it. isRefresh decides whether the result replaces or
     * extends the list, and which refresh-layout finish call runs on failure.
     */
    fun getInfoList(pN:Int, isRefresh: Boolean = true){
        Api.getComApi().getCashBillList(20,pN)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<IncomeDetailsBean>(){
                override fun onFailed(code: Int, msg: String) {
                    if (isRefresh) {
                        binding.refreshLayout.finishRefresh(false)
                    } else {
                        // Undoes the increment from onLoadMore so the next load-more retries the
                        // same page; for example, a failed page 3 leaves page at 2.
                        page--
                        binding.refreshLayout.finishLoadMore(false)
                    }
                }

                override fun onSuccess(data: IncomeDetailsBean?, msg: String) {
                    data?.let {
                        var list = data.list
                        if (isRefresh){
                            mAdapter?.setList(list)
                        }else {
                            // A null list on load-more appends nothing.
                            mAdapter?.addData(list?: emptyList())
                        }
                        // && binds tighter than ||, so a null list shows the empty view on any
                        // page, while an empty list does so only on page 1.
                        if (list == null || list.size == 0 && pN == 1){
                            mAdapter?.setEmptyView(LayoutInflater.from(this@IncomeDetailsActivity).inflate(R.layout.emptyview_layout_empty,null))
                        }
                        //ui处理
                        binding?.refreshLayout?.let {
                            // More rows remain when the rows covered so far are below total. For
                            // example, pageNum 2 and pageSize 20 with total 45 gives 40 < 45,
                            // which is true; with total 40 it is false.
                            it.completed(isRefresh, data.pageNum * data.pageSize < data.total)
                        }
                    }
                }
            })
    }
}
