/*
 * page holds the page number of the request in flight. load() fetches that page and, on success,
 * replaces or extends the adapter's list and tells the refresh layout whether more pages remain.
 */
package com.mi20.xs.mine.setting.wallet

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityIncomeDetailsBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.mine.setting.wallet.adapter.IncomeDetailsAdapter
import com.mi20.xs.mine.setting.wallet.bean.IncomeDetailsBean
import com.mi20.xs.util.completed
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 账单明细: the wallet's bill list from /user/cashBill/list, 20 rows a page, refresh reloads page 1
 * and load-more appends the next page.
 */
class ChargeHistoryActivity : BaseActivity<ActivityIncomeDetailsBinding>() {
    private var page = 1
    private val adapter = IncomeDetailsAdapter()

    override fun initView() {
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener { page = 1; load(true) }
        // page is raised before loading and lowered again in onFailed, so a failed load-more
        // retries the same page.
        binding.refreshLayout.setOnLoadMoreListener { page++; load(false) }
        load(true)
    }

    private fun load(isRefresh: Boolean) {
        Api.getComApi().getCashBillList(20, page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<IncomeDetailsBean>() {
                override fun onSuccess(data: IncomeDetailsBean?, msg: String) {
                    // Null data is treated as an empty page, so a refresh with null data clears
                    // the list.
                    val list = data?.list ?: emptyList()
                    if (isRefresh) adapter.setList(list) else adapter.addData(list)
                    // The empty view is set only when no rows are shown after this page.
                    if (adapter.data.isEmpty()) {
                        adapter.setEmptyView(LayoutInflater.from(this@ChargeHistoryActivity)
                            .inflate(R.layout.emptyview_layout_empty, null))
                    }
                    // With pageNum 2, pageSize 20 and total 45, 40 < 45 means more pages remain;
                    // with a total of 40 there are none, and null data also means none.
                    binding.refreshLayout.completed(isRefresh,
                        data != null && data.pageNum * data.pageSize < data.total)
                }

                override fun onFailed(code: Int, msg: String) {
                    if (!isRefresh) page--
                    binding.refreshLayout.completed(isRefresh, true)
                }
            })
    }
}
