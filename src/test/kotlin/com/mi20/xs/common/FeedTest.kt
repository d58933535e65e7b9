/*
 * Exercises the Discovery feeds and My posts under Robolectric with the stub server. Each test
 * seeds posts, diaries, broadcasts, tasks, likes or follows straight into StubServer.store under
 * its lock, signs in, opens MainActivity on a tab through launchMain, then finds fragments with
 * allFragments and polls with idleUntil until their adapters fill. Clicks on rows and header views
 * are checked by the activity they start, read through nextStartedActivity or started, and by what
 * the store holds afterwards. Two tests also build PostDetailActivity2 or CommentActivity by hand,
 * to check that a like or a delete made there reaches a feed fragment that is still on screen.
 */
package com.mi20.xs.common

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mi20.xs.R
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.detail.PostDetailAdapter2
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.main.fragment.community.BroadcastActivity
import com.mi20.xs.main.fragment.home.HomeFragmentNew
import com.mi20.xs.main.fragment.mine.MyPostFragment
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.PostArea
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.obj
import com.mi20.xs.stub.server.TaskArea
import cn.bingoogolapple.bgabanner.BGABanner
import com.mi20.xs.user.UserHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Discovery feeds (recommend, follow), My posts, and what reaches them from the detail screens. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    /**
     * Every test seeds data in the stub server and launches screens that call it, so the server
     * must be running first.
     */
    @Before
    fun start() = startServer()

    /** Opens the follow tab of the Discovery feeds and waits for its PostFragment to list something. */
    private fun followFeed(act: androidx.fragment.app.FragmentActivity): PostFragment {
        // single() fails if the shell ever holds more than one HomeFragmentNew.
        val home = allFragments(act).filterIsInstance<HomeFragmentNew>().single()
        home.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // allFragments can return PostFragments that are still empty, so the wait is for any one
        // of them to list something.
        idleUntil { allFragments(act).filterIsInstance<PostFragment>().any { it.multiTypeAdapter.itemCount > 0 } }
        // The fragment returned is the first one found with items, not simply the first
        // PostFragment.
        return allFragments(act).filterIsInstance<PostFragment>().first { it.multiTypeAdapter.itemCount > 0 }
    }

    /**
     * Likes are read with kind 0 and the post id; the comment test uses kind 2 for a comment's
     * likes.
     */
    private fun likers(id: Long) = synchronized(StubServer.store) { PostArea.likes(StubServer.store, 0, id) }

    @Test
    fun recommendListsPostsAndItsBroadcastLineOpensTheWall() {
        val other = StubServer.store.session("13800000031")
        storePost(other.userId, "第一条")
        storePost(other.userId, "第二条")
        synchronized(StubServer.store) {
            // The broadcast never appears in the list; it feeds the header line checked below.
            StubServer.store.table("broadcasts")[StubServer.store.nextId("broadcast")] = obj("id" to 1, "userId" to other.userId, "content" to "大家好", "createdAt" to "2026-12-14 10:00:00")
        }
        synchronized(StubServer.store) {
            val id = StubServer.store.nextId("diary")
            StubServer.store.table("diaries")[id] = obj("id" to id, "userId" to other.userId, "tagId" to 1, "content" to "日记",
                "images" to "", "createdAt" to "2026-12-14 11:00:00")
        }
        signIn("13800000032")
        val act = launchMain(0)
        val recommend = allFragments(act).filterIsInstance<RecommendFragment>().single()
        val adapter = recommend.requireView().findViewById<RecyclerView>(R.id.rv).adapter as com.mi20.xs.common.adapter.ReCommendAdapter
        // Three items: the diary and both posts, with the broadcast left out.
        idleUntil { adapter.data.size == 3 }
        // The expected order puts the diary first, then the later post before the earlier one.
        assertEquals(listOf("日记", "第二条", "第一条"), adapter.data.map { it.postContent })
        // The diary comes through as type 1 and the posts as type 0.
        assertEquals(listOf(1, 0, 0), adapter.data.map { it.type })

        // The broadcast line lives in the fragment's header view, not in the list rows.
        val line = recommend.headerView!!.findViewById<TextView>(R.id.tvBroadcast)
        idleUntil { line.text.contains("大家好") }
        line.performClick()
        assertEquals(BroadcastActivity::class.java.name, started(act))
    }

    @Test
    fun recommendPagesOnLoadMore() {
        val other = StubServer.store.session("13800000027")
        // Twelve posts make the list need two pages.
        repeat(12) { storePost(other.userId, "帖子$it") }
        signIn("13800000026")
        val act = launchMain(0)
        val recommend = allFragments(act).filterIsInstance<RecommendFragment>().single()
        val adapter = recommend.requireView().findViewById<RecyclerView>(R.id.rv).adapter as com.mi20.xs.common.adapter.ReCommendAdapter
        // The first page stops at 10 of the 12 posts.
        idleUntil { adapter.data.size == 10 }
        // autoLoadMore runs the load-more path just as scrolling to the end would.
        recommend.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        idleUntil { adapter.data.size == 12 }
        // Pages join without gaps or repeats: newest first, from 帖子11 down to 帖子0.
        assertEquals((11 downTo 0).map { "帖子$it" }, adapter.data.map { it.postContent })
    }

    @Test
    fun aPublishedTaskShowsInTheTaskBannerWhichOpensTasks() {
        val publisher = StubServer.store.session("13800000029")
        synchronized(StubServer.store) {
            val id = StubServer.store.nextId(TaskArea.TASKS)
            // The task row carries every field the banner item reads, with status 2 and the
            // description shown below.
            StubServer.store.table(TaskArea.TASKS)[id] = obj(
                "id" to id, "publisherId" to publisher.userId, "status" to 2, "createdAt" to "2026-12-14 10:00:00",
                "polishedAt" to "2026-12-14 10:00:00", "description" to "帮忙搬家", "unitPrice" to "50", "totalShares" to 1,
                "amountType" to 1, "sceneType" to "offline", "showBalance" to false, "totalAmount" to "50.0", "images" to emptyList<String>()
            )
        }
        signIn("13800000028")
        val act = launchMain(0)
        val recommend = allFragments(act).filterIsInstance<RecommendFragment>().single()
        val banner = recommend.headerView!!.findViewById<BGABanner>(R.id.bannerTask)
        // The banner's first item view is null until its pages are bound, and the banner stays
        // hidden until then.
        idleUntil { banner.visibility == View.VISIBLE && banner.getItemView<View>(0) != null }
        assertEquals("帮忙搬家", banner.getItemView<View>(0).findViewById<TextView>(R.id.tvContent).text.toString())
        banner.getItemView<View>(0).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(com.mi20.xs.rw.TaskActivity::class.java.name, next.component!!.className)
        // The banner opens TaskActivity with the string extra type set to "1".
        assertEquals("1", next.getStringExtra("type"))
    }

    @Test
    fun followFeedHoldsFollowedAuthorsOnlyAndALikeIsStored() {
        val followed = StubServer.store.session("13800000033")
        val stranger = StubServer.store.session("13800000034")
        // The community gives the followed post a name chip to click further down.
        val community = com.mi20.xs.stub.server.CommunityArea.addCommunity(StubServer.store, "1", "篮球社")
        val post = storePost(followed.userId, "关注的人", communityId = community)
        storePost(stranger.userId, "陌生人")
        val me = signIn("13800000035")
        // The follow list is changed straight in the store, so no follow request has to be made
        // first.
        synchronized(StubServer.store) { StubServer.store.user(me.userId)!!.follows += followed.userId }
        val act = launchMain(0)
        val feed = followFeed(act)
        // Only the followed author's post is listed; the stranger's post is left out.
        assertEquals(1, feed.multiTypeAdapter.itemCount)
        val rv = feed.requireView().findViewById<RecyclerView>(R.id.rv)
        assertEquals("关注的人", itemView(rv, 0).findViewById<TextView>(R.id.tvDesc).text.toString())

        itemView(rv, 0).findViewById<View>(R.id.like).performClick()
        // The like must be both stored and shown: the store lists the viewer, and the row's count
        // reads "1".
        idleUntil { me.userId in likers(post) && itemView(rv, 0).findViewById<TextView>(R.id.tvLike).text == "1" }

        itemView(rv, 0).findViewById<View>(R.id.ivAvatar).performClick()
        // nextStartedActivity takes the intent off the queue, so each later check sees only the
        // launch caused by its own click.
        val next = shadowOf(act).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, next.component!!.className)
        // The avatar opens the author's home page with their id as the userId extra.
        assertEquals(followed.userId, next.getStringExtra("userId"))

        val chip = itemView(rv, 0).findViewById<TextView>(R.id.tv_community_name)
        assertEquals("篮球社", chip.text.toString())
        chip.performClick()
        val detail = shadowOf(act).nextStartedActivity
        assertEquals(com.mi20.xs.community.CommunityDetailActivity::class.java.name, detail.component!!.className)

        itemView(rv, 0).findViewById<View>(R.id.ivShare).performClick()
        // The share dialog's report entry leads to ReportReasonActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ic_report).performClick()
        assertEquals(com.mi20.xs.report.ReportReasonActivity::class.java.name, started(act))
    }

    @Test
    fun hotListsTheMostLikedFirst() {
        val a = StubServer.store.session("13800000039")
        val b = StubServer.store.session("13800000040")
        storePost(a.userId, "冷门")
        val liked = storePost(b.userId, "热门")
        signIn("13800000030")
        synchronized(StubServer.store) {
            // The likes row is keyed by the post id and names both users, so the post 热门 has two
            // likes and 冷门 has none.
            StubServer.store.table("likes")[liked] = obj("users" to listOf(a.userId, b.userId))
        }
        val act = launchMain(0)
        val home = allFragments(act).filterIsInstance<HomeFragmentNew>().single()
        // Tab 3 of the home tabs holds HotFragment.
        home.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        val hot = allFragments(act).filterIsInstance<HotFragment>().single()
        val adapter = hot.requireView().findViewById<RecyclerView>(R.id.rvHot).adapter as com.mi20.xs.common.adapter.MixedContentAdapter
        idleUntil { adapter.getDataList().size == 2 }
        // The post with more likes is listed first.
        assertEquals(listOf("热门", "冷门"), adapter.getDataList().map { (it as com.mi20.xs.bean.PostInfo).content })
    }

    @Test
    fun aLikeInTheImageViewerGoesBackToTheFeed() {
        val author = StubServer.store.session("13800000036")
        // A post with an image gets the iv1_1 thumbnail that is clicked below.
        val post = storePost(author.userId, "有图", images = "post/a.jpg")
        val me = signIn("13800000037")
        synchronized(StubServer.store) { StubServer.store.user(me.userId)!!.follows += author.userId }
        val act = launchMain(0)
        val list = followFeed(act)
        itemView(list.requireView().findViewById(R.id.rv), 0).findViewById<View>(R.id.iv1_1).performClick()
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(PostDetailActivity2::class.java.name, intent.component!!.className)

        // The detail screen is built from the very intent the feed sent, so it gets the same
        // extras.
        val detail = Robolectric.buildActivity(PostDetailActivity2::class.java, intent).setup()
        detail.get().findViewById<View>(R.id.ivLike).performClick()
        // Waits for the stored like and for ivLike turning selected.
        idleUntil { me.userId in likers(post) && detail.get().findViewById<View>(R.id.ivLike).isSelected }
        detail.get().findViewById<View>(R.id.ivComment).performClick()
        assertEquals(CommentActivity::class.java.name, started(detail.get()))
        // The feed is only expected to show the like after the detail has gone through pause, stop
        // and destroy.
        detail.pause().stop().destroy()
        // Item 0 of the follow feed is the Post itself, now flagged isLike.
        idleUntil { (list.multiTypeAdapter.items[0] as com.mi20.xs.bean.Post).isLike }
    }

    @Test
    fun aDoubleTapInTheImageViewerIsReportedOnce() {
        // Only the images extra is given; no post is needed for the viewer.
        val intent = Intent(StarApplication.getInstance(), PostDetailActivity2::class.java)
            .putStringArrayListExtra("images", arrayListOf("post/a.jpg"))
        val detail = Robolectric.buildActivity(PostDetailActivity2::class.java, intent).setup().get()
        val taps = mutableListOf<Boolean>()
        // The adapter is swapped for one whose listener records each tap's isDouble flag.
        detail.binding.vpShowBigImage.adapter = PostDetailAdapter2(listOf("post/a.jpg"), 0, object : PostDetailAdapter2.ItemClickListener {
            override fun onItemClick(isDouble: Boolean) { taps += isDouble }
        })
        // The pager's first child is the RecyclerView that holds its pages.
        val pages = detail.binding.vpShowBigImage.getChildAt(0) as RecyclerView
        idleUntil { pages.findViewHolderForAdapterPosition(0) != null }
        val photo = pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.photo)
        // The second down comes 150 ms after the first, well inside the platform's double-tap
        // window.
        val t = SystemClock.uptimeMillis()
        listOf(t to MotionEvent.ACTION_DOWN, t + 50 to MotionEvent.ACTION_UP, t + 150 to MotionEvent.ACTION_DOWN, t + 200 to MotionEvent.ACTION_UP)
            .forEach { (time, action) -> photo.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50f, 50f, 0)) }
        // Exactly one callback, flagged true: the first tap is not reported as a single tap of its
        // own.
        assertEquals(listOf(true), taps)
    }

    @Test
    fun anOwnPostDeletedInItsCommentsLeavesMyPosts() {
        val me = signIn("13800000038")
        val post = storePost(me.userId, "要删的")
        // Tab 3 hosts My posts, which must list the post before it is deleted.
        val act = launchMain(3)
        val mine = allFragments(act).filterIsInstance<MyPostFragment>().single()
        idleUntil { mine.multiTypeAdapter.itemCount == 1 }

        // The comment screen is started from the shell's context while My posts stays alive behind
        // it.
        val comments = Robolectric.buildActivity(CommentActivity::class.java, android.content.Intent(act, CommentActivity::class.java)
            .putExtra("post", postBean(post, me.userId)).putExtra("commentType", 0)).setup().get()
        val rv = comments.findViewById<RecyclerView>(R.id.rv)
        idleUntil { (rv.adapter?.itemCount ?: -1) > 0 }
        // Row 0 is the post, whose delete button belongs to its owner.
        itemView(rv, 0).findViewById<View>(R.id.tvDelete).performClick()
        // Deleting takes a confirm in a dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()

        // Both effects are waited for together: the comment screen closes, and My posts drops the
        // item without being reloaded by the test.
        idleUntil { comments.isFinishing && mine.multiTypeAdapter.itemCount == 0 }
        assertTrue(synchronized(StubServer.store) { StubServer.store.table("posts").isEmpty() })
    }
}
