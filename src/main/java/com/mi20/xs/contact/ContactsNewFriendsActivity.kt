/*
 * Shows a pull-to-refresh, paged list of incoming friend requests, and lets the user accept one or
 * open its detail screen. The view model's response LiveData drives the shared contacts list: a
 * refresh clears and refills it, and a load-more appends to it. The adapter draws String items and
 * Contact items through separate delegates. Accepting a request calls the API, sets the matching
 * row's contactType to 2 and passes the user to the chat view model. EventBus reply events edit a
 * contact's first message, and an OK result from the detail screen triggers a reload.
 */
package com.mi20.xs.contact

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.Contact
import com.mi20.xs.contact.delegate.ContactNewFriendDelegate
import com.mi20.xs.contact.delegate.ContactNewFriendTimeDelegate
import com.mi20.xs.databinding.ActivityContactNewFriendsBinding
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.ChatViewModel
import com.mi20.xs.viewModel.ContactNewFriendViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.lang.ref.WeakReference

class ContactsNewFriendsActivity :BaseVMActivity<ActivityContactNewFriendsBinding,ContactNewFriendViewModel>() {

    lateinit var multiTypeAdapter: MultiTypeAdapter

    /**
     * Mixed list of String and Contact items, given to the adapter as its items; delegate
     * positions index straight into it, so changes here must be followed by a notify call.
     */
    val contacts = ArrayList<Any>()
    /**
     * Resolved on the first accepted request; get() may return null, and then the new friend is
     * not inserted.
     */
    private val chatViewModel: WeakReference<ChatViewModel> by lazy {
        MainActivity.getChatViewModel()
    }

    override fun initView() {
        binding.tvTitle.text = "新的朋友"
        binding.searchView.setOnClickListener {
            UserSearchActivity.start(this)
        }
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(String::class.java, ContactNewFriendTimeDelegate())
        multiTypeAdapter.register(Contact::class.java, object : ContactNewFriendDelegate() {
            override fun onItemClick(contact: Contact) {
                val intent =
                    Intent(this@ContactsNewFriendsActivity, ContactAuthActivity::class.java)
                intent.putExtra("contact", contact)
                // The result comes back to onActivityResult under this request code.
                startActivityForResult(intent, REQUEST_ADD_FRIEND_CODE)
            }

            override fun onItemAuthClick(position: Int, userId: String) {
                // Captured before the network call so the accepted contact is still known even if
                // a refresh replaces the list; the cast assumes the clicked row is a Contact.
                val clicked = contacts[position] as Contact
                Api.getComApi().acceptNewFriend(userId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any?>(this@ContactsNewFriendsActivity) {
                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("code:$code, msg$msg")
                        }

                        override fun onSuccess(data: Any?, msg: String) {
                            // The clicked Contact is taken at click time and its row is looked up
                            // again here, since the list may have been reloaded meanwhile.
                            clicked.contactType = 2
                            val index = contacts.indexOfFirst { it is Contact && it.userId == clicked.userId }
                            if (index >= 0) {
                                (contacts[index] as Contact).contactType = 2
                                multiTypeAdapter.notifyItemChanged(index)
                            }
                            chatViewModel.get()?.insertNewFriend(UserEntity.from(clicked))
                            ToastUtil.showBlackToast("已通过好友请求")
                        }
                    })
            }

        })
        binding.rvContact.adapter = multiTypeAdapter
        multiTypeAdapter.items = contacts

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        // A finish duration of 0 hides the footer as soon as loading ends.
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).setFinishDuration(0))

        binding.refreshLayout.setOnRefreshListener {
            mViewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()
        }

        // The observer is attached before the first refresh, so its response is not missed; the
        // isRegistered check avoids EventBus rejecting a second registration of this subscriber.
        initData()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initData() {
        mViewModel.response.observe(this) { response ->
            if (response.code != 1) {
                ToastUtil.show(response.msg)
            } else {
                // isLoading tells a load-more from a refresh. An empty page while loading more
                // shows a toast and returns early, keeping the current rows; a refresh clears
                // contacts first, so new data replaces the old rows instead of adding to them.
                if (binding.refreshLayout.isLoading) {//是加载，那么比较数据
                    binding.refreshLayout.finishLoadMore(true)
                    if (response.data?.data.isNullOrEmpty()) {
                        ToastUtil.show("已无更多数据!")
                        binding.refreshLayout.finishLoadMore(true)
                        binding.refreshLayout.finishRefresh(true)
                        return@observe
                    }
                } else {
                    contacts.clear()
                    binding.refreshLayout.finishRefresh(true)
                }

                // Null data adds nothing, so a successful refresh with null data leaves the list
                // empty.
                response.data?.data?.forEach {
                    contacts.add(it)
                }
                multiTypeAdapter.notifyDataSetChanged()
                Log.e("", "multiTypeAdapter size:${multiTypeAdapter.items.size}")
            }
            // Reached on both the error and the success paths, so neither indicator keeps
            // spinning.
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
        }
        mViewModel.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetTagName(replayEvent: NewContactReplayEvent) {
        refreshReplayMsg(replayEvent)
    }

    // Updates the first message of the contact the reply was sent to
    private fun refreshReplayMsg(replayEvent: NewContactReplayEvent) {
        // Every contact whose userId matches is updated. first() throws if that contact has no
        // messages.
        contacts.forEachIndexed { index, contact ->
            if (contact is Contact && contact.userId == replayEvent.targetUserId) {
                contact.messages.first().message = replayEvent.msg
                multiTypeAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the guarded registration in initView, so the destroyed screen gets no more reply
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Ties the detail-screen launch in the item click handler to the check below.
     */
    private val REQUEST_ADD_FRIEND_CODE = 1000
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_FRIEND_CODE) {
            // Any other result, such as a cancel, leaves the list as it is.
            if (resultCode == Activity.RESULT_OK) {
                mViewModel.refresh()
            }
        }
    }


}
