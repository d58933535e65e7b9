/*
 * Robolectric tests of MatchActivity, MatchLoadActivity and the recent-match list. inPool puts
 * users straight into the stub server's match pool by switching the saved token to each of them in
 * turn. A test must therefore call signIn after its inPool calls, so that the screens act as the
 * right user. Retries of the random match are counted through the matchClicks table, which the
 * stub server fills on each try.
 */
package com.mi20.xs.search

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.common.UserListActivity
import com.mi20.xs.community.texts
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.user.UserHomeActivity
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

/** Joining the match pool, the random match and the recent match users. */
@RunWith(RobolectricTestRunner::class)
class MatchTest {
    private val app get() = StarApplication.getInstance()

    @Before
    fun start() = startServer()

    /** [mobile] (of [sex]) enters the match pool, as MatchActivity does for its user. */
    private fun inPool(mobile: String, sex: Int): String {
        val s = StubServer.store.session(mobile)
        StubServer.store.user(s.userId)!!.sex = sex
        // Saving the token makes the following API call act as this user rather than whoever
        // signed in last.
        SpUtils.getInstance(app).saveValue("token", s.token)
        Api.getComApi().addToMatchList(s.userId).toBlocking().first()
        return s.userId
    }

    /**
     * Reading under the store's lock keeps the count consistent with requests answered on other
     * threads.
     */
    private fun clicks() = synchronized(StubServer.store) { StubServer.store.table("matchClicks").size }

    @Test
    fun pickingASexMatchesSuchAUserAndOpensTheChat() {
        inPool("13800000731", 1)
        val woman = inPool("13800000732", 2)
        val me = signIn("13800000730")
        val match = Robolectric.buildActivity(MatchActivity::class.java).setup().get()
        // MatchActivity adds the signed-in user to the pool by itself, so clicks wait until that
        // row exists.
        idleUntil { StubServer.store.table("matchPool").containsKey(me.userId.toLong()) }
        match.findViewById<View>(R.id.tvSexyTagW).performClick()
        match.findViewById<View>(R.id.tvConfirm).performClick()
        val load = shadowOf(match).nextStartedActivity
        assertEquals(MatchLoadActivity::class.java.name, load.component?.className)

        // MatchLoadActivity is built from the very Intent MatchActivity started, so it gets the
        // chosen sex among its extras.
        val act = Robolectric.buildActivity(MatchLoadActivity::class.java, load).setup().get()
        var chat: Intent? = null
        // The assignment inside the lambda makes each poll keep the Intent it popped, since
        // nextStartedActivity would not give it again.
        idleUntil { chat = shadowOf(act).nextStartedActivity; chat != null }
        assertEquals(ChatActivity::class.java.name, chat!!.component?.className)
        assertEquals(woman, (chat!!.getSerializableExtra("chatInfo") as ChatInfo).conversationId)
        // A match also makes the pair friends on the server.
        assertTrue(woman in StubServer.store.user(me.userId)!!.friends)
        assertTrue(act.isFinishing)
    }

    @Test
    fun anEmptyPoolRetriesUntilTheScreenStops() {
        signIn("13800000733")
        val controller = Robolectric.buildActivity(MatchLoadActivity::class.java).setup()
        // An empty pool makes the screen try again on a timer. The test waits up to 8 s for at
        // least two tries.
        idleUntil(8000) { clicks() >= 2 }
        controller.pause().stop()
        val stopped = clicks()
        Thread.sleep(2500)
        idleUntil { true }
        // One try that was already underway when the screen stopped is still allowed.
        assertTrue(clicks() <= stopped + 1)
        Thread.sleep(2500)
        val settled = clicks()
        idleUntil { true }
        // A second pause with no new tries shows the retry timer has really stopped.
        assertEquals(settled, clicks())
    }

    @Test
    fun recentMatchesOpenTheirPagesAndTheFullListPages() {
        // i runs from 40 to 51, so this adds twelve pool users, 13800000740 to 13800000751.
        for (i in 40..51) inPool("138000007$i", 1)
        val me = signIn("13800000739")
        // Twelve matches, each answered with code 1, fill the recent list with all twelve pool
        // users.
        repeat(12) { assertEquals(1, Api.getComApi().match(0, 18).toBlocking().first().code) }
        val match = Robolectric.buildActivity(MatchActivity::class.java).setup().get()
        val avatars = match.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { avatars.adapter?.itemCount == 12 && avatars.childCount > 0 }
        avatars.getChildAt(0).performClick()
        val home = shadowOf(match).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, home.component?.className)
        assertTrue(home.getStringExtra("userId") in StubServer.store.user(me.userId)!!.friends)

        match.findViewById<View>(R.id.tvOpen).performClick()
        val list = Robolectric.buildActivity(UserListActivity::class.java, shadowOf(match).nextStartedActivity).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rvUser)
        // The full list's first page holds 10 users, and loading more brings the last 2.
        idleUntil { rv.adapter!!.itemCount == 10 }
        list.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        idleUntil { rv.adapter!!.itemCount == 12 }
        assertTrue(rv.texts().isNotEmpty())
    }
}
