/*
 * Runs a community chatroom against the stub server. Both users are entered into room "7" through
 * ChatArea, and the other member connects with a PeerSocket. The room is opened with
 * GroupChatActivity.start and built from the intent it launches. Its title shows the room name
 * with the member count, which each test waits on before acting. Messages go out as frames whose
 * groupId is the number 7, and uploads are checked in the stub store's files.
 */
package com.mi20.xs.im

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.MediaData
import com.mi20.xs.database.entity.Message
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.media.Media
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.ChatArea
import com.mi20.xs.stub.server.Store
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.DialogUtil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A community chatroom: two members on their own connections, sending text, voice and photos. */
@RunWith(RobolectricTestRunner::class)
class GroupChatTest {
    /**
     * The one peer socket a test may open; a test that opens none leaves it null and close skips
     * it.
     */
    private var peer: PeerSocket? = null

    @Before
    fun start() {
        startServer()
        clearChatDatabase()
    }

    @After
    fun close() {
        peer?.close()
        closeAppSocket()
    }

    @Test
    fun membersSeeEachOthersMessagesAndLeavingExitsTheRoom() {
        val me = signIn("13800000001")
        val other = StubServer.store.session("13800000002")
        // The nickname the room shows on this member's messages.
        StubServer.store.user(other.userId)!!.nickname = "Lily"
        ChatArea.enter(StubServer.store, "7", me.userId)
        ChatArea.enter(StubServer.store, "7", other.userId)
        val friend = PeerSocket(other.userId).also { peer = it }
        // Starting MainActivity connects the app; the wait needs both sockets up.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { friend.open && appConnected() }

        friend.send("7", "早", group = true)
        // The first message is stored before the room opens, so the room has to load it as
        // history.
        idleUntil { StubServer.store.table("im_group_messages").size == 1 }

        val context = StarApplication.getInstance()
        GroupChatActivity.start(context, "Hub", ChatInfo(conversationId = "7", groupId = "7", userName = "Hub"))
        // start only launches an intent, which Robolectric records; the room is built from that
        // intent.
        val controller = Robolectric.buildActivity(GroupChatActivity::class.java, shadowOf(context).nextStartedActivity).setup()
        val room = controller.get()
        // "Hub(2)" means both entered members are counted.
        idleUntil { room.binding.tvTitle.text.toString() == "Hub(2)" }
        idleUntil { room.messages.any { it is Message && it.content == "早" } }

        friend.send("7", "大家好", group = true)
        fun row() = (0 until room.binding.rvChat.childCount).map { room.binding.rvChat.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.tvMessage)?.text == "大家好" }
        idleUntil { row() != null }
        val row = row()!!
        assertEquals("Lily", row.findViewById<TextView>(R.id.tvName).text.toString())

        room.binding.etMessage.setText("你好")
        room.binding.ivSend.performClick()
        // The frame carries groupId as the number 7, while the room's id is the string "7".
        idleUntil { friend.frames.any { it.getString("content") == "你好" && it.getInt("groupId") == 7 } }
        idleUntil { room.messages.any { it is Message && it.content == "你好" && it.status == Message.SENT } }

        // Finishing and pausing the room is what leaves it, after which the server removes ME from
        // im_meetings.
        room.finish()
        controller.pause()
        idleUntil { StubServer.store.table("im_meetings").values.none { it["userId"].asString == me.userId } }
        // Leaving does not delete the room's messages.
        assertFalse(StubServer.store.table("im_group_messages").isEmpty())
    }

    @Test
    fun theMenuShowsTheRoomAndItsReportRowOpensFeedback() {
        val me = signIn("13800000001")
        ChatArea.enter(StubServer.store, "7", me.userId)
        // The avatar is stored in the stub's files under this key and passed to start, so the menu
        // can load it.
        val avatar = "community/7/hub.png"
        val png = Media.png(File(StarApplication.getInstance().cacheDir, "hub.png"))
        synchronized(StubServer.store) { StubServer.store.files[avatar] = Store.StoredFile(png.readBytes(), "image/png") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val context = StarApplication.getInstance()
        GroupChatActivity.start(context, "Hub", ChatInfo(conversationId = "7", groupId = "7", userName = "Hub"), avatar)
        val room = Robolectric.buildActivity(GroupChatActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        // Only ME entered, so the count is 1.
        idleUntil { room.binding.tvTitle.text.toString() == "Hub(1)" }

        room.binding.ivOption.performClick()
        // The menu is built from the intent ivOption starts and shows the same title.
        val menu = Robolectric.buildActivity(GroupChatMenuActivity::class.java, shadowOf(room).nextStartedActivity).setup().get()
        assertEquals("Hub(1)", menu.binding.head.tvTitle.text.toString())
        // The avatar counts as loaded once it is a BitmapDrawable.
        idleUntil { menu.binding.ivAvatar.drawable is BitmapDrawable }
        menu.binding.reportListContainer.performClick()
        val report = shadowOf(menu).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, report.component?.className)
        // The report row opens FeedbackActivity with type 0.
        assertEquals(0, report.getIntExtra("type", -1))
    }

    @Test
    fun aVoiceAndAPickedPhotoReachTheOtherMember() {
        val me = signIn("13800000001")
        val other = StubServer.store.session("13800000002")
        ChatArea.enter(StubServer.store, "7", me.userId)
        ChatArea.enter(StubServer.store, "7", other.userId)
        val friend = PeerSocket(other.userId).also { peer = it }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { friend.open && appConnected() }
        val context = StarApplication.getInstance()
        GroupChatActivity.start(context, "Hub", ChatInfo(conversationId = "7", groupId = "7", userName = "Hub"))
        val room = Robolectric.buildActivity(GroupChatActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        idleUntil { room.binding.tvTitle.text.toString() == "Hub(2)" }
        // Returns the friend's first frame of this type sent to group 7, or null.
        fun sent(type: Int) = friend.frames.firstOrNull { it.getInt("type") == type && it.getInt("groupId") == 7 }

        // Both permissions are granted up front, so neither the voice press nor the album tap
        // stops to ask.
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, *DialogUtil.getAlbumPermissions())
        room.binding.ivVoice.performClick()
        room.binding.btVoice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 50f, 0))
        // The bytes written between press and release make up the recording that gets uploaded.
        File(room.mPlayerHelper.filePath).writeBytes(ByteArray(256) { it.toByte() })
        room.binding.btVoice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 50f, 0))
        idleUntil { sent(Message.TYPE_AUDIO) != null }
        assertTrue(StubServer.store.files[sent(Message.TYPE_AUDIO)!!.getString("content")]!!.bytes.isNotEmpty())

        room.binding.ivChatAlbum.performClick()
        val pick = shadowOf(room).nextStartedActivityForResult.intent
        // Media.png writes a PNG to this file and returns it as the picked photo.
        val photo = Media.png(File(room.cacheDir, "p.png"))
        val media = MediaData(1L, duration = 0, albumName = "a", filePath = photo.path, thumbNailPath = null,
            mimeType = "image/png", latitude = null, longitude = null)
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("images", arrayListOf(media)))
        idleUntil { sent(Message.TYPE_IMAGE) != null }
        assertTrue(StubServer.store.files[sent(Message.TYPE_IMAGE)!!.getString("content")]!!.bytes.isNotEmpty())
        // Both the voice and the photo end as SENT in the room.
        idleUntil { room.messages.count { it is Message && it.status == Message.SENT } == 2 }
    }
}
