/*
 * Lists task applications (TaskApplysBean) with pull-to-refresh, driven by SignAllViewModel's
 * LiveData. initView locks the screen and calls getInfo, and each of the bean, isError and
 * communication observers releases the lock. Tapping parts of a row either opens the task, opens
 * the applicant's profile, or asks the view model for toCall. A later communication emission opens
 * a one-to-one chat with the applicant stored in the bean field by the last tap.
 */
package com.mi20.xs.rw

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.databinding.ActivitySignAllBinding
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.rw.adapter.OveraAllAdapter
import com.mi20.xs.rw.bean.TaskApplysBean
import com.mi20.xs.rw.viewmodel.SignAllViewModel
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.B
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.Serializable

class SignAllActivity : BaseVMActivity<ActivitySignAllBinding, SignAllViewModel>(), OnRefreshListener {
    private var mAdapter: OveraAllAdapter? = null

    override fun initView() {
        mAdapter = OveraAllAdapter()
        binding.rv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        binding.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(this@SignAllActivity))
            setRefreshFooter(ClassicsFooter(this@SignAllActivity).setFinishDuration(0))
            setOnRefreshListener(this@SignAllActivity)
        }
        // Click handlers are wired before the data is requested.
        listeners()
        // The lock is released by whichever observer fires next, bean or isError.
        DialogUtil.lockScreen(this)
        mViewModel.getInfo()
        // LiveData delivers the latest value once the observer is active, so a result from the
        // getInfo call above is still received.
        mViewModel.bean.observe(this) {
            DialogUtil.releaseScreen()
            // A null response, a null list or zero items shows the empty view; otherwise the rows
            // are replaced with the new list.
            if (it == null || it.list == null || it.list.size == 0) {
                mAdapter?.setEmptyView(
                    LayoutInflater.from(this).inflate(R.layout.emptyview_layout_empty, null)
                )
            } else {
                mAdapter?.setList(it.list)
            }
            // For example, a count of 3 shows a visible "+3", while 0 or null hides the badge.
            binding.tvNumber.text = "+${it?.unreadCount}"
            binding.tvNumber.visibility = if (it?.unreadCount?.let { it1 -> it1 > 0 } == true) View.VISIBLE else View.GONE
            binding.refreshLayout.finishRefresh()
        }
        // On error the lock is released, the message is shown as a toast, and the refresh spinner
        // is stopped.
        mViewModel.isError.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it);
            binding.refreshLayout.finishRefresh()
        }
        mViewModel.communication.observe(this) {
            // The emitted value itself is not read; the chat target comes from the bean field.
            DialogUtil.releaseScreen()

            // 打开与报名者的单聊
            val chatInfo = ChatInfo()
            // A value of 1 is used for the one-to-one chat with the applicant, whose id serves as
            // the conversation id.
            chatInfo.type = 1
            chatInfo.conversationId = bean?.applicantId
            chatInfo.userName = bean?.applicantName ?: ""
            chatInfo.chatTitle = bean?.applicantName ?: ""
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("chatInfo", chatInfo as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Unlike the first load, this does not lock the screen; the bean or isError observer
        // finishes the refresh.
        mViewModel.getInfo()
    }


    /**
     * The row from the last child click. It is set on every child click and read by the
     * communication observer.
     */
    var bean: TaskApplysBean? = null
    fun listeners() {
        // Only these three view ids trigger the child click listener below.
        mAdapter?.addChildClickViewIds(R.id.ivAvatar, R.id.fl, R.id.ll)
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TaskApplysBean
            bean = item
            when (view.id) {
                R.id.fl -> UiSwitch.bundle(
                    this, TaskDetailsActivity::class.java, B()
                        .putString("id", item.taskId).ok()
                )
                R.id.ivAvatar -> UserHomeActivity.start(this, item.applicantId)
                R.id.ll -> {
                    // The lock is released when communication or isError emits.
                    DialogUtil.lockScreen(this)
                    mViewModel.toCall(item.applicantId)
                }
            }
        }
    }
}
