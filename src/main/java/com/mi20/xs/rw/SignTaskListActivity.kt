/*
 * Shows the TaskApplysBean records for the id passed in the launching intent, with pull-down
 * refresh. initView puts the id on the view model, shows a dialog to lock the screen, then calls
 * getInfo. The bean and isError observers both release the screen and finish the refresh, so the
 * screen unlocks and the refresh spinner stops whether the load succeeds or fails.
 */
package com.mi20.xs.rw

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivitySignTaskListBinding
import com.mi20.xs.rw.adapter.OveraAllAdapter
import com.mi20.xs.rw.bean.TaskApplysBean
import com.mi20.xs.rw.viewmodel.SignTaskListViewModel
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SignTaskListActivity : BaseVMActivity<ActivitySignTaskListBinding, SignTaskListViewModel>(),
    OnRefreshListener {

    private var mAdapter: OveraAllAdapter? = null

    override fun initView() {
        // Set before getInfo below so the id is in place for the first load; a missing extra
        // leaves it null.
        mViewModel.id=intent.getStringExtra("id")
        mAdapter = OveraAllAdapter()
        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = mAdapter
        binding.refreshLayout.setOnRefreshListener(this)
        DialogUtil.lockScreen(this)
        mViewModel.getInfo()
        mViewModel.bean.observe(this) { it: List<TaskApplysBean>? ->
            DialogUtil.releaseScreen()
            // A null or empty result only installs the empty layout; setList is not called in that
            // case.
            if (it == null || it.size == 0) {
                mAdapter?.setEmptyView(
                    LayoutInflater.from(this).inflate(
                        R.layout.emptyview_layout_empty, null
                    )
                )
            } else {
                mAdapter?.setList(it)
            }
            binding.refreshLayout.finishRefresh()
        }
        mViewModel.isError.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
            binding.refreshLayout.finishRefresh()
        }
    }

    /**
     * Pull-down reruns the same request; the observers registered in initView end the refresh when
     * a result or an error arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.getInfo()
    }
}
