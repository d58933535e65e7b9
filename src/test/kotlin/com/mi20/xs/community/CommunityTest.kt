/*
 * Robolectric tests for CategoryActivity, CommunityDetailActivity and CommunityVisitActivity
 * against the stub server. Each test signs in, builds the screen from an Intent and waits with
 * idleUntil for the asynchronous loads. It then clicks views and checks either the screen started
 * through the shadow activity or the stub store directly. Community membership is read from the
 * store's communities table under the store's lock, the same lock the shared helpers take.
 */
package com.mi20.xs.community

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.diary.DiaryTagActivity
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.im.GroupChatActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.search.MatchActivity
import com.mi20.xs.search.SearchActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.CommunityArea
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Categories and their communities, a community's page and its visitors. */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    private val app get() = StarApplication.getInstance()

    @Before
    fun start() = startServer()

    /**
     * Takes the same lock as storePost and postBean. The !! throws if no community has this id.
     */
    private fun members(id: Int) = synchronized(StubServer.store) {
        StubServer.store.table("communities")[id.toLong()]!!.getAsJsonArray("members").map { it.asString }
    }

    @Test
    fun categoryListsCommunitiesJoinsAndOpensThem() {
        val me = signIn("13800000720")
        // Tab index 1 selects the category whose communities the second list shows.
        val intent = Intent(app, CategoryActivity::class.java).putExtra("name", "社区空间").putExtra("index", 1)
        val act = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup().get()
        val second = act.findViewById<RecyclerView>(R.id.second)
        // texts() collects only visible texts, so hidden rows don't count.
        idleUntil { second.texts().containsAll(listOf("兴趣社区", "兴趣广场")) }

        // The bt button of the first row joins that community.
        second.getChildAt(0).findViewById<View>(R.id.bt).performClick()
        idleUntil { second.texts().contains(act.getString(R.string.joined)) }
        // The joined community is the first of category 1. It is fetched again to get its id for
        // the membership check.
        val joined = Api.getComApi().categoryList.toBlocking().first().data[1].communityList[0].id
        assertEquals(listOf(me.userId), members(joined))
        // Still the category's list, not the own communities.
        assertTrue(second.texts().contains("兴趣广场"))

        // row() picks the first shown row of the left list that holds this label. The tap switches
        // the right list to the user's own communities.
        act.findViewById<RecyclerView>(R.id.first).row("我的").performClick()
        idleUntil { second.texts().contains("兴趣社区") && !second.texts().contains("兴趣广场") }
        // Leaving from the own list removes the row, so the list empties and so does the
        // community's member list.
        second.getChildAt(0).findViewById<View>(R.id.bt).performClick()
        idleUntil { second.adapter!!.itemCount == 0 }
        assertEquals(emptyList<String>(), members(joined))

        act.findViewById<RecyclerView>(R.id.first).row("校园").performClick()
        idleUntil { second.texts().contains("校园社区") }
        // A row tap opens the community page.
        second.getChildAt(0).performClick()
        assertEquals(CommunityDetailActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        act.findViewById<View>(R.id.search).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }

    @Test
    fun communityPageShowsDetailsVisitorsAndItsShortcuts() {
        // The visitor opens the community's detail, which records a visit. A second user then
        // signs in, so the page below shows that visitor.
        val visitor = signIn("13800000721")
        val id = Api.getComApi().categoryList.toBlocking().first().data[1].communityList[0].id
        Api.getComApi().getCommunityDetail(id).toBlocking().first()
        signIn("13800000722")
        val act = Robolectric.buildActivity(CommunityDetailActivity::class.java,
            Intent(app, CommunityDetailActivity::class.java).putExtra("communityId", id)).setup().get()
        idleUntil { act.findViewById<TextView>(R.id.tvName).text == "兴趣社区" }
        assertTrue(act.findViewById<TextView>(R.id.tvNotice).text.contains("欢迎来到兴趣社区"))
        // The visitor avatar shows because a visit was recorded above.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ivUserAvatar2).visibility)

        act.findViewById<View>(R.id.ivMatch).performClick()
        assertEquals(MatchActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        act.findViewById<View>(R.id.ivDiary).performClick()
        assertEquals(DiaryTagActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        act.findViewById<View>(R.id.ivUserAvatar1).performClick()
        val visitors = shadowOf(act).nextStartedActivity
        assertEquals(CommunityVisitActivity::class.java.name, visitors.component?.className)
        assertEquals(id, visitors.getIntExtra("communityId", 0))

        act.findViewById<View>(R.id.ivChatroom).performClick()
        var chat: Intent? = null
        // The group chat starts only after an asynchronous step, so the started intent is polled.
        idleUntil { chat = shadowOf(act).nextStartedActivity; chat != null }
        assertEquals(GroupChatActivity::class.java.name, chat!!.component?.className)
        assertEquals("兴趣社区", chat!!.getStringExtra("title"))
        assertTrue(visitor.userId.isNotEmpty())
    }

    @Test
    fun visitorsArePagedLatestFirst() {
        // addCommunity returns a Long id, which is turned into an Int for the extras and the Api.
        val id = CommunityArea.addCommunity(StubServer.store, "1", "访客社区").toInt()
        // Twelve users, with i from 10 to 21, each open the page as themselves through their saved
        // token. The 2 ms pause keeps their visit times apart, so the latest-first order is fixed.
        for (i in 10..21) {
            SpUtils.getInstance(app).saveValue("token", StubServer.store.session("138000007$i").token)
            Api.getComApi().getCommunityDetail(id).toBlocking().first()
            Thread.sleep(2)
        }
        signIn("13800000799")
        val act = Robolectric.buildActivity(CommunityVisitActivity::class.java,
            Intent(app, CommunityVisitActivity::class.java).putExtra("communityId", id)).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rvContact)
        idleUntil { list.adapter!!.itemCount == 10 }
        // Latest first: the top visitor must be the last one who opened the page.
        assertEquals("用户0721", list.texts().first { it.startsWith("用户") })
        act.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // The first page holds 10 visitors, and loading more adds the remaining 2.
        idleUntil { list.adapter!!.itemCount == 12 }
    }
}
