/*
 * Tests SearchActivity against a stub server seeded in start. The seed has two communities, the
 * users 星星 and 小星 (with a school), and one post by 星星 sent through the app's API under her token.
 * A third user then signs in and performs every search. searched opens the screen, types a term,
 * confirms it and returns the activity and its list. Row lookups use the row and texts helpers.
 */
package com.mi20.xs.search

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mi20.xs.R
import com.mi20.xs.add.search.SearchManyActivity
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.common.storePost
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.community.row
import com.mi20.xs.community.texts
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.CommunityArea
import com.mi20.xs.stub.server.PostArea
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SearchActivity: the 综合, 用户 and 相关 tabs, the actions on their rows, and the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * The getter fetches the application again on each use.
     */
    private val app get() = StarApplication.getInstance()
    private lateinit var star: String

    @Before
    fun start() {
        startServer()
        CommunityArea.addCommunity(StubServer.store, "1", "星社区")
        CommunityArea.addCommunity(StubServer.store, "1", "星广场")
        star = StubServer.store.session("13800000750").userId
        StubServer.store.user(star)!!.nickname = "星星"
        StubServer.store.user(StubServer.store.session("13800000751").userId)!!.apply { nickname = "小星"; schoolName = "星城大学" }
        // The saved token is the store entry mapped to star's id, so the addPost call below is
        // made as 星星.
        SpUtils.getInstance(app).saveValue("token", StubServer.store.tokens.entries.first { it.value == star }.key)
        // Blocking on the first emission means the post exists before any test searches.
        Api.getComApi().addPost(0, "星空很美", "", 0).toBlocking().first()
        // Signing in last makes the searcher a third user, distinct from 星星.
        signIn("13800000752")
    }

    private fun searched(term: String): Pair<SearchActivity, RecyclerView> {
        val act = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        act.findViewById<EditText>(R.id.etSearch).setText(term)
        act.findViewById<View>(R.id.tvConfirm).performClick()
        return act to act.findViewById(R.id.rv)
    }

    @Test
    fun mixedResultsJoinOpenLikeCommentAndShowPosts() {
        val (act, rv) = searched("星")
        // The wait needs exactly four rows, not just the two names, so that position 3 below is
        // the post.
        idleUntil { rv.texts().containsAll(listOf("星社区", "星星")) && rv.adapter!!.itemCount == 4 }

        rv.row("星社区").findViewById<View>(R.id.tv_join).performClick()
        idleUntil { rv.texts().contains(act.getString(R.string.joined)) }
        val community = StubServer.store.table("communities").values.first { it.get("communityName").asString == "星社区" }
        // One member, the searcher, shows that the join was stored.
        assertEquals(1, community.getAsJsonArray("members").size())
        rv.row("星社区").performClick()
        assertEquals(CommunityDetailActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)

        // Scrolling to position 3 binds the post row before it is looked up.
        rv.scrollToPosition(3)
        idleUntil { rv.texts().contains("星空很美") }
        val post = rv.row("星空很美")
        val postId = StubServer.store.table("posts").keys.single()
        post.findViewById<View>(R.id.ivLike).performClick()
        // The like is checked in the store, not in the row.
        idleUntil { PostArea.likes(StubServer.store, PostArea.POST, postId).isNotEmpty() }
        post.findViewById<View>(R.id.ivComment).performClick()
        assertEquals(CommentActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        rv.row("星空很美").performClick()
        assertEquals(PostDetailActivity2::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }

    @Test
    fun aFoundPostWithTwoImagesShowsBoth() {
        // Two image keys joined by a comma make a two-image post.
        storePost(star, "双图", images = "post/a.jpg,post/b.jpg")
        val (_, rv) = searched("双图")
        idleUntil { rv.texts().contains("双图") }
        val row = rv.row("双图")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.imageContainer2).visibility)
        // The two-image container replaces the single one; it does not add to it.
        assertEquals(View.GONE, row.findViewById<View>(R.id.imageContainer).visibility)
    }

    @Test
    fun scrollingDownThePostsAndBackUpShowsTheUserRowsAgain() {
        val me = StubServer.store.users.values.first { it.mobile == "13800000752" }
        // Twelve posts matching 星 push the list past the screen, which the scroll below needs.
        repeat(12) { storePost(me.id, "星光$it") }
        val (_, rv) = searched("星")
        idleUntil { rv.texts().contains("星星") && rv.adapter!!.itemCount > 12 }
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        idleUntil { !rv.texts().contains("星社区") }
        // Each poll scrolls up 100 more, until the top rows are bound again.
        idleUntil { rv.scrollBy(0, -100); rv.texts().containsAll(listOf("星社区", "星星")) }
    }

    @Test
    fun userTabFollowsThenUnfollowsAndRelatedTabLabelsSchools() {
        val (act, rv) = searched("星")
        val tabs = act.findViewById<TabLayout>(R.id.tabLayout)
        idleUntil { rv.texts().contains("星星") }
        // Tab 2 lists users: both nicknames match 星, and no community rows appear.
        tabs.getTabAt(2)!!.select()
        idleUntil { rv.texts().containsAll(listOf("星星", "小星")) && !rv.texts().contains("星社区") }
        val me = StubServer.store.users.values.first { it.mobile == "13800000752" }
        rv.row("星星").findViewById<View>(R.id.tv_join).performClick()
        // The follow is read from the searcher's stored follows, and the second click must remove
        // it again.
        idleUntil { star in me.follows }
        Thread.sleep(300)
        idleUntil { true }
        rv.row("星星").findViewById<View>(R.id.tv_join).performClick()
        idleUntil { star !in me.follows }

        tabs.getTabAt(0)!!.select()
        // Tab 0 shows users with a school label, so 小星 (with schoolName) appears and 星星 (without
        // one) does not.
        idleUntil { rv.texts().contains("校园") }
        assertTrue(rv.texts().contains("小星"))
        assertFalse(rv.texts().contains("星星"))
    }

    /** The row under the history that expands it or clears it. */
    private fun showAll(rv: RecyclerView): View {
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        // Rows without tv_del are not history entries. After the scroll to the end, the last of
        // them is taken as the expand or clear row.
        val rows = { (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_del) == null } }
        idleUntil { rows().isNotEmpty() }
        return rows().last()
    }

    @Test
    fun historyReSearchesDeletesExpandsAndClears() {
        // Seven entries are saved. Only the first five (a6 to a2) show at first, which the wait
        // below checks.
        SpUtils.getInstance(app).saveValue("searchHistory", "[\"a6\",\"a5\",\"a4\",\"a3\",\"a2\",\"a1\",\"星\"]")
        val act = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        val field = act.findViewById<EditText>(R.id.etSearch)
        idleUntil { rv.texts().containsAll(listOf("a6", "a2")) && !rv.texts().contains("a1") }
        showAll(rv).performClick() // expand
        // Eight rows: the seven entries plus the expand row.
        idleUntil { rv.adapter!!.itemCount == 8 }

        rv.row("a3").findViewById<View>(R.id.tv_del).performClick()
        idleUntil { !rv.texts().contains("a3") }
        // Deleting an entry also rewrites the saved history.
        assertFalse(SpUtils.getInstance(app).getValue("searchHistory", "").contains("a3"))

        rv.scrollToPosition(5)
        idleUntil { rv.texts().contains("星") }
        rv.row("星").performClick()
        idleUntil { rv.texts().contains("星星") }
        assertEquals("星", field.text.toString())
        // Searching from the history moves 星 to the front of the saved list.
        assertTrue(SpUtils.getInstance(app).getValue("searchHistory", "").startsWith("[\"星\""))

        // Moving focus away and back on the field brings the history back.
        idleUntil { field.clearFocus(); field.requestFocus(); rv.texts().contains("a6") }
        // Seven rows: the six entries left plus the row under them, so the list is still expanded.
        idleUntil { rv.adapter!!.itemCount == 7 } // still expanded
        showAll(rv).performClick() // clear
        idleUntil { !rv.texts().contains("a6") }
        // The default "x" tells an empty saved value apart from a missing key.
        assertEquals("", SpUtils.getInstance(app).getValue("searchHistory", "x"))
    }

    @Test
    fun theCommunityPickerListsOnlyTheCommunitiesSearchedFor() {
        val intent = Intent(app, SearchManyActivity::class.java).putExtra("type", 0)
        val act = Robolectric.buildActivity(SearchManyActivity::class.java, intent).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        // With no search term, both communities are listed.
        idleUntil { rv.texts().containsAll(listOf("星社区", "星广场")) }

        act.findViewById<EditText>(R.id.etSearch).setText("广场")
        act.findViewById<View>(R.id.tvConfirm).performClick()
        // The wait is for the non-matching community to leave; the matching one must still be
        // there.
        idleUntil { !rv.texts().contains("星社区") }
        assertTrue(rv.texts().contains("星广场"))
    }
}
