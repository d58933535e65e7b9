/*
 * Tests open ChatMenuActivity from a chat with a friend and check each setting through the stub
 * server's user records, which the tests read and edit directly. Before each test the server
 * starts, the chat database is cleared, two users are made mutual friends, and MainActivity on
 * index 2 plus a ChatActivity for the friend are built. menu() follows the option button into the
 * menu and keeps the request intent, so the menu's result can be handed back to the chat.
 */
package com.mi20.xs.im

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.fragment.message.MessageFragment
import com.mi20.xs.report.ReportReasonActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.Store
import com.mi20.xs.stub.server.StubServer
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

/** The chat's settings screen, opened from the chat's "⋯" button. */
@RunWith(RobolectricTestRunner::class)
class ChatMenuTest {
    private lateinit var me: Store.User
    private lateinit var friend: Store.User
    private lateinit var chat: ChatActivity
    private lateinit var request: Intent
    private lateinit var main: MainActivity

    @After
    fun close() = closeAppSocket()

    @Before
    fun start() {
        startServer()
        clearChatDatabase()
        me = StubServer.store.user(signIn("13800000001").userId)!!
        friend = StubServer.store.user(StubServer.store.session("13800000002").userId)!!
        // The friendship is set in both directions before either screen is built.
        me.friends += friend.id
        friend.friends += me.id
        main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        val info = ChatInfo(type = 1, conversationId = friend.id, userName = friend.nickname, chatTitle = friend.nickname)
        chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
    }

    private fun menu(): ChatMenuActivity {
        chat.binding.ivOption.performClick()
        // The request is kept in a field so deletingTheFriendClosesTheChat can deliver the menu's
        // result for exactly this request.
        request = shadowOf(chat).nextStartedActivityForResult.intent
        val menu = Robolectric.buildActivity(ChatMenuActivity::class.java, request).setup().get()
        assertEquals(friend.nickname, menu.binding.head.tvTitle.text.toString())
        return menu
    }

    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()

    @Test
    fun deletingTheFriendClosesTheChat() {
        val menu = menu()
        menu.binding.removeContainer.performClick()
        confirm()
        idleUntil { menu.isFinishing }

        // Deleting removes the friendship on both sides.
        assertFalse(friend.id in me.friends)
        assertFalse(me.id in friend.friends)
        // The menu's result is handed to the chat here, and the chat finishes on receiving it.
        shadowOf(chat).receiveResult(request, shadowOf(menu).resultCode, shadowOf(menu).resultIntent)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun aPinnedConversationListsFirstAndReportAsksForAReason() {
        val other = StubServer.store.session("13800000003").userId
        me.friends += other
        StubServer.store.user(other)!!.friends += me.id
        // Two peers let the list order be checked. The finally block closes both sockets even when
        // an assertion fails.
        val peers = listOf(PeerSocket(friend.id), PeerSocket(other))
        try {
            idleUntil { peers.all { it.open } && appConnected() }
            val list = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first().binding.rvConversation
            // Reads the message text of the top conversation row, or null while the list is empty.
            fun first() = list.getChildAt(0)?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()
            peers[0].send(me.id, "早")
            idleUntil { first() == "早" }
            // The later message from the second peer moves that conversation to the top.
            peers[1].send(me.id, "晚")
            idleUntil { list.adapter!!.itemCount == 2 && first() == "晚" }

            val menu = menu()
            // After pinning, the friend's conversation holds the top row again, even though its
            // message is older.
            menu.binding.topSwitch.isChecked = true
            idleUntil { first() == "早" }

            menu.binding.reportListContainer.performClick()
            val report = shadowOf(menu).nextStartedActivity
            assertEquals(ReportReasonActivity::class.java.name, report.component!!.className)
        } finally {
            peers.forEach { it.close() }
        }
    }

    @Test
    fun blockUnblockAndSpecialCareReachTheServer() {
        // Care is set on the server before the menu opens, so the switch should load already
        // checked.
        me.cares += friend.id
        val menu = menu()
        idleUntil { menu.binding.careSwitch.isChecked }

        // Blocking asks for confirmation, while unblocking on the next toggle does not.
        menu.binding.blockSwitch.isChecked = true
        confirm()
        idleUntil { friend.id in me.blacklist }
        menu.binding.blockSwitch.isChecked = false
        idleUntil { friend.id !in me.blacklist }
        menu.binding.careSwitch.isChecked = false
        idleUntil { friend.id !in me.cares }
        // None of these toggles sets a result, so the menu's result stays RESULT_CANCELED, unlike
        // after deleting the friend.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).resultCode)
    }
}
