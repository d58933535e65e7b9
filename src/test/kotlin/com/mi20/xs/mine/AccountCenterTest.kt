/*
 * Tests the account centre reached from tab 3 of MainActivity. account signs a user in and gives
 * the server and the local UserUtil the same ID and mobile, so the screen has both to show. It
 * then opens AccountActivity from the tab's account entry. changePhone goes on to the phone change
 * screen and asks for a code to be sent to a new number. The tests finish that change with a right
 * or wrong code, edit the ID, and follow the safety centre's two entries.
 */
package com.mi20.xs.mine

import com.mi20.xs.common.launchMain
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.edit.MineEditTextActivity
import com.mi20.xs.mine.setting.ChangePhoneNumActivity
import com.mi20.xs.mine.setting.accountCenter.AccountActivity
import com.mi20.xs.mine.setting.accountCenter.LogOffActivity
import com.mi20.xs.mine.setting.accountCenter.SafeActivity
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account centre: the 星社ID, a new phone number confirmed by SMS, and the safety centre. */
@RunWith(RobolectricTestRunner::class)
class AccountCenterTest {
    @Before
    fun start() = startServer()

    /**
     * Set by account(), so any test that reads it must call account or changePhone first.
     */
    private lateinit var me: String

    private fun account(): AccountActivity {
        me = signIn("13800001151").userId
        // Changed under the store lock, the same lock the other reads of the store take.
        synchronized(StubServer.store) { StubServer.store.user(me)!!.xingSheId = "xh1151" }
        UserUtil.setUserXsId("xh1151")
        UserUtil.setUserMobile("13800001151")
        val main = launchMain(3)
        main.findViewById<android.view.View>(R.id.tvAccount).performClick()
        return Robolectric.buildActivity(AccountActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun changePhone(): ChangePhoneNumActivity {
        val account = account()
        account.binding.phoneContainer.performClick()
        val change = Robolectric.buildActivity(ChangePhoneNumActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()
        // etMiddle first takes the new number and, once the code is sent, the code itself.
        change.binding.etMiddle.setText("13900001151")
        change.binding.tvConfirm.performClick()
        // The confirm button changing to 完成 marks the code stage.
        idleUntil { change.binding.tvConfirm.text == "完成" }
        return change
    }

    @Test
    fun aNewNumberIsBoundWithTheCodeSentToIt() {
        val change = changePhone()

        // The code the stub server recorded for the new number.
        change.binding.etMiddle.setText(StubServer.store.smsCode("13900001151"))
        change.binding.tvConfirm.performClick()

        idleUntil { change.isFinishing }
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13900001151", synchronized(StubServer.store) { StubServer.store.user(me)!!.mobile })
        // The local copy is updated as well as the server's.
        assertEquals("13900001151", UserUtil.getUserMobile())
    }

    @Test
    fun aWrongCodeKeepsTheOldNumber() {
        val change = changePhone()
        // Always differs from the sent code: if the sent code is "0000", the wrong one is "1111";
        // otherwise it is "0000".
        val wrong = if (StubServer.store.smsCode("13900001151") == "0000") "1111" else "0000"

        change.binding.etMiddle.setText(wrong)
        change.binding.tvConfirm.performClick()

        idleUntil { ShadowToast.getTextOfLatestToast() == "请求失败，请稍后重试！" }
        assertFalse(change.isFinishing)
        // The server still holds the original number.
        assertEquals("13800001151", synchronized(StubServer.store) { StubServer.store.user(me)!!.mobile })
    }

    @Test
    fun theIdIsShownAndChangedHere() {
        val account = account()
        assertEquals("xh1151", account.binding.tvId.text.toString())

        account.binding.idContainer.performClick()
        // The editor is started for a result, so it is built from that recorded request.
        val editor = Robolectric.buildActivity(MineEditTextActivity::class.java, shadowOf(account).nextStartedActivityForResult.intent).setup().get()
        editor.binding.etSearch.setText("newid9")
        editor.binding.head.tvRightButton.performClick()

        idleUntil { editor.isFinishing }
        assertEquals("newid9", synchronized(StubServer.store) { StubServer.store.user(me)!!.xingSheId })
        // A newly built AccountActivity shows the new ID, so the change lasts beyond the editor's
        // result.
        Robolectric.buildActivity(AccountActivity::class.java).setup().get().let { assertEquals("newid9", it.binding.tvId.text.toString()) }
    }

    @Test
    fun theSafetyCentreLeadsToRecoveryAndAccountRemoval() {
        val account = account()
        account.binding.safeContainer.performClick()
        val safe = Robolectric.buildActivity(SafeActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()

        safe.binding.findBack.performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(safe).nextStartedActivity.component?.className)
        safe.binding.logOff.performClick()
        // Each entry is checked only by the class of the activity it starts.
        assertEquals(LogOffActivity::class.java.name, shadowOf(safe).nextStartedActivity.component?.className)
    }
}
