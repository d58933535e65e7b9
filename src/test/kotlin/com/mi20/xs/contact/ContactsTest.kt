/*
 * Robolectric tests of the friends flow: the message tab's entry to the new-friends list, user
 * search, the add screen, the request screen and the contacts list. Before each test the stub
 * server starts, the chat store is cleared, one user signs in as me, and a second user is looked
 * up by session as the peer and given a nickname. The tests change and read Store.User fields such
 * as friends, blacklist and tips directly, so server state is set up and checked without going
 * through the app. The app socket is closed after each test.
 */
package com.mi20.xs.contact

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.im.clearChatDatabase
import com.mi20.xs.im.closeAppSocket
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.fragment.message.MessageFragment
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.ContactArea
import com.mi20.xs.stub.server.Store
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.user.UserHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Friends: finding a user, asking, answering, the contact list and blocking from a request. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    /**
     * Set in start() before each test. Both are the server's own user records, so changes to them
     * are what the app reads back.
     */
    private lateinit var me: Store.User
    private lateinit var peer: Store.User

    @After
    fun close() = closeAppSocket()

    @Before
    fun start() {
        startServer()
        clearChatDatabase()
        me = StubServer.store.user(signIn("13800000001").userId)!!
        peer = StubServer.store.user(StubServer.store.session("13800000002").userId)!!
        // This nickname is what the request and contact rows show and what later assertions look
        // for.
        peer.nickname = "Lily"
    }

    /**
     * Returns only the rows currently attached to the list, not every adapter item.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun newFriends(): ContactsNewFriendsActivity {
        // Tab index 2 holds MessageFragment. Its vChatGroup view starts the new-friends screen,
        // which is then built from the recorded intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first()
        fragment.binding.vChatGroup.performClick()
        return Robolectric.buildActivity(ContactsNewFriendsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun searchFindsTheUserAndTheAddScreenSendsTheRequest() {
        val friends = newFriends()
        friends.binding.searchView.performClick()
        val search = Robolectric.buildActivity(UserSearchActivity::class.java, shadowOf(friends).nextStartedActivity).setup().get()
        // A search term that matches no user must end in a toast before the real search is tried.
        search.binding.searchView.setText("00000")
        search.binding.tvPhoneNum.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "该用户不存在" }
        // Searching by the peer's xingSheId opens the user page with the peer's id.
        search.binding.searchView.setText(peer.xingSheId)
        search.binding.tvPhoneNum.performClick()
        // peek waits without taking the intent off the queue, so the next line can still read it.
        idleUntil { shadowOf(search).peekNextStartedActivity() != null }
        assertEquals(peer.id, shadowOf(search).nextStartedActivity.getStringExtra("userId"))

        // The user page hands on the profile it loaded.
        val info = Api.getComApi().getUserInfo(peer.id).toBlocking().first().data
        val add = Robolectric.buildActivity(ContactAddActivity::class.java, Intent().putExtra("userInfo", info)).setup().get()
        add.binding.etMessage.setText("我是小明")
        add.binding.tvAdd.performClick()
        // The add screen finishes once the request is sent.
        idleUntil { add.isFinishing }

        // single() also checks that exactly one request was stored.
        val request = StubServer.store.table("friend_requests").values.single()
        assertEquals(me.id, request["fromUserId"].asString)
        assertEquals("我是小明", request.getAsJsonArray("messages")[0].asJsonObject["message"].asString)
        // The peer's newFriendNum tip counts the unread request.
        assertEquals(1, peer.tips["newFriendNum"])
    }

    @Test
    fun acceptedRequestBecomesAContactThatOpensTheChat() {
        // ContactArea.ask stores a request from the peer to me directly in the store, so it shows
        // in my new-friends list.
        ContactArea.ask(StubServer.store, peer.id, me.id, "我是Lily")
        val friends = newFriends()
        val list = friends.binding.rvContact
        idleUntil { list.childCount == 1 }
        assertEquals("我是Lily", list.getChildAt(0).findViewById<TextView>(R.id.tvMessage).text.toString())
        // tvDefault accepts the request. The row's tvOther then shows the added state, and each
        // friend list holds the other user.
        list.getChildAt(0).findViewById<View>(R.id.tvDefault).performClick()
        idleUntil { list.getChildAt(0).findViewById<TextView>(R.id.tvOther).text == "已添加" }
        assertTrue(peer.id in me.friends && me.id in peer.friends)

        val contacts = Robolectric.buildActivity(ContactsActivity::class.java).setup().get()
        // tvName is looked up as nullable because letter header rows have none.
        idleUntil { rows(contacts.binding.rvContact).any { it.findViewById<TextView?>(R.id.tvName)?.text == "Lily" } }
        rows(contacts.binding.rvContact).first { it.findViewById<TextView?>(R.id.tvName)?.text == "Lily" }.performClick()
        val chat = shadowOf(contacts).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        // The chat is keyed by the peer's id.
        assertEquals(peer.id, (chat.getSerializableExtra("chatInfo") as ChatInfo).conversationId)
    }

    @Test
    fun requestScreenRepliesAndBlocksOnlyAfterConfirming() {
        ContactArea.ask(StubServer.store, peer.id, me.id, "我是Lily")
        val friends = newFriends()
        idleUntil { friends.binding.rvContact.childCount == 1 }
        friends.binding.rvContact.getChildAt(0).performClick()
        // The row starts the request screen for a result, so the intent comes from
        // nextStartedActivityForResult.
        val auth = Robolectric.buildActivity(ContactAuthActivity::class.java, shadowOf(friends).nextStartedActivityForResult.intent)
            .setup().get()
        // The message history is rendered as nickname, colon and message, with a line break after
        // each entry.
        assertEquals("Lily:我是Lily\n", auth.binding.tvMessage.text.toString())

        auth.binding.tvReply.performClick()
        // The reply is typed into the dialog's field and confirmed. The stored request then holds
        // 2 messages.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_edit).text = "你好"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { StubServer.store.table("friend_requests").values.single().getAsJsonArray("messages").size() == 2 }

        // Blocking asks for confirmation first. Cancelling leaves both the blacklist and the
        // screen as they were.
        auth.binding.ivAddBlack.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        // An always-true condition only gives the cancel's pending work one pass before the
        // negative check.
        idleUntil { true }
        assertTrue(peer.id !in me.blacklist && !auth.isFinishing)
        auth.binding.ivAddBlack.performClick()
        // Confirming adds the peer to the blacklist and closes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { auth.isFinishing }
        assertTrue(peer.id in me.blacklist)
    }

    @Test
    fun letterGroupComesBeforeTheNumberSignGroup() {
        val other = StubServer.store.user(StubServer.store.session("13800000003").userId)!!
        // A nickname that starts with a digit falls into the '#' group.
        other.nickname = "8哥"
        // Only my friend list is changed, and that is the list the contacts screen shows.
        me.friends += listOf(peer.id, other.id)
        val contacts = Robolectric.buildActivity(ContactsActivity::class.java).setup().get()
        // Four rows: a letter header and a name for each group.
        idleUntil { rows(contacts.binding.rvContact).size == 4 }
        // Each row gives its header letter if it has one, and its name otherwise. The list must
        // read header, name, header, name, with the letter group first.
        assertEquals(listOf("L", "Lily", "#", "8哥"), rows(contacts.binding.rvContact).map {
            (it.findViewById<TextView?>(R.id.tvLetter) ?: it.findViewById<TextView>(R.id.tvName)).text.toString()
        })
    }

    @Test
    fun aRefusedRequestKeepsTheAddScreenOpenWithTheReason() {
        // The two users are already friends on both sides, so the add is refused.
        me.friends += peer.id
        peer.friends += me.id
        val info = Api.getComApi().getUserInfo(peer.id).toBlocking().first().data
        val add = Robolectric.buildActivity(ContactAddActivity::class.java, Intent().putExtra("userInfo", info)).setup().get()
        add.binding.tvAdd.performClick()
        // The refusal shows as a toast while the add screen stays open and no request is stored.
        idleUntil { ShadowToast.getTextOfLatestToast() == "你们已经是好友了" }
        assertFalse(add.isFinishing)
        assertTrue(StubServer.store.table("friend_requests").isEmpty())
    }
}
