/*
 * Robolectric tests drive ChatActivity between the signed-in user and a peer whose PeerSocket
 * records the frames the app sends and can push messages to the app. Each test starts the stub
 * server, clears the chat database, signs in and opens the peer's socket. @After closes both the
 * peer socket and the app socket. openChat sets up MainActivity on index 2 and waits for both ends
 * to connect before opening the chat. Helpers find a message's row view, the first shown message
 * of a given type and status, its stored copy in ChatRepository, and the first peer frame of a
 * given type.
 */
package com.mi20.xs.im

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.database.ChatRepository
import com.mi20.xs.database.entity.Message
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.media.Media
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.media.cell
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.Store
import com.mi20.xs.stub.server.StubServer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import java.io.File
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** What a chat sends besides typed text, and what its media rows open. */
@RunWith(RobolectricTestRunner::class)
class ChatMediaTest {
    private val app get() = StarApplication.getInstance()
    private lateinit var me: Store.Session
    private lateinit var peer: Store.Session
    private lateinit var friend: PeerSocket

    @Before
    fun start() {
        startServer()
        clearChatDatabase()
        me = signIn("13800000701")
        peer = StubServer.store.session("13800000702")
        friend = PeerSocket(peer.userId)
    }

    @After
    fun close() {
        friend.close()
        closeAppSocket()
    }

    private fun openChat(): ChatActivity {
        // The main screen is set up first. The wait that follows needs both the peer's socket and
        // the app's socket connected, so later sends travel over a live link.
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup()
        idleUntil { friend.open && appConnected() }
        val info = ChatInfo(type = 1, conversationId = peer.userId, userName = "Lily", chatTitle = "Lily")
        return Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("chatInfo", info)).setup().get()
    }

    private fun ChatActivity.row(message: Message): View {
        // indexOfFirst gives -1 for a message that is not in the list. No holder is ever bound at
        // -1, so the wait below would time out.
        val index = messages.indexOfFirst { it is Message && it.uuid == message.uuid }
        // RecyclerView binds rows lazily, so this waits until the row at that position has a view
        // holder.
        idleUntil { binding.rvChat.findViewHolderForAdapterPosition(index) != null }
        return binding.rvChat.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * filterIsInstance skips list entries that are not Message. The result is null when no message
     * matches both type and status.
     */
    private fun ChatActivity.shown(type: Int, status: Int) = messages.filterIsInstance<Message>().firstOrNull { it.type == type && it.status == status }

    /**
     * Reads up to 10 messages of the conversation from the database. single throws unless exactly
     * one of them has this uuid.
     */
    private fun stored(message: Message) =
        runBlocking { ChatRepository().getMessagesInConversation(peer.userId, 10) }!!.single { it.uuid == message.uuid }

    /**
     * Frames are searched in arrival order, so this returns the earliest frame of the type, or
     * null.
     */
    private fun frame(type: Int) = friend.frames.firstOrNull { it.getInt("type") == type }

    @Test
    fun anEmojiGoesInAtTheCursorAndAFailedTextIsSentAgainFromItsErrorIcon() {
        // A text that did not go out in an earlier session.
        val old = System.currentTimeMillis() - 120_000
        // A FAILED text timestamped two minutes ago, so it sorts before anything sent during the
        // test.
        val failed = Message(UUID.randomUUID().toString(), peer.userId, peer.userId, me.userId, "还在吗", Message.TYPE_TEXT,
            Message.FAILED, old, old, extra = "发送失败")
        // The insert runs on its own thread, and join waits for it, so the row exists before the
        // chat loads its history.
        thread { runBlocking { ChatRepository().insertMessage(failed) } }.join()
        val chat = openChat()
        idleUntil { chat.messages.any { it is Message && it.uuid == failed.uuid } }

        chat.binding.etMessage.setText("你好")
        // The cursor sits after the first character, so the emoji goes in between the two
        // characters.
        chat.binding.etMessage.setSelection(1)
        chat.binding.ivFace.performClick()
        assertTrue(chat.binding.vpFace.isShown)
        val pages = chat.binding.vpFace.getChildAt(0) as RecyclerView
        idleUntil { pages.findViewHolderForAdapterPosition(0) != null }
        val faces = pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv)
        // The face at position 1 on the first page inserts the surrogate pair that the assertion
        // below expects.
        idleUntil { faces.findViewHolderForAdapterPosition(1) != null }
        faces.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("你\uD83D\uDE01好", chat.binding.etMessage.text.toString())
        chat.binding.ivSend.performClick()
        idleUntil { frame(Message.TYPE_TEXT) != null }
        assertEquals("你\uD83D\uDE01好", frame(Message.TYPE_TEXT)!!.getString("content"))

        // The earlier failed message shows its error icon, and tapping that icon resends it.
        val error = chat.row(failed).findViewById<View>(R.id.ivError)
        assertEquals(View.VISIBLE, error.visibility)
        error.performClick()
        // The resent frame keeps the message's original uuid and content.
        idleUntil { friend.frames.any { it.getString("uuid") == failed.uuid && it.getString("content") == "还在吗" } }
        // The resend is complete once the listed message carries this uuid with status SENT.
        idleUntil { chat.messages.any { it is Message && it.uuid == failed.uuid && it.status == Message.SENT } }
        // The resent text moves below the emoji text it now follows.
        assertEquals(listOf("你\uD83D\uDE01好", "还在吗"), chat.messages.filterIsInstance<Message>().map { it.content })
    }

    @Test
    fun aPickedVideoIsCompressedUploadedAndReachesThePeerThenPlaysFromTheOriginal() {
        Media.install()
        Media.grantAlbum()
        val path = Media.video("Camera", "clip.mp4", 100, 5000)
        // The clip is described as 1920×1080 and 5 seconds. The key checked below expects it
        // compressed to 1280×720, with 5s in its name.
        Media.describeVideo(path, 1920, 1080, 5, 30)
        val chat = openChat()
        chat.binding.ivChatAlbum.performClick()
        // The album button starts a picker for a result. Its intent builds PickMediaActivity, so
        // the picker sees exactly what the chat sent.
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(PickMediaActivity::class.java, pick).setup().get()
        idleUntil { picker.binding.rv.findViewHolderForAdapterPosition(0) != null }
        // Tapping tvNO in the first cell selects that item, and tvRightButton confirms the choice.
        picker.binding.rv.cell(0, R.id.tvNO).performClick()
        picker.binding.tvRightButton.performClick()
        // The picker's own result intent is handed back to the chat, as the system would do.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // Compression and upload take longer than the default wait, hence the 10 seconds.
        idleUntil(10000) { frame(Message.TYPE_VIDEO) != null }
        val key = frame(Message.TYPE_VIDEO)!!.getString("content")
        assertTrue(key, key.startsWith("msg/video/${me.userId}/VIDEO_") && key.endsWith("-1280X720-5s.mp4"))
        // A thumbnail is uploaded next to the video, under the same key with .jpg in place of
        // .mp4.
        assertTrue(StubServer.store.files.containsKey(key.removeSuffix(".mp4") + ".jpg"))
        idleUntil { chat.shown(Message.TYPE_VIDEO, Message.SENT) != null }

        chat.row(chat.shown(Message.TYPE_VIDEO, Message.SENT)!!).performClick()
        val open = shadowOf(chat).nextStartedActivity
        assertEquals(VideoActivityOld::class.java.name, open.component?.className)
        val player = Robolectric.buildActivity(VideoActivityOld::class.java, open).setup().get()
        idleUntil { player.binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        // Playback uses the picked original file, not the compressed upload.
        assertEquals(path, (open.getSerializableExtra("message") as Message).usefulOriginPath)
    }

    /** Android binds the downloader's service for the app; under Robolectric the test hands it over. */
    private fun bindDownloader() {
        val service = FileDownloadService.SeparateProcessService::class.java
        // The service is created and its binder taken from onBind. The shadow then returns that
        // binder to any bindService call for this component.
        val binder = Robolectric.buildService(service).create().get().onBind(Intent(app, service))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), binder)
    }

    @Test
    fun aReceivedVoiceIsDownloadedPlayedAndMarkedHeardAndAVideoOpensInThePlayer() {
        bindDownloader()
        // Received file keys carry the length. The row for v-3s.m4a shows 3″.
        val voice = "msg/audio/${peer.userId}/v-3s.m4a"
        val video = "msg/video/${peer.userId}/c-5s.mp4"
        // Both writes hold the store's lock, so they don't interleave with other code that locks
        // the store.
        synchronized(StubServer.store) {
            // 512 and 1024 bytes, so the downloaded copies can be checked by their length.
            StubServer.store.files[voice] = Store.StoredFile(ByteArray(512) { 1 }, "audio/mp4")
            StubServer.store.files[video] = Store.StoredFile(ByteArray(1024) { 2 }, "video/mp4")
        }
        val chat = openChat()
        idleUntil { !chat.canLoadMore } // the empty history is in, and the chat listens
        friend.send(me.userId, voice, type = Message.TYPE_AUDIO)
        idleUntil { chat.shown(Message.TYPE_AUDIO, Message.RECEIVED) != null }
        val message = chat.shown(Message.TYPE_AUDIO, Message.RECEIVED)!!
        val row = chat.row(message)
        assertEquals("3″", row.findViewById<TextView>(R.id.tvMessage).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvBadge).visibility)
        // contentRead 0 marks the voice as not yet heard, matching the badge shown on the row.
        idleUntil { stored(message).contentRead == 0 }
        val sound = File(chat.filesDir, "sound/${message.uuid}")
        // The voice is saved under filesDir/sound/<uuid>. The 3000 ms media info is registered for
        // that path so Robolectric's MediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.path), ShadowMediaPlayer.MediaInfo(3000, 0))

        // The tap downloads the voice, plays it, clears the badge and sets contentRead to 1.
        row.performClick()
        idleUntil { chat.mMediaPlayer.isPlaying }
        // The downloaded file is the whole 512 bytes the server holds.
        assertEquals(512, sound.length())
        idleUntil { chat.row(message).findViewById<View>(R.id.tvBadge).visibility == View.GONE }
        idleUntil { stored(message).contentRead == 1 }

        friend.send(me.userId, video, type = Message.TYPE_VIDEO)
        idleUntil { chat.shown(Message.TYPE_VIDEO, Message.RECEIVED) != null }
        val clip = chat.shown(Message.TYPE_VIDEO, Message.RECEIVED)!!
        chat.row(clip).performClick()
        val open = shadowOf(chat).nextStartedActivity
        assertEquals(VideoActivityOld::class.java.name, open.component?.className)
        assertEquals(video, (open.getSerializableExtra("message") as Message).content)
        val cached = File(chat.filesDir, "video/${clip.uuid}")
        // The player gets filesDir/video/<uuid> as its save path.
        assertEquals(cached.path, open.getStringExtra("save_path"))
        val player = Robolectric.buildActivity(VideoActivityOld::class.java, open).setup().get()
        idleUntil { player.binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        // Played from the host while a copy is kept for the next time.
        idleUntil { cached.length() == 1024L }
    }
}
