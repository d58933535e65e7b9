/*
 * Sends chat media through the real chat screen, against the stub server and the media stubs set
 * up before each test. It covers a held voice button, two album videos, and a received image
 * opened in the viewer. Each test first opens the main activity so the app connects, then opens
 * the chat screen for one peer. What was sent is read back from the im_messages table and the
 * stored files, under the store's lock. Each message row's content is a file key that must exist
 * in files.
 */
package com.mi20.xs.media

import android.app.Activity
import android.content.Intent
import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.database.entity.Message
import com.mi20.xs.im.PeerSocket
import com.mi20.xs.im.appConnected
import com.mi20.xs.stub.server.Store
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Media sent in a chat: videos compressed as their size and frame rate ask, held-to-talk voice; uploaded, then sent. */
@RunWith(RobolectricTestRunner::class)
class ChatMediaTest {
    @Before
    fun start() {
        startServer()
        // Media stubs are installed and album access is granted before every test.
        Media.install()
        Media.grantAlbum()
    }

    private fun openChat(with: String): ChatActivity {
        // MainActivity is started on index 2 only so that the app connects. The chat screen is
        // built once appConnected() returns true.
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup()
        idleUntil { appConnected() }
        // The conversationId is the peer's userId.
        val chatInfo = ChatInfo(type = 1, conversationId = with, chatTitle = "peer")
        return Robolectric.buildActivity(ChatActivity::class.java, Intent(StarApplication.getInstance(), ChatActivity::class.java).putExtra("chatInfo", chatInfo)).setup().get()
    }

    /**
     * The down and up events use the same point, so the up is delivered to the same button.
     */
    private fun touch(v: View, action: Int) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 200f, 0))

    @Test
    fun holdingToTalkRecordsAndSendsTheVoice() {
        val me = signIn("13800000505")
        val peer = StubServer.store.session("13800000506")
        shadowOf(StarApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openChat(peer.userId)
        val button = chat.findViewById<View>(R.id.btVoice)

        touch(button, MotionEvent.ACTION_DOWN)
        // The recorder's file path is known from the down event on, and it lies under the sound
        // folder in filesDir.
        val file = File(chat.mPlayerHelper.filePath)
        assertEquals(File(chat.filesDir, "sound"), file.parentFile)
        file.writeBytes(ByteArray(2048) { 7 }) // what the microphone gave
        // 2.9 seconds of looper time give the 3s in the uploaded key's suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        touch(button, MotionEvent.ACTION_UP)

        idleUntil { synchronized(StubServer.store) { StubServer.store.table("im_messages").size == 1 } }
        val row = synchronized(StubServer.store) { StubServer.store.table("im_messages").values.single() }
        // Voice rows have type 4; the video rows in the next test have type 3.
        assertEquals(4, row["type"].asInt)
        assertEquals("msg/audio/${me.userId}/${file.nameWithoutExtension}-3s.m4a", row["content"].asString)
        assertEquals(2048, synchronized(StubServer.store) { StubServer.store.files[row["content"].asString]!!.bytes.size })
    }

    @Test
    fun aLargeAndAFastVideoAreCompressedUploadedAndSent() {
        val me = signIn("13800000503")
        val peer = StubServer.store.session("13800000504")
        val large = Media.video("Camera", "large.mp4", 100, 5000)
        val fast = Media.video("Camera", "fast.mp4", 200, 7000)
        Media.describeVideo(large, 1920, 1080, 5, 30) // too big: LightCompressor resizes it
        Media.describeVideo(fast, 1280, 720, 7, 60) // too fast: the frame-rate path, which falls back to the original
        val chat = openChat(peer.userId)
        chat.findViewById<android.view.View>(R.id.ivChatAlbum).performClick()
        // The album click starts a picker for a result. Its intent builds a real
        // PickMediaActivity, so picking runs the app's own code.
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(PickMediaActivity::class.java, pick).setup().get()
        idleUntil { picker.binding.rv.findViewHolderForAdapterPosition(1) != null }
        picker.binding.rv.cell(0, R.id.tvNO).performClick() // fast (newest)
        picker.binding.rv.cell(1, R.id.tvNO).performClick() // large
        picker.binding.tvRightButton.performClick()
        // The picker's result intent is handed back to the chat as the result for that request.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // Compression and two uploads take longer, so the limit is raised.
        idleUntil(10000) { synchronized(StubServer.store) { StubServer.store.table("im_messages").size == 2 } }
        val rows = synchronized(StubServer.store) { StubServer.store.table("im_messages").values.toList() }
        // Sorting puts the VIDEO_ copy first and fast.mp4 second, because the uppercase V sorts
        // before the lowercase f.
        val keys = rows.map { it["content"].asString }.sorted()
        assertTrue(rows.all { it["type"].asInt == 3 && it["toUserId"].asString == peer.userId })
        // The resized copy goes under its new name, e.g. VIDEO_<time>-1280X720-5s.mp4; the fast one as it was.
        assertEquals("msg/video/${me.userId}/fast.mp4", keys[1])
        assertTrue(keys[0], keys[0].startsWith("msg/video/${me.userId}/VIDEO_") && keys[0].endsWith("-1280X720-5s.mp4"))
        synchronized(StubServer.store) {
            // Each video is stored as 4096 bytes and has a .jpg of the same name stored next to
            // it.
            keys.forEach { key ->
                assertEquals(4096, StubServer.store.files[key]!!.bytes.size)
                assertTrue(StubServer.store.files.containsKey(key.removeSuffix(".mp4") + ".jpg"))
            }
        }
    }

    @Test
    fun aReceivedImageOpensInTheViewerFromTheImageHost() {
        val me = signIn("13800000508")
        val peer = StubServer.store.session("13800000509")
        val key = "msg/image/${peer.userId}/p.png"
        // A real PNG is stored on the server under the peer's image key before the chat opens.
        val png = Media.png(File(StarApplication.getInstance().cacheDir, "p.png"))
        synchronized(StubServer.store) { StubServer.store.files[key] = Store.StoredFile(png.readBytes(), "image/png") }
        val chat = openChat(peer.userId)
        // A socket opened as the peer sends the key as a type 2 message. It is closed in finally,
        // even if a wait fails.
        val friend = PeerSocket(peer.userId)
        try {
            idleUntil { friend.open }
            friend.send(me.userId, key, type = 2)
            idleUntil { chat.messages.any { it is Message && it.content == key } }
            // The message's index in chat.messages is used as its adapter position.
            val index = chat.messages.indexOfFirst { it is Message && it.content == key }
            idleUntil { chat.binding.rvChat.findViewHolderForAdapterPosition(index) != null }
            chat.binding.rvChat.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        } finally {
            friend.close()
        }
        // Clicking the image starts the gallery for a result, and that intent builds the viewer.
        val viewer = Robolectric.buildActivity(PickMediaGalleryActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent).setup().get()
        // A ViewPager2 holds its pages in an inner RecyclerView, which is its first child.
        val pages = viewer.binding.vp.getChildAt(0) as RecyclerView
        // The picture from the image host, not the placeholder shape.
        idleUntil { pages.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.ivImage)?.drawable is BitmapDrawable }
    }
}
