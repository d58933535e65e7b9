/*
 * Shows a paged list of service orders with pull-to-refresh and load-more, and turns taps on each
 * row's child views into profile, chat, cancel, assign, complete or detail actions. getInfoList
 * fetches one page keyed by nextRequestId. On refresh it replaces the adapter's data, on load-more
 * it appends, and then it stores the server's next cursor. Order actions lock the screen and call
 * the view model. Its success LiveData releases the lock, posts OprateOrderEvent, clears the
 * cursor and reloads the first page. Its failed LiveData only releases the lock and shows the
 * message.
 */
package com.mi20.xs.fw

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.databinding.FragmentServeOrderBinding
import com.mi20.xs.fw.adapter.ServeOrderAdapter
import com.mi20.xs.fw.bean.ServeOrderListBean
import com.mi20.xs.fw.dialog.AllocateServerDialog
import com.mi20.xs.fw.event.OprateOrderEvent
import com.mi20.xs.fw.viewmodel.ServerFragmentViewModel
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.im.dialog.OrderCancelDialog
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

class ServeOrderFragment : BaseVMFragment<FragmentServeOrderBinding, ServerFragmentViewModel>(
    R.layout.fragment_serve
), OnRefreshLoadMoreListener {

    /**
     * Created in initView; it is nullable, so every later use goes through a safe call.
     */
    var mAdapter: ServeOrderAdapter? = null
    /**
     * Paging cursor sent with each list request; null asks for the first page. It is overwritten
     * by every successful response and reset to null on refresh and after any successful order
     * action.
     */
    var nextRequestId: Long? = null

    override fun initView() {
        mAdapter = ServeOrderAdapter()
        binding.rv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        // The footer's finish duration is set to zero.
        binding.refreshLayout.setRefreshFooter(
            ClassicsFooter(requireContext()).setFinishDuration(
                0
            )
        )
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The first load uses the default isRefresh = true, so it replaces the adapter's contents
        // instead of appending.
        getInfoList()
        // Only these registered child views reach the child click listener below; taps elsewhere
        // on a row are not handled here.
        mAdapter?.addChildClickViewIds(
            R.id.tvUserName,
            R.id.imgAvatar,
            R.id.butCall,
            R.id.butOne,
            R.id.butTwo,
            R.id.ll
        )
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ServeOrderListBean.ListBean
            when (view.id) {
                R.id.imgAvatar, R.id.tvUserName -> {
                    UserHomeActivity.start(requireActivity(), item.targetUserId)
                }

                R.id.butCall -> {
                    // The chat partner is chosen by role. If the current user is the provider, the
                    // conversation opens with the buyer; otherwise it opens with the provider.
                    // Both cases use conversation type 1.
                    if (item.providerId == UserUtil.getUserId()) {
                        val chatInfo = ChatInfo()
                        chatInfo.type = 1
                        chatInfo.conversationId = item.buyerId
                        chatInfo.userName = item.buyerName ?: ""
                        chatInfo.chatTitle = item.buyerName ?: ""
                        val intent = Intent(context, ChatActivity::class.java)
                        intent.putExtra("chatInfo", chatInfo)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else {
                        val chatInfo = ChatInfo()
                        chatInfo.type = 1
                        chatInfo.conversationId = item.providerId
                        chatInfo.userName = item.providerName ?: ""
                        chatInfo.chatTitle = item.providerName ?: ""
                        val intent = Intent(context, ChatActivity::class.java)
                        intent.putExtra("chatInfo", chatInfo)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }

                R.id.butOne -> {
                    // With no shares in progress, a plain confirm cancels all unfulfilled shares.
                    // Otherwise OrderCancelDialog offers two choices. For example, with
                    // progressShares 3 and unfulfilledShares 5, choice "1" calls
                    // toCancelServerApply with "3" and choice "2" calls toCancelServerOrder with
                    // the unfulfilled amount.
                    if (item.progressShares == 0) {
                        val activity = context as Activity
                        DialogUtil.showConfirm2Dialog(
                            activity,
                            object : DialogUtil.ConfirmCallBack {
                                override fun onConfirm() {
                                    // The screen stays locked until the failed or success observer
                                    // in initView calls releaseScreen.
                                    DialogUtil.lockScreen(context as Activity)
                                    mViewModel.toCancelServerOrder(item.id, item.unfulfilledShares)
                                }

                                override fun onCancel() {}
                            },
                            "确定要取消么？"
                        )
                    } else {
                        val activity = context as Activity
                        val dialog =
                            OrderCancelDialog(activity, item.unfulfilledShares.toInt(),item.progressShares)
                        XPopup.Builder(context as Activity).dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .asCustom(dialog)
                            .show()
                        // Any value other than "1" or "2" is ignored, and the screen stays
                        // unlocked.
                        dialog.setOnConfirm {
                            if (it == "1") {
                                DialogUtil.lockScreen(context as Activity)
                                mViewModel.toCancelServerApply(
                                    item.id,
                                    item.progressShares.toString()
                                )
                            } else if (it == "2") {
                                DialogUtil.lockScreen(context as Activity)
                                mViewModel.toCancelServerOrder(
                                   item.id,
                                   item.unfulfilledShares
                                )
                            }
                        }
                    }
                }

                R.id.butTwo -> {
                    // For the non-provider side, the button's displayed text decides the action,
                    // so these comparisons must match the label shown on the row exactly.
                    val info = view as TextView
                    // The provider confirms completion through toCompleteServerOrder. Without a
                    // serviceFulfillmentId, only a toast appears and no lock or request is made.
                    if (item.providerId == UserUtil.getUserId()) {
                        val activity = context as Activity
                        DialogUtil.showConfirm2Dialog(
                            activity,
                            object : DialogUtil.ConfirmCallBack {
                                override fun onConfirm() {
                                    if (item.serviceFulfillmentId != null) {
                                        DialogUtil.lockScreen(context as Activity)
                                        mViewModel.toCompleteServerOrder(
                                            item.serviceFulfillmentId,
                                            position
                                        )
                                    } else {
                                        ToastUtil.show("无法确认完成，请联系客服！")
                                    }
                                }

                                override fun onCancel() {}
                            },
                            "确认完成服务么？"
                        )
                    } else {
                        if (info.text == "开始进行") {
                            val activity = context as Activity
                            val dialog =
                                AllocateServerDialog(item.unfulfilledShares.toInt(), activity)
                            XPopup.Builder(context as Activity).dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(dialog)
                                .show()
                            dialog.setOnConfirm {
                                // Any exception from locking the screen is swallowed, so
                                // toAssignServe is still called.
                                try {
                                    DialogUtil.lockScreen(context as Activity)
                                } catch (e: Exception) {

                                }
                                mViewModel.toAssignServe(item.id, it.toInt())
                            }
                        } else if (info.text == "确认完成") {
                            val activity = context as Activity
                            // The non-provider confirms through toServicesReviewOrder instead of
                            // toCompleteServerOrder, again only when serviceFulfillmentId is
                            // present.
                            DialogUtil.showConfirm2Dialog(
                                activity,
                                object : DialogUtil.ConfirmCallBack {
                                    override fun onConfirm() {
                                        if (item.serviceFulfillmentId != null) {
                                            DialogUtil.lockScreen(context as Activity)
                                            mViewModel.toServicesReviewOrder(
                                                item.serviceFulfillmentId,
                                                position
                                            )
                                        } else {
                                            ToastUtil.show("无法确认完成，请联系客服！")
                                        }
                                    }

                                    override fun onCancel() {}
                                },
                                "确认完成服务么？"
                            )
                        }
                    }
                }

                R.id.ll -> {
                    // Opens the detail screen, passing the row's serviceId under the key "id".
                    UiSwitch.bundle(
                        context,
                        ServeDetailsActivity::class.java,
                        B().putString("id", item.serviceId).ok()
                    )
                }
            }
        }


        // A failed action shows the message and unlocks the screen, but it does not reload the
        // list.
        mViewModel.failed.observe(this) {
            ToastUtil.show(it)
            DialogUtil.releaseScreen()
        }
        // After a successful action the whole list is refetched from the first page, so the
        // changed row shows its new state. The event is posted so other EventBus subscribers can
        // react.
        mViewModel.success.observe(this) {
            ToastUtil.show(it)
            DialogUtil.releaseScreen()
            // Exceptions from posting are swallowed, so the reload below still runs.
            try {
            EventBus.getDefault().post(OprateOrderEvent())

        }catch (e:Exception){
    }
            nextRequestId = null
            getInfoList()
        }
    }

    /**
     * Clearing the cursor makes the request start again from the first page, and the default
     * isRefresh replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        nextRequestId = null
        getInfoList()
    }

    /**
     * Keeps the current cursor and appends the next page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getInfoList(false)

    }

    fun getInfoList(isRefresh: Boolean = true) {
        // The request runs on the IO scheduler, and results are delivered on the main thread
        // before they touch the adapter or views.
        Api.getComApi().getServicesOrderList(nextRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<ServeOrderListBean>() {
                override fun onSuccess(t: ServeOrderListBean?, msg: String) {
                    t?.let {
                        val list = it.list
                        // On refresh a null list is passed straight to setList; on append a null
                        // list becomes an empty one.
                        if (isRefresh) mAdapter?.setList(list)
                        else mAdapter?.addData(list ?: emptyList())
                        // Because && binds tighter than ||, the empty view is set when the list is
                        // null, or when it is empty and this was a first-page request.
                        // nextRequestId still holds the cursor used for this request, since it is
                        // only updated below.
                        if (list == null || list.size == 0 && nextRequestId == null) {
                            mAdapter?.setEmptyView(
                                LayoutInflater.from(requireContext()).inflate(
                                    R.layout.emptyview_layout_empty,
                                    null
                                )
                            )
                        }
                        // The stored cursor is the one the next load-more will send.
                        nextRequestId = t.nextRequestId
                        // a full page of 20 means more may follow
                        val isNext = list != null && list.size == 20
                        binding?.let {
                            // The refresh flag and isNext are handed to the completed helper
                            // together with the refresh layout.
                            completed(binding.refreshLayout, isRefresh, isNext)
                        };
                    }
                }

                // The cursor is left unchanged, so a retry requests the same page again. Only the
                // indicator that is currently running is finished, and it is marked as failed.
                override fun onFailed(errorCode: Int, msg: String) {
                    ToastUtil.show(msg)
                    binding?.let {
                        if (isRefresh) binding.refreshLayout.finishRefresh(false)
                        else binding.refreshLayout.finishLoadMore(false)
                    }
                }
            })
    }
}
