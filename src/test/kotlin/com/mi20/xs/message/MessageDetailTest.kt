/*
 * Exercises the comment and like notice screens and the entries of the message tab against the
 * stub server. Each test signs in and seeds server state, either directly or through API calls
 * made as another user. It then opens MainActivity on tab index 2 and reaches MessageFragment
 * through the fragment manager. The fragment's entries start activities, which the test builds
 * from the recorded intents and checks.
 */
package com.mi20.xs.message

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.contact.ContactsActivity
import com.mi20.xs.idleUntil
import com.mi20.xs.im.asUser
import com.mi20.xs.im.clearChatDatabase
import com.mi20.xs.im.closeAppSocket
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.fragment.message.MessageFragment
import com.mi20.xs.rw.SignAllActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The likes / @ / comments notices of the message tab. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailTest {
    @Before
    fun start() {
        startServer()
        // Cleared so that chat rows left by earlier tests do not show up.
        clearChatDatabase()
    }

    @After
    fun close() = closeAppSocket()

    @Test
    fun commentsOnMyPostOpenTheCommentScreenAndTakeAReply() {
        val me = signIn("13800000001")
        val peer = StubServer.store.session("13800000002")
        StubServer.store.user(peer.userId)!!.nickname = "Lily"
        // The post is mine, so the peer's comment and like below become notices for me.
        asUser(me.token, "post/addPost", "postContent" to "今天")
        // Only one post exists, so its key is the post id.
        val post = StubServer.store.table("posts").keys.single().toString()
        // commentContent is a JSON list of segments. The notice row shows only the text of the
        // text segment.
        asUser(peer.token, "interact/addComment", "targetId" to post, "targetUserId" to me.userId, "commentType" to "0",
            "commentContent" to """[{"type":"text","text":"好看"}]""")
        asUser(peer.token, "interact/like", "targetId" to post, "targetUserId" to me.userId, "likeType" to "0")

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first()
        fragment.binding.tvComment.performClick()
        val comments = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // One comment gives exactly one row.
        idleUntil { comments.binding.rv.childCount == 1 }
        val row = comments.binding.rv.getChildAt(0)
        assertEquals("Lily", row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("好看", row.findViewById<TextView>(R.id.tvContent).text.toString())
        // One unread comment.
        assertEquals("+1", comments.binding.tvUnread.text.toString())

        row.performClick()
        assertEquals(CommentActivity::class.java.name, shadowOf(comments).nextStartedActivity.component?.className)
        // tv_reply opens an input dialog; the reply is typed and confirmed there.
        row.findViewById<View>(R.id.tv_reply).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_edit).text = "谢谢"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        // The original comment plus the reply.
        idleUntil { StubServer.store.table("comments").size == 2 }
        val reply = StubServer.store.table("comments").values.last()
        assertEquals(me.userId, reply["userId"].asString)
        // The reply is stored with commentType 2, unlike the original comment, which was sent with
        // 0.
        assertEquals(2, reply["commentType"].asInt)

        // The fragment is still live, so its like entry can be used after the comment screen.
        fragment.binding.tvLike.performClick()
        val likes = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { likes.binding.rv.childCount == 1 }
        assertEquals("Lily", likes.binding.rv.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun theSignUpsEntryShowsNewApplicationsAndOpensThemAndTheContactsEntryOpensContacts() {
        val me = signIn("13800000001")
        // Seeds a count of two new applications for the sign-ups badge.
        StubServer.store.tip(me.userId, "newTaskApplyNum", 2)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first()
        idleUntil { fragment.binding.tvMsgTask.text.toString() == "+2" }
        assertEquals(View.VISIBLE, fragment.binding.tvMsgTask.visibility)

        fragment.binding.vTask.performClick()
        assertEquals(SignAllActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // Opening the sign-ups screen hides the badge.
        idleUntil { fragment.binding.tvMsgTask.visibility == View.GONE }

        // The contacts entry needs no seeded data; only the started activity is checked.
        fragment.binding.tvContact.performClick()
        assertEquals(ContactsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
