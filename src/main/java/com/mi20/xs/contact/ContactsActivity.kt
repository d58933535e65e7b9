/*
 * Shows contacts as a scrolling list of letter headers interleaved with contact rows, plus a side
 * bar that jumps to a header. Each onResume asks the view model to refresh, and the observer
 * registered in initView rebuilds the shared contacts list from the response, one group at a time.
 * Each group is sorted, and a letter string is inserted wherever the letter changes. Tapping a row
 * opens a chat with that contact, and tapping an avatar opens that user's home page.
 */
package com.mi20.xs.contact

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.ContactInfo
import com.mi20.xs.bean.MessageTip
import com.mi20.xs.contact.delegate.ContactDelegate
import com.mi20.xs.contact.delegate.ContactNewFriendTimeDelegate
import com.mi20.xs.databinding.ActivityContactBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.CharacterParser
import com.mi20.xs.viewModel.ContactViewModel
import com.mi20.xs.widget.IMSideBar
import com.tencent.imsdk.v2.V2TIMFriendInfo
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.Serializable
import java.util.Collections

class ContactsActivity : BaseVMActivity<ActivityContactBinding, ContactViewModel>() {

    lateinit var multiTypeAdapter: MultiTypeAdapter

    /**
     * Holds String headers and ContactInfo rows in display order; the adapter renders it and the
     * side bar searches it by index.
     */
    private val contacts : MutableList<Any> = ArrayList()
    private val mParser = CharacterParser.getInstance()
    private val blackList: ArrayList<V2TIMFriendInfo> = ArrayList()

    override fun initView() {
        multiTypeAdapter = MultiTypeAdapter()
        // The adapter picks a delegate by item class, so plain strings render as headers.
        multiTypeAdapter.register(String::class.java, ContactNewFriendTimeDelegate())
        multiTypeAdapter.register(ContactInfo::class.java, object : ContactDelegate() {
            override fun onItemClick(contact: ContactInfo) {
                val chatInfo = ChatInfo()
                // one-to-one conversation
                chatInfo.type = 1
                chatInfo.conversationId = contact.userId
                chatInfo.chatTitle = contact.nickname
                chatInfo.userName = contact.nickname

                val mIntent = Intent(this@ContactsActivity, ChatActivity::class.java)
                // The cast selects the Serializable overload of putExtra; it throws if ChatInfo
                // does not implement Serializable.
                mIntent.putExtra("chatInfo", chatInfo as Serializable)
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(mIntent)
            }

            override fun onItemLongClick(position: Int) {
            }

            override fun onAvatarClick(userId: String) {
                UserHomeActivity.start(this@ContactsActivity, userId)
            }

        })

        binding.rvContact.adapter = multiTypeAdapter

        binding.imSideBar.setLetterTouchListener(object : IMSideBar.LetterTouchListener{
            override fun setLetter(letter: String) {
                // The scan does not stop at a match, so a letter that heads more than one group
                // scrolls to its last header.
                for ((index,obj) in contacts.withIndex()) {
                    if (obj is String) {
                        if (letter == obj) {
                            (binding.rvContact.layoutManager as LinearLayoutManager).
                            scrollToPositionWithOffset(index,0)
                        }
                    }
                }
            }

        })

        initData()
    }

    private fun initData() {
        val liveData = mViewModel.response
        liveData.observe(this, Observer {
            // Only code 1 rebuilds the list; any other code leaves the current rows on screen.
            when(it.code) {
                1 -> {
                    // Clearing first makes each response replace the list rather than append to
                    // it; groups are then appended in map order.
                    contacts.clear()
                    it.data?.contactGroupMap?.forEach { item ->
                        setContacts(item.contactList)
                    }
                }
            }
        })
    }

    private fun setContacts(contactList: ArrayList<ContactInfo>) {
        // Orders by higher specialType first, then lower isNumberSign, then the nickname's
        // spelling ascending; null entries throw at the !! operators.
        Collections.sort(
            contactList
        ) { lhs, rhs ->
            if (lhs!!.specialType == rhs!!.specialType) {
                if (lhs.isNumberSign == rhs.isNumberSign) {
                    mParser.getSpelling(lhs.nickname).compareTo(mParser.getSpelling(rhs.nickname))
                } else lhs.isNumberSign.compareTo(rhs.isNumberSign)
            } else {
                rhs.specialType.compareTo(lhs.specialType)
            }
        }
        for (item in contactList) {
            val letter = item.letter
            // A header goes first and then before each row whose letter differs from the previous
            // row's; letters A, A, B give "A", a1, a2, "B", b1.
            if (contacts.size == 0) {
                contacts.add(letter)
            } else {
                if (contacts[contacts.size - 1] is ContactInfo) {
                    if ((contacts[contacts.size - 1] as ContactInfo).letter != letter) {
                        contacts.add(letter)
                    }
                }
            }
            contacts.add(item)
        }

        // The adapter shares this list object and fully redraws after each group.
        multiTypeAdapter.items = contacts
        multiTypeAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume reloads contacts after returning from a chat or home page.
        mViewModel.refresh()
    }

    private fun getTip() {
        Api.comApi.messageTip
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<MessageTip>(this) {
                override fun onSuccess(data: MessageTip?, msg: String) {
                }

                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("follow error: $msg")
                }
            })
    }
}
