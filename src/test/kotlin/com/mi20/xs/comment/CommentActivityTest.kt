/*
 * Drives CommentActivity under Robolectric against the stub server and checks both the screen and
 * what StubServer.store holds afterwards. Each test seeds the store with an author session, a post
 * and sometimes a comment row, signs the app in as a second user, and launches the activity with a
 * post bean and commentType 0. It then polls with idleUntil until the adapter reaches the expected
 * row count, types into etMessage and clicks tvSend. Every read or write of the store happens
 * while holding the store's own monitor. Assertions look at the comments table, the tips counters
 * on user records and the activity's commentList.
 */
package com.mi20.xs.comment

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mi20.xs.R
import com.mi20.xs.bean.CommentReply
import com.mi20.xs.bean.MessageDetail
import com.mi20.xs.common.itemView
import com.mi20.xs.common.postBean
import com.mi20.xs.stub.server.PostArea
import com.mi20.xs.stub.server.obj
import com.mi20.xs.common.storePost
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.widget.ContactEditText
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.UserArea
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A post's comments: loading, commenting, the author's tip. */
@RunWith(RobolectricTestRunner::class)
class CommentActivityTest {
    /**
     * Every test creates sessions and sends requests, so the stub server must be running before
     * any of them starts.
     */
    @Before
    fun start() = startServer()

    @Test
    fun aCommentIsStoredListedAndTipsTheAuthor() {
        // The author only gets a server-side session; the app is signed in as another user below,
        // so the comment is written by someone other than the post's author.
        val author = StubServer.store.session("13800000051")
        val post = storePost(author.userId, "求评论")
        val me = signIn("13800000052")
        // Every test in this file builds the same intent: the post bean as seen by the signed-in
        // viewer, plus commentType 0.
        val intent = Intent(StarApplication.getInstance(), CommentActivity::class.java)
            .putExtra("post", postBean(post, me.userId)).putExtra("commentType", 0)
        val act = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        // The list's first row is the post itself, as the third test's count shows, so a count of
        // 1 means the post has loaded with no comments yet.
        idleUntil { (rv.adapter?.itemCount ?: -1) == 1 }

        act.findViewById<EditText>(R.id.etMessage).setText("写得好")
        act.findViewById<View>(R.id.tvSend).performClick()

        // Two rows means the post plus the comment just sent.
        idleUntil { (rv.adapter?.itemCount ?: -1) == 2 }
        synchronized(StubServer.store) {
            // single() also fails the test if the send stored more than one row.
            val row = StubServer.store.table("comments").values.single()
            // contains rather than equals, because content is stored as a JSON list of segments,
            // as the mention test shows, with the typed text inside it.
            assertTrue(row.get("content").asString.contains("写得好"))
            assertEquals(post, row.get("targetId").asLong)
            // The comment raises the post author's commentNum tip to 1.
            assertEquals(1, StubServer.store.user(author.userId)!!.tips["commentNum"])
        }
    }

    @Test
    fun aMentionPickedBeforeAnotherGoesInAtTheCaret() {
        val bob = StubServer.store.session("13800000055").userId
        val post = storePost(bob, "帖子")
        val me = signIn("13800000056")
        val intent = Intent(StarApplication.getInstance(), CommentActivity::class.java)
            .putExtra("post", postBean(post, me.userId)).putExtra("commentType", 0)
        val act = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        val et = act.findViewById<ContactEditText>(R.id.etMessage)
        // Six characters end in "@Bo", the partly typed mention that picking a user completes.
        et.setText("邮箱 @Bo")
        // Picking "Bob" in the mention list adds the span at the caret.
        et.addSpan("@Bob ", bob, et.text.length)
        // With the caret moved to 0, the inserted "@Bo" pushes the caret to 3, so the second span
        // replaces the new "@Bo" at the front and not the text at the end.
        et.setSelection(0)
        et.text.insert(0, "@Bo")
        et.addSpan("@Bob ", bob, et.selectionStart)
        // Both spans come out as "@Bob ", and the plain text between them is kept.
        assertEquals("@Bob 邮箱 @Bob ", et.text.toString())

        act.findViewById<View>(R.id.tvSend).performClick()
        // No count on the list is waited for here; the first stored comment row is enough.
        idleUntil { synchronized(StubServer.store) { StubServer.store.table("comments").isNotEmpty() } }
        // Segments follow the text in order: each mention keeps the picked user's id, the plain
        // run becomes a text segment, and the list ends with an empty text segment after the last
        // mention.
        assertEquals("""[{"type":"at","text":"@Bob ","userId":"$bob"},{"type":"text","text":"邮箱 "},{"type":"at","text":"@Bob ","userId":"$bob"},{"type":"text","text":""}]""",
            synchronized(StubServer.store) { StubServer.store.table("comments").values.single().get("content").asString })
    }

    @Test
    fun aCommentCanBeLikedAndRepliedTo() {
        val author = StubServer.store.session("13800000053")
        val post = storePost(author.userId, "帖子")
        // The comment is written straight into the table under an id taken from nextId, so the
        // activity loads it like any stored comment.
        val commentId = synchronized(StubServer.store) {
            val id = StubServer.store.nextId("comment")
            StubServer.store.table("comments")[id] = obj("id" to id, "commentType" to 0, "targetId" to post, "userId" to author.userId,
                "content" to "沙发", "replyReplyUserId" to null, "createdAt" to "2026-12-14 10:00:00")
            id
        }
        val me = signIn("13800000054")
        val intent = Intent(StarApplication.getInstance(), CommentActivity::class.java)
            .putExtra("post", postBean(post, me.userId)).putExtra("commentType", 0)
        val act = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        idleUntil { (rv.adapter?.itemCount ?: -1) == 3 } // the post, the comment and its replies row

        // Row 1 is the seeded comment; its like is checked by reading likes of kind 2 for the
        // comment id.
        itemView(rv, 1).findViewById<View>(R.id.ivLike).performClick()
        idleUntil { me.userId in synchronized(StubServer.store) { PostArea.likes(StubServer.store, 2, commentId) } }

        // Clicking the comment row sets it as the target, so the text sent next is stored as a
        // reply and not as a new comment on the post.
        itemView(rv, 1).performClick()
        act.findViewById<EditText>(R.id.etMessage).setText("同意")
        act.findViewById<View>(R.id.tvSend).performClick()
        idleUntil { synchronized(StubServer.store) { StubServer.store.table("comments").size == 2 } }
        synchronized(StubServer.store) {
            // The last value is taken as the reply just sent, the second row in the table.
            val reply = StubServer.store.table("comments").values.last()
            // A reply is stored with commentType 2, and its targetId points at the comment, not at
            // the post.
            assertEquals(2, reply.get("commentType").asInt)
            assertEquals(commentId, reply.get("targetId").asLong)
        }
    }

    @Test
    fun theReplyOpenedFromACommentMessageGoesToItsWriterUnderTheComment() {
        // Here the signed-in user owns the post and the peer wrote the comment, so a tip to the
        // peer cannot come from a comment on the post.
        val peer = StubServer.store.session("13800000057")
        val me = signIn("13800000058")
        val post = storePost(me.userId, "帖子")
        // Destructures the seeded comment id and the notice built from it, both made in one locked
        // block.
        val (commentId, detail) = synchronized(StubServer.store) {
            val id = StubServer.store.nextId("comment")
            StubServer.store.table("comments")[id] = obj("id" to id, "commentType" to 0, "targetId" to post, "userId" to peer.userId,
                "content" to "沙发", "replyReplyUserId" to null, "createdAt" to "2026-12-14 10:00:00")
            // The comments notice as the message screen hands it on.
            id to Gson().fromJson(obj("userInfo" to UserArea.info(StubServer.store, StubServer.store.user(peer.userId)!!, StubServer.store.user(me.userId)!!, null),
                "targetId" to post, "targetType" to 0, "messageContent" to "沙发", "createdAt" to "2026-12-14 10:00:00",
                "post" to null, "diary" to null, "commentId" to id), MessageDetail::class.java)
        }
        // Passing the notice as messageUserInfo makes the typed text a reply to the peer's
        // comment, as the asserts below check.
        val intent = Intent(StarApplication.getInstance(), CommentActivity::class.java)
            .putExtra("post", postBean(post, me.userId)).putExtra("commentType", 0).putExtra("messageUserInfo", detail)
        val act = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        // Three rows: the post, the peer's comment and its replies row.
        idleUntil { (rv.adapter?.itemCount ?: -1) == 3 }

        act.findViewById<EditText>(R.id.etMessage).setText("谢谢")
        act.findViewById<View>(R.id.tvSend).performClick()
        // The reply adds a fourth row.
        idleUntil { (rv.adapter?.itemCount ?: -1) == 4 }
        synchronized(StubServer.store) {
            assertEquals(commentId, StubServer.store.table("comments").values.last().get("targetId").asLong)
            // The peer, who wrote the comment, gets the commentNum tip, not the post's owner who
            // sent the reply.
            assertEquals(1, StubServer.store.user(peer.userId)!!.tips["commentNum"])
        }
        // Index 2, right after the comment at 1, holds the new reply as a CommentReply.
        assertTrue(act.commentList[2] is CommentReply)
    }
}
