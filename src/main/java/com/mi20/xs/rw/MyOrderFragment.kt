/*
 * Shows the signed-in user's task orders and service orders in a single pull-to-refresh list and
 * runs the actions available on each row. Loading is chained: getTaskList fills the list observer,
 * which replaces the adapter contents and then requests getServeList, whose observer appends
 * service rows flagged with type = true. Row button clicks branch on that flag and on whether the
 * current user is the publisher or provider, then open a screen or a confirm dialog. Each
 * confirmed action locks the screen before calling the view model, and the success or failed
 * observer releases it; success also broadcasts an event and reloads both lists.
 */
package com.mi20.xs.rw

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.databinding.FragmentMyOrderBinding
import com.mi20.xs.fw.ServeDetailsActivity
import com.mi20.xs.fw.dialog.AllocateServerDialog
import com.mi20.xs.fw.event.OprateOrderEvent
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.im.dialog.OrderCancelDialog
import com.mi20.xs.rw.adapter.MyOrderGoingAdapter
import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.rw.dialog.AllocateTaskDialog
import com.mi20.xs.rw.viewmodel.MyOrderViewModel
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.B
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.util.UserUtil
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

/**
 * Implements OnRefreshListener itself, so the pull-to-refresh gesture calls onRefresh on this
 * fragment.
 */
class MyOrderFragment : BaseVMFragment<FragmentMyOrderBinding, MyOrderViewModel>(R.layout.fragment_my_order),
    OnRefreshListener {
    /**
     * One adapter holds both row kinds: type false marks a task order and type true marks a
     * service order, and the click handler routes on that flag.
     */
    private var orderAdapter: MyOrderGoingAdapter? = null

    /**
     * Observers are bound to the fragment rather than the view lifecycle, which is the case the
     * suppressed lint warning flags.
     */
    @SuppressLint("FragmentLiveDataObserve")
    override fun initView() {
        orderAdapter = MyOrderGoingAdapter()
        binding.rv.layoutManager = LinearLayoutManager(binding.rv.context)
        binding.rv.adapter = orderAdapter

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))

        binding.refreshLayout.setOnRefreshListener(this)

        // The first load is requested before the observer is attached; LiveData hands the latest
        // value to an observer once it becomes active, so an early result still reaches it.
        mViewModel.getTaskList()
        mViewModel.list.observe(this) {
            // Clearing first keeps stale rows from lingering when the new task list is empty.
            orderAdapter?.setList(null)
            if (!StringUtils.isEmpty(it)) {
                orderAdapter?.setList(it)
            }

            // Service rows are always requested after task rows arrive, so the list shows tasks
            // first and services appended after them.
            mViewModel.getServeList()
        }

        mViewModel.listService.observe(this) {
            if (!StringUtils.isEmpty(it)) {
                // The service endpoint returns the same bean type, so the flag set here is the
                // only thing that tells a service row apart from a task row.
                it.forEach { bean: TaskOrderBean ->
                    bean.type = true
                }

                // addData appends, which relies on the list observer having already reset the
                // adapter in this load cycle.
                orderAdapter?.addData(it)
            }

            // The empty check runs only after both loads, so an empty view appears only when
            // neither tasks nor services came back; a null adapter makes the comparison false.
            if (orderAdapter?.data?.size == 0) {
                orderAdapter?.setEmptyView(
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.emptyview_layout_empty, null)
                )
            }

            // Refresh ends here because this is the last step of the chain, so the spinner stays
            // up until service rows have arrived.
            binding.refreshLayout.finishRefresh()
        }

        // Child views must be registered here for the item-child click listener below to receive
        // their clicks.
        orderAdapter?.addChildClickViewIds(
            R.id.butCall,
            R.id.tvUserName,
            R.id.imgAvatar,
            R.id.butOne,
            R.id.butTwo,
            R.id.ll
        )
        // i is the adapter position; several view-model calls receive it along with the row's ids.
        orderAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val item: TaskOrderBean = adapter.getItem(i) as TaskOrderBean
            // Filled only in the chat branch; each chat sub-branch sets type = 1 along with the
            // peer's id and name.
            val info = ChatInfo()
            when (view.id) {
                R.id.ll -> {
                    // Task rows open task details by taskId, while service rows open service
                    // details by serviceId.
                    if (!item.type) {
                        UiSwitch.bundle(
                            requireContext() as Activity,
                            TaskDetailsActivity::class.java,
                            B().putString("id", item.taskId).ok()
                        )
                    } else {
                        UiSwitch.bundle(
                            requireContext() as Activity,
                            ServeDetailsActivity::class.java,
                            B().putString("id", item.serviceId).ok()
                        )
                    }
                }

                R.id.imgAvatar, R.id.tvUserName -> {
                    UserHomeActivity.start(requireActivity(), item.targetUserId)
                }

                // Chat opens with the other party: on a task, a publisher talks to the applicant
                // and anyone else to the publisher; on a service, the provider talks to the buyer
                // and anyone else to the provider. For example, a task whose publisherId equals
                // the current user id chats with applicantId.
                R.id.butCall -> {
                    if (!item.type) {
                        if (item.publisherId == UserUtil.getUserId()) {
                            info.apply {
                                type = 1
                                conversationId = item.applicantId
                                // A null name becomes an empty string, so the chat title is never
                                // null.
                                userName = item.applicantName ?: ""
                                chatTitle = item.applicantName ?: ""
                            }

                            val intent = Intent(requireContext(), ChatActivity::class.java)
                            intent.putExtra("chatInfo", info)
                            // Adds the new-task flag to each chat launch.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } else {
                            info.apply {
                                type = 1
                                conversationId = item.publisherId
                                userName = item.publisherName ?: ""
                                chatTitle = item.publisherName ?: ""
                            }

                            val intent = Intent(requireContext(), ChatActivity::class.java)
                            intent.putExtra("chatInfo", info)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    } else {
                        if (item.providerId == UserUtil.getUserId()) {
                            info.apply {
                                type = 1
                                conversationId = item.buyerId
                                userName = item.buyerName ?: ""
                                chatTitle = item.buyerName ?: ""
                            }

                            val intent = Intent(requireContext(), ChatActivity::class.java)
                            intent.putExtra("chatInfo", info)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } else {
                            info.apply {
                                type = 1
                                conversationId = item.providerId
                                userName = item.providerName ?: ""
                                chatTitle = item.providerName ?: ""
                            }

                            val intent = Intent(requireContext(), ChatActivity::class.java)
                            intent.putExtra("chatInfo", info)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                }

                R.id.butOne -> {
                    // Task cancel: a row without a taskAssignmentId cancels the order by its id,
                    // otherwise only that assignment is cancelled.
                    if (!item.type) {
                        DialogUtil.showConfirm2Dialog(
                            requireContext() as Activity,
                            object : DialogUtil.ConfirmCallBack {
                                override fun onConfirm() {
                                    DialogUtil.lockScreen(requireContext() as Activity)
                                    if (item.taskAssignmentId == null) {
                                        mViewModel.toCancelOrder(item.id)
                                    } else {
                                        mViewModel.toCancelTaskOrder(item.taskAssignmentId)
                                    }
                                }

                                override fun onCancel() {

                                }
                            },
                            "确定要取消么？"
                        )
                    } else {
                        // With zero shares in progress the whole service order is cancelled along
                        // with its unfulfilled shares; otherwise the user chooses what to cancel.
                        if (item.progressShares == 0) {
                            //已发布，无进行中任务，取消任务总订单
                            DialogUtil.showConfirm2Dialog(
                                requireContext() as Activity,
                                object : DialogUtil.ConfirmCallBack {
                                    override fun onConfirm() {
                                        DialogUtil.lockScreen(requireContext() as Activity)
                                        mViewModel.toCancelServerOrder(item.id, item.unfulfilledShares)
                                    }

                                    override fun onCancel() {

                                    }
                                },
                                "确定要取消么？"
                            )
                        } else {
                            //已发布，有进行中的任务。需要选择撤销单个或总订单
                            var orderCancelDialog: OrderCancelDialog? = null
                            // The dialog receives the unfulfilled share count as an Int and the
                            // in-progress share count.
                            orderCancelDialog = OrderCancelDialog(
                                requireContext() as Activity, item.unfulfilledShares.toInt(), item.progressShares
                            )
                            XPopup.Builder(requireContext() as Activity)
                                .dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(orderCancelDialog)
                                .show()

                            // The dialog reports the choice as a string: "1" cancels the
                            // in-progress shares and "2" cancels the whole order; any other value
                            // does nothing and leaves the screen unlocked.
                            orderCancelDialog.setOnConfirm {
                                if (it == "1") {
                                    //取消进行中
                                    DialogUtil.lockScreen(requireContext() as Activity)
                                    // Cancels every in-progress share at once, sending the count
                                    // as a string, for example progressShares 3 sends "3".
                                    mViewModel.toCancelServerApply(item.id, item.progressShares.toString())

                                } else if (it == "2") {
                                    //取消总订单
                                    DialogUtil.lockScreen(requireContext() as Activity)
                                    mViewModel.toCancelServerOrder(item.id, item.unfulfilledShares)
                                }
                            }
                        }
                    }
                }

                R.id.butTwo -> {
                    //分配、确认完成
                    view as TextView
                    // The action depends on the button's displayed text, so the adapter's labels
                    // must match these literal strings exactly or the click does nothing.
                    if (!item.type) {
                        //订单
                        if (item.publisherId == UserUtil.getUserId()) {
                            val text = view.text
                            if (text == "开始进行") {
                                //分配任务
                                val allocateTaskDialog = AllocateTaskDialog(
                                    item.totalShares,
                                    requireContext() as Activity
                                )
                                // The allocation dialog is built from the task's totalShares, and
                                // its confirm result is converted to Int before assignment.
                                XPopup.Builder(requireContext() as Activity)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(allocateTaskDialog)
                                    .show()

                                allocateTaskDialog.setOnConfirm {
                                    // If the fragment is no longer attached, requireContext
                                    // throws; the catch swallows it and the assignment request is
                                    // still sent.
                                    try {
                                        DialogUtil.lockScreen(requireContext() as Activity)
                                    }catch (e:Exception){

                                    }

                                    // Assigns to the applicant on this row, passing the row
                                    // position i along.
                                    mViewModel.toAssignTask(item.taskId, item.applicantId, it.toInt(), i)
                                }
                            } else if (text == "确认完成") {
                                //确认完成
                                DialogUtil.showConfirm2Dialog(
                                    requireContext() as Activity,
                                    object : DialogUtil.ConfirmCallBack {
                                        override fun onConfirm() {
                                            DialogUtil.lockScreen(requireContext() as Activity)
                                            // The publisher confirms completion of this
                                            // assignment, identified by taskAssignmentId.
                                            mViewModel.toReviewOrder(item.taskAssignmentId, i)
                                        }

                                        override fun onCancel() {

                                        }
                                    },
                                    "确认完成任务么？"
                                )
                            }
                        } else {
                            //申请
                            DialogUtil.showConfirm2Dialog(
                                requireContext() as Activity,
                                object : DialogUtil.ConfirmCallBack {
                                    override fun onConfirm() {
                                        DialogUtil.lockScreen(requireContext() as Activity)
                                        // A non-publisher on a task row marks their own assignment
                                        // complete, with no text check.
                                        mViewModel.toCompleteOrder(item.taskAssignmentId, i)
                                    }

                                    override fun onCancel() {

                                    }
                                },
                                "确认完成任务么？"
                            )
                        }
                    } else {
                        //服务
                        if (item.providerId == UserUtil.getUserId()) {
                            //确认完成
                            DialogUtil.showConfirm2Dialog(
                                requireContext() as Activity,
                                object : DialogUtil.ConfirmCallBack {
                                    override fun onConfirm() {
                                        // Service completion needs a fulfillment id; without one
                                        // only a toast shows and the screen is never locked, so no
                                        // release is owed.
                                        if (item.serviceFulfillmentId != null) {
                                            DialogUtil.lockScreen(requireContext() as Activity)
                                            mViewModel.toCompleteServerOrder(item.serviceFulfillmentId, i)
                                        } else {
                                            ToastUtil.show("无法确认完成，请联系客服！")
                                        }
                                    }

                                    override fun onCancel() {

                                    }
                                },
                                "确认完成服务么？"
                            )
                        } else {
                            // The non-provider side of a service row again switches on the button
                            // label.
                            val text = view.text
                            if (text == "开始进行") {
                                // The allocation dialog is capped from the unfulfilled share count
                                // converted to Int.
                                val mAllocateServerDialog = AllocateServerDialog(
                                    item.unfulfilledShares.toInt(), requireContext() as Activity
                                )
                                XPopup.Builder(requireContext() as Activity)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(mAllocateServerDialog)
                                    .show()

                                mAllocateServerDialog.setOnConfirm {
                                    try {
                                        DialogUtil.lockScreen(requireContext() as Activity)
                                    }catch (e:Exception){

                                    }

                                    // Unlike the task assignment, this call takes the service
                                    // order id and the chosen share count, with no row position.
                                    mViewModel.toAssignServe(item.id, it.toInt())
                                }
                            } else if (text == "确认完成") {
                                DialogUtil.showConfirm2Dialog(
                                    requireContext() as Activity,
                                    object : DialogUtil.ConfirmCallBack {
                                        override fun onConfirm() {
                                            // Same guard as the provider branch: the review
                                            // request needs a fulfillment id.
                                            if (item.serviceFulfillmentId != null) {
                                                DialogUtil.lockScreen(requireContext() as Activity)
                                                mViewModel.toServicesReviewOrder(item.serviceFulfillmentId, i)
                                            } else {
                                                ToastUtil.show("无法确认完成，请联系客服！")

                                            }
                                        }

                                        override fun onCancel() {

                                        }
                                    },
                                    "确认完成服务么？"
                                )
                            }
                        }
                    }

                }
            }
        }


        // Each failure shows the message and releases the lock taken before the request.
        mViewModel.failed.observe(this) {
            ToastUtil.show(it)
            DialogUtil.releaseScreen()
        }
        // A success releases the lock, notifies other listeners and reloads, which reruns the
        // whole task-then-service chain.
        mViewModel.success.observe(this) {
            ToastUtil.show(it)
            DialogUtil.releaseScreen()

            try {
                // Posted through the default EventBus so any subscriber can react to the order
                // change; exceptions from posting are swallowed so the reload below still runs.
                EventBus.getDefault().post(OprateOrderEvent())
            }catch (e:Exception){

            }
            mViewModel.getTaskList()
        }

    }

    /**
     * Reloads only the task list; service rows follow through the list observer, and that chain
     * ends the refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.getTaskList()
    }

}
