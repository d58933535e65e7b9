/*
 * Robolectric tests of two diary lists hosted in a bare FragmentActivity: DiaryMineFragment for
 * the signed-in user's own diaries and DiaryOtherUserFragment for another user's. Diaries are
 * written through the app's Api as the signed-in user, and the fragment is attached with
 * commitNow. idleUntil waits for the asynchronous page loads before rows are clicked.
 */
package com.mi20.xs.diary

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.DiaryArea
import com.mi20.xs.stub.server.StubServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The own diary list (Mine tab): paging, deleting with a long press, opening the swipe view. */
@RunWith(RobolectricTestRunner::class)
class DiaryListTest {
    @Before
    fun start() = startServer()

    @Test
    fun ownDiariesPageDeleteOnLongPressAndOpenTheSwipeView() {
        // addTag returns a Long id, while the Api takes an Int.
        val tag = DiaryArea.addTag(StubServer.store, "日常").toInt()
        signIn("13800000920")
        // Eleven diaries: one more than the 10 that the first page holds.
        for (i in 1..11) assertEquals(1, Api.getComApi().addDiary(tag, "日记$i", "", "").toBlocking().first().code)
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiaryMineFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvDiary)
        // childCount > 0 waits until rows are laid out, not just counted.
        idleUntil { list.adapter!!.itemCount == 10 && list.childCount > 0 }
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        idleUntil { list.adapter!!.itemCount == 11 }

        // A long press on the first row opens the delete confirmation.
        list.getChildAt(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { list.adapter!!.itemCount == 10 }
        // The deleted row is diary 11, the last one written, so the list shows the newest diary
        // first.
        assertEquals(10, StubServer.store.table("diaries").size)
        assertFalse(StubServer.store.table("diaries").values.any { it.get("content").asString == "日记11" })

        // A tap opens the swipe view of the diaries.
        list.getChildAt(0).performClick()
        assertEquals(DiaryMineTagDetailActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }

    @Test
    fun aUsersDiariesListOnTheirPageAndSwipeFromTheTappedOne() {
        val tag = DiaryArea.addTag(StubServer.store, "美食").toInt()
        val author = signIn("13800000921")
        for (i in 1..3) assertEquals(1, Api.getComApi().addDiary(tag, "美食$i", "", "").toBlocking().first().code)
        signIn("13800000922")
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is given its layout and the author whose diaries it lists.
        val fragment = DiaryOtherUserFragment(R.layout.activity_mydiary, author.userId)
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvDiary)
        idleUntil { list.adapter!!.itemCount == 3 && list.childCount > 0 }
        list.getChildAt(0).performClick()
        val swipe = shadowOf(act).nextStartedActivity
        // The swipe view is told whose diaries to page through.
        assertEquals(author.userId, swipe.getStringExtra("extra_user_id"))

        // The controller is kept so that the screen can be destroyed at the end.
        val detail = Robolectric.buildActivity(DiaryMineTagDetailActivity::class.java, swipe).setup()
        val pager = detail.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.land_view_pager)
        idleUntil { pager.adapter?.itemCount == 3 }
        detail.pause().stop().destroy()
    }
}
