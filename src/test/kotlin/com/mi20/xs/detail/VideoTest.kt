/*
 * Robolectric tests of a post's video screens. A post with a video is stored directly for an
 * author who never signs in, and a second user signs in. postBean then turns the stored post into
 * the bean that user would receive, and the screens are built from the intents the app records.
 * VideoActivity is checked for like toggling and its shortcuts, and the comment screen is checked
 * for starting VideoActivityOld.
 */
package com.mi20.xs.detail

import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.common.postBean
import com.mi20.xs.common.started
import com.mi20.xs.common.storePost
import com.mi20.xs.idleUntil
import com.mi20.xs.im.VideoActivity
import com.mi20.xs.im.VideoActivityOld
import com.mi20.xs.common.itemView
import com.mi20.xs.report.ReportReasonActivity
import com.mi20.xs.user.UserHomeActivity
import org.robolectric.shadows.ShadowDialog
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.PostArea
import com.mi20.xs.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A post's video: liking, unliking, commenting. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Before
    fun start() = startServer()

    @Test
    fun aSecondTapUnlikesAndCommentOpensTheComments() {
        // Only the author's session is needed, because its userId owns the post.
        val author = StubServer.store.session("13800000101")
        val post = storePost(author.userId, "看视频", video = "http://img.example:8880/image/post/v.mp4")
        val me = signIn("13800000102")
        val app = StarApplication.getInstance()
        // startCommunityVideo starts through the application context, so the intent is read from
        // the shadow application.
        VideoActivity.startCommunityVideo(app, postBean(post, me.userId))
        val act = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Reads the post's likers under the store's lock, with the like type 0 as passed here.
        fun likers() = synchronized(StubServer.store) { PostArea.likes(StubServer.store, 0, post) }
        val like = act.findViewById<View>(R.id.iv_like)
        val count = act.findViewById<TextView>(R.id.tv_like_count)

        // Each tap must agree in three places: the store's likers, the button's selected state and
        // the count text.
        like.performClick()
        idleUntil { me.userId in likers() && like.isSelected && count.text == "1" }
        like.performClick()
        idleUntil { me.userId !in likers() && !like.isSelected && count.text == "0" }

        act.findViewById<View>(R.id.iv_comment).performClick()
        // started() consumes the intent, leaving the queue empty for the avatar check.
        assertEquals(CommentActivity::class.java.name, started(act))

        // The floating author avatar opens the author's home page with the author's id.
        act.findViewById<View>(R.id.iv_floating_author_avatar).performClick()
        val home = shadowOf(act).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, home.component!!.className)
        assertEquals(author.userId, home.getStringExtra("userId"))

        act.findViewById<View>(R.id.ic_report).performClick()
        // The report icon opens a dialog, and the dialog's own report item starts the reason
        // screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ic_report).performClick()
        val report = shadowOf(act).nextStartedActivity
        assertEquals(ReportReasonActivity::class.java.name, report.component!!.className)
        // The post id travels as an Int targetId, and -1 is the default when it is missing.
        assertEquals(post.toInt(), report.getIntExtra("targetId", -1))
    }

    @Test
    fun aVideoPostInItsCommentsPlaysInTheSimplePlayer() {
        val author = StubServer.store.session("13800000103")
        val post = storePost(author.userId, "短片", video = "http://img.example:8880/image/post/w.mp4")
        val me = signIn("13800000104")
        // The comment screen receives the post bean and commentType 0.
        val intent = android.content.Intent(StarApplication.getInstance(), CommentActivity::class.java)
            .putExtra("post", postBean(post, me.userId)).putExtra("commentType", 0)
        val comments = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        val rv = comments.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)
        // itemCount reads -1 while the adapter is unset, so the wait continues until exactly one
        // item is bound.
        idleUntil { (rv.adapter?.itemCount ?: -1) == 1 }
        // itemView lays the list out and returns the first item's view. Its iv1_1 starts the
        // simple player.
        itemView(rv, 0).findViewById<View>(R.id.iv1_1).performClick()
        val play = shadowOf(comments).nextStartedActivity
        assertEquals(VideoActivityOld::class.java.name, play.component!!.className)
        assertEquals("http://img.example:8880/image/post/w.mp4", play.getStringExtra("video_url"))
        val player = Robolectric.buildActivity(VideoActivityOld::class.java, play).setup().get()
        // The player stays open with the video_url it received.
        assertEquals(false, player.isFinishing)
    }
}
