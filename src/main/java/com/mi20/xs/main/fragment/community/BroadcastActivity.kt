/*
 * Shows a chat-style broadcast feed in a RecyclerView whose items are Broadcast entries followed
 * by one trailing "empty" string rendered by EmptyAdapter. initView wires the adapter to
 * broadcastList, makes pull-to-refresh ask BroadcastViewModel for older pages, and calls initData,
 * which registers the response observer and then requests the first page. Each page is put above
 * the existing rows, while sendMessage posts the typed text and places the returned Broadcast just
 * above the trailing entry. Both paths change broadcastList, which is the adapter's item list, so
 * each change is followed by notifyDataSetChanged.
 */
package com.mi20.xs.main.fragment.community

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.Broadcast
import com.mi20.xs.databinding.ActivityBroadcastBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.manager.REQUEST_SUCCESSFUL_CODE
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.BroadcastViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BroadcastActivity : BaseVMActivity<ActivityBroadcastBinding, BroadcastViewModel>() {

    private lateinit var imm: InputMethodManager
    /**
     * Handed to multiTypeAdapter as its items, so its size is the adapter's itemCount; holds
     * Broadcast objects and the string "empty".
     */
    val broadcastList = ArrayList<Any>()
    /**
     * The first successful response clears this, whatever its data; afterwards an empty page shows
     * the no-more-data toast instead of adding the "empty" entry.
     */
    private var isFirstLoading = true  // 添加首次加载标志
    lateinit var multiTypeAdapter: MultiTypeAdapter

    override fun initView() {
        imm =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        binding.tvTitle.text = getString(R.string.hub_broadcast)

        val broadcastAdapter = object : BroadcastAdapter() {
            override fun onBroadcastItemClick(view: View, position: Int) {
                LogManager.d("onCommentItemClick")
            }

            override fun onBroadcastAvatarClick(userId: String) {
                UserHomeActivity.start(this@BroadcastActivity, userId)
            }

        }
        val emptyAdapter = object : EmptyAdapter() {
        }
        // Items are dispatched by class: Broadcast goes to broadcastAdapter, and any String (here
        // only "empty") goes to emptyAdapter.
        multiTypeAdapter = MultiTypeAdapter().apply {
            register(Broadcast::class.java, broadcastAdapter)
            register(String::class.java, emptyAdapter)
        }
        multiTypeAdapter.items = broadcastList
        binding.rv.adapter = multiTypeAdapter


        binding.tvSend.setOnClickListener {
            sendMessage()
        }

        binding.refreshLayout.setEnableRefresh(true)
        // Load-more is off, so older history arrives only through pull-to-refresh, which calls
        // loadMore.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.loadMore()
        }

        initData()
    }

    private fun initData() {
        // 监听API响应
        mViewModel.response.observe(this) { resp ->
            LogManager.d("BroadcastActivity", "收到广播响应: code=${resp.code}, data=${resp.data?.data?.size}")

            if (resp.code == REQUEST_SUCCESSFUL_CODE) {
                resp.data?.data?.let { dataList ->
                    if (dataList.isNotEmpty()) {
                        LogManager.d("BroadcastActivity", "添加${dataList.size}条广播数据")
                        // Inserting each item at index 0 reverses the page and puts it above the
                        // existing rows: a page [A, B, C] leaves the list starting C, B, A.
                        for (broadcast in dataList) {
                            broadcastList.add(0, broadcast)
                        }

                        // 如果是首次加载，添加empty项
                        if (isFirstLoading) {
                            isFirstLoading = false
                            if (!broadcastList.contains("empty")) {
                                broadcastList.add("empty")
                            }
                        }
                        multiTypeAdapter.notifyDataSetChanged()
                        // Posted so the scroll to the last row runs after the RecyclerView has
                        // laid out the new items.
                        binding.rv.post { binding.rv.scrollToPosition(multiTypeAdapter.itemCount - 1) }
                    } else {
                        LogManager.d("BroadcastActivity", "广播列表为空")
                        // 如果是首次加载且没有数据，也要显示empty项
                        if (isFirstLoading) {
                            isFirstLoading = false
                            if (!broadcastList.contains("empty")) {
                                broadcastList.add("empty")
                            }
                            multiTypeAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtil.show("已无更多数据!")
                        }
                    }
                } ?: run {
                    LogManager.d("BroadcastActivity", "广播数据为空")
                    // 如果是首次加载且没有数据，也要显示empty项
                    if (isFirstLoading) {
                        isFirstLoading = false
                        if (!broadcastList.contains("empty")) {
                            broadcastList.add("empty")
                        }
                        multiTypeAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                LogManager.e("BroadcastActivity", "广播API请求失败: ${resp.msg}")
                ToastUtil.show(resp.msg)
            }

            // Both finish calls run after every response, success or failure, so the refresh
            // header always stops.
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
        }

        // 初始化时加载第一页数据
        LogManager.d("BroadcastActivity", "开始初次加载广播数据")
        mViewModel.refresh()
    }

    @SuppressLint("CheckResult")
    private fun sendMessage() {
        Api.getComApi().sendBroadcast(binding.etMessage.text.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<Broadcast>(this) {
                override fun onSuccess(data: Broadcast?, msg: String) {
                    // Index itemCount - 1 puts the new message just above the trailing "empty"
                    // row: with three broadcasts plus "empty", itemCount is 4 and the insert lands
                    // at 3; coerceAtLeast keeps the index at 0 for an empty list.
                    broadcastList.add((multiTypeAdapter.itemCount - 1).coerceAtLeast(0), data!!)
                    multiTypeAdapter.notifyDataSetChanged()
                    binding.rv.scrollToPosition(multiTypeAdapter.itemCount - 1)
                    ToastUtil.showBlackToast(msg)
                }

                override fun onFailed(code: Int, msg: String) {
                    ToastUtil.showBlackToast(msg)
                }
            })
        // The input is cleared as soon as the request is subscribed, without waiting for the
        // result, because the text was already read into the request.
        binding.etMessage.setText("")
    }

    override fun getNavigationBarColor(): Int =R.color.color_FFF2F2F2
}
