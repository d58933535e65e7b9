/*
 * Robolectric tests of the diary tag screens: DiaryTagActivity's tag directory,
 * DiaryTagDetailActivity paging one diary per DiaryDetailFragment in a ViewPager2, and the
 * comments dialog opened from a page. FragmentPageAdapter keeps its pages in a static list. For
 * that reason start() empties it and adds a fresh tag, and every detail screen opened through
 * tagScreen is tracked and destroyed after the test. Diaries are written as different users by
 * switching the saved token, then a reader signs in. page() reads whichever page is currently
 * resumed.
 */
package com.mi20.xs.diary

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mi20.xs.R
import com.mi20.xs.community.row
import com.mi20.xs.community.texts
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.DiaryArea
import com.mi20.xs.stub.server.PostArea
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The diary tag directory, a tag's diaries, one diary page and its comments sheet. */
@RunWith(RobolectricTestRunner::class)
class DiaryTagTest {
    private val app get() = StarApplication.getInstance()
    /**
     * The id of the tag added in start(), used by every diary and screen.
     */
    private var tag = 0L

    @Before
    fun start() {
        startServer()
        FragmentPageAdapter.refreshData(emptyList()) // pages are static: none left from an earlier test
        // A new tag for each test, which the diaries written below belong to.
        tag = DiaryArea.addTag(StubServer.store, "心情")
    }

    /** [mobile] writes a diary in the tag through the app's API; returns its id. */
    private fun wrote(mobile: String, text: String): Long {
        // The saved token makes the addDiary call run as that mobile's user.
        SpUtils.getInstance(app).saveValue("token", StubServer.store.session(mobile).token)
        assertEquals(1, Api.getComApi().addDiary(tag.toInt(), text, "", "").toBlocking().first().code)
        // The new diary's id is read as the table's last key, the row just added.
        return StubServer.store.table("diaries").keys.last()
    }

    /**
     * Controllers of the opened detail screens, destroyed in close().
     */
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<DiaryTagDetailActivity>>()

    /** The pages live in a static list: screens left open would be laid out again in later tests. */
    @org.junit.After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    /**
     * DiaryTagDetailActivity.start records the intent on the shadow application, and the screen is
     * then built from that intent. A null diaryId opens the whole tag, while single with an id
     * opens just that diary.
     */
    private fun tagScreen(diaryId: Int?, single: Boolean): DiaryTagDetailActivity = Robolectric.buildActivity(DiaryTagDetailActivity::class.java,
        DiaryTagDetailActivity.start(app, tag.toInt(), diaryId, single).let { shadowOf(app).nextStartedActivity }).setup().also { screens += it }.get()

    /**
     * first { it.isResumed } throws while no page is resumed, which is why some waits wrap page()
     * in runCatching.
     */
    private fun DiaryTagDetailActivity.page(): View =
        supportFragmentManager.fragments.filterIsInstance<DiaryDetailFragment>().first { it.isResumed }.requireView()

    @Test
    fun directoryShowsTwelveTagsAPageAndOpensATag() {
        // Thirteen more tags plus start()'s tag make 14. At 12 tags a page, that is 2 pages, with
        // the first one full.
        for (i in 2..14) DiaryArea.addTag(StubServer.store, "标签$i")
        signIn("13800000900")
        val act = Robolectric.buildActivity(DiaryTagActivity::class.java).setup().get()
        val pager = act.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_tag)
        idleUntil { pager.adapter?.count == 2 && pager.childCount > 0 }
        val list = pager.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount > 0 }
        assertEquals(12, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        assertEquals(DiaryTagDetailActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        // Opening a tag sets the activity's static tagId.
        assertEquals(tag.toInt(), DiaryTagDetailActivity.tagId)
    }

    @Test
    fun tagDiariesToggleHotAndTimeOrderAndOpenOneFromANotice() {
        // The liked diary is written first, so time order shows the other one first.
        val liked = wrote("13800000901", "第一篇")
        wrote("13800000902", "第二篇")
        signIn("13800000903")
        // The reader likes only the first diary, which then leads in hot order.
        assertEquals(1, Api.getComApi().like("like", liked.toInt(), "", DiaryArea.DIARY).toBlocking().first().code)
        val act = tagScreen(null, false)
        val pager = act.findViewById<ViewPager2>(R.id.land_view_pager)
        idleUntil { pager.adapter?.itemCount == 2 && act.page().findViewById<EditText>(R.id.et).text.toString() == "第二篇" }
        act.findViewById<View>(R.id.tvRightButton).performClick() // hot: the most liked comes first
        idleUntil { act.page().findViewById<EditText>(R.id.et).text.toString() == "第一篇" }
        // After switching to hot order, the button offers the time order.
        assertEquals(act.getString(R.string.diaryTime), act.findViewById<TextView>(R.id.tvRightButton).text)

        // The first screen is destroyed and dropped from tracking before the single-diary screen
        // opens.
        screens.removeAt(0).pause().stop().destroy()
        val single = tagScreen(liked.toInt(), true)
        idleUntil { single.findViewById<ViewPager2>(R.id.land_view_pager).adapter?.itemCount == 1 }
        idleUntil { single.page().findViewById<EditText>(R.id.et).text.toString() == "第一篇" }
        // A single diary hides the order toggle.
        assertEquals(View.GONE, single.findViewById<View>(R.id.tvRightButton).visibility)
    }

    @Test
    fun diaryPageLikesCountsTheBrowseAndOpensComments() {
        val id = wrote("13800000904", "今天很开心")
        val me = signIn("13800000905")
        val act = tagScreen(null, false)
        // runCatching turns the not-yet-resumed failure into false. Viewing the page counts one
        // browse, which is shown on the page and stored as browseNum.
        idleUntil { runCatching { act.page().findViewById<TextView>(R.id.tvCount).text.toString() == "1" }.getOrDefault(false) }
        idleUntil { StubServer.store.table("diaries")[id]!!.get("browseNum").asInt == 1 }
        val page = act.page()
        page.findViewById<View>(R.id.ivLike).performClick()
        idleUntil { page.findViewById<TextView>(R.id.tvLike).text.toString() == "1" }
        // The like is stored for the diary under DiaryArea.DIARY.
        assertEquals(setOf(me.userId), PostArea.likes(StubServer.store, DiaryArea.DIARY, id))
        page.findViewById<View>(R.id.ivComment).performClick()
        // The comments dialog is found by its fragment tag.
        idleUntil { act.supportFragmentManager.findFragmentByTag("CommentListDialogFragment") != null }
        assertNotNull(act.supportFragmentManager.findFragmentByTag("CommentListDialogFragment")!!.view)
    }

    @Test
    fun commentsSheetListsSendsAndHandsTheDiaryBack() {
        val id = wrote("13800000906", "下雨了")
        // The token is still the author's, so the author comments on their own diary.
        assertEquals(1, Api.getComApi().addComment(id.toInt(), null, DiaryArea.DIARY, "带伞", null).toBlocking().first().code)
        signIn("13800000907")
        val act = tagScreen(null, false)
        idleUntil { runCatching { act.page().findViewById<TextView>(R.id.tvComment).text.toString() == "1" }.getOrDefault(false) }
        val page = act.page()
        page.findViewById<View>(R.id.ivComment).performClick()
        lateinit var sheet: androidx.fragment.app.DialogFragment
        // The cast uses as? and the result is kept through also. The sheet is captured once it
        // exists, and the wait ends only when its view is created.
        idleUntil { (act.supportFragmentManager.findFragmentByTag("CommentListDialogFragment") as? androidx.fragment.app.DialogFragment)?.also { sheet = it }?.view != null }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv)
        idleUntil { list.texts().contains("带伞") }

        sheet.requireView().findViewById<EditText>(R.id.etMessage).setText("我也是")
        sheet.requireView().findViewById<View>(R.id.tvSend).performClick()
        // The new comment must reach the store against this diary before the list shows it.
        idleUntil { StubServer.store.table("comments").values.any { it.get("content").asString.contains("我也是") && it.get("targetId").asLong == id } }
        idleUntil { list.texts().contains("我也是") }
        // Dismissing the sheet hands the diary back, so the page's comment count rises from 1 to
        // 2.
        sheet.dismiss()
        idleUntil { page.findViewById<TextView>(R.id.tvComment).text.toString() == "2" }
    }

    @Test
    fun aRecreatedScreenKeepsItsPageAndItsLikeButton() {
        val first = wrote("13800000908", "晴天")
        wrote("13800000909", "阴天")
        val me = signIn("13800000910")
        // Built like tagScreen, but the controller is kept for recreate().
        val controller = Robolectric.buildActivity(DiaryTagDetailActivity::class.java,
            DiaryTagDetailActivity.start(app, tag.toInt(), null, false).let { shadowOf(app).nextStartedActivity }).setup().also { screens += it }
        val pager = controller.get().findViewById<ViewPager2>(R.id.land_view_pager)
        idleUntil { pager.adapter?.itemCount == 2 && controller.get().page().findViewById<EditText>(R.id.et).text.toString() == "阴天" }
        // Page 0 holds the first diary written, while the screen opened on the other one.
        pager.setCurrentItem(0, false)
        idleUntil { controller.get().page().findViewById<EditText>(R.id.et).text.toString() == "晴天" }
        // Recreating must keep the current page, and the like button on that page must still act
        // on its diary.
        controller.recreate()
        val act = controller.get()
        idleUntil { runCatching { act.page().findViewById<EditText>(R.id.et).text.toString() == "晴天" }.getOrDefault(false) }
        act.page().findViewById<View>(R.id.ivLike).performClick()
        idleUntil { PostArea.likes(StubServer.store, DiaryArea.DIARY, first) == setOf(me.userId) }
        idleUntil { act.page().findViewById<TextView>(R.id.tvLike).text.toString() == "1" }

        // Hot order, the button's label says so, and still does after another change.
        act.binding.tvRightButton.performClick()
        // The label after switching to hot order, which the next recreation must keep.
        val label = act.binding.tvRightButton.text.toString()
        controller.recreate()
        assertEquals(label, controller.get().binding.tvRightButton.text.toString())
    }
}
