/*
 * Tests the block list under privacy settings and blocking from the report sheet, against the stub
 * server. blocked reads a copy of a user's block list under the store lock. Each test compares
 * that copy with what the screens did.
 */
package com.mi20.xs.mine

import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.common.itemView
import com.mi20.xs.common.launchMain
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.setting.privacy.BlackListActivity
import com.mi20.xs.mine.setting.privacy.PrivacyActivity
import com.mi20.xs.report.ReportType
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.IMUtil
import com.tencent.imsdk.v2.V2TIMCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The block list under privacy settings, and blocking from the report sheet. */
@RunWith(RobolectricTestRunner::class)
class BlackListTest {
    @Before
    fun start() = startServer()

    /**
     * toList copies the list, so the result does not change after the lock is released.
     */
    private fun blocked(me: String) = synchronized(StubServer.store) { StubServer.store.user(me)!!.blacklist.toList() }

    @Test
    fun aBlockedUserIsListedAndUnblocked() {
        val me = signIn("13800001161").userId
        var imSignedIn = false // as UserUtil.login does after an SMS sign-in
        IMUtil.login(object : V2TIMCallback {
            override fun onSuccess() { imSignedIn = true }
            override fun onError(code: Int, desc: String) {}
        })
        idleUntil { imSignedIn }
        // Both users are set up in one locked block, so the server never reads a half-built state.
        synchronized(StubServer.store) {
            val other = StubServer.store.session("13800001162").userId
            StubServer.store.user(other)!!.nickname = "路人"
            // The other user is added straight to the server's list, without going through a
            // screen.
            StubServer.store.user(me)!!.blacklist += other
        }
        // Tab 3 holds the privacy entry.
        val main = launchMain(3)
        main.findViewById<View>(R.id.tvPrivacy).performClick()
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        privacy.binding.blackListContainer.performClick()
        val list = Robolectric.buildActivity(BlackListActivity::class.java, shadowOf(privacy).nextStartedActivity).setup().get()

        // The first and only row.
        val row = itemView(list.binding.rvBlackList, 0)
        assertEquals("路人", row.findViewById<TextView>(R.id.tvName).text.toString())
        row.findViewById<View>(R.id.tvRemove).performClick()

        idleUntil { ShadowToast.getTextOfLatestToast() == "解除成功" }
        // The server-side list is now empty.
        assertEquals(emptyList<String>(), blocked(me))
        // The screen drops the row as well.
        idleUntil { list.binding.rvBlackList.adapter!!.itemCount == 0 }
    }

    @Test
    fun blockingFromTheReportSheetBlocks() {
        val me = signIn("13800001163").userId
        val other = synchronized(StubServer.store) { StubServer.store.session("13800001164").userId }
        val main = launchMain(3)

        // Opens the report sheet directly, passing the other user's id.
        DialogUtil.showReportDialog(main, "", "路人", other, 1, ReportType.POST, "x1", {}, {})
        // iv_black chooses blocking and tvConfirm confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_black).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()

        idleUntil { ShadowToast.getTextOfLatestToast() == "成功拉黑！" }
        // Exactly one entry, the other user.
        assertEquals(listOf(other), blocked(me))
    }
}
