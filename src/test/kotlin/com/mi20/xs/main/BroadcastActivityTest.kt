/*
 * Seeds ten broadcasts from another account, then opens the broadcast screen as a second user and
 * follows its adapter count through three steps: the first load, a pull-down refresh that brings
 * in the older rows, and sending one message. The stub server reads and writes its store on
 * another thread, so every fixture write and every check holds the store's lock. Each UI step
 * waits with idleUntil until the expected count appears before the next step starts.
 */
package com.mi20.xs.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.main.fragment.community.BroadcastActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.obj
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The broadcast wall: newest page first, older ones on pull-down, sending one. */
@RunWith(RobolectricTestRunner::class)
class BroadcastActivityTest {
    @Before
    fun start() = startServer()

    @Test
    fun pullingDownLoadsOlderAndSendingAppends() {
        val other = StubServer.store.session("13800000091")
        synchronized(StubServer.store) {
            // Ten rows are one more page than the first load shows, so the refresh has older rows
            // to fetch.
            for (i in 1..10L) StubServer.store.table("broadcasts")[StubServer.store.nextId("broadcast")] =
                obj("id" to i, "userId" to other.userId, "content" to "广播$i", "createdAt" to "2026-12-14 10:00:00")
        }
        val me = signIn("13800000092")
        val act = Robolectric.buildActivity(BroadcastActivity::class.java, Intent(StarApplication.getInstance(), BroadcastActivity::class.java)).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv)
        idleUntil { (rv.adapter?.itemCount ?: -1) == 9 } // the newest 8 and the end row

        act.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // 11 is all ten broadcasts plus the end row, so the refresh added the two older ones.
        idleUntil { (rv.adapter?.itemCount ?: -1) == 11 }

        act.findViewById<EditText>(R.id.etMessage).setText("我来了")
        act.findViewById<View>(R.id.tvSend).performClick()
        // Sending adds exactly one row to the list already shown, 11 to 12.
        idleUntil { (rv.adapter?.itemCount ?: -1) == 12 }
        synchronized(StubServer.store) {
            // The sent row is taken as the table's last value, so this check depends on the table
            // keeping insertion order.
            val sent = StubServer.store.table("broadcasts").values.last()
            assertEquals("我来了", sent.get("content").asString)
            assertEquals(me.userId, sent.get("userId").asString)
        }
    }
}
