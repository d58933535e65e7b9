/*
 * Shows the current user's task orders as a paged, pull-to-refresh list and lets them act on each
 * order from its row buttons. Pages come from Api.comApi.getTakesOrderList, keyed by the
 * nextRequestId cursor, and are replaced on refresh or appended on load-more. Row actions lock the
 * screen and call a TaskFragmentViewModel method. Its success or failed LiveData then releases the
 * screen and shows a toast. On success it also broadcasts OprateOrderEvent and reloads the list
 * from the first page.
 */
package com.mi20.xs.rw

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.databinding.FragmentTaskOrderBinding
import com.mi20.xs.fw.event.OprateOrderEvent
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.rw.adapter.TaskOrderAdapter
import com.mi20.xs.rw.bean.TaskOrderListBean
import com.mi20.xs.rw.dialog.AllocateTaskDialog
import com.mi20.xs.rw.viewmodel.TaskFragmentViewModel
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.B
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.completed
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TaskOrderFragment : BaseVMFragment<FragmentTaskOrderBinding, TaskFragmentViewModel>(R.layout.fragment_task), OnRefreshLoadMoreListener {
    /**
     * Paging cursor sent with each list request; null asks for the first page, and it is reset to
     * null before every full reload.
     */
    private var nextRequestId: Long? = null

    private var mAdapter: TaskOrderAdapter? = null

    override fun initView() {
        // The adapter is created before the list is first loaded and before listeners attach,
        // since all later calls reach it through mAdapter.
        mAdapter = TaskOrderAdapter()
        binding.rv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // A finish duration of 0 removes the footer's delay after a load-more completes.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)

        getInfoList()

        // Only these child views fire the click listener below; R.id.ll opens the task details,
        // and the others map to the branches of the when.
        mAdapter?.addChildClickViewIds(R.id.tvUserName, R.id.imgAvatar,R.id.butCall,R.id.butOne,R.id.butTwo,R.id.ll)
        mAdapter?.setOnItemChildClickListener { adpter, view, i ->
            val bean=adpter.getItem(i) as TaskOrderListBean.ListBean
            when(view.id)
            {
                R.id.tvUserName, R.id.imgAvatar->{
                    UserHomeActivity.start(requireActivity(), bean.targetUserId)
                }
                R.id.butCall->{
                    // Chat always opens with the other party: the applicant if the current user
                    // published the task, otherwise the publisher. Null names become empty
                    // strings.
                    if(bean.publisherId==UserUtil.getUserId())
                    {
                        val info = ChatInfo()
                        info.type = 1
                        info.conversationId = bean.applicantId
                        info.userName = bean.applicantName?:""
                        info.chatTitle = bean.applicantName?:""

                        val intent = Intent(context, ChatActivity::class.java)
                        intent.putExtra("chatInfo", info)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    else{
                        val info = ChatInfo()
                        info.type = 1
                        info.conversationId = bean.publisherId
                        info.userName = bean.publisherName?:""
                        info.chatTitle = bean.publisherName?:""

                        val intent = Intent(context, ChatActivity::class.java)
                        intent.putExtra("chatInfo", info)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }

                }
                R.id.butOne->{
                    DialogUtil.showConfirm2Dialog(context as Activity, object : DialogUtil.ConfirmCallBack{
                        override fun onConfirm() {
                            DialogUtil.lockScreen(context as Activity)
                            // Orders without a taskAssignmentId are cancelled by the order id;
                            // once an assignment exists, the assignment itself is cancelled.
                            if(bean.taskAssignmentId?:null==null)
                            {
                                mViewModel.toCancelOrder(bean.id)
                            }
                            else
                            {
                                mViewModel.toCancelTaskOrder(bean.taskAssignmentId)
                            }

                        }

                        override fun onCancel() {
                        }

                    },"确定要取消么？" );
                }
                R.id.butTwo->{
                    val tvBut2=view as TextView
                    if(bean.publisherId==UserUtil.getUserId()) {
                        // The action is chosen by the button's current label text, so it must
                        // match these exact strings. Any other label does nothing for the
                        // publisher.
                        when (tvBut2.text) {
                            "开始进行"->{
                                // The dialog is given bean.totalShares. The value it confirms is
                                // converted to Int and sent with the applicant and row position i.
                                val dialog= AllocateTaskDialog(bean.totalShares,context as Activity)
                                XPopup.Builder(context as Activity).dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true).asCustom(dialog).show()
                                dialog.setOnConfirm {
                                    try {
                                        // The lock is wrapped in a try so a failure here still
                                        // lets the assign request go out.
                                        DialogUtil.lockScreen(context as Activity)
                                    }
                                    catch ( e:Exception)
                                    {

                                    }
                                    mViewModel.toAssignTask(bean.taskId,bean.applicantId,it.toInt(),i)


                                }
                            }
                            "确认完成"->{
                                DialogUtil.showConfirm2Dialog(context as Activity, object : DialogUtil.ConfirmCallBack{
                                    override fun onConfirm() {
                                        DialogUtil.lockScreen(context as Activity)
                                        mViewModel.toReviewOrder(bean.taskAssignmentId,i)

                                    }

                                    override fun onCancel() {
                                    }

                                },"确认完成任务么？" );
                            }
                        }

                    }
                    else
                    {
                        // A user who is not the publisher only ever gets the complete action,
                        // whatever the button text is.
                        DialogUtil.showConfirm2Dialog(context as Activity, object : DialogUtil.ConfirmCallBack{
                            override fun onConfirm() {
                                DialogUtil.lockScreen(context as Activity)
                                mViewModel.toCompleteOrder(bean.taskAssignmentId,i)
                            }

                            override fun onCancel() {
                            }

                        },"确认完成任务么？" );
                    }

                }
                R.id.ll->{
                    // Opens TaskDetailsActivity with the order's taskId under the key "id".
                    UiSwitch.bundle(
                        context,
                        TaskDetailsActivity::class.java,
                        B().putString("id",bean.taskId)
                            .ok()
                    )
                }
            }
        }

        // Every row action locks the screen before calling the view model, so both outcomes must
        // release it.
        mViewModel.failed.observe(this) {
            ToastUtil.show(it)
            DialogUtil.releaseScreen()
        }
        mViewModel.success.observe(this) {
            ToastUtil.show(it)
            DialogUtil.releaseScreen()
            try {
                // Other subscribers are told an order changed. A failure to post is ignored so the
                // reload below still runs.
                EventBus.getDefault().post(OprateOrderEvent())
            }
            catch (e:Exception)
            {

            }

            // The cursor is cleared and isRefresh defaults to true, so the first page replaces the
            // whole list.
            nextRequestId=null
            getInfoList()
        }
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh drops the cursor so paging starts over.
        nextRequestId=null
        getInfoList()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more keeps the current cursor and appends the next page instead of replacing the
        // list.
        getInfoList(false)
    }
    /**
     * isRefresh picks replace or append and which refresh-layout animation is finished; the
     * request runs on the io scheduler and results are handled on the main thread.
     */
    fun getInfoList(isRefresh:Boolean=true) {
        Api.comApi.getTakesOrderList(nextRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<TaskOrderListBean>() {
                override fun onSuccess(t: TaskOrderListBean?, msg: String) {
                    if(t==null)
                    {
                        // A null response body only closes the animation, with the more-data flag
                        // false.
                        binding?.refreshLayout?.let { completed(it,isRefresh,false) }
                    }
                    t?.run {
                        // Inside run, unqualified names resolve to the response first, so this is
                        // the page's own list.
                        val list=list
                        if(isRefresh)
                        {
                            // On refresh a null list still goes to setList, while the append
                            // branch substitutes an empty list.
                            mAdapter?.setList(list)
                        }
                        else
                        {
                            mAdapter?.addData(list?:kotlin.collections.emptyList())
                        }

                        // The empty view is set when the list is null, or when an empty page
                        // arrives while the cursor is still null (the first page). An empty later
                        // page does not trigger it.
                        if(list==null||(list.size==0&&this@TaskOrderFragment.nextRequestId == null))
                        {
                            mAdapter?.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.emptyview_layout_empty,null))
                        }
                        // Stores the cursor read from the response scope for the next load-more;
                        // this runs after the empty check above, which reads the old value.
                        this@TaskOrderFragment.nextRequestId=nextRequestId
                        // a full page of 20 means more may follow
                        binding?.refreshLayout?.let { completed(it,isRefresh,t.list?.size==20) }
                    }

                }

                override fun onFailed(code: Int, msg: String) {
                    ToastUtil.show(msg)
                    // A failure closes only the animation matching the request type, marked as
                    // failed, and leaves the cursor and list unchanged.
                    binding?.refreshLayout?.let { if (isRefresh) it.finishRefresh(false) else it.finishLoadMore(false) }
                }
            })
    }

}
