/*
 * Runs one-to-one chat against the stub server, with a PeerSocket standing in as the friend's own
 * connection. Most tests start MainActivity through main so the app's socket is up, then wait for
 * the friend's socket to open. One side sends and the test waits on what the other side shows or
 * receives: conversation rows and the unread badge, ChatActivity.messages, the friend's received
 * frames, or the stub store's tables and files. Sockets are kept in peers and closed after each
 * test together with the app's socket.
 */
package com.mi20.xs.im

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.graphics.Bitmap
import android.app.NotificationManager
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.MediaData
import com.mi20.xs.util.DialogUtil
import java.io.File
import java.io.FileOutputStream
import com.mi20.xs.database.entity.Message
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.fragment.message.MessageFragment
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** One-to-one chat between the app's user and a friend on their own connection. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Each friend socket a test opens, registered as soon as it is made so close can shut it.
     */
    private val peers = ArrayList<PeerSocket>()

    @Before
    fun start() {
        // A fresh server and an empty local chat database, so history and conversations start from
        // nothing.
        startServer()
        clearChatDatabase()
    }

    @After
    fun close() {
        peers.forEach { it.close() }
        closeAppSocket()
    }

    private fun main(): MainActivity {
        // The wait for appConnected means the app can receive live messages once main returns. The
        // activity is returned so tests can read its badge and message fragment.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        idleUntil { appConnected() }
        return main
    }

    @Test
    fun incomingMessageOpensFromTheListAndTheReplyReachesThePeer() {
        val me = signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        val friend = PeerSocket(peer.userId).also { peers += it }
        val main = main()
        idleUntil { friend.open }

        // The message goes from the friend's socket to ME's user id.
        friend.send(me.userId, "在吗")

        val fragment = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first()
        val list = fragment.binding.rvConversation
        // Waits for a single conversation row showing an unread count of "1".
        idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tvUnread).text == "1" }
        assertEquals("在吗", list.getChildAt(0).findViewById<TextView>(R.id.tvMessage).text.toString())
        idleUntil { main.badge.visibility == View.VISIBLE && main.badge.text == "1" }
        list.getChildAt(0).performClick()
        // Clicking the row starts an intent, and building ChatActivity from it opens the chat the
        // row points to.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { chat.messages.any { it is Message && it.content == "在吗" } }
        // Opening the chat marks the conversation read, so the badge goes away.
        idleUntil { main.badge.visibility == View.GONE }

        chat.binding.etMessage.setText("在的")
        chat.binding.ivSend.performClick()

        // The reply reaches the friend as a frame carrying its text and ME as sender.
        idleUntil { friend.frames.any { it.getString("content") == "在的" && it.getString("fromUserId") == me.userId } }
        idleUntil { chat.messages.any { it is Message && it.content == "在的" && it.status == Message.SENT } }
        // The server stores both messages in the order they were sent.
        assertEquals(listOf("在吗", "在的"), StubServer.store.table("im_messages").values.map { it["content"].asString })
    }

    @Test
    fun aNotificationOpensTheChatUnlessThatChatIsInFront() {
        val me = signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        val friend = PeerSocket(peer.userId).also { peers += it }
        val main = main()
        idleUntil { friend.open }
        val notifications = shadowOf(StarApplication.getInstance().getSystemService(NotificationManager::class.java))
        // single() makes this fail if more than one notification is up.
        fun text() = notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString()

        friend.send(me.userId, "在吗")
        idleUntil { notifications.allNotifications.size == 1 }
        assertEquals("在吗", text())
        // The content intent carries a ChatInfo for the peer, so opening it opens that chat.
        val open = shadowOf(notifications.allNotifications[0].contentIntent).savedIntent
        assertEquals(peer.userId, (open.getSerializableExtra("chatInfo") as ChatInfo).conversationId)

        val chat = Robolectric.buildActivity(ChatActivity::class.java, open).setup().get()
        idleUntil { chat.messages.any { it is Message && it.content == "在吗" } } // the history is in, and the chat listens
        idleUntil { main.badge.visibility == View.GONE }
        // A second message arrives while that chat is in front.
        friend.send(me.userId, "还在吗")
        idleUntil { chat.messages.any { it is Message && it.content == "还在吗" } }
        // The sleep and the idle give any late notification or badge change time to appear, so the
        // checks below test that none came.
        Thread.sleep(300)
        idleUntil { true }
        // Still one notification, and it still holds the first message's text.
        assertEquals("在吗", text())
        assertEquals(View.GONE, main.badge.visibility) // read as it arrives, so not counted unread
    }

    @Test
    @Config(qualifiers = "h2000dp") // the whole first page is on screen when the older page comes in
    fun historyComesFromTheServerInPages() {
        val me = signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        val friend = PeerSocket(peer.userId).also { peers += it }
        idleUntil { friend.open }
        (1..25).forEach { friend.send(me.userId, "m$it") }
        idleUntil { StubServer.store.table("im_messages").size == 25 }

        val info = ChatInfo(type = 1, conversationId = peer.userId, userName = "Lily", chatTitle = "Lily")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
        fun shown() = chat.messages.filterIsInstance<Message>().map { it.content }
        // The first page holds the newest 20, m6 to m25, oldest first.
        idleUntil { shown().size == 20 }
        assertEquals((6..25).map { "m$it" }, shown())

        // SwipeRefreshLayout keeps its listener private, so it is read by reflection and onRefresh
        // is called as a pull-down would call it.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(chat.binding.refreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { shown().size == 25 }
        // The older 5 go in front of the first page, giving m1 to m25 in order.
        assertEquals((1..25).map { "m$it" }, shown())
        // One more idle lets the list lay out the rows it just received.
        idleUntil { true }
        val rv = chat.binding.rvChat
        // Only rows with a tvMessage are message rows; any others are left out.
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvMessage) != null }
        assertTrue(rows.size > 10)
        // Each visible row must show the message at its adapter position; a binding left stale
        // after the insert at the top would fail here.
        assertEquals(rows.map { (chat.messages[rv.getChildAdapterPosition(it)] as Message).content },
            rows.map { it.findViewById<TextView>(R.id.tvMessage).text.toString() })
    }

    @Test
    fun aLongPressDeletesTheConversationAndItsMessages() {
        val me = signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        val friend = PeerSocket(peer.userId).also { peers += it }
        val main = main()
        idleUntil { friend.open }
        friend.send(me.userId, "在吗")
        val list = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first().binding.rvConversation
        idleUntil { list.childCount == 1 }

        // The long press opens a dialog whose tvConfirm deletes the conversation.
        list.getChildAt(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { list.childCount == 0 }
        val info = ChatInfo(type = 1, conversationId = peer.userId, userName = "Lily", chatTitle = "Lily")
        // With the server's messages cleared, the reopened chat can only show what was kept
        // locally.
        StubServer.store.table("im_messages").clear()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
        // After the wait, an empty list shows the local messages were deleted along with the
        // conversation.
        Thread.sleep(300)
        idleUntil { true }
        assertEquals(emptyList<Any>(), chat.messages)
    }

    @Test
    fun aPickedPhotoIsUploadedAndReachesThePeerAsALink() {
        val me = signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        val friend = PeerSocket(peer.userId).also { peers += it }
        main()
        idleUntil { friend.open }
        val info = ChatInfo(type = 1, conversationId = peer.userId, userName = "Lily", chatTitle = "Lily")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
        // Album permissions are granted first, so the tap opens the picker straight away.
        shadowOf(StarApplication.getInstance()).grantPermissions(*DialogUtil.getAlbumPermissions())
        chat.binding.ivChatAlbum.performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        // The picker is started for a result with a limit of 9 images.
        assertEquals(9, pick.getIntExtra("limit", 0))

        val photo = File(chat.cacheDir, "p.png")
        // A real 8 by 8 PNG is written, so the upload carries bytes.
        FileOutputStream(photo).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = MediaData(1L, duration = 0, albumName = "a", filePath = photo.path, thumbNailPath = null,
            mimeType = "image/png", latitude = null, longitude = null)
        // The result comes back as the picker would return it, a list of MediaData under "images".
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("images", arrayListOf(media)))

        // The longer wait bound covers the upload followed by the send.
        idleUntil(10000) { friend.frames.any { it.getInt("type") == Message.TYPE_IMAGE } }
        val link = friend.frames.first { it.getInt("type") == Message.TYPE_IMAGE }.getString("content")
        // The frame's content is the key under which the stub stored the upload, and that file
        // must hold bytes.
        assertTrue(link, StubServer.store.files[link]!!.bytes.isNotEmpty())
        idleUntil { chat.messages.any { it is Message && it.type == Message.TYPE_IMAGE && it.status == Message.SENT } }
    }

    @Test
    fun onOpenOnlyTheInputShowsAndTheVoiceIconBringsTheHoldToTalkButton() {
        signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        val info = ChatInfo(type = 1, conversationId = peer.userId, userName = "Lily", chatTitle = "Lily")
        // On a fresh open only the text input is shown; the hold-to-talk button and clMore stay
        // hidden.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
        assertTrue(chat.binding.etMessage.isShown)
        assertFalse(chat.binding.btVoice.isShown)
        assertFalse(chat.binding.clMore.isShown)

        // The voice icon swaps the hold-to-talk button in.
        chat.binding.ivVoice.performClick()

        assertTrue(chat.binding.btVoice.isShown)
        assertEquals("按住说话", chat.binding.btVoice.text.toString())
    }

    @Test
    fun holdToTalkUploadsTheRecordingAndSendsIt() {
        val me = signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        val friend = PeerSocket(peer.userId).also { peers += it }
        main()
        idleUntil { friend.open }
        val info = ChatInfo(type = 1, conversationId = peer.userId, userName = "Lily", chatTitle = "Lily")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
        // The microphone permission is granted, so pressing the button does not stop to ask.
        shadowOf(StarApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.binding.ivVoice.performClick()

        // Pressing the button starts a recording at mPlayerHelper.filePath.
        chat.binding.btVoice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 50f, 0))
        File(chat.mPlayerHelper.filePath).writeBytes(ByteArray(256) { it.toByte() }) // what the microphone gave
        // The release uses the press's coordinates, so the touch lifts inside the button and the
        // recording is sent.
        chat.binding.btVoice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 50f, 0))

        idleUntil(10000) { friend.frames.any { it.getInt("type") == Message.TYPE_AUDIO } }
        val key = friend.frames.first { it.getInt("type") == Message.TYPE_AUDIO }.getString("content")
        // The audio frame's content names the stored upload, which must hold bytes.
        assertTrue(key, StubServer.store.files[key]!!.bytes.isNotEmpty())
    }
}
